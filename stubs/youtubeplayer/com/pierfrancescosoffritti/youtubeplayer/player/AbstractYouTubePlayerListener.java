// Stand-in for the unserved YouTube player library (com.pierfrancescosoffritti.youtubeplayer): player events, each ignored unless overridden.
package com.pierfrancescosoffritti.youtubeplayer.player;

public abstract class AbstractYouTubePlayerListener {
    public void onReady() {
    }

    public void onStateChange(int state) {
    }

    public void onError(int error) {
    }

    public void onCurrentSecond(float second) {
    }

    public void onVideoDuration(float duration) {
    }
}
