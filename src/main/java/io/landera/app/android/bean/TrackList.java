package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A track. The sc_* keys tell a suggested (collaboration) track's state; the last four fields
 * are client-side only. For a YouTube playlist row, tags holds its tracks.
 */
public class TrackList {

    @Expose
    @SerializedName("id")
    private String id;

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
    @SerializedName("duration")
    private String duration;

    @Expose
    @SerializedName("tags")
    private List<TrackList> tags = null;

    @Expose
    @SerializedName("sc_status")
    private String sc_status;

    @Expose
    @SerializedName("sc_participate")
    private String sc_participate;

    @Expose
    @SerializedName("sc_real_status")
    private String sc_real_status;

    @Expose
    @SerializedName("sc_delete_status")
    private String sc_delete_status;

    @Expose
    @SerializedName("sc_users")
    private List<FollowerFollowing> sc_users = null;

    private boolean isyoutubePlaylist = false;

    private Boolean isSelected = false;

    private Boolean isPlayed = false;

    private Boolean isAdded = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getHoster() {
        return hoster;
    }

    public String getHosterTrackId() {
        return hosterTrackId;
    }

    public String getDuration() {
        return duration;
    }

    public List<TrackList> getTags() {
        return tags;
    }

    public String getSc_status() {
        return sc_status;
    }

    public String getSc_participate() {
        return sc_participate;
    }

    public void setSc_participate(String sc_participate) {
        this.sc_participate = sc_participate;
    }

    public String getSc_real_status() {
        return sc_real_status;
    }

    public void setSc_real_status(String sc_real_status) {
        this.sc_real_status = sc_real_status;
    }

    public String getSc_delete_status() {
        return sc_delete_status;
    }

    public void setSc_delete_status(String sc_delete_status) {
        this.sc_delete_status = sc_delete_status;
    }

    public List<FollowerFollowing> getSc_users() {
        return sc_users;
    }

    public boolean isIsyoutubePlaylist() {
        return isyoutubePlaylist;
    }

    public void setIsyoutubePlaylist(boolean isyoutubePlaylist) {
        this.isyoutubePlaylist = isyoutubePlaylist;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Boolean getPlayed() {
        return isPlayed;
    }

    public void setPlayed(Boolean isPlayed) {
        this.isPlayed = isPlayed;
    }

    public Boolean getAdded() {
        return isAdded;
    }

    public void setAdded(Boolean isAdded) {
        this.isAdded = isAdded;
    }
}
