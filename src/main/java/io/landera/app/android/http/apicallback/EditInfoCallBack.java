/*
 * Delivers either an EditInfo result through onSuccess or an error string through onError.
 */
package io.landera.app.android.http.apicallback;

import io.landera.app.android.bean.EditInfo;

public interface EditInfoCallBack {

    void onSuccess(EditInfo editInfo);
    void onError(String error);
}
