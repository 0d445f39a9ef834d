/*
 * Single callback whose findList receives one String, named error, and returns nothing to the
 * caller.
 */
package io.landera.app.android.http.listeners;

public interface MessageCallBack {
    void findList(String error);
}
