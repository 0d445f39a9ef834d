/*
 * Runs Retrofit calls asynchronously through one shared instance and sends each outcome to an
 * OnWebServiceCompleteListener. A response with a success status hands its raw ResponseBody to
 * onWebServiceComplete. Error statuses, failed transports and exceptions thrown by that success
 * handler all go to onWebStatusFalse as a message string. The class keeps no per-call state, so
 * one instance serves any number of concurrent calls.
 */
package io.landera.app.android.http;

import android.util.Log;

import io.landera.app.android.http.listeners.OnWebServiceCompleteListener;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Connection manager for {@link Retrofit} connections
 */
public class ConnectionManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no lazy setup or locking.
     */
    private static ConnectionManager ourInstance = new ConnectionManager();

    /**
     * Initiate instance
     *
     * @return connection manager instance
     */
    public static ConnectionManager getInstance() {
        return ourInstance;
    }

    /**
     * Private, so the instance returned by getInstance is the only one.
     */
    private ConnectionManager() {
    }


    /**
     * enqueue returns at once and the listener hears back later; one listener method fires per
     * call, unless onWebServiceComplete throws, which then also triggers onWebStatusFalse.
     */
    public void initiateCall(Call<ResponseBody> call, final OnWebServiceCompleteListener
            onWebServiceCompleteListener) {
        Log.e("Initiate call", "Before Enque");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("Initiate call", "In on response");
                // isSuccessful is true only for status codes 200 through 299.
                if (response.isSuccessful()) {
                    try {
                        Log.e("Initiate call", "Response success try block");
                        onWebServiceCompleteListener.onWebServiceComplete(response.body());
                    } catch (Exception e) {
                        Log.e("Initiate call", "Response success catch block");
                        e.printStackTrace();
                        onWebServiceCompleteListener.onWebStatusFalse("IOException");
                    }
                } else {
                    Log.e("Initiate call", "" + response.errorBody());
                    // Passes the HTTP reason phrase, such as "Not Found" for a 404; the error body
                    // is only logged.
                    onWebServiceCompleteListener.onWebStatusFalse(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("Initiate call", "On Failure");
                // Reached when no HTTP response arrives, such as a network error or a cancelled
                // call; getMessage may be null.
                onWebServiceCompleteListener.onWebStatusFalse(t.getMessage());
            }
        });
    }

}
