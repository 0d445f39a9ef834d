// Stand-in for the unserved YouTube player library (com.pierfrancescosoffritti.youtubeplayer): can't reach YouTube, so it plays every video as a silent clip of CLIP_SECONDS and reports to its listeners on the main looper.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class YouTubePlayer {
    // State and error codes as YouTube's embedded player numbers them; the app compares against these ints.
    static final int UNSTARTED = -1, ENDED = 0, PLAYING = 1, PAUSED = 2, VIDEO_CUED = 5;
    static final int ERROR_INVALID_PARAMETER = 2;
    static final float CLIP_SECONDS = 30f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AbstractYouTubePlayerListener> listeners = new ArrayList<>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            second = Math.min(second + 1, CLIP_SECONDS);
            notifyListeners(l -> l.onCurrentSecond(second));
            if (second >= CLIP_SECONDS) {
                setState(ENDED);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };
    String videoId;
    float second;
    private int state = UNSTARTED;

    YouTubePlayer() {
    }

    public void addListener(AbstractYouTubePlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Loads the video and starts playing it at once. */
    public void loadVideo(String videoId, float startSeconds) {
        if (cue(videoId, startSeconds)) {
            play();
        }
    }

    /** Loads the video without playing it. */
    public void cueVideo(String videoId, float startSeconds) {
        if (cue(videoId, startSeconds)) {
            setState(VIDEO_CUED);
        }
    }

    public void play() {
        if (videoId == null || state == PLAYING) {
            return;
        }
        if (state == ENDED) {
            second = 0;
        }
        setState(PLAYING);
        handler.postDelayed(tick, 1000);
    }

    public void pause() {
        if (state == PLAYING) {
            handler.removeCallbacks(tick);
            setState(PAUSED);
        }
    }

    public int getCurrentState() {
        return state;
    }

    private boolean cue(String id, float startSeconds) {
        handler.removeCallbacks(tick);
        if (TextUtils.isEmpty(id)) {
            videoId = null;
            notifyListeners(l -> l.onError(ERROR_INVALID_PARAMETER));
            return false;
        }
        videoId = id;
        second = Math.max(0, Math.min(startSeconds, CLIP_SECONDS));
        notifyListeners(l -> l.onVideoDuration(CLIP_SECONDS));
        return true;
    }

    private void setState(int newState) {
        state = newState;
        notifyListeners(l -> l.onStateChange(newState));
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    void ready() {
        notifyListeners(AbstractYouTubePlayerListener::onReady);
    }

    /** Each event reaches the listeners registered at the time it happened, one main-looper turn later. */
    private void notifyListeners(final Consumer<AbstractYouTubePlayerListener> event) {
        final List<AbstractYouTubePlayerListener> targets = new ArrayList<>(listeners);
        handler.post(() -> {
            for (AbstractYouTubePlayerListener listener : targets) {
                if (listeners.contains(listener)) {
                    event.accept(listener);
                }
            }
        });
    }

    void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        videoId = null;
        state = UNSTARTED;
    }
}
