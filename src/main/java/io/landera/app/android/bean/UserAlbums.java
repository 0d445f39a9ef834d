package io.landera.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A playlist (album) with its owner, tracks and counts. user_like is "" unless I liked it,
 * follower_id is "" unless I follow the owner. isPlayed and listVisible are client-side only.
 */
public class UserAlbums {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("user_name")
    private String userName;

    @Expose
    @SerializedName("user_image")
    private String userImage;

    @Expose
    @SerializedName("cover_img")
    private String coverImg;

    @Expose
    @SerializedName("sharing")
    private String sharing;

    @Expose
    @SerializedName("tracks")
    private List<TrackList> tracks = null;

    @Expose
    @SerializedName("tags")
    private List<TagsData> tags = null;

    @Expose
    @SerializedName("likes")
    private String likes;

    @Expose
    @SerializedName("listen_times")
    private String listenTimes;

    @Expose
    @SerializedName("user_like")
    private String userLike;

    @Expose
    @SerializedName("follower_id")
    private String followerId;

    @Expose
    @SerializedName("participants")
    private String participants;

    @Expose
    @SerializedName("pending_participants")
    private String pending_participants;

    @Expose
    @SerializedName("listener_id")
    private String listener_id;

    @Expose
    @SerializedName("listener_name")
    private String listener_name;

    @Expose
    @SerializedName("listener_image")
    private String listener_image;

    @Expose
    @SerializedName("just_played")
    private boolean just_played;

    private Boolean isPlayed = false;

    private boolean listVisible;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getSharing() {
        return sharing;
    }

    public List<TrackList> getTracks() {
        return tracks;
    }

    public void setTracks(List<TrackList> tracks) {
        this.tracks = tracks;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getListenTimes() {
        return listenTimes;
    }

    public void setListenTimes(String listenTimes) {
        this.listenTimes = listenTimes;
    }

    public String getUserLike() {
        return userLike;
    }

    public void setUserLike(String userLike) {
        this.userLike = userLike;
    }

    public String getFollowerId() {
        return followerId;
    }

    public void setFollowerId(String followerId) {
        this.followerId = followerId;
    }

    public String getParticipants() {
        return participants;
    }

    public String getPending_participants() {
        return pending_participants;
    }

    public String getListener_id() {
        return listener_id;
    }

    public String getListener_name() {
        return listener_name;
    }

    public String getListener_image() {
        return listener_image;
    }

    public boolean isJust_played() {
        return just_played;
    }

    public Boolean getPlayed() {
        return isPlayed;
    }

    public void setPlayed(Boolean isPlayed) {
        this.isPlayed = isPlayed;
    }

    public void setListVisible(boolean listVisible) {
        this.listVisible = listVisible;
    }
}
