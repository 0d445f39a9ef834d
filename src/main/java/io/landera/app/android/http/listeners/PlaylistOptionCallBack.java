/*
 * Eight no-argument playlist actions; the target playlist must come from the implementer's own
 * state, since none is passed.
 */
package io.landera.app.android.http.listeners;

public interface PlaylistOptionCallBack {
    void editPlaylist();
    void playThisPlaylist();
    void addSong();
    void copyLink();
    void sharePlaylist();
    void likePlaylist();
    void reportContent();
    void deletePlaylist();
}
