package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Tracks and playlists of one YouTube or SoundCloud search page.
 */
public class YoutubeData {

    @Expose
    @SerializedName("pagination_key")
    private String pagination_key;

    @Expose
    @SerializedName("tracks")
    private List<TrackList> tracks = null;

    @Expose
    @SerializedName("playlists")
    private List<TrackList> playlists = null;

    public String getPagination_key() {
        return pagination_key;
    }

    public List<TrackList> getTracks() {
        return tracks;
    }

    public List<TrackList> getPlaylists() {
        return playlists;
    }
}
