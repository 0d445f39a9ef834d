package io.landera.app.android.util;

/**
 * The track now playing and its album, shared by the whole process. The player sets both and then
 * posts this instance on the EventBus, so the lists can mark the playing row. Both ids start empty.
 */
public class ManagedplayedSongPosition {
    private static final ManagedplayedSongPosition ourInstance = new ManagedplayedSongPosition();
    public String trackId = "";
    private String albumId = "";

    public static ManagedplayedSongPosition getInstance() {
        return ourInstance;
    }

    private ManagedplayedSongPosition() {
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
}
