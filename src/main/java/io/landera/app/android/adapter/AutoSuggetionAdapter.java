/*
 * Supplies suggestion strings to a list widget, showing at most the first five, each in a
 * suggetion_text_view row. swapItems replaces the list reference and triggers a redraw, while
 * getItem and getItemId return null and 0 for every position.
 */
package io.landera.app.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.landera.app.android.R;

import java.util.ArrayList;

public class AutoSuggetionAdapter extends BaseAdapter {

    private ArrayList<String> list;
    private LayoutInflater inflater;
    private Context mContext;

    @Override
    public int getCount() {
        // A list of 8 suggestions gives 5 rows and a list of 3 gives 3; the list must be non-null.
        if(list.size() > 5){
            return 5;
        }else{
            return list.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Log.e("ListItem",list.get(i));
        // Reuses convertView when one is given, so only new rows are inflated.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.suggetion_text_view, viewGroup,false);
        TextView tvSuggestedText = convertView.findViewById(R.id.tvSuggestedText);
        tvSuggestedText.setText(list.get(i));
        return convertView;
    }
    public AutoSuggetionAdapter(Context mContext, ArrayList<String> list) {
        this.list = list;
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    public void swapItems(ArrayList<String> list ) {
        this.list = list;
        notifyDataSetChanged();
    }

}
