package io.landera.app.android.http.requests;

import com.google.gson.Gson;

import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.Data;
import io.landera.app.android.bean.DiscoverListBean;
import io.landera.app.android.bean.MyPlaylistBean;
import io.landera.app.android.bean.TopDJBean;
import io.landera.app.android.http.ConnectionManager;
import io.landera.app.android.http.apicallback.DiscoverListCallBack;
import io.landera.app.android.http.apicallback.MyPlaylistCallBack;
import io.landera.app.android.http.apicallback.People_I_FollowCallBack;
import io.landera.app.android.http.apicallback.TopDJCallBack;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.apis.RegisterUserApi;
import io.landera.app.android.http.listeners.OnWebServiceCompleteListener;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Singleton for the playlist lists, feed, trending, people and app search requests. Every reply
 * is parsed as JSON, and only a "status" of exactly "success" leads to onSuccess.
 */
public class MyStrimzRequest {

    private static MyStrimzRequest ourInstance;

    public static MyStrimzRequest getInstance() {
        if (ourInstance == null) {
            ourInstance = new MyStrimzRequest();
        }
        return ourInstance;
    }

    private MyStrimzRequest() {
    }

    /*playlists*/
    public void callsinglePlaylist(String accessToken, String albumId, String offset, final AlbumCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.singlePlaylist(accessToken, albumId, offset);
            ConnectionManager.getInstance().initiateCall(call, UserRequest.albumListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callAlbumList(String accessToken, final MyPlaylistCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.albumList(accessToken);
            ConnectionManager.getInstance().initiateCall(call, myPlaylistListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callInlinePlayed(String accessToken, final MyPlaylistCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.inlinePlayed(accessToken);
            ConnectionManager.getInstance().initiateCall(call, myPlaylistListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callSimilarList(String accessToken, String albumId, String hosterTrackId, int offset, final AlbumCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.similarList(accessToken, albumId, hosterTrackId, offset);
            ConnectionManager.getInstance().initiateCall(call, UserRequest.albumListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callFollowingAlbumes(String accessToken, int offset, final AlbumCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.followingAlbums(accessToken, offset);
            ConnectionManager.getInstance().initiateCall(call, UserRequest.albumListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callRecentlyPlayed(String accessToken, String userId, int offset, final AlbumCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.recentlyPlayed(accessToken, userId, offset);
            ConnectionManager.getInstance().initiateCall(call, UserRequest.albumListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callMyPlaylist(String accessToken, String userId, int offset, final AlbumCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.myPlaylist(accessToken, userId, offset);
            ConnectionManager.getInstance().initiateCall(call, UserRequest.albumListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callLikedPlayed(String accessToken, String userId, int offset, final AlbumCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.likedPlayed(accessToken, userId, offset);
            ConnectionManager.getInstance().initiateCall(call, UserRequest.albumListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callTrendingList(String accessToken, int offset, final AlbumCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.trending(accessToken, offset);
            ConnectionManager.getInstance().initiateCall(call, UserRequest.albumListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callTrendingListByTag(String tagId, int offset, String accessToken, final AlbumCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.trendingByTag(tagId, offset, accessToken);
            ConnectionManager.getInstance().initiateCall(call, UserRequest.albumListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    /*people*/
    public void callTopDJ(String accessToken, int offset, final TopDJCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.topDJ(accessToken, offset);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        boolean status = jsonObject.getString("status").equals("success");
                        if (status) {
                            TopDJBean commonBeanResponse = new Gson().fromJson(jsonObject.toString(), TopDJBean.class);
                            commonBeanResponse.setMessage(jsonObject.getString("message"));
                            mainActivityCallback.onSuccess(commonBeanResponse);
                        } else {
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
        } catch (Exception e) {e.printStackTrace();}
    }

    public void suggestedDJs(String accessToken, int offset, final UserProfileDataCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.suggestedDJs(accessToken, offset);
            ConnectionManager.getInstance().initiateCall(call, UserRequest.userDataListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * The followers of userId when isFollowers, else the users that userId follows.
     */
    public void callFolloweFollowing(String accessToken, String userId, int offset, boolean isFollowers, final UserProfileDataCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = isFollowers ? api.followers(accessToken, userId, offset) : api.following(accessToken, userId, offset);
            ConnectionManager.getInstance().initiateCall(call, UserRequest.userDataListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * The users who liked the playlist when isLikes, else those who listened to it.
     */
    public void callFevoriteAndPlayedBy(String accessToken, String albumId, int offset, boolean isLikes, final UserProfileDataCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = isLikes ? api.likers(accessToken, albumId, offset) : api.listeners(accessToken, albumId, offset);
            ConnectionManager.getInstance().initiateCall(call, UserRequest.userDataListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callNotification(String accessToken, int offset, final UserProfileDataCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.notifications(accessToken, offset);
            ConnectionManager.getInstance().initiateCall(call, UserRequest.userDataListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callContributor(String accessToken, String albumId, final UserProfileDataCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.contributors(accessToken, albumId);
            ConnectionManager.getInstance().initiateCall(call, UserRequest.userDataListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    /*search*/
    public void callPeopleISearch(String accessToken, String phrase, final People_I_FollowCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.peopleISearch(accessToken, phrase);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        boolean status = jsonObject.getString("status").equals("success");
                        if (status) {
                            Data data = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), Data.class);
                            mainActivityCallback.onSuccess(data);
                        } else {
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
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callMyStrimz(String accessToken, String phrase, String paginationKey, final DiscoverListCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.myStrimz(accessToken, phrase, paginationKey);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        boolean status = jsonObject.getString("status").equals("success");
                        if (status) {
                            DiscoverListBean commonBeanResponse = new Gson().fromJson(jsonObject.toString(), DiscoverListBean.class);
                            commonBeanResponse.setMessage(jsonObject.getString("message"));
                            mainActivityCallback.onSuccess(commonBeanResponse.getData());
                        } else {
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
        } catch (Exception e) {e.printStackTrace();}
    }

    private OnWebServiceCompleteListener myPlaylistListener(final MyPlaylistCallBack mainActivityCallback) {
        return new UserRequest.BeanListener<MyPlaylistBean>(MyPlaylistBean.class) {
            @Override
            void onSuccess(MyPlaylistBean commonBeanResponse) {
                mainActivityCallback.onSuccess(commonBeanResponse.getData());
            }

            @Override
            void onError(String message) {
                mainActivityCallback.onError(message);
            }
        };
    }
}
