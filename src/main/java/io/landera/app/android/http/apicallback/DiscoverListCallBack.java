/*
 * Delivers either a DiscoverData result through onSuccess or an error string through onError.
 */
package io.landera.app.android.http.apicallback;

import io.landera.app.android.bean.DiscoverData;

public interface DiscoverListCallBack {
    void onSuccess(DiscoverData discoverData);
    void onError(String error);
}
