/*
 * Delivers either a raw OkHttp ResponseBody, whose content can be read once, or an error string.
 */
package io.landera.app.android.http.listeners;

import okhttp3.ResponseBody;

public interface OnWebServiceCompleteListener {
    void onWebServiceComplete(ResponseBody responseBody);
    void onWebStatusFalse(String errorBody);
}
