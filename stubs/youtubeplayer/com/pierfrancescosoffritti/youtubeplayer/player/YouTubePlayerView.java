// Stand-in for the unserved YouTube player library (com.pierfrancescosoffritti.youtubeplayer): the player's view, showing the video id and second, a play/pause and a full-screen control.
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    private final YouTubePlayer player = new YouTubePlayer();
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final PlayerUIController playerUIController = new PlayerUIController();
    private final TextView screen, playPauseButton, fullScreenButton;
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        screen = addText("", Gravity.CENTER);
        playPauseButton = addText("Play", Gravity.BOTTOM | Gravity.START);
        fullScreenButton = addText("Full screen", Gravity.BOTTOM | Gravity.END);
        playPauseButton.setOnClickListener(v -> {
            if (player.getCurrentState() == YouTubePlayer.PLAYING) {
                player.pause();
            } else {
                player.play();
            }
        });
        fullScreenButton.setOnClickListener(v -> {
            if (fullScreen) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        });
        player.addListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onStateChange(int state) {
                playPauseButton.setText(state == YouTubePlayer.PLAYING ? "Pause" : "Play");
                showPosition();
            }

            @Override
            public void onCurrentSecond(float second) {
                showPosition();
            }
        });
    }

    private TextView addText(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private void showPosition() {
        screen.setText(player.videoId == null ? ""
                : player.videoId + "  " + (int) player.second + " / " + (int) YouTubePlayer.CLIP_SECONDS + " s");
    }

    /** Hands the player to the listener, then tells the player's listeners it is ready; both on the main looper. */
    public void initialize(final YouTubePlayerInitListener listener, boolean handleNetworkEvents) {
        player.post(() -> {
            listener.onInitSuccess(player);
            player.ready();
        });
    }

    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    public void enterFullScreen() {
        if (!fullScreen) {
            fullScreen = true;
            for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
                listener.onYouTubePlayerEnterFullScreen();
            }
        }
    }

    public void exitFullScreen() {
        if (fullScreen) {
            fullScreen = false;
            for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
                listener.onYouTubePlayerExitFullScreen();
            }
        }
    }

    public PlayerUIController getPlayerUIController() {
        return playerUIController;
    }

    /** Stops playback for good and drops every listener. */
    public void release() {
        player.release();
        fullScreenListeners.clear();
        showPosition();
    }

    public class PlayerUIController {
        /** The stand-in has no settings menu, so there is nothing to show or hide. */
        public void showMenuButton(boolean show) {
        }

        public void showFullscreenButton(boolean show) {
            fullScreenButton.setVisibility(show ? VISIBLE : GONE);
        }

        public void showPlayPauseButton(boolean show) {
            playPauseButton.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
