package io.landera.app.android.util;

import android.text.TextUtils;

/**
 * Field checks for the forms. Each returns true when the value passes, so isEmpty is true for a
 * value that holds text.
 */
public class Validation {
    private static final Validation ourInstance = new Validation();

    public static Validation getInstance() {
        return ourInstance;
    }

    private Validation() {
    }

    public boolean isEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * A password needs at least 8 symbols (R.string.atLeast_8_symbols).
     */
    public boolean isValidPassword(String password) {
        return password.length() >= 8;
    }
}
