package io.landera.app.android.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the last row, the footer, at the bottom of the list when the rows above it do not fill
 * the RecyclerView: the footer gets the space left over as its top offset.
 */
public class StickyFooterItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position != state.getItemCount() - 1) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        int rowsHeight = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != view) {
                rowsHeight += child.getHeight();
            }
        }
        // The footer is not measured yet when its offsets are asked for.
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int space = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom() - rowsHeight - view.getMeasuredHeight();
        outRect.set(0, Math.max(space, 0), 0, 0);
    }
}
