/*
 * Shows a list of tracks as RecyclerView rows, each with a title, a hoster icon and a delete
 * button, and colours the row whose track is marked selected. Tapping a row's play area does one
 * of three things: it starts the whole list through the hosting BaseBottomActivity, toggles
 * play/pause for the already selected track, or moves the selection to another track. Tapping
 * delete asks for confirmation and then hands the position to the EventListener. Selection is
 * stored on the TrackList objects themselves, and isWishListPlaying decides which play path a tap
 * takes. The Context passed in must be a BaseBottomActivity for the play taps to work.
 */
package io.landera.app.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.R;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.ui.activity.BaseBottomActivity;

import java.util.List;

public class WishListAdaper extends RecyclerView.Adapter<WishListAdaper.MyViewholder> {
    private List<TrackList> songsList;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Receives confirmed delete requests; the adapter itself does not remove anything from
     * songsList.
     */
    EventListener listener;
    private int selectItem = -1;
    /**
     * Stays false until the first play tap or a call to selectedPosition sets it. While it is
     * false, a tap starts playback of the whole list instead of toggling or switching tracks.
     */
    private boolean isWishListPlaying = false;
    /**
     * Passed to playYoutubePlaylist when playback starts, and compared in updatePlayedSong so that
     * selection updates only apply to this list's album.
     */
    private String albumId = "";


