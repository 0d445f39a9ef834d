/*
 * Provides a text field that uses a font loaded from the app's assets and hides the soft keyboard
 * when the back key arrives, before the input method handles it.
 */
package io.landera.app.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SearchModuleFragmentEditText extends EditText {
    private Context context;
    private AttributeSet attrs;
    private int defStyle;

    public SearchModuleFragmentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        init();
    }

    /**
     * Returning false lets the back key continue through normal dispatch, so the keyboard is
     * hidden and the usual back handling still runs.
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        return false;
    }

    private void init() {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.otf");
        setTypeface(tf);
    }
}
