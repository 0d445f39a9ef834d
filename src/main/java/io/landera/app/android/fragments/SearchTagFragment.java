/*
 * Shows tags matching a search phrase as clickable labels, loading them page by page from the
 * server. searchTags waits one second after the last call, cancels any request in flight and
 * clears the list; it then runs callTags(true), which resets the offset and fetches the first
 * page, and scrolling down runs callTags(false) for the next page. callTagsAPi sends the request
 * through ConnectionManager, parses the JSON and reports to a callback, whose onSuccess appends
 * the tags, stores the offset the server returned and redraws every label. State shared across
 * these steps is tagList, offset, phrase, responseBodyCall, isLoading and isCallCanceled. initview
 * must run first, from onCreateView, because it creates the handler, the list and the view
 * references that every other method uses.
 */
package io.landera.app.android.fragments;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.dpizarro.autolabel.library.AutoLabelUISettings;
import com.dpizarro.autolabel.library.Label;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import io.landera.app.android.R;
import io.landera.app.android.bean.TagsData;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.bean.UserProfileBean;
import io.landera.app.android.http.ConnectionManager;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.apis.RegisterUserApi;
import io.landera.app.android.http.listeners.OnWebServiceCompleteListener;
import io.landera.app.android.http.requests.APiClientB;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SearchedDataHelper;
import io.landera.app.android.util.TouchDetectableScrollView;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;

public class SearchTagFragment extends Fragment {


    private TouchDetectableScrollView touchDetectableScrollView;

    private View view;


    private AVLoadingIndicatorView AVIndicator;
    private LinearLayout llIndicator;


    private AppSharedPrefrences appSharedPrefrences;

    private GetStateFromZipcodeAsyncTask getStateFromZipcodeAsyncTask;

    private AutoLabelUI autoLabelUI;
    private AutoLabelUISettings autoLabelUISettings;

    private List<TagsData> tagList;



    private LinearLayout llOfflineText;
    private TextView txReload;

    private LinearLayout llBlankText;

    private Handler handler;
    private Runnable workRunnable;

    /**
     * Paging position sent with each request: 0 for the first page, after that replaced by the
     * offset the server returns rather than counted locally.
     */
    private int offset = 0;

    /**
     * Phrase from the latest searchTags call; both the debounced request and the scroll-triggered
     * page requests read it, so later pages use the same phrase.
     */
    private String phrase = "";

    private SearchedDataHelper searchedDataHelper;

    AutoLabelUISettings.Builder builder;


    /**
     * Request currently in flight, set in callTagsAPi and cleared when that same call completes;
     * searchTags and onDestroyView cancel it.
     */
    private Call<ResponseBody> responseBodyCall = null;
    private boolean isLoading = false;

    /**
     * Set just before a cancel so that the next onError is treated as coming from the cancelled
     * call and consumed, instead of hiding the spinner and showing the blank text for the newer
     * search.
     */
    private boolean isCallCanceled = false;


    /**
     * Both parameters are ignored; the fragment is created with no arguments.
     */
    public static SearchTagFragment newInstance(String param1, String param2) {
        SearchTagFragment fragment = new SearchTagFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before initview, which looks up all child views through this field.
        view = inflater.inflate(R.layout.fragment_search_tag, container, false);
        initview();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending debounced search so it cannot call callTags after the views are gone.
        handler.removeCallbacks(workRunnable);
        if (responseBodyCall != null) {
            isCallCanceled = true;
            responseBodyCall.cancel();
        }
    }


