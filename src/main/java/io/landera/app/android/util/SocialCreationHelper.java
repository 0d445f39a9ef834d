/*
 * Keeps one lazily created holder for a song list, an album id, a track id and two flags. It is
 * shared across callers of getInstance, so one screen can set values that another reads later.
 */
package io.landera.app.android.util;

import io.landera.app.android.bean.TrackList;

import java.util.List;

public class SocialCreationHelper {

    private static SocialCreationHelper ourInstance=null;

    /**
     * songList, albumId and trackId stay null until set; isTrackAccepted defaults to true and
     * isSongsAdded to false.
     */
    private List<TrackList> songList;
    private String albumId;
    private String trackId;
    private boolean isTrackAccepted=true;
    private boolean isSongsAdded=false;

    public boolean isSongsAdded() {
        return isSongsAdded;
    }

    public void setSongsAdded(boolean songsAdded) {
        isSongsAdded = songsAdded;
    }



    /**
     * Only the first call creates the object. No method here clears the reference, so the state
     * persists for the life of the process.
     */
    public static SocialCreationHelper getInstance() {
        if(ourInstance==null)
            ourInstance=new SocialCreationHelper();
        return ourInstance;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public List<TrackList> getSongList() {
        return songList;
    }

    public void setSongList(List<TrackList> songList) {
        this.songList = songList;
    }



    public boolean isTrackAccepted() {
        return isTrackAccepted;
    }

    public void setTrackAccepted(boolean trackAccepted) {
        isTrackAccepted = trackAccepted;
    }

    private SocialCreationHelper() {
    }
}
