/*
 * Sends playlist, user and tag lookups to the REST service and reports each outcome to a
 * caller-supplied callback. Each method builds the RegisterUserApi service from APiClientB,
 * creates a Call and hands it to ConnectionManager with a listener. The listener parses the body
 * as JSON and checks whether "status" is exactly "success". On success it maps the whole reply
 * onto a Gson bean and passes the bean's data to onSuccess; otherwise it passes the server's
 * "message" to onError.
 */
package io.landera.app.android.http.requests;

import android.util.Log;

import com.google.gson.Gson;

import io.landera.app.android.bean.AlbumBean;
import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.UserProfileBean;
import io.landera.app.android.http.ConnectionManager;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.apis.RegisterUserApi;
import io.landera.app.android.http.listeners.OnWebServiceCompleteListener;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class SearchModuleRequest {

    private static SearchModuleRequest ourInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * private constructor stops other classes from making more.
     */
    public static   SearchModuleRequest getInstance() {
        if(ourInstance ==null)
        {
            ourInstance = new SearchModuleRequest();
        }
        return ourInstance;
    }

    private SearchModuleRequest() {
    }

    /**
     * Requests up to limit entries of the playlist playlist_id for email and delivers AlbumBean
     * data or an error text. If building or starting the call throws, the outer catch only prints
     * the trace and the callback is never invoked.
     */
    public void callPlaylist(String email, String playlist_id, int limit,final AlbumCallBack mainActivityCallback){
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);

        try {
            Call<ResponseBody> call = api.playlist(email, playlist_id, limit);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        // OkHttp lets a body be read only once, so its text is parsed a single
                        // time here. A body that is not a JSON object throws and falls to the
                        // generic error below.
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        // The match is exact and case-sensitive: "success" passes, "Success" takes
                        // the error branch, and a reply with no status key throws JSONException
                        // into the catch.
                        boolean status= jsonObject.getString("status").equals("success");
                        if(status){

                            // The parsed object is turned back into text so Gson can map the full
                            // reply onto AlbumBean. The message is copied onto the bean, but only
                            // getData() is handed on.
                            AlbumBean commonBeanResponse=new Gson().fromJson(jsonObject.toString(), AlbumBean.class);
                            commonBeanResponse.setMessage(jsonObject.getString("message"));
                            mainActivityCallback.onSuccess(commonBeanResponse.getData());

                        }else{
                            // A failed status passes the server's own message through. If that key
                            // is absent, getString throws and the caller gets the generic text
                            // instead.
                            mainActivityCallback.onError(jsonObject.getString("message"));
                        }

                    } catch (Exception e) {
                        // This also catches an exception thrown by the callback's onSuccess, so
                        // one request can produce onSuccess followed by onError.
                        e.printStackTrace();

                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                @Override
                public void onWebStatusFalse(String error) {

                    // ConnectionManager reports a request that did not succeed through this
                    // method. The error detail is dropped and the caller gets a fixed message.
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Follows the same request-and-parse flow as callPlaylist, but sends users_email and limit to
     * callUsers and maps the reply onto UserProfileBean.
     */
    public void callUsers(String email, String users_email, int limit,boolean all,final UserProfileDataCallBack mainActivityCallback){
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);

        try {
            Call<ResponseBody> call = api.callUsers(email, users_email, limit);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        boolean status= jsonObject.getString("status").equals("success");
                        if(status){

                            UserProfileBean commonBeanResponse=new Gson().fromJson(jsonObject.toString(), UserProfileBean.class);
                            commonBeanResponse.setMessage(jsonObject.getString("message"));
                            mainActivityCallback.onSuccess(commonBeanResponse.getData());

                        }else{
                            mainActivityCallback.onError(jsonObject.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                @Override
                public void onWebStatusFalse(String error) {
                    // Unlike callPlaylist, this writes the failure detail to the Android log under
                    // the ApiFailure tag before the fixed message goes to the caller.
                    Log.e("ApiFailure",error);
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Searches by tag with the same flow as callUsers, so tag results reach the caller in the same
     * UserProfileBean data shape.
     */
    public void callTags(String email, String tag, int limit,boolean all,final UserProfileDataCallBack mainActivityCallback){
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);

        try {
            Call<ResponseBody> call = api.callTags(email, tag, limit);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        boolean status= jsonObject.getString("status").equals("success");
                        if(status){

                            UserProfileBean commonBeanResponse=new Gson().fromJson(jsonObject.toString(), UserProfileBean.class);
                            commonBeanResponse.setMessage(jsonObject.getString("message"));
                            mainActivityCallback.onSuccess(commonBeanResponse.getData());

                        }else{
                            mainActivityCallback.onError(jsonObject.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                @Override
                public void onWebStatusFalse(String error) {
                    Log.e("ApiFailure",error);
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }
}
