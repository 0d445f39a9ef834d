/*
 * Delivers either a TrendingBean result through onSuccess or an error string through onError.
 */
package io.landera.app.android.http.apicallback;

import io.landera.app.android.bean.TrendingBean;

public interface TrendingCallBack {

    void onSuccess(TrendingBean trendingBean );
    void onError(String error );



}
