package io.landera.app.android.http.requests;

import android.util.Log;

import com.google.gson.Gson;

import io.landera.app.android.bean.AlbumBean;
import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.BaseBean;
import io.landera.app.android.bean.EditInfo;
import io.landera.app.android.bean.EditPlaylistBean;
import io.landera.app.android.bean.RegisterBean;
import io.landera.app.android.bean.TotalPlayedBean;
import io.landera.app.android.bean.UserProfileBean;
import io.landera.app.android.bean.YouTubeListBean;
import io.landera.app.android.http.ConnectionManager;
import io.landera.app.android.http.apicallback.EditInfoCallBack;
import io.landera.app.android.http.apicallback.SimpleMessageCallBack;
import io.landera.app.android.http.apicallback.TotalPlayedCallBack;
import io.landera.app.android.http.apicallback.UserCallBack;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.apicallback.YoutubeSongsListCallBack;
import io.landera.app.android.http.apis.RegisterUserApi;
import io.landera.app.android.http.listeners.EditPlaylistCallBack;
import io.landera.app.android.http.listeners.OnWebServiceCompleteListener;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Singleton for the account, user, playlist-edit and web search requests. Every reply is parsed
 * as JSON, and only a "status" of exactly "success" leads to onSuccess.
 */
public class UserRequest {

    private static UserRequest ourInstance;

    public static UserRequest getInstance() {
        if (ourInstance == null) {
            ourInstance = new UserRequest();
        }
        return ourInstance;
    }

    private UserRequest() {
    }