    public WishListAdaper(Context mContext, List<TrackList> songsList, EventListener listener,String albumId) {
        this.mContext = mContext;
        this.albumId = albumId;
        inflater = LayoutInflater.from(this.mContext);
        this.songsList = songsList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.wish_list_view, parent, false);
        return new MyViewholder(view);
    }

    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull MyViewholder holder, final int position) {
        // 16dp in pixels, used as top padding of the first row and bottom padding of the last row
        int paddingPx = (int) ((16 * mContext.getResources().getDisplayMetrics().density) + 0.5f);

        // Only the first and last rows get extra padding. The else branch resets it because a
        // recycled holder keeps the padding from its previous position. With a single item, size -
        // 1 is 0, so the position == 0 branch wins and the row gets only top padding. The +0.5f
        // rounds to the nearest pixel: at density 2.0, 16 * 2 + 0.5 = 32.5, which truncates to 32.
        if (position == 0) {
            holder.itemView.setPadding(0, paddingPx, 0, 0);
        }
          else if (position == songsList.size() - 1) {
            holder.itemView.setPadding(0, 0, 0, paddingPx);
        }
          else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        // Any hoster other than exactly "youtube" gets the cloud icon, and the track's hoster must
        // be non-null for equals to be called on it.
        if (songsList.get(position).getHoster().equals("youtube")) {
            holder.song_type.setImageResource(R.drawable.utube);
        } else {
            holder.song_type.setImageResource(R.drawable.cloud);
        }

        // Selected rows get the blue background, a white title and white icons. The else branch
        // restores the normal look so that recycled holders do not keep the selected colours.
        if (songsList.get(position).getSelected()) {
            holder.rlWishList.setBackgroundColor(Color.parseColor("#3bb8e5"));
            holder.songTitle.setTextColor(ContextCompat.getColor(mContext,R.color.color_white));
            holder.delete_item.setImageResource(R.drawable.cross_white_wishlist);

            if (songsList.get(position).getHoster().equals("youtube")) {
                holder.song_type.setImageResource(R.drawable.utube_white);
            } else {
                holder.song_type.setImageResource(R.drawable.sound_clould_white);
            }
        } else {
            holder.delete_item.setImageResource(R.drawable.clear_search);
            holder.rlWishList.setBackgroundColor(Color.parseColor("#f9f9f9"));
            holder.songTitle.setTextColor(ContextCompat.getColor(mContext,R.color.color_text));

            if (songsList.get(position).getHoster().equals("youtube")) {
                holder.song_type.setImageResource(R.drawable.utube);
            } else {
                holder.song_type.setImageResource(R.drawable.cloud);
            }
        }


        holder.songTitle.setText(songsList.get(position).getTitle());
        // The listener captures the position from this bind, so it acts on the index the row had
        // when it was last bound.
        holder.delete_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(position);
            }
        });

        holder.rlPlayWishListTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first tap, marks the tapped track selected and starts the whole list at
                // that index under the title "My Wish List".
                if(!isWishListPlaying) {
                    isWishListPlaying=true;
                    songsList.get(position).setSelected(true);
                    ((BaseBottomActivity)mContext).playYoutubePlaylist(songsList,"My Wish List",true,position,albumId,false);
                }else {

                    // Tapping the track that is already selected toggles play/pause. Tapping any
                    // other track clears every flag, selects that track and tells the activity to
                    // move to that position.
                    if (songsList.get(position).getSelected()) {
                        ((BaseBottomActivity)mContext).playPauseStateCheck();
                    } else {
                        for (TrackList track : songsList) {
                            track.setSelected(false);
                        }
                        songsList.get(position).setSelected(true);
                        ((BaseBottomActivity)mContext).updateChildPosition(position,true);
                    }

                }
                // Rebinds every row so the colour change shows on both the old and the new
                // selection.
                notifyDataSetChanged();
            }
        });


    }

    /**
     * Shows a Yes/No dialog. Only Yes forwards the position to the listener; No just cancels the
     * dialog.
     */
    private void removeItem(int position) {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
        builder1.setMessage(R.string.remove_track).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.deleteItem(position);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }


    @Override
    public int getItemCount() {
        return songsList.size();
    }

    public class MyViewholder extends RecyclerView.ViewHolder {

        private TextView songTitle;
        private ImageView song_type, delete_item;
        private RelativeLayout rlWishList,rlPlayWishListTrack;

        public MyViewholder(@NonNull View itemView) {
            super(itemView);

            songTitle = itemView.findViewById(R.id.songs_name);
            song_type = itemView.findViewById(R.id.song_type);
            delete_item = itemView.findViewById(R.id.delete_item);
            rlWishList=itemView.findViewById(R.id.rlWishList);
            rlPlayWishListTrack=itemView.findViewById(R.id.rlPlayWishListTrack);

        }
    }

    /**
     * Replaces the backing list and album id outright (nothing is appended), then rebinds every
     * row.
     */
    public void addMoreItem(List<TrackList> songsList,String albumId) {
        this.songsList=songsList;
        this.albumId= albumId;
        notifyDataSetChanged();
    }

    /**
     * Lets the host set the playing state from outside. Passing false makes the next play tap
     * start the list again instead of toggling or switching.
     */
    public void selectedPosition(int selectedPosition, boolean wishListPlaying) {
        selectItem= selectedPosition;
        isWishListPlaying = wishListPlaying;
        notifyDataSetChanged();
    }

    /**
     * Called with the row position once the user confirms a deletion in the dialog.
     */
    public interface EventListener {
        void deleteItem(int position);
    }

    /**
     * Acts only when album_id matches albumId. Every row is cleared and the first matching id is
     * selected. Example: with [A, B, C] and track B, A and C are cleared and B is selected.
     * If nothing matches, every row is cleared.
     */
    public void updatePlayedSong(String album_id, String track_id) {
        // Lists from another album are left untouched and not rebound. This String.equals call
        // needs albumId to be non-null.
        if (albumId.equals(album_id)) {
            if (songsList.size() > 0) {
                for (TrackList track : songsList) {
                    track.setSelected(false);
                }
                // The break stops at the first matching id, so any later row with the same id
                // stays cleared.
                for (int i = 0; i < songsList.size(); i++) {
                    if (songsList.get(i).getId().equals(track_id)) {
                        selectItem= i;
                        songsList.get(i).setSelected(true);
                        break;
                    } else {
                        songsList.get(i).setSelected(false);
                    }
                }
            }
            // Runs whenever the album matches, even if the list is empty.
            notifyDataSetChanged();
        }
    }
}
