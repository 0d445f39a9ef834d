/*
 * Renders as rows the tracks of one album, the entry at groupPosition in a list of albums shared
 * with the caller, and turns a tap on a track into a playback command on the hosting
 * BaseBottomActivity. Each row's background, text colour and hoster icon come from the track's
 * selected flag and hoster string. When the device is online, a tap leaves the tapped track and
 * its album as the only ones flagged played. It then uses lastPlayedAlbum to choose between
 * loading the album into the player, toggling play and pause, and jumping to another track. Played
 * flags live on the shared album and track objects, while lastPlayedAlbum is state kept by this
 * adapter.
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
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;

import java.util.List;

/**
 * Recycler Adapter For play list list item
 */

public class MyStrimzChildAdapter extends RecyclerView.Adapter<MyStrimzChildAdapter.MyViewHolder> {

    private String activeTags = "";
    private List<UserAlbums> songList = null;
    private Boolean recentlyPlayed;
    private Context mContext;
    /**
     * hoster is overwritten on every bind; lastPlayedAlbum holds the id of the album this adapter
     * last sent to the player, and an empty string means none.
     */
    private String access_token, userId, hoster, lastPlayedAlbum = "";
    private AppSharedPrefrences appSharedPrefrences;
    private int groupPosition;
    private LayoutInflater inflater;

