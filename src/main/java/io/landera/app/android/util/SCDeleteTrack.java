/*
 * Holds a single process-wide album id, track id and delete flag, created lazily by getInstance,
 * so that one part of the app can record which track to delete and another can read it later. The
 * ids start as empty strings, the flag starts false, and the values stay until they are
 * overwritten.
 */
package io.landera.app.android.util;

/**
 * SCDeleteTrack Only Used as Singleton Class Simply, All Value Here use as Global Variable.
 */

public class SCDeleteTrack {


    private static SCDeleteTrack ourInstance = null;

    private String AlbumId = "";
    private String TrackID = "";
    private boolean isDeleteTrack = false;

    public static SCDeleteTrack getInstance() {
        if (ourInstance == null) {
            ourInstance = new SCDeleteTrack();
        }
        return ourInstance;
    }

    private SCDeleteTrack() {
    }

    public String getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(String albumId) {
        AlbumId = albumId;
    }

    public String getTrackID() {
        return TrackID;
    }

    public void setTrackID(String trackID) {
        TrackID = trackID;
    }

    public boolean isDeleteTrack() {
        return isDeleteTrack;
    }

    public void setDeleteTrack(boolean deleteTrack) {
        isDeleteTrack = deleteTrack;
    }
}
