/*
 * Delivers either a RegisterBean result through onSuccess or an error string through onError.
 */
package io.landera.app.android.http.apicallback;

import io.landera.app.android.bean.RegisterBean;

public interface UserCallBack {
    void onSuccess(RegisterBean registerBean);

    void onError(String error);
}
