/*
 * Binds a list of TrackList rows into a RecyclerView, showing a pause or play icon from each
 * item's played flag and a highlight colour from its selected flag. While online, tapping a row
 * that is not playedPosition selects it alone and asks the hosting AddNewPlaylistActivity to play
 * it. Tapping the row at playedPosition asks the activity to toggle play/pause instead, and an
 * offline tap opens a popup. The player pushes state back through updatePositio, which moves the
 * selection by track id, and updatePositio, which sets the played flag on playedPosition only.
 * Each of these mutates the list items and then redraws every row.
 */
package io.landera.app.android.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.ui.activity.AddNewPlaylistActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private List<TrackList> songList;
    private Context mContext;
    /**
     * Index of the row treated as the current track. It is set by the constructor and by
     * updatePositio, and the click handler never changes it.
     */
    private int playedPosition;

    private AppSharedPrefrences appSharedPrefrences;
    private String access_token;
    private ProgressDialog myDialog;
    private String userId;

    public PlaylistAdapter(Context mContext, List<TrackList> songList, int updatePos) {
        this.mContext = mContext;
        this.songList = songList;
        this.playedPosition = updatePos;
        inflater = LayoutInflater.from(this.mContext);
        appSharedPrefrences = AppSharedPrefrences.getInstance(mContext);
        access_token = appSharedPrefrences.getPreference("access_token");
        myDialog = Utility.showProgressDialog(mContext);
        userId = appSharedPrefrences.getPreference("user_id", "");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.player_list_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        Log.e("SongListData", position +" ");

        // The icon shows the item's played flag. A played row offers pause, and any other row
        // offers play.
        if(songList.get(position).getPlayed()){
            holder.playSong.setImageResource(R.drawable.pause);
        }else{
            holder.playSong.setImageResource(R.drawable.play_icn);
        }

        if(songList.get(position).getSelected()){
            holder.active_view.setBackgroundResource(R.color.color_songSelected);
        }else{
            holder.active_view.setBackgroundResource(R.color.color_toolbar);
        }

        holder.songName.setText(songList.get(position).getTitle());

        holder.active_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utility.getInstance().isOnline(mContext)) {

                    // A tap on any row other than playedPosition starts that row. A tap on the
                    // playedPosition row only toggles playback.
                    if (position != playedPosition) {
                        // Clears the played flag on every row and selects only the tapped one. For
                        // example, tapping row 2 of 4 leaves row 2 selected and rows 0, 1 and 3
                        // unselected, all of them unplayed.
                        for (int i = 0; i < songList.size(); i++) {
                            if (i == position) {
                                songList.get(i).setPlayed(false);
                                songList.get(i).setSelected(true);
                            } else {
                                songList.get(i).setPlayed(false);
                                songList.get(i).setSelected(false);
                            }
                        }
                        notifyDataSetChanged();
                        // The selection change and redraw happen for any context, but playback
                        // starts only when the context is an AddNewPlaylistActivity.
                        if(mContext instanceof AddNewPlaylistActivity){
                            ((AddNewPlaylistActivity) mContext).playeSelectVideo(songList.get(position).getHosterTrackId(), songList.get(position).getHoster(), position);
                        }
                    }else {
                        if(mContext instanceof AddNewPlaylistActivity){
                            ((AddNewPlaylistActivity) mContext).callPlayAndPauseVideo();
                        }
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return songList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView playSong;
        private TextView songName;
        private LinearLayout active_view;

        public MyViewHolder(View view) {
            super(view);

            playSong = view.findViewById(R.id.playSong);
            songName = view.findViewById(R.id.songName);
            active_view = view.findViewById(R.id.llPlayView);
        }
    }

    /**
     * Replaces the list reference and redraws. The updatePos argument is not read, so
     * playedPosition keeps its old index against the new list.
     */
    public void swapItem(List<TrackList> songListArray, int updatePos){
        this.songList = songListArray;
        notifyDataSetChanged();

    }

    /**
     * mark the item with the given track id as selected and scroll to it
     */
    public void updatePositio(String nextTrackId) {

        // The id is stored before the search, so it is saved even when no row matches.
        appSharedPrefrences.setPreference("playtrackid",nextTrackId);

        // Selects only the row whose id matches. If nothing matches, every row is deselected and
        // playedPosition keeps its previous value. The following cast has no instanceof check, so
        // this method needs an AddNewPlaylistActivity context.
        for(int i = 0; i < songList.size(); i++){
            if(songList.get(i).getId().equals(nextTrackId)){
                playedPosition = i;
                songList.get(i).setSelected(true);
            }else{
                songList.get(i).setSelected(false);
            }
        }
        ((AddNewPlaylistActivity) mContext).scrollSelectedItem(playedPosition);
        notifyDataSetChanged();
    }

    /**
     * update item play & pause status as per ui player
     */
    public void updatePlayPause(Boolean playingStatus) {

        // An empty list skips both the loop and the redraw.
        if(songList.size() > 0) {
            for (int i = 0; i < songList.size(); i++) {
                // Only the playedPosition row can become played. For example, with playedPosition
                // 3 and playingStatus true, row 3 shows pause and every other row shows play. With
                // false, all rows show play.
                if (i == playedPosition) {
                    if (playingStatus) {
                        playedPosition = i;
                        songList.get(i).setPlayed(true);
                    } else {
                        songList.get(i).setPlayed(false);
                    }
                } else {
                    songList.get(i).setPlayed(false);
                }
            }
            notifyDataSetChanged();
        }
    }
}
