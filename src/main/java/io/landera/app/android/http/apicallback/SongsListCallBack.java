/*
 * Delivers either a YoutubeData result through onSuccess or an error string through onError.
 */
package io.landera.app.android.http.apicallback;

import io.landera.app.android.bean.YoutubeData;

public interface SongsListCallBack {
    void onSuccess(YoutubeData data);

    void onError(String error);
}
