/*
 * Shows the tracks of one album from a shared album list as rows, and turns a tap on a row into a
 * player action in the hosting BaseBottomActivity. Binding reads the album at groupPosition and
 * styles each track by its hoster and selected flag. A tap marks the tapped track and its album as
 * played and clears the flags on the others. It then compares the album with lastPlayedAlbum to
 * choose between three actions: sending the whole album to the player, toggling play/pause, or
 * moving the player to another track. The click handler changes the shared UserAlbums objects in
 * place and then redraws every row.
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

import androidx.annotation.NonNull;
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
 * Each instance lists the tracks of one element of songList, chosen by groupPosition. The whole
 * album list is kept so the click handler can clear the played flag on every other album.
 */
public class FeedChildAdapter extends RecyclerView.Adapter<FeedChildAdapter.MyViewHolder> {


    private String activeTags = "";
    private String hoster;
    private LayoutInflater inflater;
    private Context mContext;
    private List<UserAlbums> songList = null;
    /**
     * Id of the album last handed to the player by this adapter, or empty when none has been.
     * Empty makes the next tap on an unplayed album send its full track list.
     */
    private String lastPlayedAlbum = "";
    private Boolean recentlyPlayed;
    private AppSharedPrefrences appSharedPrefrences;
    private String access_token;
    private String userId;
    /**
     * Index into songList of the album whose tracks this adapter shows; every bind and
     * getItemCount read through it.
     */
    private int groupPosition;

