package io.landera.app.android.broadCastService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.landera.app.android.ui.activity.BaseBottomActivity;

/**
 * Screen on/off receiver of BaseBottomActivity, registered at runtime while the activity lives.
 * When the screen goes off the player is paused, as onPause does when the device is locked, since
 * the floating player may be playing in the background then. Turning the screen on changes nothing.
 */
public class PhoneLock extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            BaseBottomActivity.instance.callPauseAudioVideo();
        }
    }
}
