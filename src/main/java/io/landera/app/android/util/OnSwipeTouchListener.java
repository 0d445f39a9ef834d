package io.landera.app.android.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a vertical fling on a view into onSwipeUp or onSwipeDown, which the callers override.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;
    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                float distanceY = e2.getY() - e1.getY();
                if (Math.abs(distanceY) > Math.abs(e2.getX() - e1.getX())
                        && Math.abs(distanceY) > SWIPE_DISTANCE && Math.abs(velocityY) > SWIPE_VELOCITY) {
                    if (distanceY < 0) {
                        onSwipeUp();
                    } else {
                        onSwipeDown();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A clickable view keeps its own press and click handling: only the event that ends a swipe is
     * consumed, and the view gets a cancel instead, so a swipe is not also a click. A view that is
     * not clickable takes every event, or it would never see the rest of the gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            view.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return !view.isClickable();
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }
}
