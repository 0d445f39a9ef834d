/*
 * EditText that moves the caret to the end of the text whenever the selection collapses to a
 * single point. Range selections, where start and end differ, are left as they are. The superclass
 * still receives the original start and end values.
 */
package io.landera.app.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextAlwaysLast extends EditText {

    public EditTextAlwaysLast(Context context) {
        super(context);
    }
    public EditTextAlwaysLast(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public EditTextAlwaysLast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