    /**
     * Looks up the row views once per inflated row so that rebinding a recycled row only sets
     * values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_playList;
        ImageView playlistImage;
        RelativeLayout child_view;
        TextView playListName,userName, songs_name;
        ImageView hoster_image;
        RelativeLayout bottom_border;

        MyViewHolder(View view) {
            super(view);
            img_playList = (ImageView) view.findViewById(R.id.imgPlayList);
            songs_name = (TextView) view.findViewById(R.id.songs_name);
            hoster_image = (ImageView) view.findViewById(R.id.hoster_image);
            child_view = (RelativeLayout) view.findViewById(R.id.child_view);
            bottom_border = (RelativeLayout) view.findViewById(R.id.border_bottom);
        }
    }


    /**
     * Keeps the caller's list reference, so played-flag changes made on tap are seen by whoever
     * else holds the list; token and user id are read from shared preferences once here.
     */
    public FeedChildAdapter(Context context, List<UserAlbums> songList, int groupPosition, String laverPlayedAlbum) {
        this.groupPosition = groupPosition;
        this.mContext = context;
        this.songList = songList;
        this.lastPlayedAlbum = laverPlayedAlbum;
        inflater = LayoutInflater.from(context);
        appSharedPrefrences = AppSharedPrefrences.getInstance(mContext);
        access_token = appSharedPrefrences.getPreference("access_token");
        userId = appSharedPrefrences.getPreference("user_id", "");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.sub_item_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int childPosition) {

        String songName = songList.get(groupPosition).getTracks().get(childPosition).getTitle();// get song name form trackList of child
        hoster = songList.get(groupPosition).getTracks().get(childPosition).getHoster(); // get hoster(server)  form trackList of child


        holder.songs_name.setText(songName);


        // Only the final track gets the border; with 4 tracks that is position 3. The GONE branch
        // is needed because a recycled holder may still show the border from an earlier last row.
        if (childPosition == songList.get(groupPosition).getTracks().size() - 1) {
            holder.bottom_border.setVisibility(View.VISIBLE);
        } else
            holder.bottom_border.setVisibility(View.GONE);


        if (hoster.equals("youtube"))
            holder.hoster_image.setImageResource(R.drawable.utube);
        else if (hoster.equals("soundcloud"))
            holder.hoster_image.setImageResource(R.drawable.cloud);


        // Both branches set background, text colour and icon, so a recycled row never keeps the
        // look of a previous track. In the selected branch, any hoster other than "youtube" gets
        // the white soundcloud icon.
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


        // The listener captures childPosition from this bind; rows are refreshed by
        // notifyDataSetChanged after every handled tap, so the captured index stays current.
        holder.child_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only the offline dialog is shown and no flags change.
                if (Utility.getInstance().isOnline(mContext)) {
                /*
                Check For Old side player status
                * */
                    for (int i = 0; i < songList.get(groupPosition).getTracks().size(); i++) {
                        // Leaves exactly one track of this album marked played: the tapped one.
                        if (i == childPosition)
                            songList.get(groupPosition).getTracks().get(i).setPlayed(true);
                        else {
                            songList.get(groupPosition).getTracks().get(i).setPlayed(false);
                        }
                    }
                    // The album counts as liked whenever its userLike string is non-empty.
                    boolean isLiked = !songList.get(groupPosition).getUserLike().equals("");

                /*
                Check new side player status
                * */
                    for (int i = 0; i < songList.size(); i++) {
                        // Only the tapped album keeps played set; every other album in the list is
                        // cleared further down in the loop.
                        if (i == groupPosition) {
                            // The album was not yet played, so this is either a first play or a
                            // switch from another album.
                            if (!songList.get(i).getPlayed()) {
                                songList.get(i).setPlayed(true);
                                // In single-track mode the stored album id is dropped, so the
                                // album is sent to the player again as if it were new.
                                if (((BaseBottomActivity) mContext).isSingleTrackPlay) {
                                    lastPlayedAlbum = "";
                                }
                                // Nothing recorded yet: remember this album and pass its tracks,
                                // the tapped index and the album details to the activity.
                                if (lastPlayedAlbum.equals("")) {
                                    lastPlayedAlbum = songList.get(groupPosition).getId();
                                    if (mContext instanceof BaseBottomActivity) {
                                        Log.e("logs", "updateView");
                                        ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(groupPosition).getTracks(), childPosition, songList.get(groupPosition).getTitle(), songList.get(groupPosition).getUserName(), songList.get(groupPosition).getListenTimes(),
                                                songList.get(groupPosition).getLikes(), songList.get(groupPosition).getId(), isLiked, groupPosition, songList.get(groupPosition).getCoverImg(), songList.get(groupPosition).getTags(),
                                                songList.get(groupPosition).getSharing(), songList.get(groupPosition).getUserId(), songList.get(groupPosition).getFollowerId(), songList.get(groupPosition).getUserId(), songList.get(groupPosition), songList.get(groupPosition).getUserImage());
                                    }
                                } else if (lastPlayedAlbum.equals(songList.get(groupPosition).getId())) {
                                    // The player already holds this album. Tapping the selected
                                    // track toggles play/pause, and tapping another track moves
                                    // the player to that index.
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
                                    // A different album was playing: record this one and send it
                                    // to the player the same way as a first play.
                                    lastPlayedAlbum = songList.get(groupPosition).getId();
                                    Log.e("logs", "updateView last played not equel");
                                    if (mContext instanceof BaseBottomActivity) {
                                        ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(groupPosition).getTracks(), childPosition, songList.get(groupPosition).getTitle(), songList.get(groupPosition).getUserName(), songList.get(groupPosition).getListenTimes(),
                                                songList.get(groupPosition).getLikes(), songList.get(groupPosition).getId(), isLiked, groupPosition, songList.get(groupPosition).getCoverImg(), songList.get(groupPosition).getTags(),
                                                songList.get(groupPosition).getSharing(), songList.get(groupPosition).getUserId(), songList.get(groupPosition).getFollowerId(), songList.get(groupPosition).getUserId(), songList.get(groupPosition), songList.get(groupPosition).getUserImage());
                                    }
                                }
                            } else {
                                // The album was already marked played, so the same toggle-or-move
                                // choice is made without consulting lastPlayedAlbum.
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
                        } else
                            songList.get(i).setPlayed(false);
                    }

                    Log.e("Robin" ,"Notify");

                    // Rebinds all rows so the new selection and played state show; the outer
                    // instance is named because this runs inside the anonymous listener.
                    FeedChildAdapter.this.notifyDataSetChanged();
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The number of rows equals the number of tracks in the album at groupPosition.
        return songList.get(groupPosition).getTracks().size();
    }

}
