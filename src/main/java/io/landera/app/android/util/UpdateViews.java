/*
 * Holds one lazily created shared instance carrying an album id, a listen time string and an
 * update flag, so one part of the app can record a view update for another to pick up.
 */
package io.landera.app.android.util;

public class UpdateViews {
    private static UpdateViews ourInstance;
    private String albumId;
    private String listenTime;
    /**
     * Starts false, so nothing counts as pending until setUpdateView(true) is called.
     */
    private boolean isUpdateView = false;
    public static UpdateViews getInstance() {
        if (ourInstance == null){
            ourInstance = new UpdateViews();
        }
        return ourInstance;
    }

    private UpdateViews() {
    }

    public String getListenTime() {
        return listenTime;
    }

    public void setListenTime(String listenTime) {
        this.listenTime = listenTime;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public boolean isUpdateView() {
        return isUpdateView;
    }

    public void setUpdateView(boolean updateView) {
        isUpdateView = updateView;
    }
}
