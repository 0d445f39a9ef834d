/*
 * Wraps the wish-list, onboarding and import endpoints behind one shared instance, and each method
 * turns a RegisterUserApi call into a callback result. Each method builds the service, creates a
 * Call, passes it to ConnectionManager, then reads the reply as JSON and branches on whether
 * "status" equals "success". Methods that return data map the full reply onto a Gson bean and hand
 * on its data. Methods that only confirm an action hand on the server's "message" string. Some
 * methods take the service from ApiClient and others from APiClientB.
 */
package io.landera.app.android.http.requests;

import android.util.Log;

import com.google.gson.Gson;

import io.landera.app.android.bean.AlbumBean;
import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.DiscoverListBean;
import io.landera.app.android.bean.ImportedBean;
import io.landera.app.android.bean.UserProfileBean;
import io.landera.app.android.http.ApiClient;
import io.landera.app.android.http.ConnectionManager;
import io.landera.app.android.http.apicallback.DiscoverListCallBack;
import io.landera.app.android.http.apicallback.SimpleMessageCallBack;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.apis.RegisterUserApi;
import io.landera.app.android.http.listeners.ImportedListCallBack;
import io.landera.app.android.http.listeners.OnWebServiceCompleteListener;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class WishListRequest {

    /**
     * getInstance sets this once; the private constructor stops other instances from being made.
     */
    private static WishListRequest ourInstance;
    /**
     * This field is public and lives on the single shared instance, so a value set by one caller
     * is what every other caller of getInstance reads back. No request method here touches it.
     */
    public int position = 0;


    /**
     * Creates the instance on first use and returns the same one afterwards, which is what lets
     * position be shared.
     */
    public static   WishListRequest getInstance() {
        if(ourInstance ==null)
        {
            ourInstance = new WishListRequest();
        }
        return ourInstance;
    }

    private WishListRequest() {
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    /*wishList*/
    public void callWishList(String email, final DiscoverListCallBack mainActivityCallback){
        // Fetches the wish list for email and passes DiscoverListBean data to the callback. A
        // failure status forwards the server's message, while a parse error or transport failure
        // gives a fixed text.
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);

        try {
            Call<ResponseBody> call = api.wishList(email);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        // The body can be read only once, so its text is parsed a single time
                        // here. Non-JSON text throws into the catch below.
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        // Only an exact "success" succeeds, and a value in any other case counts
                        // as a failure. A reply without a status key throws JSONException.
                        boolean status= jsonObject.getString("status").equals("success");
                        if(status){

                            // Gson re-reads the whole reply from jsonObject's text. Only getData()
                            // reaches the caller, so the message copied onto the bean is not seen
                            // there.
                            DiscoverListBean commonBeanResponse=new Gson().fromJson(jsonObject.toString(), DiscoverListBean.class);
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
                    // The transport error is logged under ApiFailure and replaced with a fixed
                    // message for the caller.
                    Log.e("ApiFailure",error);
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }
    //DeleteWishlistItem
    public void callDeleteWishListItem(String email, String track_id, final SimpleMessageCallBack mainActivityCallback){
        // Removes track_id from the wish list of email. This call builds its service from
        // ApiClient, not APiClientB, so it runs with whatever configuration that client holds.
        RegisterUserApi api = ApiClient.getInstance().createService(RegisterUserApi.class);

        try {
            Call<ResponseBody> call = api.deleteWishListTrack(email, track_id);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        boolean status= jsonObject.getString("status").equals("success");
                        if(status){

                            // Action-only endpoints have no payload to map, so the server's
                            // message text is itself the success value.
                            mainActivityCallback.onSuccess(jsonObject.getString("message"));

                        }else{
                            mainActivityCallback.onError(jsonObject.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        // Also reached if the callback's onSuccess throws, so a caller can receive
                        // onSuccess and then onError for one request.
                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                @Override
                public void onWebStatusFalse(String error) {
                    // Unlike callWishList, this neither logs nor forwards the error detail.
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }
   //clearWishList
    public void callClearWishList(String email, final SimpleMessageCallBack mainActivityCallback){
        // Empties the whole wish list for email in one request. Results are reported the same way
        // as in callDeleteWishListItem.
        RegisterUserApi api = ApiClient.getInstance().createService(RegisterUserApi.class);

        try {
            Call<ResponseBody> call = api.clearWishList(email);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        boolean status= jsonObject.getString("status").equals("success");
                        if(status){

                            // The reply message is passed on unchanged, so the success text is
                            // whatever the service sent.
                            mainActivityCallback.onSuccess(jsonObject.getString("message"));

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
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    public void callTurnWishListToPlaylist(String email, String playlist_id, String track_name, final AlbumCallBack mainActivityCallback){
        // Sends playlist_id and track_name to turnWishList and expects the reply in album form, so
        // success delivers AlbumBean data rather than a message.
        RegisterUserApi api = ApiClient.getInstance().createService(RegisterUserApi.class);

        try {
            Call<ResponseBody> call = api.turnWishList(email, playlist_id,track_name);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        boolean status= jsonObject.getString("status").equals("success");
                        if(status){

                            // This is the same bean type callPlaylist in SearchModuleRequest uses,
                            // so AlbumCallBack receives one data shape from both requests.
                            AlbumBean commonBeanResponse=new Gson().fromJson(jsonObject.toString(), AlbumBean.class);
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
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }
    //AddToWishList
    public void addSongToWishList(RequestBody email, RequestBody track_id, final SimpleMessageCallBack mainActivityCallback){
        // Takes RequestBody parts instead of strings, so the caller must build email and track_id
        // as request bodies first. The outcome is reported as a plain message.
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);

        try {
            // For example, {"status":"success","message":"Added"} calls onSuccess("Added"), and
            // {"status":"error","message":"Exists"} calls onError("Exists").
            Call<ResponseBody> call = api.addSongToWishList(email, track_id);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        boolean status= jsonObject.getString("status").equals("success");
                        if(status){

                            mainActivityCallback.onSuccess(jsonObject.getString("message"));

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
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }
    //onBoardingUser
    public void callOnBoardingUser(String email, int step,final UserProfileDataCallBack mainActivityCallback){
        // Sends step for email to onBoardingUser and returns profile data mapped from
        // UserProfileBean. Failure detail is logged under ApiFailure.
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);

        try {
            Call<ResponseBody> call = api.onBoardingUser(email, step);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        boolean status= jsonObject.getString("status").equals("success");
                        if(status){

                            UserProfileBean commonBeanResponse=new Gson().fromJson(jsonObject.toString(), UserProfileBean.class);
                            commonBeanResponse.setMessage(jsonObject.getString("message"));
                            // This is the same bean type callUsers in SearchModuleRequest uses, so
                            // onboarding replies reach the caller in the profile data shape.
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
    //onBoardingFollow
    public void onBoardingFollow(RequestBody email, RequestBody idList, final SimpleMessageCallBack mainActivityCallback){
        // Sends idList as a RequestBody, so the caller decides how the list is encoded. Only the
        // server's message comes back.
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);

        try {
            Call<ResponseBody> call = api.onBoardingFollow(email, idList);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        boolean status= jsonObject.getString("status").equals("success");
                        if(status){

                            mainActivityCallback.onSuccess(jsonObject.getString("message"));

                        }else{
                            mainActivityCallback.onError(jsonObject.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        // Any thrown exception, including one from a missing status or message
                        // key, becomes the fixed text.
                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                @Override
                public void onWebStatusFalse(String error) {
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }


   //#imporYoutubeList
    public void importYoutubeList(RequestBody user_email, RequestBody link, final SimpleMessageCallBack mainActivityCallback){
        // Submits link for user_email through impotYoutubePlaylist. Success yields only the
        // server's message, not any items.
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);

        try {
            Call<ResponseBody> call = api.impotYoutubePlaylist(user_email, link);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        boolean status= jsonObject.getString("status").equals("success");
                        if(status){

                            mainActivityCallback.onSuccess(jsonObject.getString("message"));

                        }else{
                            mainActivityCallback.onError(jsonObject.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        // A reply body that is not JSON also ends here, so its text is lost and
                        // the caller sees only the fixed message.
                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                @Override
                public void onWebStatusFalse(String error) {

                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }
    //#importedList
    public void getImportedList(String user_email, final ImportedListCallBack mainActivityCallback){
        // Loads the imported list for user_email, maps the reply onto ImportedBean and delivers
        // its data. Failures follow the same three paths as callWishList.
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);

        try {
            Call<ResponseBody> call = api.importedList(user_email);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        boolean status= jsonObject.getString("status").equals("success");
                        if(status){

                            ImportedBean commonBeanResponse=new Gson().fromJson(jsonObject.toString(), ImportedBean.class);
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
