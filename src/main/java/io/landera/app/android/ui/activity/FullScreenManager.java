package io.landera.app.android.ui.activity;

import android.app.Activity;
import android.view.View;

/**
 * Hides the status and navigation bars while the video player is in full screen, and shows them
 * again when it leaves.
 */
public class FullScreenManager {

    private final Activity context;

    public FullScreenManager(Activity context) {
        this.context = context;
    }

    public void enterFullScreen() {
        context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void exitFullScreen() {
        context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
