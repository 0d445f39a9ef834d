package io.landera.app.android.http.listeners;

import io.landera.app.android.bean.TagsData;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;

import java.util.List;

/**
 * Every implementer must supply all seven methods, so a new method here breaks each
 * implementation. sendDataBaseActivity takes many Strings in a fixed order. Swapping two of them
 * still compiles, so keep callers and implementations in the same order.
 */
public interface BaseBottomActivityCallBack {
    /*method to play a single track*/
    void playSingleTrack(TrackList trackList);

    /*method to update play pause image on mini player*/
    void updatePlaypausePlayerList();

    /*method to update likes*/
    void updateLikes();

    /**send track list data to the base activity **/
    void sendDataBaseActivity(List<TrackList> trackLists, int position, String myAction,
                              String activity, String name, String id,
                              String title, boolean isLike, int totalPlaylistLike,
                              String permium, List<TagsData> tagsData, String artistLink,
                              String ownerId, String modifiedDate, String createdDate,
                              UserAlbums userAlbums, String userLikePlaylist);

    /**
     * method to check PlayPause state
     */
    void playPauseStateCheck();

    /**
     * method to update new Album
     */
    void updateNewAlbum(String currentTrackId);

    /**
     * method to update current index from child
     */
    void updateChildPosition(int position, boolean isNewAlbum);
}
