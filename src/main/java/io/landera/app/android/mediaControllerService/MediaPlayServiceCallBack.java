/*
 * Callback contract for a play/pause toggle and a next-or-previous skip.
 */
package io.landera.app.android.mediaControllerService;

public interface MediaPlayServiceCallBack {

    void actionPlayPause(boolean action);

    void actionNextPrevious();
}
