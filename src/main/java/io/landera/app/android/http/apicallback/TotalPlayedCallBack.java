/*
 * Delivers either a TotalPlayed result through onSuccess or a message string through onError.
 */
package io.landera.app.android.http.apicallback;

import io.landera.app.android.bean.TotalPlayed;

public interface TotalPlayedCallBack {

    void onSuccess(TotalPlayed totalPlayed);
    void onError(String message);
}
