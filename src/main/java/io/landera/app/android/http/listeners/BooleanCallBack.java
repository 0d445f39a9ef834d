/*
 * Single-method callback that hands one boolean, refreshLayout, to its implementer and returns
 * nothing.
 */
package io.landera.app.android.http.listeners;

public interface
BooleanCallBack {
    void onClicked(boolean refreshLayout);
}
