/*
 * Four no-argument option handlers; the song acted on must come from the implementer's own state.
 */
package io.landera.app.android.http.listeners;

public interface OpenOptionBottomSheetCallBack {
    void findPlaylistWithThisSong();
    void addSongToPlaylist();
    void addSongToWishlist();
    void removeSong();
}
