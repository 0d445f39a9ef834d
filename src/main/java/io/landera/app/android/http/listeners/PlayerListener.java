package io.landera.app.android.http.listeners;

/**
 * Passes a selected video on to be played.
 * selectedUrl holds the Url of the video,
 * selectedTitle holds the title of the video.
 */
public interface PlayerListener {
    /**
     * This interface has one method, so it can be given as a lambda. totalcount is a primitive int
     * and cannot be null.
     */
    void playeSelectVideo(String selectedUrl, String selectedTitle,int totalcount );

}
