/*
 * Delivers either a UserData result through onSuccess or an error string through onError.
 */
package io.landera.app.android.http.apicallback;

import io.landera.app.android.bean.UserData;

public interface UserProfileDataCallBack {
    void onSuccess(UserData data);

    void onError(String error);
}
