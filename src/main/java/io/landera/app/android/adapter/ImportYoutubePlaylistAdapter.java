/*
 * Shows a list of playlists in which each row is drawn in one of three states from flags on its
 * item: already imported, selected, or open to selection. Tapping a row that is not imported flips
 * the item's selected flag in place, reports the new state and the position to the SelectList
 * callback, and then redraws the list. The caller shares the list with the adapter, so toggles
 * change the caller's items, and updateList swaps in another list and redraws. The constructor
 * reads the access token and user id from preferences into fields.
 */
package io.landera.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.bean.PlaylistItems;
import io.landera.app.android.util.AppSharedPrefrences;

import java.util.List;

/**
 * List adapter for picking YouTube playlists to import
 */
public class ImportYoutubePlaylistAdapter extends RecyclerView.Adapter<ImportYoutubePlaylistAdapter.MyViewHolder> {

    private List<PlaylistItems> playlist;
    private Context mContext;
    private LayoutInflater inflater;
    private AppSharedPrefrences appSharedPrefrences;
    private String access_token, userId;
    private SelectList listener;

    /**
     * Callback told the new selection state and the adapter position each time a row that is not
     * imported is toggled.
     */
    public interface SelectList {
        public void selected(boolean isSelected, int pos);
    }

    /**
     * Stores the given list reference as the backing data and redraws every row, so later changes
     * to that list show up on the next bind.
     */
    public void updateList(List<PlaylistItems> playlist) {
        this.playlist = playlist;
        notifyDataSetChanged();
    }

    public ImportYoutubePlaylistAdapter(Context mContext, List<PlaylistItems> playlist, SelectList listener) {
        this.playlist = playlist;
        this.mContext = mContext;
        this.listener = listener;
        inflater = LayoutInflater.from(this.mContext);
        appSharedPrefrences = AppSharedPrefrences.getInstance(this.mContext);
        access_token = appSharedPrefrences.getPreference("access_token", "");
        userId = appSharedPrefrences.getPreference("user_id", "");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.import_youtubeplaylist_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Converts dp to pixels and rounds to the nearest pixel; at density 2.0, spaceTop is (int)
        // 16.5 = 16 and spaceBottom is (int) 40.5 = 40.
        float dp = mContext.getResources().getDisplayMetrics().density;
        int spaceTop = (int) (dp * 8 + 0.5f);
        int spaceBottom = (int) (dp * 20 + 0.5f);

        // The last branch resets padding because holders are recycled, so a holder that once
        // showed the first row would otherwise keep its top padding; with a single item only the
        // first-row branch runs, so that row gets top padding and no bottom padding.
        if (position == 0) {
            holder.itemView.setPadding(0, spaceTop, 0, 0);
        } else if (position == playlist.size() - 1) {
            holder.itemView.setPadding(0, 0, 0, spaceBottom);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
        // The imported state takes precedence, so an imported item shows the imported icon and
        // colour even if its selected flag is set.
        if (playlist.get(position).isImported()) {
            holder.imgImportYoutubeList.setImageResource(R.drawable.imported_youtube);
            holder.viewImported.setVisibility(View.VISIBLE);
            holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_imported_youtube));
        } else if (playlist.get(position).isSelected()) {
            holder.imgImportYoutubeList.setImageResource(R.drawable.tick_circle);
            holder.viewImported.setVisibility(View.GONE);
            holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_text));
        } else {
            holder.imgImportYoutubeList.setImageResource(R.drawable.add_btn);
            holder.viewImported.setVisibility(View.GONE);
            holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_text));
        }
        holder.tvTitle.setText(playlist.get(position).getSnippet().getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Imported rows ignore taps apart from the redraw below, and their flags and the
                // callback are left untouched.
                if (!playlist.get(position).isImported()) {
                    if (playlist.get(position).isSelected()) {
                        playlist.get(position).setSelected(false);
                        listener.selected(false, position);
                    } else {
                        playlist.get(position).setSelected(true);
                        listener.selected(true, position);
                    }
                }
                // Redraws every row instead of only the tapped one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return playlist.size();
    }

    /**
     * Looks up the row's views once when the row is inflated so that each bind can reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private ImageView imgImportYoutubeList;
        private View viewImported;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            viewImported = (View) itemView.findViewById(R.id.viewImported);
            imgImportYoutubeList = (ImageView) itemView.findViewById(R.id.imgImportYoutubeList);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }
}
