/*
 * Eagerly created singleton with a private constructor; it holds no state and offers only
 * getInstance.
 */
package io.landera.app.android.util;

public class DisFragmentCall {

    private static final DisFragmentCall ourInstance = new DisFragmentCall();

    public static DisFragmentCall getInstance() {
        return ourInstance;
    }

    private DisFragmentCall() {
    }

}