    public void initview() {


        // Created on the thread running onCreateView, so the debounced runnable posted to it runs
        // there and can touch the views.
        handler = new Handler();

        llBlankText = (LinearLayout) view.findViewById(R.id.llBlankText);


        llIndicator = (LinearLayout) view.findViewById(R.id.llIndicator);
        AVIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.AVIndicator);
        AVIndicator.setIndicatorColor(Color.parseColor("#f89717"));




        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());



        tagList = new ArrayList<>();

        autoLabelUI = (AutoLabelUI) view.findViewById(R.id.autoLabelUI);


        autoLabelUI.clear();


        builder = new AutoLabelUISettings.Builder();


        builder.withIconCross(R.drawable.cross)
                .withLabelsClickables(true)
                .withShowCross(false)
                .withIconCross(R.drawable.cross)
                .withLabelPadding(15)
                .withTextColor(android.R.color.holo_red_dark)
                .withTextSize(R.dimen.fourteen_dp)
                .build();


        autoLabelUISettings = builder.build();


        autoLabelUI.setSettings(autoLabelUISettings);

        autoLabelUI.setSettings(autoLabelUISettings);
        autoLabelUI.setBackgroundResource(R.drawable.tags_shape);
        autoLabelUI.setTextColor(R.color.color_orange);
        autoLabelUI.setTextSize(R.dimen.fourteen_sp);
        autoLabelUI.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
            @Override
            public void onClickLabel(View v) {
                // For example, a label reading travel becomes "#travel" and is stored on the
                // shared helper before the helper is posted on the default EventBus;
                // searchedDataHelper is assigned further down in initview, which is already done
                // by the time a click arrives.
                String tagtext = "#" + ((Label) v).getText();
                Log.e("tagtext", "label: " + tagtext);


                searchedDataHelper.setLabel(tagtext);
                SearchedDataHelper.getInstance().setMoveToWeb(false);
                EventBus.getDefault().post(searchedDataHelper);
            }
        });
        autoLabelUI.setOnLabelsCompletedListener(new AutoLabelUI.OnLabelsCompletedListener() {
            @Override
            public void onLabelsCompleted() {
                Toast.makeText(getActivity(), "Completed!", Toast.LENGTH_SHORT).show();
            }
        });

        llOfflineText = (LinearLayout) view.findViewById(R.id.llOfflineText);
        txReload = (TextView) view.findViewById(R.id.txReload);


        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload starts again from the first page of the current phrase.
                callTags(true);
            }
        });


        searchedDataHelper = SearchedDataHelper.getInstance();


        touchDetectableScrollView = (TouchDetectableScrollView) view.findViewById(R.id.nestedScrollView);

        touchDetectableScrollView.setMyScrollChangeListener(new TouchDetectableScrollView.OnMyScrollChangeListener() {
            @Override
            public void onScrollDown() {

                // The cast needs the host activity to be a BaseBottomActivity.
                if (getActivity() != null) {
                    ((BaseBottomActivity) getActivity()).hideKeyboard();
                }


                // isLoading blocks overlapping page requests while the user keeps scrolling; it is
                // cleared in addTagList, on error and when going offline.
                if (!isLoading) {
                    isLoading = true;
                    callTags(false);
                }


            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onBottomReached() {
            }


        });


    }


    /**
     * Redraws every label from tagList instead of appending, so after a second page of 20 tags on
     * top of 20 all 40 labels are added again. It also clears isLoading, which lets the next
     * scroll request another page.
     */
    private void addTagList() {




        isLoading = false;


        builder.withMaxLabels(tagList.size());


        autoLabelUI.clear();


        if (tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                autoLabelUI.addLabel(tagList.get(i).getName());
            }
        }


    }


    public void onclickTab() {


    }


    /**
     * Called for each change of the search text; works only when online and otherwise shows the
     * offline state.
     */
    public void searchTags(String searchText) {

        if (Utility.getInstance().isOnline(getActivity())) {

            offlineText(false);
            llBlankText.setVisibility(View.GONE);


            phrase = searchText;


            // Cancelling here keeps a slower answer for the old phrase from being appended to the
            // list of the new one.
            if (responseBodyCall != null) {
                this.isCallCanceled = true;
                responseBodyCall.cancel();
            }


            // Clearing and redrawing right away removes the old tags while the spinner shows for
            // the new search.
            tagList.clear();

            addTagList();


            llIndicator.setVisibility(View.VISIBLE);
            AVIndicator.setVisibility(View.VISIBLE);


            // Debounce: only the last phrase typed within the delay triggers a request
            handler.removeCallbacks(workRunnable);
            workRunnable = new Runnable() {
                @Override
                public void run() {


                    callTags(true);
                }
            };
            // For example, "a", "ab" and "abc" typed within a second lead to a single request for
            // "abc", one second after the last call.
            handler.postDelayed(workRunnable, 1000L);


        } else {


            // No activity means the fragment is detached, and the offline handling needs one for
            // its popup.
            if (getActivity() != null) {

                offlineText(true);


            }


        }

    }


    /**
     * Redraws only when there is something to remove.
     */
    public void clearList() {
        if (tagList != null && tagList.size() > 0) {
            tagList.clear();
            addTagList();
        }
    }


    /**
     * isPullToRefresh true restarts at offset 0 with an empty list and the spinner shown; false
     * fetches the next page and appends it at the current offset.
     */
    private void callTags(boolean isPullToRefresh) {


        if (Utility.getInstance().isOnline(getActivity())) {

            offlineText(false);
            llBlankText.setVisibility(View.GONE);


            if (isPullToRefresh) {
                tagList.clear();
                offset = 0;
                llIndicator.setVisibility(View.VISIBLE);
                AVIndicator.setVisibility(View.VISIBLE);
            }


            // The token comes from shared preferences, with "" as the default when none is stored.
            callTagsAPi(AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", ""), phrase, offset, new UserProfileDataCallBack() {
                @Override
                public void onSuccess(UserData userData) {


                    llIndicator.setVisibility(View.GONE);
                    AVIndicator.setVisibility(View.GONE);


                    // A null or empty tag list leaves tagList unchanged, but the offset is still
                    // taken from the response.
                    if (userData.getTags() != null && userData.getTags().size() > 0) {
                        tagList.addAll(userData.getTags());

                    }

                    offset = userData.getOffset();
                    addTagList();

                    showBlankText();


                }

                @Override
                public void onError(String error) {


                    // Consumes exactly one error caused by a cancel and leaves the spinner visible
                    // for the request that replaced it; any other error hides the spinner and
                    // allows paging again.
                    if (isCallCanceled) {
                        isCallCanceled = false;
                    } else {
                        isLoading = false;
                        llIndicator.setVisibility(View.GONE);
                        AVIndicator.setVisibility(View.GONE);


                        showBlankText();
                    }

                }
            });


        } else {


            offlineText(true);


        }


    }

    /**
     * Shows the blank panel only when no tags are loaded, and hides the offline panel in both
     * cases.
     */
    private void showBlankText() {

        if (tagList.size() <= 0) {
            llBlankText.setVisibility(View.VISIBLE);
        } else {
            llBlankText.setVisibility(View.GONE);
        }


        llOfflineText.setVisibility(View.GONE);
    }


    /**
     * Restores the list and offset kept by saveData. The tags are appended, so the current list
     * should be empty; if nothing was saved, the blank text is shown.
     */
    public void setSavedData() {


        if (searchedDataHelper.getTagList() != null && searchedDataHelper.getTagList().size() > 0) {


            offset = searchedDataHelper.getOffSetTag();

            tagList.addAll(searchedDataHelper.getTagList());


            addTagList();


        } else {
            showBlankText();
        }


    }


    /**
     * Stores the current offset and list on the SearchedDataHelper singleton so that setSavedData
     * can restore them later.
     */
    public void saveData() {


        searchedDataHelper.setOffSetTag(offset);

        searchedDataHelper.setTagList(tagList);


    }


    /**
     * Hides the spinner in both cases. When offline with no tags, the labels are hidden and the
     * offline panel with its reload link is shown. When offline with tags already loaded, they
     * stay visible and a popup reports the offline state. isLoading is cleared so that a later
     * scroll can try again.
     */
    private void offlineText(boolean isOffline) {


        llIndicator.setVisibility(View.GONE);
        AVIndicator.setVisibility(View.GONE);


        if (isOffline) {
            isLoading = false;


            if (tagList != null && tagList.size() <= 0) {


                autoLabelUI.setVisibility(View.INVISIBLE);
                llOfflineText.setVisibility(View.VISIBLE);
                llBlankText.setVisibility(View.GONE);

            } else {
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
            }
        } else {
            llOfflineText.setVisibility(View.INVISIBLE);
            autoLabelUI.setVisibility(View.VISIBLE);
        }
    }


    private class GetStateFromZipcodeAsyncTask extends AsyncTask<Boolean, Void, String> {

        boolean isPaginationWork;


        public GetStateFromZipcodeAsyncTask(boolean isPaginationWork) {
            this.isPaginationWork = isPaginationWork;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


        }

        @Override
        protected String doInBackground(Boolean... booleans) {


            return null;


        }
    }


    public void callTagsAPi(String acessTokenKey, String searchPhrase, int offset, final UserProfileDataCallBack mainActivityCallback) {
        RegisterUserApi getResponse = APiClientB.getInstance().createService(RegisterUserApi.class);

        try {


            responseBodyCall = getResponse.callTags(acessTokenKey, searchPhrase, offset);
            // Keeps this request apart from later ones: on completion the field is cleared only if
            // it still holds this call, so a late answer to a replaced request does not clear the
            // newer one.
            final Call<ResponseBody> call = responseBodyCall;


            //Calling Server
            ConnectionManager.getInstance().initiateCall(responseBodyCall, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody responseBody) {
                    if (responseBodyCall == call) {
                        responseBodyCall = null;
                    }
                    try {
                        //Converting response to Json
                        JSONObject obj = new JSONObject(responseBody.string());

                        // On "success" the whole JSON is parsed by Gson into UserProfileBean, and
                        // its message is copied over before the data goes to onSuccess.
                        if (obj.getString("status").equals("success")) {

                            Gson gsonBuilder = new Gson();
                            UserProfileBean userProfileBean = gsonBuilder.fromJson(obj.toString(), UserProfileBean.class);
                            userProfileBean.setMessage(obj.getString("message"));
                            mainActivityCallback.onSuccess(userProfileBean.getData());


                        } else {

                            // Any other status passes the server's own message to onError.
                            mainActivityCallback.onError(obj.getString("message"));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached on malformed JSON, a missing field or an exception thrown inside
                        // onSuccess, all reported with the same generic message.
                        mainActivityCallback.onError("Oops something went wrong");

                    }
                }

                @Override
                public void onWebStatusFalse(String message) {
                    // A failure reported by ConnectionManager is logged with its message, but the
                    // callback gets the same generic text as a parse error.
                    if (responseBodyCall == call) {
                        responseBodyCall = null;
                    }
                    Log.e("ApiFailure", message);
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });


        } catch (Exception error) {

            error.printStackTrace();
        }
    }

}
