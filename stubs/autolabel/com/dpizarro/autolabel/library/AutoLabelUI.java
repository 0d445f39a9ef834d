// Stand-in for the unserved label-view library (com.dpizarro.autolabel.library): a view that lays text labels out in rows, wrapping at its width, and adds and removes them.
package com.dpizarro.autolabel.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AutoLabelUI extends ViewGroup {
    private AutoLabelUISettings settings = new AutoLabelUISettings.Builder().build();
    private Integer textColor;
    private int textSizeRes;
    private OnLabelClickListener onLabelClickListener;
    private OnLabelsCompletedListener onLabelsCompletedListener;
    private final int gap = (int) (4 * getResources().getDisplayMetrics().density);
    private int widestRow;

    public interface OnLabelClickListener {
        void onClickLabel(View v);
    }

    public interface OnLabelsCompletedListener {
        void onLabelsCompleted();
    }

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSettings(AutoLabelUISettings settings) {
        this.settings = settings;
        if (settings.textColor != null) {
            textColor = settings.textColor;
        }
        if (settings.textSize != 0) {
            textSizeRes = settings.textSize;
        }
        restyleLabels();
    }

    /** A colour resource. */
    public void setTextColor(int colorRes) {
        textColor = getContext().getColor(colorRes);
        restyleLabels();
    }

    /** A dimension resource. */
    public void setTextSize(int dimenRes) {
        textSizeRes = dimenRes;
        restyleLabels();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    public void setOnLabelsCompletedListener(OnLabelsCompletedListener listener) {
        onLabelsCompletedListener = listener;
    }

    /** Adds a label at the end, unless the maximum number is already there. */
    public boolean addLabel(String text) {
        if (getChildCount() >= settings.maxLabels) {
            return false;
        }
        final Label label = new Label(getContext(), text, settings.showCross ? settings.iconCross : 0);
        label.setPadding(settings.labelPadding, settings.labelPadding, settings.labelPadding, settings.labelPadding);
        style(label);
        if (settings.labelsClickables) {
            label.setOnClickListener(v -> {
                if (onLabelClickListener != null) {
                    onLabelClickListener.onClickLabel(v);
                }
            });
        }
        label.cross.setOnClickListener(v -> removeView(label));
        addView(label);
        if (getChildCount() == settings.maxLabels && onLabelsCompletedListener != null) {
            onLabelsCompletedListener.onLabelsCompleted();
        }
        return true;
    }

    public void clear() {
        removeAllViews();
    }

    public List<Label> getLabels() {
        List<Label> labels = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            labels.add((Label) getChildAt(i));
        }
        return labels;
    }

    private void restyleLabels() {
        for (Label label : getLabels()) {
            style(label);
        }
    }

    private void style(Label label) {
        if (textColor != null) {
            label.textView.setTextColor(textColor);
        }
        if (textSizeRes != 0) {
            label.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeRes));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int width = unbounded ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = unbounded ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int height = arrange(width, false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(widestRow + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** Places the labels left to right, starting a new row where one doesn't fit; returns the height they take. */
    private int arrange(int width, boolean layout) {
        int x = 0, y = 0, rowHeight = 0;
        widestRow = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            }
            widestRow = Math.max(widestRow, x + w);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight;
    }
}
