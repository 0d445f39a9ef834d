/*
 * Lists the tracks of one album, taken from a UserAlbums list at groupPosition, and colours the
 * row of the selected track. A tap while online marks only that track and only that album as
 * played. It then tells the hosting BaseBottomActivity to load the whole album, to toggle play and
 * pause, or to move to the tapped track. lastPlayedAlbum carries the id of the album last sent to
 * the activity from one tap to the next, and every tap ends with a full rebind.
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
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;

import java.util.List;

public class TrendingPlaylistChildAdapter extends RecyclerView.Adapter<TrendingPlaylistChildAdapter.MyViewHolder> {
    private String activeTags = "";
    /**
     * The context passed to this adapter's constructor.
     */
    private Context mContext;
    private List<UserAlbums> songList = null;
    /**
     * Overwritten at the start of each bind and read only within that bind; must not be null,
     * since equals is called on it.
     */
    private String hoster;
    private int groupPosition;
    private LayoutInflater inflater;
    private AppSharedPrefrences appSharedPrefrences;
    private String access_token,  userId;
    private Boolean recentlyPlayed;
    /**
     * Empty means no album has been sent to the activity yet; otherwise holds the id of the album
     * last sent, which decides whether a tap loads a new album or acts on the current one.
     */
    private String lastPlayedAlbum = "";


    public TrendingPlaylistChildAdapter(Context mContext, List<UserAlbums> songList, int groupPosition,String lastPlayedAlbum) {
        this.groupPosition = groupPosition;
        this.mContext = mContext;
        this.songList = songList;
        this.lastPlayedAlbum =lastPlayedAlbum;
        inflater = LayoutInflater.from(mContext);
        appSharedPrefrences = AppSharedPrefrences.getInstance(mContext);
        this.access_token = appSharedPrefrences.getPreference("access_token");
        userId = appSharedPrefrences.getPreference("user_id", "");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.sub_item_list, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int childPosition) {

        String songName = songList.get(groupPosition).getTracks().get(childPosition).getTitle();
        hoster = songList.get(groupPosition).getTracks().get(childPosition).getHoster();
        holder.songs_name.setText(songName);
        // Recycled rows keep their old visibility, so both branches must set it. With 5 tracks,
        // only childPosition 4 shows the border.
        if(childPosition == songList.get(groupPosition).getTracks().size()-1){
            holder.bottom_border.setVisibility(View.VISIBLE);
        }
        else{
            holder.bottom_border.setVisibility(View.GONE);
        }

        if(hoster.equals("youtube")) {
            holder.hoster_image.setImageResource(R.drawable.utube);
        }else if(hoster.equals("soundcloud")) {
            holder.hoster_image.setImageResource(R.drawable.cloud);
        }

        // The selected state is read from the track, not from the played flag set on tap. Selected
        // rows get a green background, white text and white icons. In both branches any hoster
        // other than "youtube" gets the cloud icon.
        if (songList.get(groupPosition).getTracks().get(childPosition).getSelected()){
            holder.child_view.setBackgroundResource(R.color.color_green);
            holder.songs_name.setTextColor(Color.WHITE);
            if(hoster.equals("youtube")) {
                holder.hoster_image.setImageResource(R.drawable.utube_white);

            }else {
                holder.hoster_image.setImageResource(R.drawable.sound_clould_white);

            }
        }else {
            holder.child_view.setBackgroundResource(R.color.color_white);
            holder.songs_name.setTextColor(Color.GRAY);

            if(hoster.equals("youtube")) {
                holder.hoster_image.setImageResource(R.drawable.utube);

            }else {
                holder.hoster_image.setImageResource(R.drawable.cloud);
            }
        }

        holder.child_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utility.getInstance().isOnline(mContext)) {
                    // After this loop exactly one track of the album, the tapped one, has played
                    // set to true.
                    for (int i = 0; i < songList.get(groupPosition).getTracks().size(); i++) {
                        if (i == childPosition) {
                            songList.get(groupPosition).getTracks().get(i).setPlayed(true);
                        } else
                            songList.get(groupPosition).getTracks().get(i).setPlayed(false);
                    }

                    // The album counts as liked when getUserLike() is non-empty; it must not be
                    // null.
                    boolean isLiked = !songList.get(groupPosition).getUserLike().equals("");
                    // Every other album in songList is marked not played; only the album at
                    // groupPosition decides what is sent to the activity.
                    for (int i = 0; i < songList.size(); i++) {
                        if (i == groupPosition) {
                            // First tap on an album that is not yet played: it is marked played,
                            // then lastPlayedAlbum picks the path.
                            if (!songList.get(i).getPlayed()) {
                                songList.get(i).setPlayed(true);
                                // Example: lastPlayedAlbum is "" and track 3 is tapped, so
                                // lastPlayedAlbum becomes this album's id and the whole album is
                                // sent with start index 3.
                                if (lastPlayedAlbum.equals("")) {
                                    lastPlayedAlbum = songList.get(groupPosition).getId();
                                    if (mContext instanceof BaseBottomActivity) {
                                        Log.e("logs", "updateView");
                                        ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(groupPosition).getTracks(), childPosition, songList.get(groupPosition).getTitle(),
                                                songList.get(groupPosition).getUserName(), songList.get(groupPosition).getListenTimes(),
                                                songList.get(groupPosition).getLikes(), songList.get(groupPosition).getId(), isLiked, groupPosition, songList.get(groupPosition).getCoverImg(),
                                                songList.get(groupPosition).getTags(), songList.get(groupPosition).getSharing(),
                                                songList.get(groupPosition).getUserId(), songList.get(groupPosition).getFollowerId(), songList.get(groupPosition).getUserId(), songList.get(groupPosition),
                                                songList.get(groupPosition).getUserImage());
                                    }
                                } else if (lastPlayedAlbum.equals(songList.get(groupPosition).getId())) {
                                    // Same album as the one last sent: tapping the selected track
                                    // toggles play and pause; any other track only moves the
                                    // activity to that index. The playPauseStateCheck cast has no
                                    // instanceof check, so mContext must be a BaseBottomActivity
                                    // here.
                                    if (songList.get(groupPosition).getTracks().get(childPosition).getSelected()) {
                                        Log.e("Logs", "update Play");
                                        ((BaseBottomActivity) mContext).playPauseStateCheck();
                                    } else {
                                        Log.e("logs", "update position");
                                        if (mContext instanceof BaseBottomActivity)
                                            ((BaseBottomActivity) mContext).updateChildPosition(childPosition, false);
                                    }
                                } else {
                                    // A different album was last sent, so its id replaces
                                    // lastPlayedAlbum and this album is sent in full, as on the
                                    // first tap.
                                    lastPlayedAlbum = songList.get(groupPosition).getId();
                                    Log.e("logs", "updateView last played not equel");
                                    if (mContext instanceof BaseBottomActivity)
                                        ((BaseBottomActivity) mContext).sendDataBaseActivity(songList.get(groupPosition).getTracks(), childPosition, songList.get(groupPosition).getTitle(),
                                                songList.get(groupPosition).getUserName(), songList.get(groupPosition).getListenTimes(),
                                                songList.get(groupPosition).getLikes(), songList.get(groupPosition).getId(), isLiked, groupPosition, songList.get(groupPosition).getCoverImg(),
                                                songList.get(groupPosition).getTags(), songList.get(groupPosition).getSharing(),
                                                songList.get(groupPosition).getUserId(), songList.get(groupPosition).getFollowerId(), songList.get(groupPosition).getUserId(), songList.get(groupPosition),
                                                songList.get(groupPosition).getUserImage());
                                }
                            } else {
                                // Album already marked played, for example a second tap on track
                                // 3: lastPlayedAlbum is left as is, and the same selected-or-not
                                // split chooses between play and pause and a position update.
                                if (songList.get(groupPosition).getTracks().get(childPosition).getSelected()) {
                                    Log.e("logs", "update play pause");
                                    ((BaseBottomActivity) mContext).playPauseStateCheck();
                                } else {
                                    Log.e("logs", "update positon else");
                                    if (mContext instanceof BaseBottomActivity)
                                        ((BaseBottomActivity) mContext).updateChildPosition(childPosition, false);
                                }
                            }

                        } else {
                            songList.get(i).setPlayed(false);
                        }

                    }

                    Log.e("Alex", "Notify");
                    // Rebinds every row, since the tap may have changed state on several tracks of
                    // the album.
                    notifyDataSetChanged();
                }
                else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count is the track count of the album at groupPosition, which must be a valid index.
        return songList.get(groupPosition).getTracks().size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_playList;
        TextView userName, songs_name;
        ImageView playlistImage;
        TextView playListName;
        ImageView hoster_image;
        RelativeLayout child_view, bottom_border;


        /**
         * Only the track name, hoster icon, row container and bottom border are bound in
         * onBindViewHolder.
         */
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
