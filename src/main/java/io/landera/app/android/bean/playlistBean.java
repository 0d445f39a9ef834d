/*
 * Gson model for one track, with a title, hoster and hoster track id mapped from the matching JSON
 * keys. It also holds local flags for whether it comes from a playlist and whether it is selected
 * or played. Each field has a plain getter and setter, and nothing links the flags to one another.
 */
package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class playlistBean {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("hoster")
    private String hoster;
    @Expose
    @SerializedName("hoster_track_id")
    private String hosterTrackId;
    @Expose
    @SerializedName("tags")
    private transient List<TrackList> tags = null;
    /**
     * These three flags carry no JSON annotations and all start false.
     */
    private boolean isyoutubePlaylist = false;
    /**
     * isSelected and isPlayed are Boolean wrappers, so setSelected(null) or setPlayed(null) makes
     * the matching getter return null instead of false.
     */
    private Boolean isSelected = false;
    private Boolean isPlayed = false;

    public boolean isIsyoutubePlaylist() {
        return isyoutubePlaylist;
    }

    public void setIsyoutubePlaylist(boolean isyoutubePlaylist) {
        this.isyoutubePlaylist = isyoutubePlaylist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHoster() {
        return hoster;
    }

    public void setHoster(String hoster) {
        this.hoster = hoster;
    }

    public String getHosterTrackId() {
        return hosterTrackId;
    }

    public void setHosterTrackId(String hosterTrackId) {
        this.hosterTrackId = hosterTrackId;
    }

    public List<TrackList> getTags() {
        return tags;
    }

    public void setTags(List<TrackList> tags) {
        this.tags = tags;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public Boolean getPlayed() {
        return isPlayed;
    }

    public void setPlayed(Boolean played) {
        isPlayed = played;
    }

}
