/*
 * Delivers either a Data result through onSuccess or an error string through onError.
 */
package io.landera.app.android.http.apicallback;

import io.landera.app.android.bean.Data;

public interface People_I_FollowCallBack {

    void onSuccess(Data data);

    void onError(String error);

}
