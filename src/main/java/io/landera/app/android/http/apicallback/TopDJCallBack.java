/*
 * Delivers either a TopDJBean result through onSuccess or an error string through onError.
 */
package io.landera.app.android.http.apicallback;

import io.landera.app.android.bean.TopDJBean;

public interface TopDJCallBack {
    void onSuccess(TopDJBean topDJBean);

    void onError(String error);
}
