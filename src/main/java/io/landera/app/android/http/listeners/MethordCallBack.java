/*
 * Three hooks for implementers; saveList takes a boxed Boolean, so status can arrive as null.
 */
package io.landera.app.android.http.listeners;

public interface MethordCallBack {
    void saveList(int likeLists, Boolean status);
    void playYoutube(String url, String artwork, int position, String track);
    void openPlayer();
}
