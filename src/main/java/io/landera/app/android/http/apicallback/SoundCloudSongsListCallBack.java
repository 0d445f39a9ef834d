/*
 * Delivers either a SoundData result through onSuccess or an error string through onError.
 */
package io.landera.app.android.http.apicallback;

import io.landera.app.android.bean.SoundData;

public interface SoundCloudSongsListCallBack {
    void onSuccess(SoundData data);

    void onError(String error);
}