    /**
     * groupPosition fixes which album this adapter shows; getItemCount, each bind and each tap
     * index songList with it, so it must be a valid index into songList.
     */
    public MyStrimzChildAdapter(Context mContext, List<UserAlbums> songList, int groupPosition, String lastPlayedAlbum) {
        this.groupPosition = groupPosition;
        this.mContext = mContext;
        this.songList = songList;
        this.lastPlayedAlbum = lastPlayedAlbum;
        inflater = LayoutInflater.from(this.mContext);
        appSharedPrefrences = AppSharedPrefrences.getInstance(this.mContext);
        access_token = appSharedPrefrences.getPreference("access_token", "");
        userId = appSharedPrefrences.getPreference("user_id", "");

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the inflater built from the constructor's context, not from the parent's
        // context.
        View itemView = inflater.inflate(R.layout.sub_item_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int childPosition) {
        // The hoster is read into the field here and used by the icon choices further down in this
        // bind, so it must not be null for the equals calls to work.
        final String title = songList.get(groupPosition).getTracks().get(childPosition).getTitle();
        hoster = songList.get(groupPosition).getTracks().get(childPosition).getHoster();
        holder.songs_name.setText(title);

        // Only the album's last track shows the bottom border; the other rows hide it explicitly
        // because recycled holders keep their earlier visibility.
        if (childPosition == songList.get(groupPosition).getTracks().size() - 1) {
            holder.bottom_border.setVisibility(View.VISIBLE);
        } else {
            holder.bottom_border.setVisibility(View.GONE);
        }

        if (hoster.equals("youtube"))
            holder.hoster_image.setImageResource(R.drawable.utube);
        else if (hoster.equals("soundcloud"))
            holder.hoster_image.setImageResource(R.drawable.cloud);
        // A selected track gets a green background with white text and white icons. In both
        // branches any hoster other than "youtube" gets the SoundCloud artwork, and this choice
        // replaces the icon set just above.
        if (songList.get(groupPosition).getTracks().get(childPosition).getSelected()) {
            holder.child_view.setBackgroundResource(R.color.color_green);
            holder.songs_name.setTextColor(Color.WHITE);
            if (hoster.equals("youtube"))
                holder.hoster_image.setImageResource(R.drawable.utube_white);
            else
                holder.hoster_image.setImageResource(R.drawable.sound_clould_white);

        } else {
            holder.child_view.setBackgroundResource(R.color.color_white);
            holder.songs_name.setTextColor(Color.GRAY);
            if (hoster.equals("youtube"))
                holder.hoster_image.setImageResource(R.drawable.utube);
            else
                holder.hoster_image.setImageResource(R.drawable.cloud);
        }

        holder.child_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The online check comes before any state change, so an offline tap changes no
                // flags and only shows the offline dialog.
                if (Utility.getInstance().isOnline(mContext)) {
                    // After this loop the tapped track is the only track of this album flagged
                    // played.
                    for (int i = 0; i < songList.get(groupPosition).getTracks().size(); i++) {
                        if (i == childPosition) {
                            songList.get(groupPosition).getTracks().get(i).setPlayed(true);
                        } else {
                            songList.get(groupPosition).getTracks().get(i).setPlayed(false);
                        }
                    }
                    boolean followingUser = false;
                    // The album counts as followed when getUserLike returns a non-empty string;
                    // the result is passed to the player only when an album is loaded.
                    if (songList.get(groupPosition).getUserLike().equals("")) {
                        followingUser = false;
                    } else followingUser = true;
                    // Marks the tapped album played and clears the flag on every other album, so
                    // exactly one album ends up flagged played.
                    for (int i = 0; i < songList.size(); i++) {
                        if (i == groupPosition) {
                            // This is the album's first tap since its played flag was cleared. The
                            // isSingleTrackPlay check just below casts mContext with no instanceof
                            // test, so reaching it requires the context to be a
                            // BaseBottomActivity.
                            if (!songList.get(i).getPlayed()) {
                                songList.get(i).setPlayed(true);
                                // a single track is playing, so treat the album as not played yet
                                if (((BaseBottomActivity) mContext).isSingleTrackPlay)
                                    lastPlayedAlbum = "";
                                // Either no album has been sent yet or single-track play reset the
                                // record, so the whole track list is sent to the player starting
                                // at the tapped track, along with the album's metadata.
                                if (lastPlayedAlbum.equals("")) {
                                    lastPlayedAlbum = songList.get(groupPosition).getId();
                                    if (mContext instanceof BaseBottomActivity) {
                                        Log.e("logs", "updateView");
                                        ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(groupPosition).getTracks(), childPosition,
                                                songList.get(groupPosition).getTitle(),
                                                songList.get(groupPosition).getUserName(),
                                                songList.get(groupPosition).getListenTimes(),
                                                songList.get(groupPosition).getLikes(),
                                                songList.get(groupPosition).getId(), followingUser, groupPosition,
                                                songList.get(groupPosition).getCoverImg(),
                                                songList.get(groupPosition).getTags(),
                                                songList.get(groupPosition).getSharing(),
                                                songList.get(groupPosition).getUserId(),
                                                songList.get(groupPosition).getFollowerId(),
                                                songList.get(groupPosition).getUserId(), songList.get(groupPosition), songList.get(groupPosition).getUserImage());
                                    }
                                } else if (lastPlayedAlbum.equals(songList.get(groupPosition).getId())) {
                                    // The player already holds this album. Tapping the selected
                                    // track toggles play and pause, and tapping any other track
                                    // moves the player to childPosition without reloading.
                                    if (songList.get(groupPosition).getTracks().get(childPosition).getSelected()) {
                                        Log.e("Logs", "update Play");
                                        ((BaseBottomActivity) mContext).playPauseStateCheck();
                                    } else {
                                        Log.e("logs", "update position");
                                        if (mContext instanceof BaseBottomActivity) {
                                            ((BaseBottomActivity) mContext).updateChildPosition(childPosition, false);
                                        }
                                    }
                                } else {
                                    // Another album was last sent, so this album's id is recorded
                                    // and its tracks are reloaded into the player from the tapped
                                    // track.
                                    lastPlayedAlbum = songList.get(groupPosition).getId();
                                    Log.e("logs", "updateView last played not equel");
                                    if (mContext instanceof BaseBottomActivity) {
                                        ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(groupPosition).getTracks(), childPosition,
                                                songList.get(groupPosition).getTitle(),
                                                songList.get(groupPosition).getUserName(),
                                                songList.get(groupPosition).getListenTimes(),
                                                songList.get(groupPosition).getLikes(),
                                                songList.get(groupPosition).getId(), followingUser, groupPosition,
                                                songList.get(groupPosition).getCoverImg(),
                                                songList.get(groupPosition).getTags(),
                                                songList.get(groupPosition).getSharing(),
                                                songList.get(groupPosition).getUserId(),
                                                songList.get(groupPosition).getFollowerId(),
                                                songList.get(groupPosition).getUserId(), songList.get(groupPosition), songList.get(groupPosition).getUserImage());
                                    }
                                }
                            } else {
                                // The album was already flagged played, so it is handled like the
                                // case where the player already holds it: play and pause for the
                                // selected track, a position change otherwise; lastPlayedAlbum is
                                // left as it is.
                                if (songList.get(groupPosition).getTracks().get(childPosition).getSelected()) {
                                    Log.e("logs", "update play pause");
                                    ((BaseBottomActivity) mContext).playPauseStateCheck();
                                } else {
                                    Log.e("logs", "update positon else");
                                    if (mContext instanceof BaseBottomActivity) {
                                        ((BaseBottomActivity) mContext).updateChildPosition(childPosition, false);
                                    }
                                }
                            }
                        } else {
                            // Clears played on each album other than the tapped one.
                            songList.get(i).setPlayed(false);
                        }
                    }
                    Log.e("Tarun", "Notify");
                    // Redraws every row so the rows show the new flags. This adapter never sets
                    // the selected flag, so the row colours change only when that flag is changed
                    // on the track objects themselves.
                    notifyDataSetChanged();
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the number of tracks in the album at groupPosition, so an empty track
        // list shows no rows.
        return songList.get(groupPosition).getTracks().size();
    }

    /**
     * Looks up the row views used by onBindViewHolder once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView playListName, userName;
        ImageView img_playList;
        ImageView playlistImage, hoster_image;
        TextView songs_name;
        RelativeLayout child_view, bottom_border;


        MyViewHolder(View itemView) {
            super(itemView);
            img_playList = (ImageView) itemView.findViewById(R.id.imgPlayList);
            songs_name = (TextView) itemView.findViewById(R.id.songs_name);
            hoster_image = (ImageView) itemView.findViewById(R.id.hoster_image);
            child_view = (RelativeLayout) itemView.findViewById(R.id.child_view);
            bottom_border = (RelativeLayout) itemView.findViewById(R.id.border_bottom);
        }
    }


}
