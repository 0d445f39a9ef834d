package io.landera.app.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.gson.Gson;

import io.landera.app.android.R;
import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.EditInfo;
import io.landera.app.android.bean.EditPlaylistBean;
import io.landera.app.android.bean.FacebookFriendsBean;
import io.landera.app.android.bean.TagsData;
import io.landera.app.android.bean.TotalPlayed;
import io.landera.app.android.bean.TotalPlayedBean;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.bean.UserProfileBean;
import io.landera.app.android.http.ConnectionManager;
import io.landera.app.android.http.apicallback.EditInfoCallBack;
import io.landera.app.android.http.apicallback.MyPlaylistCallBack;
import io.landera.app.android.http.apicallback.SimpleMessageCallBack;
import io.landera.app.android.http.apicallback.TotalPlayedCallBack;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.apis.RegisterUserApi;
import io.landera.app.android.http.listeners.BooleanCallBack;
import io.landera.app.android.http.listeners.EditPlaylistCallBack;
import io.landera.app.android.http.listeners.FollowUnFollowCallBack;
import io.landera.app.android.http.listeners.MessageCallBack;
import io.landera.app.android.http.listeners.OnWebServiceCompleteListener;
import io.landera.app.android.http.listeners.SingleAlbumCallBack;
import io.landera.app.android.http.requests.APiClientB;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.http.requests.WishListRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ApiCallingHelper {
    private static ApiCallingHelper ourInstance;

    /**
     * Created on first use and then shared; the helper keeps no per-call state in fields.
     */
    public static ApiCallingHelper getInstance() {
        if (ourInstance == null) {
            ourInstance = new ApiCallingHelper();
        }
        return ourInstance;
    }

    private ApiCallingHelper() {
    }

    /**
     * context must be a BaseBottomActivity, because it is cast on both the success and error
     * paths.
     */
    public void callFollowUnFollowAPi(final Context context, final String userId, String followStatus, String userType, final FollowUnFollowCallBack followUnFollowCallBack) {
        UserRequest.getInstance().callfollowUnfollow(userId, followStatus, userType, new UserProfileDataCallBack() {
            @Override
            public void onSuccess(UserData data) {
                ((BaseBottomActivity) context).updateSuggestedDJs();
                // Every field of the shared UpdatefollowUnfollowValue is set before it is posted,
                // so subscribers read one complete state from the same object.
                UpdatefollowUnfollowValue.getInstance().setDataSaved(true);
                UpdatefollowUnfollowValue.getInstance().setUserData(data);
                UpdatefollowUnfollowValue.getInstance().setUserId(userId);
                // Only a value of 1 counts as following; any other value clears the flag.
                if (data.getAmIFollowYou() == 1) {
                    UpdatefollowUnfollowValue.getInstance().setAmFollowing(true);
                } else {
                    UpdatefollowUnfollowValue.getInstance().setAmFollowing(false);
                }
                EventBus.getDefault().post(UpdatefollowUnfollowValue.getInstance());
                EventBus.getDefault().post(new MessageEvent(true));
                // The caller hears the result only after the event has been posted.
                followUnFollowCallBack.userFollow(data, true);
            }

            @Override
            public void onError(String message) {
                ((BaseBottomActivity) context).displayToast(message);
                followUnFollowCallBack.userFollow(null, false);
            }
        });
    }

    public void onBoardingFollow(List<String> userIds, final Context context) {
        Gson gson = new Gson();
        // The ids become a single JSON array string, e.g. ["12","34"], sent as one form part. The
        // server's reply is ignored on both outcomes.
        String user_Ids = gson.toJson(userIds);
        String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
        WishListRequest.getInstance().onBoardingFollow(RequestBody.create(MediaType.parse("multipart/form-data"), user_Ids), RequestBody.create(MediaType.parse("multipart/form-data"), access_token),
                new SimpleMessageCallBack() {
                    @Override
                    public void onSuccess(String message) {

                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                });
    }

    public void getFBFriendsList(AccessToken accessToken, final Context context) {
        final List<String> friendsIdList = new ArrayList<>();
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, name, picture.type(large), email");
        parameters.putString("sfter", "");

        // The request is signed with the current access token, while the path uses the user id of
        // the token passed in. Only the first page of friends returned is read.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                accessToken.getUserId() + "/friends?",
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response.getJSONObject().toString());
                                Log.e("response", response.getJSONObject() + "");
                                Log.e("response", response.toString());
                                FacebookFriendsBean bean = new Gson().fromJson(object.toString(), FacebookFriendsBean.class);
                                // Auto-follow is called only when at least one friend id came
                                // back.
                                if (bean.getData() != null && bean.getData().size() > 0) {
                                    for (int i = 0; i < bean.getData().size(); i++) {
                                        friendsIdList.add(bean.getData().get(i).getId());
                                    }
                                    callAutoFollow(friendsIdList, context);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        request.executeAsync();
    }

    private void callAutoFollow(List<String> friendIds, final Context context) {
        // When offline, the call is dropped without any notice or callback.
        if (Utility.getInstance().isOnline(context)) {
            Gson gson = new Gson();
            String userId = gson.toJson(friendIds);
            String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
            // Here the token part comes first and the ids second, the reverse of onBoardingFollow.
            // Each call must match its own request method's parameter order.
            UserRequest.getInstance().callAutoFollowApi(RequestBody.create(MediaType.parse("multipart/form-data"), access_token),
                    RequestBody.create(MediaType.parse("multipart/form-data"), userId), new SimpleMessageCallBack() {
                        @Override
                        public void onSuccess(String successMessage) {
                            Log.e("AutoFollowCompleted", successMessage + "message");
                        }

                        @Override
                        public void onError(String errorMessage) {
                            Log.e("AutoFollowCompleted", errorMessage + "error");
                        }
                    });
        }
    }

    /**
     * One email query runs per contact, so this belongs off the main thread, as importContact runs
     * it. Each non-null address is collected, so a contact with several addresses adds each of
     * them. Returns an empty list when there are no contacts and null when any query throws, so
     * callers must handle both.
     */
    public ArrayList<String> getNameEmailDetails(Context context) {
        ArrayList<String> nameList = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        try {
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);

            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    String id = cur.getString(
                            cur.getColumnIndex(ContactsContract.Contacts._ID));
                    String email = null;
                    // query EmailCONTENT_URI table where contact_id = id
                    Cursor emailCur = cr.query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{id},
                            null);
                    while (emailCur.moveToNext()) {
                        // a contact may have several email addresses
                        String name = emailCur.getString(
                                emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
                        Log.e("Name :", name);
                        email = emailCur.getString(
                                emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        Log.e("Email", email);
                        if (email != null) {
                            nameList.add(email);
                        }
                    }
                    emailCur.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any emails already gathered are discarded along with the list.
            nameList = null;
        }
        return nameList;
    }

    public void importContact(final Context context) {
        // The contact scan and the upload are started from a background thread. The Boolean result
        // is always true.
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                List<String> listofReturnValues = getInstance().getNameEmailDetails(context);
                Log.e("imgCheckedContact", "imgCheckedContact after response");
                Log.e("imgCheckedContact", (listofReturnValues != null ? listofReturnValues.size() : 0) + " list");
                // The upload is skipped for a null or empty list.
                if (listofReturnValues != null && listofReturnValues.size() > 0) {
                    getInstance().callImportcontactFriends(listofReturnValues, context, new MessageCallBack() {
                        @Override
                        public void findList(String list) {
                            Log.e("AutoFollowCompleted", list + "message");
                        }
                    });
                }
                return true;
            }
        };
        task.execute();
    }

    public void callImportcontactFriends(List<String> emailIds, final Context context, final MessageCallBack listener) {
        if (Utility.getInstance().isOnline(context)) {
            Gson gson = new Gson();
            String emails = gson.toJson(emailIds);
            String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
            UserRequest.getInstance().callImportContact(RequestBody.create(MediaType.parse("multipart/form-data"), access_token),
                    RequestBody.create(MediaType.parse("multipart/form-data"), emails), new SimpleMessageCallBack() {
                        @Override
                        public void onSuccess(String successMessage) {
                            // On success the listener gets the fixed text "success", not the
                            // server message; on error it gets the server message. When offline
                            // the listener is never called.
                            listener.findList("success");
                            Log.e("AutoFollowCompleted", successMessage + "message");
                        }

                        @Override
                        public void onError(String errorMessage) {
                            listener.findList(errorMessage);
                        }
                    });
        }
    }

    public void callClearWishList(Context context) {
        String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
        // Both outcomes are only logged; nothing reaches the user.
        WishListRequest.getInstance().callClearWishList(access_token, new SimpleMessageCallBack() {
            @Override
            public void onSuccess(String message) {
                Log.e("message", message);
            }

            @Override
            public void onError(String errorMessage) {
                Log.e("message", errorMessage);
            }
        });
    }

    public void addSongToWishList(final Context mContext, String songId) {
        // Offline, the offline popup is shown instead of a request. context must be a
        // BaseBottomActivity on both result paths.
        if (Utility.getInstance().isOnline(mContext)) {
            Log.e("@@@@@@@@@@@", "!!!!!!");
            String access_token = AppSharedPrefrences.getInstance(mContext).getPreference("access_token", "");
            WishListRequest.getInstance().addSongToWishList(RequestBody.create(MediaType.parse("multipart/form-data"), songId),
                    RequestBody.create(MediaType.parse("multipart/form-data"), access_token)
                    , new SimpleMessageCallBack() {
                        @Override
                        public void onSuccess(String successMessage) {
                            ((BaseBottomActivity) mContext).displayToast(successMessage);
                            ((BaseBottomActivity) mContext).setAddSongWishList();
                        }

                        // Every error is shown as the already-in-wishlist message, whatever text
                        // the server sent.
                        @Override
                        public void onError(String errorMessage) {
                            ((BaseBottomActivity) mContext).displayToast("Song already added to wishlist");
                        }
                    });

        } else {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(mContext);
        }
    }

    public void callFindPlaylistWithSong(boolean hasInlinePlaylist, final Context context, String scTrackId, String scTrackName, final MessageCallBack listener) {
        if (!hasInlinePlaylist) {
            /*Getting inline playlist id*/
            String inlineplaylist_id = AppSharedPrefrences.getInstance(context).getPreference("inlineplaylist", "");
        }
        String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
        Utility.getInstance().showLoaderInsidePopupDialog(context,"#1bb5ee");
        MyStrimzRequest.getInstance();
    }

    public void updateLogoInfo(final Context context, final MessageCallBack listener) {
        String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
        String curVersionName = AppUtil.getVersionName(context);
        ((BaseBottomActivity) context).showLoader("#f89717");
        UserRequest.getInstance().callUpdateInfo(access_token, curVersionName, new EditInfoCallBack() {
            @Override
            public void onSuccess(EditInfo info) {
                ((BaseBottomActivity) context).hideLoader();
                ((BaseBottomActivity) context).displayToast(info.getmessage());
                // Profile image and name are saved only when the reply carries an image. The name
                // is first and last name joined by one space, e.g. "Ann" and "Lee" give "Ann Lee".
                if (info.getData() != null && info.getData().getImage() != null) {
                    AppSharedPrefrences.getInstance(context).setPreference("profile", info.getData().getImage());
                    AppSharedPrefrences.getInstance(context).setPreference("user_name", info.getData().getFirstName() + " " + info.getData().getLastName());
                }
                // The listener is called only on success; on error only a toast is shown.
                listener.findList(info.getmessage());
            }

            @Override
            public void onError(String message) {
                ((BaseBottomActivity) context).hideLoader();
                ((BaseBottomActivity) context).displayToast(message);
            }
        });
    }

    public void singleAlbum(final Context context, String albumId, final boolean innerFlow, String offset, final boolean mHideLoader, final SingleAlbumCallBack singleAlbumCallBack) {
        String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
        // With mHideLoader set no loader is shown, but hideLoaderPopup still runs on both result
        // paths.
        if (!mHideLoader) {
            Utility.getInstance().showLoaderInsidePopupDialog(context,"#f89717");
        }
        MyStrimzRequest.getInstance().callsinglePlaylist(access_token, albumId, offset, new AlbumCallBack() {
            @Override
            public void onSuccess(AlbumData data) {
                Utility.getInstance().hideLoaderPopup();
                // A missing or empty album list is reported as a deleted or hidden playlist, and
                // the callback gets (null, false).
                if (data.getAlbums() != null && data.getAlbums().size() > 0) {
                    List<UserAlbums> albums = data.getAlbums();
                    if (albums.size() > 0) {
                        for (UserAlbums albumeList : albums) {
                            // Tracks are removed from the album's own list in place, so the caller
                            // receives the pruned albums. A track is a candidate only when
                            // sc_status is "true" and sc_participate is "false". If the album's
                            // user id equals the stored "user_id", only "declined" candidates go;
                            // otherwise both "declined" and "pending" candidates go.
                            for (int i = 0; i < albumeList.getTracks().size(); i++) {
                                TrackList trackListItem = albumeList.getTracks().get(i);
                                if (trackListItem.getSc_status().equals("true") && trackListItem.getSc_participate().equals("false")) {
                                    if (albumeList.getUserId().equals(AppSharedPrefrences.getInstance(context).getPreference("user_id", ""))) {
                                        if (trackListItem.getSc_real_status().equals("declined")) {
                                            // Removing a track shifts the ones after it one slot
                                            // left, so the index is stepped back to look at the
                                            // track that moved into this slot. With [A, B, C] and
                                            // B removed at index 1, C moves to index 1. i becomes
                                            // 0, and the loop increment brings it back to 1, so C
                                            // is checked.
                                            albumeList.getTracks().remove(i);
                                            --i;
                                        }
                                    } else if (trackListItem.getSc_real_status().equals("declined") || trackListItem.getSc_real_status().equals("pending")) {
                                        albumeList.getTracks().remove(i);
                                        --i;
                                    }
                                }
                            }
                        }
                    }
                    // Outside the inner flow, the first album is stored as the selected one before
                    // the callback runs.
                    if (!innerFlow)
                        SaveSelectList.getInstance().setUserAlbums(albums.get(0));
                    singleAlbumCallBack.getData(albums, true);
                } else {
                    ((BaseBottomActivity) context).displayToast("This playlist has been deleted or hidden by owner.");
                    singleAlbumCallBack.getData(null, false);
                }
            }

            @Override
            public void onError(String message) {
                Utility.getInstance().hideLoaderPopup();
                ((BaseBottomActivity) context).displayToast(message);
                singleAlbumCallBack.getData(null, false);
            }
        });
    }

    public void playTrackApi(final Context context, final String album_Id, final MessageCallBack listener) {
        String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
        UserRequest.getInstance().callPlayTrack(access_token, album_Id, new TotalPlayedCallBack() {
            @Override
            public void onSuccess(TotalPlayed data) {
                // The listener gets the listen count before the event is posted. Errors are
                // ignored and the listener is not called.
                listener.findList(data.getListen_times());
                // UpdateViews is a shared object. All three fields are set before posting, so
                // subscribers see them together.
                UpdateViews.getInstance().setListenTime(data.getListen_times());
                UpdateViews.getInstance().setUpdateView(true);
                UpdateViews.getInstance().setAlbumId(album_Id);
                EventBus.getDefault().post(UpdateViews.getInstance());
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    public void deleteTrack(Context context, List<TrackList> trackList, String playListName, String albumId, String mLikedUserId, String mSharingValue, String mCollaboratorValue, List<TagsData> mTagList, final EditPlaylistCallBack editPlaylistCallBack) {
        if (Utility.getInstance().isOnline(context)) {
            List<TrackList> mTrackList = new ArrayList<>();
            String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
            List<TrackList> currentTrackList = new ArrayList<>();

            for (int k = 0; k < trackList.size(); k++) {
                // The track whose id matches ManagedplayedSongPosition's track id is left out of
                // the list sent to the server. All other tracks keep their original order.
                if (!ManagedplayedSongPosition.getInstance().getTrackId().equals(trackList.get(k).getId())) {
                    currentTrackList.add(trackList.get(k));
                }
            }
            Gson gson = new Gson();
            // Tracks and tags are sent as JSON array strings, each inside its own form part.
            String mTracks = gson.toJson(currentTrackList);
            String mTags = gson.toJson(mTagList);
            String mSharing = "";
            String mCollaborator;
            // Sharing is sent only when the liked user is the stored user. Otherwise it stays an
            // empty string and the collaborator value is forced to "private".
            if (mLikedUserId.equals(AppSharedPrefrences.getInstance(context).getPreference("user_id"))) {
                mSharing = mSharingValue;
                mCollaborator = mCollaboratorValue;
            } else {
                mCollaborator = "private";
            }
            Utility.getInstance().showLoaderInsidePopupDialog(context,"#1bb5ee");
            // The parts must line up with the request method's parameters: token, album id,
            // collaborator, tracks, tags, playlist name, sharing.
            UserRequest.getInstance().callDeleteTrack(RequestBody.create(MediaType.parse("multipart/form-data"), access_token), RequestBody.create(MediaType.parse("multipart/form-data"), albumId),
                    RequestBody.create(MediaType.parse("multipart/form-data"), mCollaborator),
                    RequestBody.create(MediaType.parse("multipart/form-data"), mTracks),
                    RequestBody.create(MediaType.parse("multipart/form-data"), mTags),
                    RequestBody.create(MediaType.parse("multipart/form-data"), playListName),
                    RequestBody.create(MediaType.parse("multipart/form-data"), mSharing),
                    new EditPlaylistCallBack() {
                        @Override
                        public void onSuccess(EditPlaylistBean editPlaylist) {
                            Utility.getInstance().hideLoaderPopup();
                            ((BaseBottomActivity) context).displayToast(editPlaylist.getmessage());
                            editPlaylistCallBack.onSuccess(editPlaylist);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            editPlaylistCallBack.onError(errorMessage);
                        }
                    });

        } else {
            ((BaseBottomActivity) context).displayToast(context.getString(R.string.check_internet));
        }
    }

    public void likeUnLikeAlbum(final Context context, String albumId) {
        String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
        // Success is ignored; only errors reach the user, as a toast.
        UserRequest.getInstance().callLikeDisLike(access_token, albumId, new SimpleMessageCallBack() {
            @Override
            public void onSuccess(String message) {
            }

            @Override
            public void onError(String errorMessage) {
                ((BaseBottomActivity) context).displayToast(errorMessage);
            }
        });
    }

    public void callAddSongAnotherList(final Context context, final boolean isPlayingPlaylist, String albumId, final MessageCallBack callBack) {
        final List<UserAlbums> albumList = new ArrayList<>();
        if (Utility.getInstance().isOnline(context)) {
            String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
            MyStrimzRequest request = MyStrimzRequest.getInstance();
            Utility.getInstance().showLoaderInsidePopupDialog(context,"#1bb5ee");
            request.callAlbumList(access_token, new MyPlaylistCallBack() {
                @Override
                public void onSuccess(List<UserAlbums> list) {
                    // The loader is hidden before the list is processed, so it is gone on both the
                    // dialog and the empty-result paths.
                    Utility.getInstance().hideLoaderPopup();
                    if (albumList.size() > 0) {
                        albumList.clear();
                    }
                    // While a playlist is playing, the playlist whose id equals albumId is left
                    // out of the choices.
                    if (isPlayingPlaylist) {
                        for (int i = 0; i < list.size(); i++) {
                            if (!list.get(i).getId().equals(albumId)) {
                                albumList.add(list.get(i));
                            }
                        }
                    } else {
                        albumList.addAll(list);
                    }
                    if (albumList.size() > 0) {
                        PopUpWindowHelper.getInstance().openDialogBox(context, albumList, callBack);
                    } else {
                        // When no playlist remains to choose from, the callback receives an empty
                        // string and no dialog opens.
                        callBack.findList("");
                    }
                }

                @Override
                public void onError(String message) {
                    Utility.getInstance().hideLoaderPopup();
                    ((BaseBottomActivity) context).displayToast(message);
                }
            });
        } else {
            // The offline popup uses BaseBottomActivity.instance rather than the passed context.
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.instance);
        }
    }

    public void callDeletePlayelistApi(final String albumId, final String userId, final Context context, final MessageCallBack callBack) {
        if (Utility.getInstance().isOnline(context)) {
            Utility.getInstance().showLoaderInsidePopupDialog(context,"#1bb5ee");
            UserRequest.getInstance().callDeleteList(albumId, userId, new SimpleMessageCallBack() {
                @Override
                public void onSuccess(String successMessage) {
                    Utility.getInstance().hideLoaderPopup();
                    // The callback fires only on success; errors end in a toast after the loader
                    // is hidden.
                    callBack.findList(successMessage);
                }

                @Override
                public void onError(String errorMsg) {
                    Utility.getInstance().hideLoaderPopup();
                    ((BaseBottomActivity) context).displayToast(errorMsg);
                }
            });
        } else {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(context);
        }
    }

    public void deleteWishListItem(final Context context, final String postedStringMessage, final BooleanCallBack callBack) {
        String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
        Utility.getInstance().showLoaderInsidePopupDialog(context,"#f89717");
        WishListRequest.getInstance().callDeleteWishListItem(access_token, postedStringMessage, new SimpleMessageCallBack() {
            @Override
            public void onSuccess(String successMessage) {
                Utility.getInstance().hideLoaderPopup();
                ((BaseBottomActivity) context).displayToast(successMessage);
                // The callback only ever receives true, and only on success. On error just the
                // loader is hidden and a toast shown.
                callBack.onClicked(true);
            }

            @Override
            public void onError(String errorMsg) {
                Utility.getInstance().hideLoaderPopup();
                ((BaseBottomActivity) context).displayToast(errorMsg);
            }
        });
    }

    public void updateOnBoardingStatus(Context context) {
        final String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
        // No callback is passed, so the result is not observed here.
        UserRequest.getInstance().updateOnBoardingstatus(access_token);
    }

    public void notificationCount(String userId , final TotalPlayedCallBack mainActivityCallback){
        RegisterUserApi service = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {

            Call<ResponseBody> call = service.notificationsCount(userId);

            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        // When status is "success", the body is parsed into TotalPlayedBean and
                        // its data is passed on. Any other status passes the server's message to
                        // onError. A body that is not JSON, or lacks status or message, ends in
                        // the generic message.
                        JSONObject json = new JSONObject(responseBody.string());
                        if (json.getString("status").equals("success")) {
                            TotalPlayedBean data = new Gson().fromJson(json.toString(), TotalPlayedBean.class);
                            data.setMessage(json.getString("message"));
                            mainActivityCallback.onSuccess(data.getData());
                        } else {
                            mainActivityCallback.onError(json.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                @Override
                public void onWebStatusFalse(String message) {
                    // The transport message is dropped, so the caller always sees the generic text
                    // here.
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        } catch (Exception ex) {
            // This catches failures while building or starting the call. No callback fires in that
            // case.
            ex.printStackTrace();
        }
    }

    public void scDeleteTrack(final Context context, String postId, String playlistId, String userID, final SimpleMessageCallBack simpleMessageCallBack){
        // The loader is hidden on both outcomes. The caller's callback runs only on success;
        // errors end in a toast.
        Utility.getInstance().showLoaderInsidePopupDialog(context,"#1bb5ee");
        UserRequest.getInstance().callDeleteSCTrack(postId, playlistId, userID, new SimpleMessageCallBack() {
            @Override
            public void onSuccess(String successMessage) {
                Utility.getInstance().hideLoaderPopup();
                simpleMessageCallBack.onSuccess(successMessage);
            }

            @Override
            public void onError(String errorMessage) {
                Utility.getInstance().hideLoaderPopup();
                ((BaseBottomActivity) context).displayToast(errorMessage);
            }
        });
    }

    public void scRemoveDeleteTrack(final Context context, String postId, String playlistId, String userID, final SimpleMessageCallBack simpleMessageCallBack){
        // Same flow as scDeleteTrack: the loader is hidden on both outcomes, and only success
        // reaches the caller.
        Utility.getInstance().showLoaderInsidePopupDialog(context,"#1bb5ee");
        UserRequest.getInstance().callRemoveDeleteSCTrack(postId, playlistId, userID, new SimpleMessageCallBack() {
            @Override
            public void onSuccess(String successMessage) {
                Utility.getInstance().hideLoaderPopup();
                simpleMessageCallBack.onSuccess(successMessage);
            }

            @Override
            public void onError(String errorMessage) {
                Utility.getInstance().hideLoaderPopup();
                ((BaseBottomActivity) context).displayToast(errorMessage);
            }
        });
    }

    public void addSCTrack(final Context context, final List<TrackList> mTrackList, final String mPlaylistId, String mLikedUserId, final SingleAlbumCallBack singleAlbumCallBack){
        Gson gson= new Gson();
       // The tracks are sent as a JSON array string next to the liked user id and playlist id. No
       // loader is shown and no online check is made.
       String mTracks= gson.toJson(mTrackList);
        UserRequest.getInstance().addSCTracks(RequestBody.create(MediaType.parse("multipart/form-data"), mLikedUserId),
                RequestBody.create(MediaType.parse("multipart/form-data"), mPlaylistId),
                RequestBody.create(MediaType.parse("multipart/form-data"), mTracks),
                new AlbumCallBack() {
                    @Override
                    public void onSuccess(AlbumData data) {
                        if (data.getAlbums() != null && data.getAlbums().size() > 0) {
                            List<UserAlbums> albums = data.getAlbums();
                            if (albums.size() > 0) {
                                for (UserAlbums albumeList : albums) {
                                    // Here any candidate track in an album whose user id differs
                                    // from the stored "user_id" is removed, whatever its
                                    // sc_real_status. Tracks in the user's own albums are all
                                    // kept.
                                    for (int i = 0; i < albumeList.getTracks().size(); i++) {
                                        TrackList trackListItem = albumeList.getTracks().get(i);
                                        if (trackListItem.getSc_status().equals("true") && trackListItem.getSc_participate().equals("false")) {
                                            if (!albumeList.getUserId().equals(AppSharedPrefrences.getInstance(context).getPreference("user_id", ""))) {
                                                    // Stepping back keeps the next track, now shifted
                                                    // into slot i, from being skipped.
                                                    albumeList.getTracks().remove(i);
                                                    --i;
                                            }
                                        }
                                    }
                                }
                            }
                            singleAlbumCallBack.getData(data.getAlbums(), true);
                        } else {
                            singleAlbumCallBack.getData(null,false);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Any error reaches the caller as (null, false), with no toast.
                        singleAlbumCallBack.getData(null, false);
                    }
                });
    }

    public void dismissAcceptAll(String userId,String albumId,String status, final TotalPlayedCallBack mainActivityCallback){
        RegisterUserApi service = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {

            Call<ResponseBody> call = service.dismissAcceptAll(userId,albumId,status);

            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject json = new JSONObject(responseBody.string());
                        // Same status handling as notificationCount: "success" parses
                        // TotalPlayedBean, anything else passes the server message on.
                        if (json.getString("status").equals("success")) {
                            TotalPlayedBean data = new Gson().fromJson(json.toString(), TotalPlayedBean.class);
                            data.setMessage(json.getString("message"));
                            mainActivityCallback.onSuccess(data.getData());
                        } else {
                            mainActivityCallback.onError(json.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                @Override
                public void onWebStatusFalse(String message) {
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void dismissAcceptSuggestion(String userId,String albumId,String requestId,String status, final TotalPlayedCallBack mainActivityCallback){
        RegisterUserApi service = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {

            Call<ResponseBody> call = service.dismissAcceptSuggestion(userId,albumId,requestId,status);

            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject json = new JSONObject(responseBody.string());
                        // Same status handling as notificationCount, with the request id sent
                        // alongside user, album and status.
                        if (json.getString("status").equals("success")) {
                            TotalPlayedBean data = new Gson().fromJson(json.toString(), TotalPlayedBean.class);
                            data.setMessage(json.getString("message"));
                            mainActivityCallback.onSuccess(data.getData());
                        } else {
                            mainActivityCallback.onError(json.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                @Override
                public void onWebStatusFalse(String message) {
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void callCountDown(String albumId,String time, final SimpleMessageCallBack mainActivityCallback){
        RegisterUserApi service = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {

            Call<ResponseBody> call = service.countDown(albumId,time);

            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject json = new JSONObject(responseBody.string());
                        // Only the message string is passed on; no data object is parsed from this
                        // reply.
                        if (json.getString("status").equals("success")) {
                            mainActivityCallback.onSuccess(json.getString("message"));
                        } else {
                            mainActivityCallback.onError(json.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                @Override
                public void onWebStatusFalse(String message) {
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void callTagsAPi(String playlistId,String userId, final UserProfileDataCallBack mainActivityCallback){
        RegisterUserApi service = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {

            Call<ResponseBody> call = service.playlistTags(playlistId,userId);

            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject json = new JSONObject(responseBody.string());
                        // A successful reply is parsed as UserProfileBean, and its data goes to
                        // the callback.
                        if (json.getString("status").equals("success")) {
                            UserProfileBean data = new Gson().fromJson(json.toString(), UserProfileBean.class);
                            data.setMessage(json.getString("message"));
                            mainActivityCallback.onSuccess(data.getData());
                        } else {
                            mainActivityCallback.onError(json.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                @Override
                public void onWebStatusFalse(String message) {
                    // The transport message is logged, then replaced by the generic text for the
                    // caller.
                    Log.e("ApiFailure", message);
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void checkUpdate(final Context context, String version,String os_type,String type, final MessageCallBack messageCallBack){
        // The stored "updatenow" value is the only lasting effect; the callback text does not say
        // which kind of update is due.
        UserRequest.getInstance().checkUpdate(version, os_type, type, new EditInfoCallBack() {
            @Override
            public void onSuccess(EditInfo info) {
                if(info.getData()!=null){
                    // A forced and a recommended update both store "update", while no update due
                    // stores an empty string. If data is null, the stored value is left unchanged.
                    if(info.getData().getForceUpdate()==1){
                        AppSharedPrefrences.getInstance(context).setPreference("updatenow" , "update");
                    } else if(info.getData().getRecommendedUpdate()==1){
                        AppSharedPrefrences.getInstance(context).setPreference("updatenow" , "update");
                    } else {
                        AppSharedPrefrences.getInstance(context).setPreference("updatenow" , "");
                    }
                }
                // Every successful reply sends "update" to the caller, whether or not an update is
                // due. The error path sends an empty string.
                messageCallBack.findList("update");
            }

            @Override
            public void onError(String message) {
                messageCallBack.findList("");
            }
        });
    }

    public void getSimilarPlaylist(final Context context,String playlistId, String userId,String type,int page,final AlbumCallBack albumCallBack){
        // The loader is hidden on both result paths before anything else happens.
        Utility.getInstance().showLoaderInsidePopupDialog(context,"#1bb5ee");
        MyStrimzRequest.getInstance().callSimilarList(playlistId,userId,type,page,new AlbumCallBack() {
            @Override
            public void onSuccess(AlbumData data) {
                Utility.getInstance().hideLoaderPopup();
                if(data.getAlbums()!=null && data.getAlbums().size()>0){
                    List<UserAlbums> albums = data.getAlbums();
                    List<UserAlbums> userAlbums= new ArrayList<>();
                    // Albums whose sharing is "inline" are left out of the non-empty check and of
                    // the track pruning below.
                    for(UserAlbums albums1 : albums){
                        if(!albums1.getSharing().equals("inline")) {
                            userAlbums.add(albums1);
                        }
                    }
                    // When every returned album is inline, the callback is not called and only a
                    // toast is shown. The error path does not call it either.
                    if(userAlbums.size()>0) {
                        for (UserAlbums albumeList : userAlbums) {
                            for (int i = 0; i < albumeList.getTracks().size(); i++) {
                                TrackList trackListItem = albumeList.getTracks().get(i);
                                if (trackListItem.getSc_status().equals("true") && trackListItem.getSc_participate().equals("false")) {
                                    if (albumeList.getUserId().equals(AppSharedPrefrences.getInstance(context).getPreference("user_id", ""))) {
                                        if (trackListItem.getSc_real_status().equals("declined")) {
                                            albumeList.getTracks().remove(i);
                                            --i;
                                        }
                                    } else if (trackListItem.getSc_real_status().equals("declined") || trackListItem.getSc_real_status().equals("pending")) {
                                        albumeList.getTracks().remove(i);
                                        --i;
                                    }
                                }
                            }
                        }
                        // The callback receives the whole response object, so inline albums are
                        // still in it. Only the non-inline albums have had their tracks pruned.
                        albumCallBack.onSuccess(data);
                    } else {
                        ((BaseBottomActivity) context).displayToast("No matching playlists found");
                    }
                } else {
                    ((BaseBottomActivity) context).displayToast("No matching playlists found");
                }
            }

            @Override
            public void onError(String message) {
                Utility.getInstance().hideLoaderPopup();
                ((BaseBottomActivity) context).displayToast(message);
            }
        });
    }

    public void checkStatus(final Context context, String albumId, final boolean mPlayOnAutoLoad){
        String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
        String offset = "";
        // An empty offset is sent, so the first page of the playlist is requested. Errors are
        // ignored.
        MyStrimzRequest.getInstance().callsinglePlaylist(access_token, albumId, offset, new AlbumCallBack() {
            @Override
            public void onSuccess(AlbumData data) {
                if (data.getAlbums() != null && data.getAlbums().size() > 0) {
                    List<UserAlbums> albums = data.getAlbums();
                    if (albums.size() > 0) {
                        for (UserAlbums albumeList : albums) {
                            // Same pruning rule as in singleAlbum, applied before the first album
                            // is handed to the activity.
                            for (int i = 0; i < albumeList.getTracks().size(); i++) {
                                TrackList trackListItem = albumeList.getTracks().get(i);
                                if (trackListItem.getSc_status().equals("true") && trackListItem.getSc_participate().equals("false")) {
                                    if (albumeList.getUserId().equals(AppSharedPrefrences.getInstance(context).getPreference("user_id", ""))) {
                                        if (trackListItem.getSc_real_status().equals("declined")) {
                                            albumeList.getTracks().remove(i);
                                            --i;
                                        }
                                    } else if (trackListItem.getSc_real_status().equals("declined") || trackListItem.getSc_real_status().equals("pending")) {
                                        albumeList.getTracks().remove(i);
                                        --i;
                                    }
                                }
                            }
                        }
                    }
                    ((BaseBottomActivity) context).updateSuggetionsList(data.getAlbums().get(0), false, true);
                } else {
                    ((BaseBottomActivity) context).displayToast("This playlist has been deleted or hidden by owner.");
                    // An empty or missing album list falls back to the feed, so the player still
                    // has an album to load.
                    getFeedData(context, mPlayOnAutoLoad);
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    private void getFeedData(final Context context, final boolean playOnAutoLoad) {
        // A cached feed list is used first, and its first album is loaded without any request.
        if (SaveSelectList.getInstance().getFeedList() != null && SaveSelectList.getInstance().getFeedList().size() > 0) {
            ((BaseBottomActivity) context).addSongToPlayer(SaveSelectList.getInstance().getFeedList().get(0), false, playOnAutoLoad, 0);
        } else {
            String access_token = AppSharedPrefrences.getInstance(context).getPreference("access_token", "");
            // Page 0 of the followed albums is requested, and the player takes the first entry of
            // the list built from it. The recently-played refresh after this block runs as soon as
            // the request is sent, not when it answers.
            MyStrimzRequest.getInstance().callFollowingAlbumes(access_token, 0, new AlbumCallBack() {
                @Override
                public void onSuccess(AlbumData data) {
                    List<UserAlbums> albumsList = Utility.getInstance().getSongList(data,context);
                    ((BaseBottomActivity) context).addSongToPlayer(albumsList.get(0), false, playOnAutoLoad, 0);
                }

                @Override
                public void onError(String message) {

                }
            });
            ((BaseBottomActivity) context).callRecentlyPlayList(true, false);
        }
    }

    public void activateAccount(String token, final SimpleMessageCallBack mainActivityCallback){
        RegisterUserApi service = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {

            Call<ResponseBody> call = service.activateAccount(token);

            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject json = new JSONObject(responseBody.string());
                        // The raw reply is logged before its status is checked.
                        Log.e("Response", "onWebServiceComplete");
                        Log.e("Response", json.toString());
                        if (json.getString("status").equals("success")) {
                            mainActivityCallback.onSuccess(json.getString("message"));

                        } else {
                            mainActivityCallback.onError(json.getString("message"));
                        }
                    } catch (Exception e) {
                        Log.e("Response exp", e.toString());
                        e.printStackTrace();
                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                @Override
                public void onWebStatusFalse(String message) {
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void checkActivation(String email, final SimpleMessageCallBack mainActivityCallback){
        RegisterUserApi service = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {

            Call<ResponseBody> call = service.checkActivation(email);

            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject json = new JSONObject(responseBody.string());
                        // The raw reply is logged before its status is checked; success and error
                        // both pass on the server's message.
                        Log.e("Response", "onWebServiceComplete");
                        Log.e("Response", json.toString());
                        if (json.getString("status").equals("success")) {
                            mainActivityCallback.onSuccess(json.getString("message"));

                        } else {
                            mainActivityCallback.onError(json.getString("message"));
                        }
                    } catch (Exception e) {
                        Log.e("Response exp", e.toString());
                        e.printStackTrace();
                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                @Override
                public void onWebStatusFalse(String message) {
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void resetPassword(String email,String password, final SimpleMessageCallBack mainActivityCallback){
        RegisterUserApi service = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {

            Call<ResponseBody> call = service.resetPassword(email,password);

            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject json = new JSONObject(responseBody.string());
                        // The raw reply is logged before its status is checked.
                        Log.e("Response", "onWebServiceComplete");
                        Log.e("Response", json.toString());
                        if (json.getString("status").equals("success")) {
                            mainActivityCallback.onSuccess(json.getString("message"));

                        } else {
                            mainActivityCallback.onError(json.getString("message"));
                        }
                    } catch (Exception e) {
                        Log.e("Response exp", e.toString());
                        e.printStackTrace();
                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                @Override
                public void onWebStatusFalse(String message) {
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void blockUserAPi(String id,String userId, final SimpleMessageCallBack mainActivityCallback){
        RegisterUserApi service = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {

            // The service takes userId first and id second, the reverse of this method's parameter
            // order.
            Call<ResponseBody> call = service.blockUserApi(userId,id);

            ConnectionManager.getInstance().initiateCall(call, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    try {
                        JSONObject json = new JSONObject(responseBody.string());
                        if (json.getString("status").equals("success")) {
                            mainActivityCallback.onSuccess(json.getString("message"));

                        } else {
                            mainActivityCallback.onError(json.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                // Transport failures are not reported, so the callback does not fire in that case.
                @Override
                public void onWebStatusFalse(String message) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
