/*
 * Keeps one eagerly created shared saved flag for song playback, starting false; as a boxed
 * Boolean it can also be set to null.
 */
package io.landera.app.android.util;

public class checkSongPlaySave {
    private static final checkSongPlaySave ourInstance = new checkSongPlaySave();
    private Boolean isSaved = false;
    public static checkSongPlaySave getInstance() {
        return ourInstance;
    }

    private checkSongPlaySave() {
    }

    public Boolean getSaved() {
        return isSaved;
    }

    public void setSaved(Boolean saved) {
        isSaved = saved;
    }
}
