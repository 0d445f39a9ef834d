/*
 * Lists the tracks of one album, the entry at groupPosition in a list of UserAlbums, with one row
 * per track. Each row shows the track's hoster icon, and a bottom border marks the last row. A
 * selected track is drawn green with white text and a white icon. A tap while online marks the
 * tapped track as played within that album and marks the album as played while clearing every
 * other album. It then uses the album's played flag and lastPlayedAlbum to choose one of three
 * actions in BaseBottomActivity: hand the whole track list to sendDataBaseActivity, toggle
 * play/pause, or move to another track of the same album. After the tap handling, this adapter
 * redraws, and an offline tap shows a popup instead.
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

/************************************************************************************************
 * @Class_Name - ProfileChildAdapter
 * @Uses - Adapter for showing sub list items.
 **********************************************************************************************/
public class ProfileChildAdapter  extends RecyclerView.Adapter<ProfileChildAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * Holds every album passed in, but only the tracks of the album at groupPosition become rows.
     * The played flags are still written on all albums.
     */
    private List<UserAlbums> songList = null;
    /**
     * Held per instance. Click handlers of this instance use the context passed to its
     * constructor.
     */
    private Context mContext;
    /**
     * Index into songList that picks the album whose tracks this adapter draws. Every bind, click
     * and item count reads it.
     */
    private int groupPosition;
    private String activeTags = "";
    /**
     * Overwritten on each bind with that row's hoster, so it only holds the value for the row
     * currently being bound.
     */
    private String hoster;
    /**
     * Id of the album this adapter last sent to the player, starting with the constructor
     * argument. An empty string means no album has been sent, which forces a full send on the next
     * first tap.
     */
    private String lastPlayedAlbum = "";
    private Boolean recentlyPlayed;
    private AppSharedPrefrences appSharedPrefrences;
    private String access_token;
    private String userId;

    public ProfileChildAdapter(Context mContext, List<UserAlbums> songTracks, int groupPosition, String lastPlayedAlbum) {
        this.groupPosition = groupPosition;
        this.mContext = mContext;
        this.songList = songTracks;
        this.lastPlayedAlbum = lastPlayedAlbum;
        inflater = LayoutInflater.from(this.mContext);
        appSharedPrefrences = AppSharedPrefrences.getInstance(mContext);
        access_token = appSharedPrefrences.getPreference("access_token", "");
        userId = appSharedPrefrences.getPreference("user_id", "");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sub_item_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // The title and hoster both come from the track at this row's position inside the album at
        // groupPosition.
        String songName = songList.get(groupPosition).getTracks().get(position).getTitle();
        hoster = songList.get(groupPosition).getTracks().get(position).getHoster();
        holder.songs_name.setText(songName);

        /*** check if the subtrack is last track of main track **/

        if (position == songList.get(groupPosition).getTracks().size() - 1) {
            // Only the last row shows the border. For example, with 5 tracks only position 4 is
            // visible.
            holder.bottom_border.setVisibility(View.VISIBLE);
        } else {
            holder.bottom_border.setVisibility(View.GONE);
        }

        /** check for the hoster icon, either youtube or soundcloud **/
        if (hoster.equals("youtube")) {
            holder.hoster_image.setImageResource(R.drawable.utube);
        } else if (hoster.equals("soundcloud")) {
            holder.hoster_image.setImageResource(R.drawable.cloud);
        }

        /*** if subtrack selected, set it color to green and icon to white **/
        if(songList.get(groupPosition).getTracks().get(position).getSelected()){
            // Selected rows get a green background and white text. Any hoster other than "youtube"
            // gets the soundcloud icon, and the unselected branch below follows the same rule, so
            // these icons replace the ones set just above.
            holder.child_view.setBackgroundResource(R.color.color_green);
            holder.songs_name.setTextColor(Color.WHITE);
            if (hoster.equals("youtube")) {
                holder.hoster_image.setImageResource(R.drawable.utube_white);
            } else {
                holder.hoster_image.setImageResource(R.drawable.sound_clould_white);
            }
        }else{
            holder.child_view.setBackgroundResource(R.color.color_white);
            holder.songs_name.setTextColor(Color.GRAY);
            if (hoster.equals("youtube")) {
                holder.hoster_image.setImageResource(R.drawable.utube);
            } else {
                holder.hoster_image.setImageResource(R.drawable.cloud);
            }
        }

        /*** on subchild click  change view **/
        holder.child_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(mContext)) {

                    // Marks the tapped track as the only played track within this album.
                    for(int j=0; j< songList.get(groupPosition).getTracks().size(); j++){
                        if(j == position){
                            songList.get(groupPosition).getTracks().get(j).setPlayed(true);
                        }else{
                            songList.get(groupPosition).getTracks().get(j).setPlayed(false);
                        }
                    }

                    String usersAlbums = songList.get(groupPosition).getUserLike();
                    // The album counts as liked whenever getUserLike returns a non-empty string.
                    // The value is passed on to the player with the track list.
                    boolean albumLiked = !usersAlbums.equals("");
                    // The loop handles the tapped album and, in its else branch, clears the played
                    // flag on every other album. The tapped album therefore ends up as the only
                    // one marked played.
                    for (int i = 0; i < songList.size(); i++) {
                        if (i == groupPosition) {
                            // The album was not played yet, so this is the first tap into it since
                            // it was last cleared. It becomes played before the handoff decision.
                            if (!songList.get(i).getPlayed()) {
                                songList.get(i).setPlayed(true);
                                // This cast has no instanceof check, so the context must be a
                                // BaseBottomActivity. When the activity is in single-track mode,
                                // lastPlayedAlbum is cleared, which forces a full send below.
                                if(((BaseBottomActivity) mContext).isSingleTrackPlay){
                                    lastPlayedAlbum = "";
                                }

                                // With no album sent yet, the album id is recorded and the full
                                // track list goes to the activity. For example, tapping track 2 of
                                // album "A" at groupPosition 1 sets lastPlayedAlbum to "A" and
                                // calls sendDataBaseActivity with tracks of A, position 2 and
                                // groupPosition 1.
                                if(lastPlayedAlbum.equals("")){
                                    lastPlayedAlbum = songList.get(groupPosition).getId();

                                    /** send database Tracklist **/
                                    if(mContext instanceof BaseBottomActivity){
                                        Log.e("logs", "updateView");
                                        ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(groupPosition).getTracks(), position
                                                , songList.get(groupPosition).getTitle(), songList.get(groupPosition).getUserName()
                                                , songList.get(groupPosition).getListenTimes(), songList.get(groupPosition).getLikes(),
                                                songList.get(groupPosition).getId(), albumLiked, groupPosition, songList.get(groupPosition).getCoverImg(),
                                                songList.get(groupPosition).getTags(), songList.get(groupPosition).getSharing(),
                                                songList.get(groupPosition).getUserId(), songList.get(groupPosition).getFollowerId(),
                                                songList.get(groupPosition).getUserId(), songList.get(groupPosition), songList.get(groupPosition).getUserImage());
                                    }
                                }else if(lastPlayedAlbum.equals(songList.get(groupPosition).getId())){
                                    // The album is the one last sent but was not marked played. A
                                    // tap on the already selected track only toggles playback, and
                                    // a tap on another track moves the player to it without
                                    // resending the list.
                                    if(songList.get(groupPosition).getTracks().get(position).getSelected()){
                                        /** if clicked item is already selected then toggle play / pause **/
                                        ((BaseBottomActivity) mContext).playPauseStateCheck();
                                    }else{
                                        /** update track position  **/
                                        Log.e("logs", "update position");
                                        if(mContext instanceof BaseBottomActivity){
                                            ((BaseBottomActivity) mContext).updateChildPosition(position, false);
                                        }
                                    }
                                }else{
                                    // A different album was last sent, so this album's id replaces
                                    // it and its full track list is sent.
                                    lastPlayedAlbum = songList.get(groupPosition).getId();
                                    Log.e("logs", "updateView last played not equel");
                                    /** send database Tracklist **/
                                    if(mContext instanceof BaseBottomActivity){
                                        ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(groupPosition).getTracks(), position
                                                , songList.get(groupPosition).getTitle(), songList.get(groupPosition).getUserName()
                                                , songList.get(groupPosition).getListenTimes(), songList.get(groupPosition).getLikes(),
                                                songList.get(groupPosition).getId(), albumLiked, groupPosition, songList.get(groupPosition).getCoverImg(),
                                                songList.get(groupPosition).getTags(), songList.get(groupPosition).getSharing(),
                                                songList.get(groupPosition).getUserId(), songList.get(groupPosition).getFollowerId(),
                                                songList.get(groupPosition).getUserId(), songList.get(groupPosition), songList.get(groupPosition).getUserImage());
                                    }
                                }


                            } else {
                                // The album is already played, so no list is sent. A tap on the
                                // selected track toggles play/pause, and a tap on another track
                                // asks the activity to jump to that position.
                                if(songList.get(groupPosition).getTracks().get(position).getSelected()){
                                    Log.e("logs", "update play pause");
                                    /** if clicked item is already selected then toggle play / pause **/
                                    ((BaseBottomActivity) mContext).playPauseStateCheck();
                                }else{
                                    Log.e("logs", "update positon else");
                                    if(mContext instanceof BaseBottomActivity){
                                        ((BaseBottomActivity) mContext).updateChildPosition(position, false);
                                    }
                                }
                            }

                        } else {
                            songList.get(i).setPlayed(false);
                        }
                    }

                    Log.e("Avery", "Notify");
                    // Redraws only this adapter's rows. The played flags written on other albums
                    // show up only when their own views rebind.
                    notifyDataSetChanged();

                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the track count of the album at groupPosition, not the number of
        // albums.
        return songList.get(groupPosition).getTracks().size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout child_view;
        RelativeLayout bottom_border;
        ImageView img_playList;
        TextView songs_name, playListName, userName;
        ImageView playlistImage;
        ImageView hoster_image;

        MyViewHolder(View itemView) {
            super(itemView);
            img_playList = (ImageView) itemView.findViewById(R.id.imgPlayList);
            songs_name = (TextView) itemView.findViewById(R.id.songs_name);
            hoster_image = itemView.findViewById(R.id.hoster_image);
            child_view = itemView.findViewById(R.id.child_view);
            bottom_border = itemView.findViewById(R.id.border_bottom);
        }
    }

}
