/*
 * Shows a paged list of users that match a search phrase, fetched from a remote API into a
 * RecyclerView. searchUsers cancels any request in flight, clears the list and, after a one-second
 * pause, calls callUsers(false) to load the first page. Scrolling past half the list calls
 * callUsers(true), which requests the next page using the offset the server last returned.
 * usersList is the one list shared by the adapter, paging, the saved-data helper and the
 * follow-event handler. isLoading stops duplicate page loads, and isCallCanceled lets onError tell
 * a cancelled request from a real failure.
 */
package io.landera.app.android.fragments;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PeopleIFollowAdopter;
import io.landera.app.android.bean.AlbumBean;
import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.bean.UserProfileBean;
import io.landera.app.android.http.ConnectionManager;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.apis.RegisterUserApi;
import io.landera.app.android.http.listeners.OnWebServiceCompleteListener;
import io.landera.app.android.http.requests.APiClientB;
import io.landera.app.android.http.requests.SearchModuleRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SearchedDataHelper;
import io.landera.app.android.util.UpdatefollowUnfollowValue;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;

public class SearchUserFragment extends Fragment {
    /**
     * Root of the inflated layout; initView finds every child view through it, so it must be set
     * before initView runs.
     */
    private View view;
    /**
     * Created in initView and used only to post the delayed search; onDestroyView removes any
     * pending search from it.
     */
    private Handler handler;
    /**
     * Holds the latest pending search. searchUsers replaces it on each call, so only the newest
     * phrase is searched.
     */
    private Runnable workRunnable;
    private GetStateFromZipcodeAsyncTask getStateFromZipcodeAsyncTask;

    //variables
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Paging cursor sent with each request. It is reset to 0 for a first page and then overwritten
     * by the offset in each successful response.
     */
    private int offset = 0;
    private boolean isLoading = false;
    /**
     * Created once in initView and afterwards only cleared or appended to, so the adapter and the
     * helpers always see the same list object.
     */
    private List<FollowerFollowing> usersList;
    private AppSharedPrefrences appSharedPrefrences;
    private LinearLayout llIndicator;
    private LinearLayout llBlankText;
    private TextView txReload;
    private LinearLayout llOfflineText;
    private AVLoadingIndicatorView AVIndicator;
    private PeopleIFollowAdopter peopleIFollowAdopter;
    private SearchedDataHelper searchedDataHelper;
    /**
     * Current search text, empty until searchUsers sets it; reloads and later pages reuse it.
     */
    private String phrase = "";
    /**
     * The request in flight, or null. Each callback clears it only if it still refers to its own
     * call, so a newer request stored here is not lost.
     */
    private Call<ResponseBody>responseBodyCall=null;
    /**
     * Set just before a cancel and consumed by the next onError, which then leaves the spinner up
     * for the search that replaced the cancelled one.
     */
    private boolean isCallCanceled = false;

