// Stand-in for the unserved YouTube player library (com.pierfrancescosoffritti.youtubeplayer): told when the view enters or leaves full screen.
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerFullScreenListener {
    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}
