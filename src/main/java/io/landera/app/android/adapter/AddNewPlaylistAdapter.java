package io.landera.app.android.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.landera.app.android.R;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.ui.activity.AddNewPlaylistActivity;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;

import java.util.List;

/**
 * The search rows of AddNewPlaylistFragmentAdapter for AddNewPlaylistActivity. The rows look the
 * same; the add and play taps go to the activity, which has its own player, instead of
 * BaseBottomActivity.
 */
public class AddNewPlaylistAdapter extends AddNewPlaylistFragmentAdapter {

    private AddNewPlaylistActivity activity;
    private List<TrackList> mList;

    public AddNewPlaylistAdapter(final AddNewPlaylistActivity activity, List<TrackList> mList) {
        super(activity, mList, new AutoSearchInterface() {
            @Override
            public void saveList(int position, Boolean isItChecked) {
                activity.saveList(position, isItChecked);
            }

            @Override
            public void savePlaylist(List<TrackList> selectedPlaylist) {
                activity.savePlaylist(selectedPlaylist);
            }
        }, false);
        this.activity = activity;
        this.mList = mList;
    }

    public void swapeItem(List<TrackList> trackLists) {
        mList = trackLists;
        swapItem(trackLists, false);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);
        viewHolder.itemView.findViewById(R.id.add_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.getInstance().isOnline(activity)) {
                    // An added row ignores taps; a YouTube playlist row adds all its tracks.
                    if (!mList.get(position).getAdded()) {
                        if (mList.get(position).isIsyoutubePlaylist()) {
                            activity.savePlaylist(playlistTracks(position));
                        } else {
                            addPlaySonginPlaylist(position);
                        }
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(activity);
                }
            }
        });
        viewHolder.itemView.findViewById(R.id.rt_playSong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.getInstance().isOnline(activity)) {
                    if (!mList.get(position).getAdded()) {
                        // Only the tapped row is marked played, so the highlight moves to it.
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setPlayed(i == position);
                        }
                        notifyDataSetChanged();
                        if (mList.get(position).isIsyoutubePlaylist()) {
                            activity.playYoutubePlaylist(playlistTracks(position), mList.get(position).getTitle(), position);
                        } else {
                            activity.playYoutube(mList.get(position).getHosterTrackId(), mList.get(position).getTitle(), position, mList.get(position).getHoster());
                        }
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(activity);
                }
            }
        });
    }

    /**
     * A YouTube playlist row carries its tracks in its tags; they are read back as TrackList.
     */
    private List<TrackList> playlistTracks(int position) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(mList.get(position).getTags()), new TypeToken<List<TrackList>>() {}.getType());
    }
}
