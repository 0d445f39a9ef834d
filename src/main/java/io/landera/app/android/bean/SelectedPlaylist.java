package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A YouTube playlist picked for import, sent as {playlist_id, playlist_title}.
 */
public class SelectedPlaylist {

    @Expose
    @SerializedName("playlist_id")
    private String playlist_id;

    @Expose
    @SerializedName("playlist_title")
    private String playlist_title;

    public String getPlaylist_id() {
        return playlist_id;
    }

    public void setPlaylist_id(String playlist_id) {
        this.playlist_id = playlist_id;
    }

    public void setPlaylist_title(String playlist_title) {
        this.playlist_title = playlist_title;
    }
}
