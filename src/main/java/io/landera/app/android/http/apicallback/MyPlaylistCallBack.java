/*
 * Delivers a list of UserAlbums through onSuccess, or an error string through onError.
 */
package io.landera.app.android.http.apicallback;

import io.landera.app.android.bean.UserAlbums;

import java.util.List;

public interface MyPlaylistCallBack {

    void onSuccess(List<UserAlbums> userAlbums);

    void onError(String error);


}
