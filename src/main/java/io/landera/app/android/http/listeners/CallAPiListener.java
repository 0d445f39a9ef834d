/*
 * Callback receiving two strings, an id and a type, and returning nothing to the caller.
 */
package io.landera.app.android.http.listeners;

public interface CallAPiListener {
    void callAPi(String id, String type);
}
