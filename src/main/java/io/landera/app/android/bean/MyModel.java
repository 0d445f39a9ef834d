/*
 * Pairs one TrackList with one playlistBean so that both can travel as a single item. Either one
 * may be null, since neither is set on construction.
 */
package io.landera.app.android.bean;

public class MyModel {
    private TrackList trackList;
    private playlistBean playlistBean;

    public TrackList getTrackList() {
        return trackList;
    }

    public void setTrackList(TrackList trackList) {
        this.trackList = trackList;
    }

    public playlistBean getPlaylistBean() {
        return playlistBean;
    }

    public void setPlaylistBean(playlistBean playlistBean) {
        this.playlistBean = playlistBean;
    }
}