    public static SearchUserFragment newInstance(String param1, String param2) {
        SearchUserFragment fragment = new SearchUserFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search_user, container, false);
        // initView must run before callSwap, because callSwap attaches listeners to the
        // recyclerView that initView looks up.
        initView();
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        callSwap();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops a pending debounced search, because callUsers touches views that no longer exist
        // once the view is destroyed.
        handler.removeCallbacks(workRunnable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void callSwap() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((BaseBottomActivity) getActivity()).hideKeyboard();
                // Returning false lets the touch reach the RecyclerView, so scrolling still works
                // after the keyboard is hidden.
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Index of the last fully visible row, or -1 when no row is fully visible.
                int totalVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                // load the next page once half of the list has been scrolled past
                if (!isLoading) {
                    // With 20 users loaded the threshold is 10, so the next page loads once row 10
                    // is fully visible. With an empty list the threshold is 0 and the position is
                    // -1, so nothing loads.
                    if (totalVisibleItem >= usersList.size()/2) {

                        // Set before the request so further scroll events don't start the same
                        // page again. setAdapter, an error or the offline path clears it.
                        isLoading = true;
                        callUsers(true);
                    }
                }
            }
        });
    }

    private void initView() {
        // The no-argument Handler binds to the looper of the calling thread; this runs from
        // onCreateView on the main thread.
        handler = new Handler();
        llBlankText = (LinearLayout) view.findViewById(R.id.llBlankText);
        llIndicator = (LinearLayout) view.findViewById(R.id.llIndicator);
        AVIndicator= (AVLoadingIndicatorView) view.findViewById(R.id.AVIndicator);
        AVIndicator.setIndicatorColor(Color.parseColor("#f89717"));
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        usersList = new ArrayList<>();
        llOfflineText = (LinearLayout) view.findViewById(R.id.llOfflineText);
        txReload=(TextView) view.findViewById(R.id.txReload);
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the first page with the current phrase, for example after the offline
                // layout has been shown.
                callUsers(false);
            }
        });
        searchedDataHelper = SearchedDataHelper.getInstance();
    }
    /**
     * Empties the shared list in place and tells the adapter only if the list actually had items.
     */
    public void clearList(){
        if (usersList != null && usersList.size() > 0) {
            usersList.clear();

            if(null !=peopleIFollowAdopter) {
                peopleIFollowAdopter.swapList(usersList, true);
            }
        }
    }
    private void callUsers(final boolean isPaginationWork) {
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            llBlankText.setVisibility(View.GONE);
            // A first page resets the offset and the list and shows the full-screen spinner. A
            // following page keeps both and shows no spinner.
            if (!isPaginationWork) {
                offset = 0;
                clearList();
                llIndicator.setVisibility(View.VISIBLE);
                AVIndicator.setVisibility(View.VISIBLE);
            }
            // The stored access token, empty if there is none, is passed as the userId argument of
            // the network overload below.
            String token = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
            SearchModuleRequest.getInstance();

            callUsers(token, phrase, offset , false, new UserProfileDataCallBack() {
                @Override
                public void onSuccess(UserData user) {
                    llIndicator.setVisibility(View.GONE);
                    AVIndicator.setVisibility(View.GONE);
                    if (user.getUsers() != null && user.getUsers().size() > 0) {
                        // Results are appended, so each page extends the earlier ones. An empty
                        // page changes nothing but still reaches setAdapter, which clears
                        // isLoading.
                        usersList.addAll(user.getUsers());
                    }
                    // The next page starts from the offset the server reports, not from a value
                    // counted on the client.
                    offset = user.getOffset();
                    setAdapter();
                    showBlankText();
                }

                @Override
                public void onError(String error) {
                    // Cleared on every error so a later scroll can try the same page again.
                    isLoading = false;
                    if (isCallCanceled) {
                        isCallCanceled = false;
                    } else {
                        llIndicator.setVisibility(View.GONE);
                        AVIndicator.setVisibility(View.GONE);
                        showBlankText();
                    }
                }
            });
        } else {
            // Offline also clears isLoading; otherwise scrolling would never try to load again.
            isLoading = false;
            offlineText(true);
        }
    }

    private void showBlankText() {
        // Shows the empty-state text only when the list is empty, and always hides the offline
        // layout.
        if (usersList.size() <= 0) {
            llBlankText.setVisibility(View.VISIBLE);
        } else {
            llBlankText.setVisibility(View.GONE);
        }
        llOfflineText.setVisibility(View.GONE);
    }

    /**
     * Restores the offset and users kept by the shared SearchedDataHelper singleton, appending
     * them to the current list. With nothing saved, it only updates the empty state.
     */
    public void setSavedData() {
        if (searchedDataHelper.getUsersList() != null && searchedDataHelper.getUsersList().size() > 0) {
            offset = searchedDataHelper.getOffSetUser();
            usersList.addAll(searchedDataHelper.getUsersList());
            setAdapter();
        } else {
            showBlankText();
        }
    }

    /**
     * Hands the current offset and list to the helper so setSavedData can restore them later.
     */
    public void saveData() {
        Log.e("SaveData", "user");
        searchedDataHelper.setOffSetUser(offset);
        searchedDataHelper.setUsersList(usersList);
    }
    /**
     * Follows the same request pattern as the users overload but parses an AlbumBean. It stores
     * its call in the same field, so searchUsers cancels it as well.
     */
    public void callPlaylist(String userId, String phrase, int offset,  final AlbumCallBack mainActivityCallback) {
        RegisterUserApi service = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            final Call<ResponseBody> call = service.playlist(userId, phrase,offset);
            responseBodyCall = call;
            ConnectionManager.getInstance().initiateCall(responseBodyCall, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    if (responseBodyCall == call) {
                        responseBodyCall = null;
                    }
                    try {
                        // The body must be JSON with "status" equal to "success". Any other status
                        // sends the server's "message" to onError, and any parse error or missing
                        // key sends a generic message.
                        JSONObject result = new JSONObject(responseBody.string());
                        String status = result.getString("status");
                        if (status.equals("success")) {
                            AlbumBean greeting1 = new Gson().fromJson(result.toString(), AlbumBean.class);
                            greeting1.setMessage(result.getString("message"));
                            mainActivityCallback.onSuccess(greeting1.getData());
                        } else {
                            mainActivityCallback.onError(result.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        mainActivityCallback.onError("Oops something went wrong");

                    }
                }

                @Override
                public void onWebStatusFalse(String result) {
                    if (responseBodyCall == call) {
                        responseBodyCall = null;
                    }
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * When offline with an empty list, it hides the RecyclerView and shows the inline offline
     * layout. With items already shown, it keeps them and opens a popup instead. With false, it
     * restores the list view.
     */
    private void offlineText(boolean isWorking) {
        llIndicator.setVisibility(View.GONE);
        AVIndicator.setVisibility(View.GONE);
        if (isWorking) {
            if (usersList != null && usersList.size() <= 0) {
                recyclerView.setVisibility(View.INVISIBLE);
                llOfflineText.setVisibility(View.VISIBLE);
                llBlankText.setVisibility(View.GONE);
            } else {
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
            }
        } else {
            llOfflineText.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter() {
        // Every successful load passes through here, which is what ends a page load.
        isLoading = false;
        // The adapter is created on the first load only; later loads give it the same list through
        // swapList.
        if (peopleIFollowAdopter == null) {
            peopleIFollowAdopter = new PeopleIFollowAdopter(getActivity(), usersList, true);
            recyclerView.setAdapter(peopleIFollowAdopter);
        } else {
            peopleIFollowAdopter.swapList(usersList, true);
        }

    }

    public void onclickTab() {
    }

    /**
     * Runs on each change of the phrase. It stores the phrase, cancels the request in flight,
     * clears the list, shows the spinner and then schedules the debounced first-page load.
     */
    public void searchUsers( String phrase) {
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            llBlankText.setVisibility(View.GONE);
            this.phrase = phrase;

            // Flag first, then cancel, so the error that follows the cancel does not hide the
            // spinner for the new search.
            if (responseBodyCall != null) {
                isCallCanceled = true;
                responseBodyCall.cancel();
            }
            clearList();
            llIndicator.setVisibility(View.VISIBLE);
            AVIndicator.setVisibility(View.VISIBLE);
            // debounce: only search once typing has paused for a second
            handler.removeCallbacks(workRunnable);
            workRunnable = new Runnable() {
                @Override
                public void run() {
                    callUsers(false);
                }
            };
            // Typing "a" and then "ab" within a second removes the first runnable, so only one
            // request is sent, with "ab".
            handler.postDelayed(workRunnable, 1000);

        } else {
            // The offline layout is only shown while the fragment is attached to an activity.
            if (getActivity() != null) {
                offlineText(true);
            }
        }
    }

    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue f) {
        // Only follow events change the list; events for which isAmFollowing is false are ignored.
        if (f.isAmFollowing()) {
            for (int i=0;i<usersList.size();i++){
                // Only the first user with a matching id is updated, and is_follow is set to the
                // logged-in user's id read from preferences.
                if(usersList.get(i).getUserId().equals( f.getUserId())){
                    usersList.get(i).setIs_follow(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""));
                    break;
                }
            }
            if (peopleIFollowAdopter != null) {
                peopleIFollowAdopter.notifyDataSetChanged();
            }
        }

    }

    private class GetStateFromZipcodeAsyncTask extends AsyncTask<Boolean, Void, String> {

        boolean isPaginationWork;
        public GetStateFromZipcodeAsyncTask(boolean isPaginationWork) {
            this.isPaginationWork = isPaginationWork;
        }
        @Override
        protected void onPostExecute(String state) {
            super.onPostExecute(state);

        }

        @Override
        protected String doInBackground(Boolean... params) {
            return null;
        }
    }
    /**
     * Builds the users request, records it as the call in flight and parses a UserProfileBean
     * whose data goes to the callback. The same status and message rules apply as in callPlaylist.
     */
    public  void callUsers(final String userId, final String phrase, final int offset, final boolean condition,  final UserProfileDataCallBack mainActivityCallback) {
        RegisterUserApi service = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            final Call<ResponseBody> call = service.callUsers(userId, phrase,offset);
            responseBodyCall = call;
            ConnectionManager.getInstance().initiateCall(responseBodyCall, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    if (responseBodyCall == call) {
                        responseBodyCall = null;
                    }
                    try {
                        // The body is read once as a string and then parsed twice, first as a
                        // JSONObject for the status and then by Gson into the bean.
                        JSONObject result = new JSONObject(responseBody.string());
                        String status = result.getString("status");
                        if (status.equals("success")) {
                            UserProfileBean greeting1 = new Gson().fromJson(result.toString(), UserProfileBean.class);
                            greeting1.setMessage(result.getString("message"));
                            mainActivityCallback.onSuccess(greeting1.getData());
                        } else {
                            mainActivityCallback.onError(result.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        mainActivityCallback.onError("Oops something went wrong");

                    }
                }

                @Override
                public void onWebStatusFalse(String result) {
                    if (responseBodyCall == call) {
                        responseBodyCall = null;
                    }
                    // Logs the failure text, while the callback gets only the generic message.
                    Log.e("ApiFailure", result);
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
