package io.landera.app.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener the direction of each scroll, and when its content's
 * bottom edge comes into view.
 */
public class TouchDetectableScrollView extends ScrollView {

    private OnMyScrollChangeListener myScrollChangeListener;

    public TouchDetectableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyScrollChangeListener(OnMyScrollChangeListener myScrollChangeListener) {
        this.myScrollChangeListener = myScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (myScrollChangeListener == null) {
            return;
        }
        // t grows while the content moves towards its end.
        if (t > oldt) {
            myScrollChangeListener.onScrollDown();
        } else if (t < oldt) {
            myScrollChangeListener.onScrollUp();
        }
        View child = getChildAt(0);
        if (child != null && t + getHeight() >= child.getBottom()) {
            myScrollChangeListener.onBottomReached();
        }
    }

    public interface OnMyScrollChangeListener {
        void onScrollUp();

        void onScrollDown();

        void onBottomReached();
    }
}
