/*
 * Lists the tracks of a single album, picked from songList by groupPosition, as child rows of a
 * grouped list. Rows are produced only when activeTags is "myStrims"; in every other case the
 * count is zero. Each bound row shows the track title and a hoster icon, is highlighted when the
 * track is selected, and shows a bottom border on the last track. A tap while online flags the
 * tapped track and its album as played, with every other track and album cleared. It then sends
 * the whole album to BaseBottomActivity, toggles play/pause, or moves the player to the tapped
 * track. lastPlayedAlbum decides which of these happens, and every row is redrawn afterwards.
 */
package io.landera.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.User;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;

import java.util.List;

public class ChildListAdapter extends RecyclerView.Adapter<ChildListAdapter.MyViewHolder> {

    /**
     * This is the mode string that gates all binding and the item count; rows exist only for
     * "myStrims".
     */
    private String activeTags = "";
    private List<UserAlbums> songList = null;
    /**
     * Holds the id of the album most recently sent to the player. An empty value means nothing has
     * been sent from this adapter yet.
     */
    private String lastPlayedAlbum = "";
    /**
     * Index into songList of the album whose tracks this adapter shows.
     */
    private int groupPosition;
    private List<User> usersList;
    private AppSharedPrefrences appSharedPrefrences;
    /**
     * The context this adapter was built with; each instance keeps its own.
     */
    private Context mContext;
    private LayoutInflater inflater;
    private String access_token;
    private List<TrackList> youTubeList;
    /**
     * hoster is overwritten on every bind, so it only holds the hoster of the row bound most
     * recently.
     */
    private String userId, hoster;
    private Boolean recentlyPlayed;

