/*
 * Shows a RecyclerView of TrackList rows, each with a title, a source icon and an add button, and
 * lets the user mark tracks for a playlist or play them. Each row's look comes from TrackList
 * flags: played gives a green highlight, selected and added pick the add-button icon, and the
 * hoster plus the YouTube-playlist flag pick the source icon. Clicks change these flags on the
 * shared list and report through AutoSearchInterface or the hosting BaseBottomActivity. They then
 * call notifyDataSetChanged, which redraws every row. Outside callers can swap the list, or mark
 * entries selected or added by matching hoster track ids.
 */
package io.landera.app.android.adapter;

import android.content.Context;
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
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;

import java.lang.reflect.Type;
import java.util.List;

public class AddNewPlaylistFragmentAdapter extends RecyclerView.Adapter<AddNewPlaylistFragmentAdapter.MyViewHolder>{

    /**
     * Must be a BaseBottomActivity, because the click handlers cast it to call updateTrack and the
     * play methods.
     */
    private Context mContext;
    private List<TrackList> mList;
    private LayoutInflater inflater;
    /**
     * Used without a null check, so the constructor must be given a non-null listener.
     */
    AutoSearchInterface listener;
    private static final int SHORT_DELAY = 2000; // 2 seconds

    /**
     * Set by the constructor and by swapItem, and read only in the play click handler.
     */
    private Boolean isSCCreation;

    /*[Start] Swap Search List*/
    public void swapItem(List<TrackList> trackLists, boolean scCreation) {
        // Keeps the caller's list reference rather than a copy, so the flag changes made here
        // write into the caller's TrackList objects.
        mList = trackLists;
        isSCCreation = scCreation;
        notifyDataSetChanged();
    }
    /*[END] Swap Search List*/

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params and leaves adding the view to RecyclerView.
        View view = inflater.inflate(R.layout.add_playlist_view, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Callback to the hosting screen: saveList gets a row position and its new selected state, and
     * savePlaylist gets the converted tracks of a YouTube playlist row.
     */
    public interface AutoSearchInterface{
        void saveList(int position, Boolean isItChecked);
        void savePlaylist(List<TrackList> selectedPlaylist);
    }


    /**
     * The inflater is built once from the given context and reused for every row.
     */
    public AddNewPlaylistFragmentAdapter(Context mContext, List<TrackList> mList, AutoSearchInterface listener, boolean scCreation) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(this.mContext);
        this.mList = mList;
        this.isSCCreation = scCreation;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, final int position) {
        // Each branch below sets the background, title colour, add icon and source icon, so a
        // recycled row never keeps the look of the item it showed before.
        viewHolder.songTitle.setText(mList.get(position).getTitle());
        // getHoster must not be null because equals is called on it; any hoster other than
        // "youtube" gets the cloud icon.
        if(mList.get(position).getHoster().equals("youtube")){
            if(mList.get(position).isIsyoutubePlaylist()){
                viewHolder.songType.setImageResource(R.drawable.playlist);
            }else{
                viewHolder.songType.setImageResource(R.drawable.utube);
            }
        }else{
                viewHolder.songType.setImageResource(R.drawable.cloud);
        }

        // A played row is green with white text and uses the white or active source icons, while
        // its add icon still follows selected and added.
        if(mList.get(position).getPlayed()){
            viewHolder.changePlayedSongColor.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_green));
            viewHolder.songTitle.setTextColor(ContextCompat.getColor(mContext,R.color.color_white));



            // Icon choice: selected and added gives accept_all, selected only gives tick_circle,
            // and not selected gives add_btn.
            if (mList.get(position).getSelected()){
                if(mList.get(position).getAdded()){
                    viewHolder.imgAddList.setImageResource(R.drawable.accept_all);
                }else{
                    viewHolder.imgAddList.setImageResource(R.drawable.tick_circle);
                }
            } else{
                viewHolder.imgAddList.setImageResource(R.drawable.add_btn);
            }

