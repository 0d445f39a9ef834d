/*
 * Keeps the data of the playlist being edited in a lazily created shared instance: the name, the
 * album id, the sharing value, the tracks, two flags and two UserAlbums references. Screens write
 * the data through the setters and read it back later; lists and albums are stored as references,
 * not copies. The static accessors expose the instance field itself, so a caller can swap in or
 * clear the whole holder.
 */
package io.landera.app.android.util;

import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;

import java.util.List;

/**
 * SaveEditPlayListData Only Used as Singleton Class Simply To Save Playlist Edit Data.
 *
 */
public class SaveEditPlayListData {


    private static SaveEditPlayListData ourInstance = null;

    /**
     * All three strings start empty rather than null, so readers can compare them without a null
     * check.
     */
    private String playListName = "", albumId = "", isSharing = "";
    private List<TrackList> tracks = null;
    private boolean isListDelete = false;
    private boolean isImportedYoutubeList = false;
    private UserAlbums data = null;
    /**
     * No initialiser, so this starts null like data, until setAlbum_details is called.
     */
    private UserAlbums album_details  ;
    public static SaveEditPlayListData getInstance() {
        if (ourInstance == null) {
            ourInstance = new SaveEditPlayListData();
        }
        return ourInstance;
    }


    private SaveEditPlayListData() {
    }

    public UserAlbums getAlbum_details() {
        return album_details;
    }

    public void setAlbum_details(UserAlbums album_details) {
        this.album_details = album_details;
    }

    public boolean isImportedYoutubeList() {
        return isImportedYoutubeList;
    }

    public void setImportedYoutubeList(boolean importedYoutubeList) {
        isImportedYoutubeList = importedYoutubeList;
    }

    /**
     * Returns the field without creating an instance, so unlike getInstance it returns null before
     * first use or after a reset.
     */
    public static SaveEditPlayListData getOurInstance() {
        return ourInstance;
    }

    /**
     * Passing null discards all stored values, and the next getInstance call then builds a fresh
     * holder with the default values.
     */
    public static void setOurInstance(SaveEditPlayListData ourInstance) {
        SaveEditPlayListData.ourInstance = ourInstance;
    }

    public String getIsSharing() {
        return isSharing;
    }

    public void setIsSharing(String isSharing) {
        this.isSharing = isSharing;
    }

    public boolean isListDelete() {
        return isListDelete;
    }

    public void setListDelete(boolean listDelete) {
        isListDelete = listDelete;
    }

    public UserAlbums getData() {
        return data;
    }

    public void setData(UserAlbums data) {
        this.data = data;
    }

    public String getPlayListName() {
        return playListName;
    }

    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public List<TrackList> getTracks() {
        return tracks;
    }

    public void setTracks(List<TrackList> tracks) {
        this.tracks = tracks;
    }
}
