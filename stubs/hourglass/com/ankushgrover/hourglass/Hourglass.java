// Stand-in for the unserved countdown library (com.ankushgrover.hourglass): counts a time down on the main looper, one tick per interval, the last tick at 0.
package com.ankushgrover.hourglass;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class Hourglass {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private long time, remaining, nextTickAt, untilNextTick;
    private boolean running, paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining = Math.max(0, remaining - interval);
            boolean finished = remaining == 0;
            if (finished) {
                running = false;
            } else {
                schedule(interval);
            }
            onTimerTick(remaining);
            if (finished) {
                onTimerFinish();
            }
        }
    };

    public Hourglass(long time, long interval) {
        this.time = time;
        this.remaining = time;
        this.interval = interval;
    }

    public abstract void onTimerTick(long timeRemaining);

    public abstract void onTimerFinish();

    /** Counts the whole time down from the start. */
    public void startTimer() {
        handler.removeCallbacks(tick);
        remaining = time;
        running = true;
        paused = false;
        schedule(interval);
    }

    /** Keeps the time left, down to the part of the running interval. */
    public void pauseTimer() {
        if (running) {
            handler.removeCallbacks(tick);
            untilNextTick = Math.max(0, nextTickAt - SystemClock.uptimeMillis());
            running = false;
            paused = true;
        }
    }

    public void resumeTimer() {
        if (paused) {
            paused = false;
            running = true;
            schedule(untilNextTick);
        }
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
        running = false;
        paused = false;
        remaining = time;
    }

    public void setTime(long time) {
        this.time = time;
        this.remaining = time;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isPaused() {
        return paused;
    }

    private void schedule(long delay) {
        nextTickAt = SystemClock.uptimeMillis() + delay;
        handler.postDelayed(tick, delay);
    }
}
