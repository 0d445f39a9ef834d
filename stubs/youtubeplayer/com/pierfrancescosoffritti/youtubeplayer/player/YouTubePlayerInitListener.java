// Stand-in for the unserved YouTube player library (com.pierfrancescosoffritti.youtubeplayer): told when the player is set up.
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer youTubePlayer);
}
