/*
 * Result callback with separate paths: an EditPlaylistBean for success, a String message for
 * errors.
 */
package io.landera.app.android.http.listeners;

import io.landera.app.android.bean.EditPlaylistBean;

public interface EditPlaylistCallBack {
    void onSuccess(EditPlaylistBean editPlaylistBean);

    void onError(String error);
}
