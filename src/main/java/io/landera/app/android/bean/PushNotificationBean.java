package io.landera.app.android.bean;

/**
 * The extras of a push notification.
 */
public class PushNotificationBean {

    private String type;

    private String status;

    private String notificationId;

    private String userName;

    private String userImage;

    private String userId;

    private String created;

    private String isFollow;

    private String albumId;

    private String albumTitle;

    private String listenTimes;

    private String totalLikes;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getListenTimes() {
        return listenTimes;
    }

    public void setListenTimes(String listenTimes) {
        this.listenTimes = listenTimes;
    }

    public String getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(String totalLikes) {
        this.totalLikes = totalLikes;
    }
}
