package io.landera.app.android.util;

/**
 * The last like or unlike of an album, shared by the whole process. The adapters and the player
 * set both fields and then post this instance on the EventBus, so every list showing that album
 * updates its heart. albumId starts empty.
 */
public class LikedislikeManage {
    private static final LikedislikeManage ourInstance = new LikedislikeManage();
    private String albumId = "";
    private boolean isLiked = false;

    public static LikedislikeManage getInstance() {
        return ourInstance;
    }

    private LikedislikeManage() {
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }
}