            if(mList.get(position).getHoster().equals("youtube")){
                if(mList.get(position).isIsyoutubePlaylist()){
                    viewHolder.songType.setImageResource(R.drawable.playlist_active);
                }else{
                    viewHolder.songType.setImageResource(R.drawable.utube_white);
                }
            }else{
                viewHolder.songType.setImageResource(R.drawable.sound_clould_white);
            }

        }else {
            //checking if the song is already selected then show different icon
            if(mList.get(position).getSelected()){
                // Selected but not played: gray background with the added_song text colour.
                viewHolder.changePlayedSongColor.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_gray));
                viewHolder.songTitle.setTextColor(ContextCompat.getColor(mContext,R.color.added_song));
                if(mList.get(position).getAdded()){
                    viewHolder.imgAddList.setImageResource(R.drawable.accept_all);
                }else{
                    viewHolder.imgAddList.setImageResource(R.drawable.tick_circle);
                }

                if(mList.get(position).getHoster().equals("youtube")){
                    if(mList.get(position).isIsyoutubePlaylist()){
                        viewHolder.songType.setImageResource(R.drawable.playlist);
                    }else{
                        viewHolder.songType.setImageResource(R.drawable.utube);
                    }
                }else{
                    viewHolder.songType.setImageResource(R.drawable.cloud);
                }
            }else{
                //show the unselected song view
                viewHolder.imgAddList.setImageResource(R.drawable.add_btn);
                // Neither played nor selected: plain gray row with black text.
                viewHolder.changePlayedSongColor.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_gray));
                viewHolder.songTitle.setTextColor(ContextCompat.getColor(mContext,R.color.color_black));

                if(mList.get(position).getHoster().equals("youtube")){
                    if(mList.get(position).isIsyoutubePlaylist()){
                        viewHolder.songType.setImageResource(R.drawable.playlist);
                    }else{
                        viewHolder.songType.setImageResource(R.drawable.utube);
                    }
                }else{
                    viewHolder.songType.setImageResource(R.drawable.cloud);
                }
            }
        }


        // The handler uses the position captured at bind time, so it relies on the list not being
        // reordered before the row is rebound.
        viewHolder.imgAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, a click only shows the offline popup and changes no flags.
                if(Utility.getInstance().isOnline(mContext)){
                    // Rows already marked added ignore the click.
                    if(!mList.get(position).getAdded()){
                        if( mList.get(position).isIsyoutubePlaylist()){

                            // Serialising the tags and parsing them back with a List<TrackList>
                            // type turns them into TrackList objects, which go to savePlaylist
                            // instead of toggling this row's selection.
                            Gson gson = new Gson();
                            String jsonQuery = gson.toJson(mList.get(position).getTags());
                            Type type = new TypeToken<List<TrackList>>() {}.getType();
                            List<TrackList> list = gson.fromJson(jsonQuery, type);

                            listener.savePlaylist(list);


                        }else{
                            // A single track toggles selected; for example, false becomes true and
                            // shows tick_circle. The new value is then sent both to the activity
                            // and to saveList.
                            if (!mList.get(position).getSelected()){
                                mList.get(position).setSelected(true);
                                viewHolder.imgAddList.setImageResource(R.drawable.tick_circle);
                            }else {
                                mList.get(position).setSelected(false);
                                viewHolder.imgAddList.setImageResource(R.drawable.add_btn);
                            }
                            //Update the Added UI in the player
                            ((BaseBottomActivity) mContext).updateTrack(mList.get(position),mList.get(position).getSelected());
                            listener.saveList(position,mList.get(position).getSelected());
                        }
                    }
                }else{
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }

                // Runs even for offline clicks and added rows, redrawing every row.
                notifyDataSetChanged();
            }
        });

        viewHolder.playSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utility.getInstance().isOnline(mContext)){
                    if(!mList.get(position).getAdded()){
                        // Marks only this row as played before playback starts, so after the
                        // redraw it is the only green row.
                        changePlayedPositio(position);
                        notifyDataSetChanged();

                        // Playlist rows start playlist playback with the converted tracks and the
                        // row title, while other rows play the single track in the small player.
                        if( mList.get(position).isIsyoutubePlaylist()){
                            Gson gson = new Gson();
                            String jsonQuery = gson.toJson(mList.get(position).getTags());
                            Type type = new TypeToken<List<TrackList>>() {}.getType();
                            List<TrackList> list = gson.fromJson(jsonQuery, type);

                            if(isSCCreation){
                                ((BaseBottomActivity) mContext).playYoutubePlaylist(list,mList.get(position).getTitle(),false,0,"",true);
                            }else{
                                ((BaseBottomActivity) mContext).playYoutubePlaylist(list,mList.get(position).getTitle(),false,0,"",true);
                            }
                        }else{
                            if(isSCCreation){
                                ((BaseBottomActivity) mContext).playSingleTrackSmallPlayer(mList.get(position),true, true);
                            }else{
                                ((BaseBottomActivity) mContext).playSingleTrackSmallPlayer(mList.get(position),true, true);
                            }
                        }
                    }
                }else{
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
                }
                /* Update the track list selected color */
                notifyDataSetChanged();
            }
        });


    }

    //Change Song Backgroung
    private void changePlayedPositio(int positions){

        // Clears played on every other row, so at most one row is played. With 3 rows and position
        // 1, rows 0 and 2 become false and row 1 becomes true; a position outside the range leaves
        // every row unplayed.
        for (int i = 0; i<mList.size(); i++){
            if(i==positions){
                mList.get(i).setPlayed(true);
            }else{
                mList.get(i).setPlayed(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // mList must be non-null here, including after swapItem.
        return mList.size();
    }

    /**
     * Caches the row views, looked up once per inflated view: playSong is the tap area for
     * playback and changePlayedSongColor is the tinted background.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView imgAddList;
        private TextView songTitle;
        private ImageView songType;
        private RelativeLayout changePlayedSongColor;
        private RelativeLayout playSong;

        public MyViewHolder(@NonNull View view) {
            super(view);
            imgAddList = view.findViewById(R.id.add_list);
            songTitle = view.findViewById(R.id.songs_name);
            songType = view.findViewById(R.id.type_song);
            playSong = view.findViewById(R.id.rt_playSong);
            changePlayedSongColor = view.findViewById(R.id.rt_addSongsList);
        }
    }

    /**
     * Toggles selected at position without the online or added checks of the row click, and does
     * not call updateTrack on the activity.
     */
    public void addPlaySonginPlaylist(int position){
                if(mList.get(position).getSelected()){
                    mList.get(position).setSelected(false);
                }else{
                    mList.get(position).setSelected(true);
                }

                listener.saveList(position,mList.get(position).getSelected());
                /* Update the track list selected color */
                notifyDataSetChanged();
    }

    //Live update the playlist that is in playing state
    public void changePlaySongBackgroundColor(int position){
        // The position argument is not used; a non-empty list gets a full redraw from the current
        // flags.
        if(mList!=null && mList.size()>0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Marks as selected every row whose hoster track id equals that of an entry in mListSearch. It
     * never clears a selection, a duplicate entry just sets the flag again, and mListSearch must
     * be non-null.
     */
    public void updateCheckedItem(List<TrackList> mListSearch){
        if(mListSearch.size()>0){
            for (int i=0; i<mListSearch.size(); i++){
                for (int j=0; j<mList.size(); j++){
                    // The search entries' hoster track ids must be non-null because equals is
                    // called on them; the cost grows with the product of the two list sizes.
                    if(mListSearch.get(i).getHosterTrackId().equals(mList.get(j).getHosterTrackId())){
                        mList.get(j).setSelected(true);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    //Update the Flag Added
    public void updateAddedItem(List<TrackList> mListSearch){
        // Works like updateCheckedItem but also copies added=true from matching entries. A match
        // whose added flag is false still becomes selected, an existing added flag is never
        // cleared, and a null list is ignored.
        if(mListSearch!=null && mListSearch.size()>0){
            for (int i=0; i<mListSearch.size(); i++){
                for (int j=0; j<mList.size(); j++){
                    if(mListSearch.get(i).getHosterTrackId().equals(mList.get(j).getHosterTrackId())){
                        mList.get(j).setSelected(true);
                        if(mListSearch.get(i).getAdded()){
                            mList.get(j).setAdded(true);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}
