/*
 * Callback pair reporting either the loaded AlbumData or an error message.
 */
package io.landera.app.android.bean;

public interface AlbumCallBack {
    void onSuccess(AlbumData albumData);
    void onError(String error);
}
