/*
 * Binds search-result tracks to rows that show a title and a source icon, with the last tapped row
 * highlighted. The constructor or swapItems supplies the list, and onBindViewHolder styles each
 * row from its hoster, playlist flag and played flag. A row's click handler first checks
 * connectivity, then calls changePlayedPosition so only that row carries the played flag, and then
 * hands either the single track or the playlist's tags to the hosting BaseBottomActivity. When
 * offline, a dialog is shown instead and no flag changes.
 */
package io.landera.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.landera.app.android.R;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Shows search results as rows; tapping a row marks it as played and starts playback through the
 * hosting BaseBottomActivity. The list is static, so every instance shares it, and
 * a new adapter or swapItems replaces what all instances show.
 */
public class SearchWebAdapter extends RecyclerView.Adapter<SearchWebAdapter.MyViewHolder> {
    private static List<UserAlbums> songList;
    private Context mContext;
    /**
     * Backs getItemCount and every bind; its TrackList entries are changed in place by
     * changePlayedPosition, so the played flags live on the caller's objects.
     */
    private static List<TrackList> youTubeList;
    private LayoutInflater inflater;
    private String TAG = getClass().getSimpleName();
    private AppSharedPrefrences appSharedPrefrences;

    /**
     * The list is kept by reference, not copied, so the caller's later edits to it show up on the
     * next notify.
     */
    public SearchWebAdapter(Context mContext, List<TrackList> youTubeList) {
        this.mContext = mContext;
        this.youTubeList = youTubeList;
        inflater = LayoutInflater.from(this.mContext);
        appSharedPrefrences = AppSharedPrefrences.getInstance(this.mContext);
    }

    @NonNull
    @Override
    public SearchWebAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, since RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_web_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchWebAdapter.MyViewHolder holder, final int position) {

        //compute the dp to px convert based on current displayed density
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels, rounding to nearest: density 2.0 gives 5 * 2 + 0.5 = 10.5, cast
        // to 10 px; density 1.5 gives 8.0, cast to 8 px.
        int padding_5_dp = (int) (5 * scale + 0.5f);
        // With an empty list no row is styled or wired.
        if(youTubeList.size()>0) {
            // Only the first row gets top spacing; the explicit zero padding on other rows is
            // needed because a recycled view may still carry the first row's padding.
            if (position == 0) {
                holder.itemView.setPadding(0, padding_5_dp, 0, 0);
            } else {
                holder.itemView.setPadding(0, 0, 0, 0);
            }

            holder.songTitle.setText(youTubeList.get(position).getTitle());
            // The hoster match is exact and case-sensitive; any other value gets the cloud icon.
            if (youTubeList.get(position).getHoster().equals("youtube")) {
                if (youTubeList.get(position).isIsyoutubePlaylist()) {
                    holder.typeSong.setImageResource(R.drawable.playlist);
                } else {
                    holder.typeSong.setImageResource(R.drawable.utube);
                }
            } else{
                holder.typeSong.setImageResource(R.drawable.cloud);
            }

            // Played rows get the highlight background, white text and the white or active icon
            // variant; the else branch resets background, text color and icon, which recycled
            // views need.
            if (youTubeList.get(position).getPlayed()) {
                holder.rt_youtubeView.setBackgroundColor(Color.parseColor("#3bb8e5"));
                holder.songTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_white));
                if (youTubeList.get(position).getHoster().equals("youtube")) {
                    if (youTubeList.get(position).isIsyoutubePlaylist()) {
                        holder.typeSong.setImageResource(R.drawable.playlist_active);
                    } else {
                        holder.typeSong.setImageResource(R.drawable.utube_white);
                    }
                } else{
                    holder.typeSong.setImageResource(R.drawable.sound_clould_white);
                }
            } else {
                holder.rt_youtubeView.setBackgroundColor(Color.parseColor("#f9f9f9"));
                holder.songTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_text));
                if (youTubeList.get(position).getHoster().equals("youtube")) {
                    if (youTubeList.get(position).isIsyoutubePlaylist()) {
                        holder.typeSong.setImageResource(R.drawable.playlist);
                    } else {
                        holder.typeSong.setImageResource(R.drawable.utube);
                    }
                } else{
                    holder.typeSong.setImageResource(R.drawable.cloud);
                }
            }


            // A new listener is set on every bind, replacing the one left from the view's previous
            // position.
            holder.rt_youtubeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Offline taps change nothing and only show the offline dialog.
                    if (Utility.getInstance().isOnline(mContext)) {

                        // Runs before playback so the new selection shows at once; it redraws
                        // every row through notifyDataSetChanged.
                        changePlayedPosition(position);

                        // If the context is not a BaseBottomActivity, the row is still marked
                        // played but nothing plays.
                        if (mContext instanceof BaseBottomActivity) {
                            if (youTubeList.get(position).isIsyoutubePlaylist()) {

                                //round-trip the tags through Gson to get a list of TrackList
                                Gson gson = new Gson();
                                String tagsJsonString = gson.toJson(youTubeList.get(position).getTags());
                                Type listType = new TypeToken<List<TrackList>>() {
                                }.getType();
                                // The TypeToken keeps the generic List<TrackList> type that Gson
                                // needs to build TrackList elements; a plain List.class would lose
                                // the element type.
                                List<TrackList> trackList = gson.fromJson(tagsJsonString, listType);

                                ((BaseBottomActivity) mContext).playYoutubePlaylist(trackList, youTubeList.get(position).getTitle(), false, 0, "", false);

                            } else {

                                ((BaseBottomActivity) mContext).playSingleTrackSmallPlayer(youTubeList.get(position), true, false);

                                ((BaseBottomActivity) mContext).runOnUiThread(new Runnable() {
                                    // Posted to the UI thread after the single-track player
                                    // starts, to hide the keyboard and show the bottom window; the
                                    // playlist branch does neither.
                                    @Override
                                    public void run() {
                                        ((BaseBottomActivity) mContext).hideKeyboard();
                                        ((BaseBottomActivity) mContext).visiblebottomWindowManager();
                                    }
                                });

                            }
                        }
                    } else {

                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);


                    }

                }

            });
        }
    }

    /**
     * Sets played to true only at position and to false everywhere else, then redraws. Example:
     * with 3 rows and position 1 the flags become false, true, false; a position outside 0 to
     * size-1 clears every row.
     */
    public void changePlayedPosition(int position) {
        for (int i = 0; i < youTubeList.size(); i++) {
            if (i == position) {
                youTubeList.get(i).setPlayed(true);
            } else {
                youTubeList.get(i).setPlayed(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return youTubeList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView songTitle;
        private ImageView typeSong;
        private RelativeLayout rt_youtubeView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rt_youtubeView = (RelativeLayout) itemView.findViewById(R.id.rl_youtubeView);
            songTitle = (TextView) itemView.findViewById(R.id.songs_name);
            typeSong = (ImageView) itemView.findViewById(R.id.type_song);

        }
    }

    /**
     * The played flags come with the new TrackList objects, so the old highlight is not carried
     * over.
     */
    public void swapItems(List<TrackList> youTubeLists) {
        youTubeList = youTubeLists;
        notifyDataSetChanged();
    }

}
