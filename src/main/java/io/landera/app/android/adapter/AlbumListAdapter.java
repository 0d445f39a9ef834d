package io.landera.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.landera.app.android.R;
import io.landera.app.android.bean.UserAlbums;

import java.util.List;

/**
 * The user's playlists by title, in list order, for "add song to another playlist".
 */
public class AlbumListAdapter extends BaseAdapter {

    private List<UserAlbums> albumList;
    private LayoutInflater inflater;

    public AlbumListAdapter(Context mContext, List<UserAlbums> albumList) {
        this.albumList = albumList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public Object getItem(int i) {
        return albumList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.suggetion_text_view, viewGroup, false);
        TextView tvSuggestedText = convertView.findViewById(R.id.tvSuggestedText);
        tvSuggestedText.setText(albumList.get(i).getTitle());
        return convertView;
    }
}
