/*
 * Reports an outcome as plain strings only: a message on success, an error otherwise.
 */
package io.landera.app.android.http.apicallback;

public interface SimpleMessageCallBack {
    void onSuccess(String message);

    void onError(String error);
}