    public ChildListAdapter(Context context, List<UserAlbums> songList, List<TrackList> youTubeList, List<User> usersList, String activeTags, Boolean recentlyPlayed, int groupPosition, String lastPlayedAlbum) {
        this.groupPosition = groupPosition;
        this.mContext = context;
        this.songList = songList;
        this.lastPlayedAlbum = lastPlayedAlbum;
        this.youTubeList = youTubeList;
        this.usersList = usersList;
        inflater = LayoutInflater.from(mContext);
        // The token and user id are read from preferences once, at construction time.
        appSharedPrefrences = AppSharedPrefrences.getInstance(mContext);
        access_token = appSharedPrefrences.getPreference("access_token");
        this.activeTags = activeTags;
        this.recentlyPlayed = recentlyPlayed;
        userId = AppSharedPrefrences.getInstance(mContext).getPreference("user_id", "");
    }
    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {


        final View v = inflater.inflate(R.layout.sub_item_list, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (activeTags.equals("myStrims")){
            String track_title = songList.get(groupPosition).getTracks().get(position).getTitle();
            hoster = songList.get(groupPosition).getTracks().get(position).getHoster();

            holder.songs_name.setText(track_title);


            // The border shows only under the last track. For example, with 5 tracks only position
            // 4 shows it.
            if (position == songList.get(groupPosition).getTracks().size() - 1) {

                holder.bottom_border.setVisibility(View.VISIBLE);
            } else {
                holder.bottom_border.setVisibility(View.GONE);
            }

            // The selection block below sets the icon again in every case, so any hoster other
            // than "youtube" ends up with a cloud icon.
            if (hoster.equals("youtube")) {
                holder.hoster_image.setImageResource(R.drawable.utube);
            } else if (hoster.equals("soundcloud")) {
                holder.hoster_image.setImageResource(R.drawable.cloud);
            }


            // A selected track gets a green background, white text and the white variant of its
            // hoster icon. An unselected track is reset to white and gray, so recycled rows do not
            // keep the highlight.
            if (songList.get(groupPosition).getTracks().get(position).getSelected()) {

                holder.child_view.setBackgroundResource(R.color.color_green);
                holder.songs_name.setTextColor(Color.WHITE);
                if (hoster.equals("youtube")) {
                    holder.hoster_image.setImageResource(R.drawable.utube_white);
                } else {
                    holder.hoster_image.setImageResource(R.drawable.sound_clould_white);
                }
            } else {

                holder.child_view.setBackgroundResource(R.color.color_white);
                holder.songs_name.setTextColor(Color.GRAY);
                if (hoster.equals("youtube")) {
                    holder.hoster_image.setImageResource(R.drawable.utube);
                } else {
                    holder.hoster_image.setImageResource(R.drawable.cloud);
                }
            }

            holder.child_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When the device is offline, nothing changes and only the offline dialog
                    // appears.
                    if (Utility.getInstance().isOnline(mContext)) {
                        boolean isLikeCheck = false;
                        // Afterwards exactly one track in this album has its played flag set: the
                        // tapped one.
                        for (int ik = 0; ik < songList.get(groupPosition).getTracks().size(); ik++) {
                            if (ik == position) {
                                songList.get(groupPosition).getTracks().get(ik).setPlayed(true);
                            } else {
                                songList.get(groupPosition).getTracks().get(ik).setPlayed(false);
                            }
                        }
                        // A non-empty user-like value is passed to the player as "liked".
                        if (!songList.get(groupPosition).getUserLike().equals("")) {
                            isLikeCheck = true;
                        }
                        // This walks every album so that only the album at groupPosition stays
                        // flagged as played.
                        for (int i = 0; i < songList.size(); i++) {
                            if (i == groupPosition) {
                                // If the album was not flagged as played yet, this is the first
                                // tap in it since playback moved elsewhere.
                                if (!songList.get(i).getPlayed()) {
                                    songList.get(i).setPlayed(true);

                                    // In single-track mode the remembered album is cleared, which
                                    // forces the album to be sent again.
                                    if (((BaseBottomActivity) mContext).isSingleTrackPlay) {
                                        lastPlayedAlbum = "";
                                    }

                                    // With no remembered album, the whole album starts from the
                                    // tapped track and its id is remembered.
                                    if (lastPlayedAlbum.equals("")) {
                                        lastPlayedAlbum = songList.get(groupPosition).getId();
                                        if (mContext instanceof BaseBottomActivity) {
                                            Log.e("logs", "updateView");
                                            ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(groupPosition).getTracks(), position, songList.get(groupPosition).getTitle(), songList.get(groupPosition).getUserName(), songList.get(groupPosition).getListenTimes(), songList.get(groupPosition).getLikes(), songList.get(groupPosition).getId(), isLikeCheck, groupPosition, songList.get(groupPosition).getCoverImg(), songList.get(groupPosition).getTags(), songList.get(groupPosition).getSharing(), songList.get(groupPosition).getUserId(), songList.get(groupPosition).getFollowerId(), songList.get(groupPosition).getUserId(), songList.get(groupPosition), songList.get(groupPosition).getUserImage());

                                        }
                                    } else {
                                        // If the same album is still loaded, tapping the selected
                                        // track toggles play/pause, and tapping any other track
                                        // only moves the player's position.
                                        if (lastPlayedAlbum.equals(songList.get(groupPosition).getId())) {
                                            if (songList.get(groupPosition).getTracks().get(position).getSelected()) {

                                                ((BaseBottomActivity) mContext).playPauseStateCheck();

                                            } else {
                                                Log.e("logs", "update position");
                                                if (mContext instanceof BaseBottomActivity) {
                                                    ((BaseBottomActivity) mContext).updateChildPosition(position, false);
                                                }
                                            }
                                        } else {
                                            // If a different album is loaded, the new id is
                                            // remembered and the full album is sent again.
                                            lastPlayedAlbum = songList.get(groupPosition).getId();
                                            Log.e("logs", "updateView last played not equel");
                                            if (mContext instanceof BaseBottomActivity) {

                                                ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(groupPosition).getTracks(), position, songList.get(groupPosition).getTitle(), songList.get(groupPosition).getUserName(), songList.get(groupPosition).getListenTimes(), songList.get(groupPosition).getLikes(), songList.get(groupPosition).getId(), isLikeCheck, groupPosition, songList.get(groupPosition).getCoverImg(), songList.get(groupPosition).getTags(), songList.get(groupPosition).getSharing(), songList.get(groupPosition).getUserId(), songList.get(groupPosition).getFollowerId(), songList.get(groupPosition).getUserId(), songList.get(groupPosition), songList.get(groupPosition).getUserImage());
                                            }
                                        }
                                    }


                                } else {
                                    // For an album already flagged as played, the same rule
                                    // applies: the selected track toggles play/pause, and any
                                    // other track moves the position.
                                    if (songList.get(groupPosition).getTracks().get(position).getSelected()) {

                                        Log.e("logs", "update play pause");

                                        ((BaseBottomActivity) mContext).playPauseStateCheck();

                                    } else {
                                        Log.e("logs", "update positon else");
                                        if (mContext instanceof BaseBottomActivity) {

                                            ((BaseBottomActivity) mContext).updateChildPosition(position, false);
                                        }
                                    }
                                }


                            } else {
                                songList.get(i).setPlayed(false);
                            }

                        }
                        Log.e("Robin","Notify");
                        // Every row is redrawn so the new played state shows up.
                        notifyDataSetChanged();
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
            // The count comes from the chosen album's track list, and outside "myStrims" mode it
            // is zero.
            return activeTags.equals("myStrims")?songList.get(groupPosition).getTracks().size():0;

    }


    /**
     * Holds the views of one sub_item_list row, looked up once when the holder is created.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img_playList,hoster_image;
        TextView userName, playListName;
        ImageView playlistImage;
        TextView songs_name;
        RelativeLayout child_view,bottom_border;

        MyViewHolder(View itemView) {
            super(itemView);
            img_playList = itemView.findViewById(R.id.imgPlayList);
            songs_name = itemView.findViewById(R.id.songs_name);
            hoster_image = itemView.findViewById(R.id.hoster_image);
            child_view = itemView.findViewById(R.id.child_view);
            bottom_border = itemView.findViewById(R.id.border_bottom);
        }
    }
}
