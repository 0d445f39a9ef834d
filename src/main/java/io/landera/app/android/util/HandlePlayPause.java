package io.landera.app.android.util;

/**
 * Play state of the player, shared by the whole process. BaseBottomActivity sets every field and
 * then posts this instance on the EventBus; the lists read it to show play or pause on the album
 * that is playing. albumId starts empty and every flag false.
 */
public class HandlePlayPause {
    private static final HandlePlayPause ourInstance = new HandlePlayPause();
    private String albumId = "";
    private boolean isPlayed = false;
    private boolean isSinglePlay = false;
    private boolean isWishListPlay = false;
    private boolean isPlaylistPlay = false;

    public static HandlePlayPause getInstance() {
        return ourInstance;
    }

    private HandlePlayPause() {
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public boolean isSinglePlay() {
        return isSinglePlay;
    }

    public void setSinglePlay(boolean singlePlay) {
        isSinglePlay = singlePlay;
    }

    public boolean isWishListPlay() {
        return isWishListPlay;
    }

    public void setWishListPlay(boolean wishListPlay) {
        isWishListPlay = wishListPlay;
    }

    public boolean isPlaylistPlay() {
        return isPlaylistPlay;
    }

    public void setPlaylistPlay(boolean playlistPlay) {
        isPlaylistPlay = playlistPlay;
    }
}