    /*sign in*/
    public void callLogin(String email, String password, final UserCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.login(email, password);
            ConnectionManager.getInstance().initiateCall(call, registerListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callRegister(String name, String email, String password, final UserCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.register(name, email, password);
            ConnectionManager.getInstance().initiateCall(call, registerListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callSocialLogin(String socialId, String email, String name, String socialType, final UserCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.socialLogin(socialId, email, name, socialType);
            ConnectionManager.getInstance().initiateCall(call, registerListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callForgotPassword(String email, final SimpleMessageCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.forgotPassword(email);
            ConnectionManager.getInstance().initiateCall(call, messageListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    /*users*/
    public void callfollowUnfollow(String userId, String accessToken, String follow, final UserProfileDataCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.followUnfollow(userId, accessToken, follow);
            ConnectionManager.getInstance().initiateCall(call, userDataListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callAutoFollowApi(RequestBody accessToken, RequestBody facebookIds, final SimpleMessageCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.autoFollow(accessToken, facebookIds);
            ConnectionManager.getInstance().initiateCall(call, messageListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callImportContact(RequestBody accessToken, RequestBody emails, final SimpleMessageCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.importContacts(accessToken, emails);
            ConnectionManager.getInstance().initiateCall(call, messageListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callUpdateInfo(String accessToken, String version, final EditInfoCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.updateInfo(accessToken, version);
            ConnectionManager.getInstance().initiateCall(call, editInfoListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void checkUpdate(String accessToken, String version, String osType, final EditInfoCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.checkUpdate(accessToken, version, osType);
            ConnectionManager.getInstance().initiateCall(call, editInfoListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void updateOnBoardingstatus(String accessToken) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.onBoardingStatus(accessToken);
            // Nobody waits for this reply; it is only logged.
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    Log.e("OnBoardingStatus", "done");
                }

                @Override
                public void onWebStatusFalse(String error) {
                    Log.e("ApiFailure", "" + error);
                }
            });
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callContactUs(String accessToken, String userName, String email, String message, final SimpleMessageCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.contactUs(accessToken, userName, email, message);
            ConnectionManager.getInstance().initiateCall(call, messageListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Reports a user's content: recipientUserId is the reported user.
     */
    public void callShareContent(String accessToken, String recipientUserId, String message, final SimpleMessageCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.reportContent(accessToken, recipientUserId, message);
            ConnectionManager.getInstance().initiateCall(call, messageListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callUserProfile(String userId, String accessToken, final UserProfileDataCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.userProfile(userId, accessToken);
            ConnectionManager.getInstance().initiateCall(call, userDataListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callSocialApi(String socialId, String accessToken, String socialType, final UserProfileDataCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.socialProfile(socialId, accessToken, socialType);
            ConnectionManager.getInstance().initiateCall(call, userDataListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callSaveState(String accessToken, String scope, String name, String value, final SimpleMessageCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.saveState(accessToken, scope, name, value);
            ConnectionManager.getInstance().initiateCall(call, messageListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    /*playlists*/
    public void callPlayTrack(String accessToken, String albumId, final TotalPlayedCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.playTrack(accessToken, albumId);
            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        boolean status = jsonObject.getString("status").equals("success");
                        if (status) {
                            TotalPlayedBean commonBeanResponse = new Gson().fromJson(jsonObject.toString(), TotalPlayedBean.class);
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

    /**
     * Saves an edited playlist: the tracks and tags are JSON arrays, albumId the playlist to update.
     */
    public void callDeleteTrack(RequestBody accessToken, RequestBody title, RequestBody sharing, RequestBody tracks, RequestBody tags,
                                RequestBody coverImg, RequestBody albumId, final EditPlaylistCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.editPlaylist(accessToken, title, sharing, tracks, tags, coverImg, albumId);
            ConnectionManager.getInstance().initiateCall(call, editPlaylistListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Creates a playlist (albumId "0"); image is the cover file part, or null for none.
     */
    public void callAddPlaylistwithImage(MultipartBody.Part image, RequestBody accessToken, RequestBody title, RequestBody sharing,
                                         RequestBody tracks, RequestBody tags, RequestBody albumId, final EditPlaylistCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.addPlaylist(image, accessToken, title, sharing, tracks, tags, albumId);
            ConnectionManager.getInstance().initiateCall(call, editPlaylistListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void calladdTarckToAlbum(RequestBody accessToken, RequestBody albumId, RequestBody tracks, final SimpleMessageCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.addTrackToAlbum(accessToken, albumId, tracks);
            ConnectionManager.getInstance().initiateCall(call, messageListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void addSCTracks(RequestBody accessToken, RequestBody albumId, RequestBody tracks, final AlbumCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.addSCTracks(accessToken, albumId, tracks);
            ConnectionManager.getInstance().initiateCall(call, albumListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callLikeDisLike(String accessToken, String albumId, final SimpleMessageCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.likeDislike(accessToken, albumId);
            ConnectionManager.getInstance().initiateCall(call, messageListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callDeleteList(String accessToken, String albumId, final SimpleMessageCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.deletePlaylist(accessToken, albumId);
            ConnectionManager.getInstance().initiateCall(call, messageListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callDeleteSCTrack(String accessToken, String albumId, String trackId, final SimpleMessageCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.deleteSCTrack(accessToken, albumId, trackId);
            ConnectionManager.getInstance().initiateCall(call, messageListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callRemoveDeleteSCTrack(String accessToken, String albumId, String trackId, final SimpleMessageCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.removeDeleteSCTrack(accessToken, albumId, trackId);
            ConnectionManager.getInstance().initiateCall(call, messageListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    /*web search: isPlaylist "1" also asks for playlists*/
    public void callYoutubesearch(String phrase, String paginationKey, String isPlaylist, final YoutubeSongsListCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.searchYouTube(phrase, paginationKey, isPlaylist);
            ConnectionManager.getInstance().initiateCall(call, youtubeListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    public void callSoundClouldsearch(String phrase, String paginationKey, String isPlaylist, final YoutubeSongsListCallBack mainActivityCallback) {
        RegisterUserApi api = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            Call<ResponseBody> call = api.searchSoundClould(phrase, paginationKey, isPlaylist);
            ConnectionManager.getInstance().initiateCall(call, youtubeListener(mainActivityCallback));
        } catch (Exception e) {e.printStackTrace();}
    }

    /*reply parsing: {"status","message","data"}*/
    /**
     * A "success" reply is parsed into the bean, its message set, and handed to onSuccess; any other
     * status hands its message to onError, and a reply that can't be read "Oops something went wrong".
     */
    abstract static class BeanListener<B extends BaseBean> implements OnWebServiceCompleteListener {
        private final Class<B> type;

        BeanListener(Class<B> type) {
            this.type = type;
        }

        abstract void onSuccess(B bean);

        abstract void onError(String message);

        @Override
        public void onWebServiceComplete(ResponseBody responseBody) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody.string());
                boolean status = jsonObject.getString("status").equals("success");
                if (status) {
                    B commonBeanResponse = new Gson().fromJson(jsonObject.toString(), type);
                    commonBeanResponse.setMessage(jsonObject.getString("message"));
                    onSuccess(commonBeanResponse);
                } else {
                    onError(jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError("Oops something went wrong");
            }
        }

        @Override
        public void onWebStatusFalse(String error) {
            onError("Oops something went wrong");
        }
    }

    static OnWebServiceCompleteListener messageListener(final SimpleMessageCallBack mainActivityCallback) {
        return new OnWebServiceCompleteListener() {
            @Override
            public void onWebServiceComplete(ResponseBody responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody.string());
                    boolean status = jsonObject.getString("status").equals("success");
                    if (status) {
                        mainActivityCallback.onSuccess(jsonObject.getString("message"));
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
        };
    }

    static OnWebServiceCompleteListener albumListener(final AlbumCallBack mainActivityCallback) {
        return new BeanListener<AlbumBean>(AlbumBean.class) {
            @Override
            void onSuccess(AlbumBean commonBeanResponse) {
                mainActivityCallback.onSuccess(commonBeanResponse.getData());
            }

            @Override
            void onError(String message) {
                mainActivityCallback.onError(message);
            }
        };
    }

    static OnWebServiceCompleteListener userDataListener(final UserProfileDataCallBack mainActivityCallback) {
        return new BeanListener<UserProfileBean>(UserProfileBean.class) {
            @Override
            void onSuccess(UserProfileBean commonBeanResponse) {
                mainActivityCallback.onSuccess(commonBeanResponse.getData());
            }

            @Override
            void onError(String message) {
                mainActivityCallback.onError(message);
            }
        };
    }

    private OnWebServiceCompleteListener registerListener(final UserCallBack mainActivityCallback) {
        return new BeanListener<RegisterBean>(RegisterBean.class) {
            @Override
            void onSuccess(RegisterBean commonBeanResponse) {
                mainActivityCallback.onSuccess(commonBeanResponse);
            }

            @Override
            void onError(String message) {
                mainActivityCallback.onError(message);
            }
        };
    }

    private OnWebServiceCompleteListener editInfoListener(final EditInfoCallBack mainActivityCallback) {
        return new BeanListener<EditInfo>(EditInfo.class) {
            @Override
            void onSuccess(EditInfo commonBeanResponse) {
                mainActivityCallback.onSuccess(commonBeanResponse);
            }

            @Override
            void onError(String message) {
                mainActivityCallback.onError(message);
            }
        };
    }

    private OnWebServiceCompleteListener editPlaylistListener(final EditPlaylistCallBack mainActivityCallback) {
        return new BeanListener<EditPlaylistBean>(EditPlaylistBean.class) {
            @Override
            void onSuccess(EditPlaylistBean commonBeanResponse) {
                mainActivityCallback.onSuccess(commonBeanResponse);
            }

            @Override
            void onError(String message) {
                mainActivityCallback.onError(message);
            }
        };
    }

    private OnWebServiceCompleteListener youtubeListener(final YoutubeSongsListCallBack mainActivityCallback) {
        return new BeanListener<YouTubeListBean>(YouTubeListBean.class) {
            @Override
            void onSuccess(YouTubeListBean commonBeanResponse) {
                mainActivityCallback.onSuccess(commonBeanResponse.getData());
            }

            @Override
            void onError(String message) {
                mainActivityCallback.onError(message);
            }
        };
    }
}
