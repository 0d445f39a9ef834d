/*
 * Singleton that reports an album to the API once a seven-minute countdown runs out. countDown
 * records the album id and starts an Hourglass timer of 420000 ms that ticks every 1000 ms. On the
 * tick that reports zero time left, it reads the stored access token and sends it with the
 * recorded id. Later countDown calls reuse the same timer: they stop it, reset it and restart it.
 * The pause, resume and stop methods do nothing until countDown has run once.
 */
package io.landera.app.android.util;

import android.content.Context;

import com.ankushgrover.hourglass.Hourglass;

import io.landera.app.android.http.apicallback.SimpleMessageCallBack;

public class CountDownTimer {
    private static CountDownTimer ourInstance;

    private android.os.CountDownTimer countDownTimer;

    private String albumId = "";
    private Hourglass hourglass;

    public static CountDownTimer getInstance() {
        if (ourInstance == null)
            ourInstance = new CountDownTimer();

        return ourInstance;
    }

    public void countDown(Context context, String albumId) {
        // The field is read at expiry, not when the timer is built, so a later call changes which
        // album the reused timer reports.
        this.albumId = albumId;
        if (hourglass != null) {
            hourglass.stopTimer();
            // Stopping before the reset makes the count start again from the full 420000 ms.
            hourglass.setTime(420000);
        } else {
            // The context captured here belongs to the first call and is used for every later
            // expiry, because later calls skip this branch.
            hourglass = new Hourglass(420000, 1000) {
                @Override
                public void onTimerTick(long timeRemaining) {
                    if (timeRemaining == 0) {
                        AppSharedPrefrences appSharedPrefrences = AppSharedPrefrences.getInstance(context);
                        String accessToken = appSharedPrefrences.getPreference(Constants.KEY_ACCESS_TOKEN);

                        // Both callbacks are empty, so the API result and any error are ignored.
                        ApiCallingHelper.getInstance().callCountDown(accessToken, CountDownTimer.this.albumId, new SimpleMessageCallBack() {
                            @Override
                            public void onSuccess(String message) {

                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                    }
                }

                @Override
                public void onTimerFinish() {
                    // timer finished
                }
            };
        }
        hourglass.startTimer();


    }

    public void pauseTimer() {
        if (hourglass != null) {
            // Pausing happens only while the timer is running, and resuming only while it is
            // paused. A call in any other state is ignored.
            if (hourglass.isRunning())
                hourglass.pauseTimer();
        }
    }

    public void resumeTimer() {

        if (hourglass != null) {
            if (hourglass.isPaused())
                hourglass.resumeTimer();
        }
    }

    public void stopTimer() {
        if (hourglass != null) {
            hourglass.stopTimer();
        }
    }

    private CountDownTimer() {
    }
}
