/*
 * Shows the accounts the signed-in user follows in a paged RecyclerView with pull-to-refresh, a
 * ViewPager of suggested DJs that loads more entries as the user swipes, and a panel for importing
 * friends from Facebook login or device contacts. onCreateView builds the views in initView, then
 * attaches the refresh, scroll and page listeners, the import click handlers and the import-panel
 * state, and registers for EventBus follow updates. The host starts the first loads through
 * onclickTab and can reload suggestions with refreshSDJ. Both lists send a server offset taken
 * from the last UserData response and use busy flags so requests for the same list do not overlap.
 * Import progress is kept in the "facebook" and "contact" preferences, which checkSocialStatus
 * reads to choose what the panel shows.
 */
package io.landera.app.android.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.shimmer.ShimmerFrameLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PeopleIFollowAdopter;
import io.landera.app.android.adapter.SuggestedDJAdapter;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.listeners.MessageCallBack;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.UpdatefollowUnfollowValue;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for the two import rows only; onClick tells them apart by view id.
 */
public class UserIFollowFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ViewPager viewPager;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout suggestedDJView;
    private AppSharedPrefrences appSharedPrefrences;
    private LinearLayout llBlankText, llOfflineText;
    private TextView tvBlankText, txReload, tvContact, tvCheckNewUser;
    private PeopleIFollowAdopter peopleIFollowAdopter;
    private ShimmerFrameLayout shimmerFrameLayout, shimmerSuggestedDJeffect;
    private View view;
    private List<FollowerFollowing> followingList, suggestedDJSList;
    /**
     * Server cursors for the following list (offset) and the suggested DJs (sdOffset). Each
     * success callback overwrites them with getOffset from the response, the next request sends
     * them back, and a fresh load resets them to 0.
     */
    private int offset = 0, sdOffset = 0;
    /**
     * isLoading and isSDJsLoading stop scroll or swipe callbacks from firing a second page request
     * while one is pending; isFromUsers only picks the empty-list message in showBlanchText.
     */
    private boolean isLoading = false, isFromUsers = true, isSDJsLoading = false;
    /**
     * Total number of followed users reported by the last response. It stays 0 until a response
     * arrives, so the scroll listener cannot page before the first load completes.
     */
    private int count = 0;
    /**
     * Set just before each request and cleared in both its success and error callbacks;
     * pull-to-refresh, onclickTab and refreshSDJ skip new calls while the matching flag is set.
     */
    private boolean isApiCallActive = false, isSuggestedJDCallActive = false;
    private ImageView imgPrevious, imgForward, imgCheckedFB, imgCheckedContact;
    private SuggestedDJAdapter suggestedDJAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Matched against the request code in onRequestPermissionsResult to pick the
     * contacts-permission branch.
     */
    private static final int REQUEST_READ_CONTACTS = 100;
    private List<String> emailsList;
    private LinearLayout llCheckSocialUsers;
    private RelativeLayout rlImportCont, rlImportFb, rlContact, rlFacebook;
    /**
     * Receives Facebook login results forwarded from onActivityResult. It is created in initView,
     * so it exists before callPermission registers its login callback.
     */
    private CallbackManager callbackManager;
    /**
     * Read permissions requested when callPermission starts a Facebook login.
     */
    private static final List<String> permissionNeeds = Arrays.asList("public_profile", "user_friends", "email");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first: callPagination, clickListener and checkSocialStatus all use
        // views and appSharedPrefrences that it assigns, and would throw a NullPointerException
        // without them.
        view = inflater.inflate(R.layout.fragment_user_ifollow, container, false);
        initView();
        callPagination();
        clickListener();
        checkSocialStatus();
        // Pairs with the unregister in onDestroy; while registered, onEvent receives follow and
        // unfollow changes posted elsewhere.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Picks one of four panel states from whether the "facebook" and "contact" preferences are
     * non-empty. If both are set, the panel is hidden. If neither is set, both rows show at full
     * opacity with the two-line texts. If only one is set, that source's import row is hidden and
     * its row dimmed to 0.5.
     */
    private void checkSocialStatus(){
        // Both imports done, so there is nothing left to offer.
        if (!appSharedPrefrences.getPreference("facebook", "").equals("") && !appSharedPrefrences.getPreference("contact", "").equals("")) {
            llCheckSocialUsers.setVisibility(View.GONE);
            Log.e("checkSocialStatus", "checkSocialStatus 1");
        } else if (appSharedPrefrences.getPreference("facebook", "").equals("") && appSharedPrefrences.getPreference("contact", "").equals("")) {
            llCheckSocialUsers.setVisibility(View.VISIBLE);
            rlFacebook.setAlpha(1);
            rlContact.setAlpha(1);
            imgCheckedContact.setVisibility(View.GONE);
            imgCheckedFB.setVisibility(View.GONE);
            tvCheckNewUser.setText(R.string.check_for_new_user_two_line);
            tvContact.setText(R.string.check_my_contact_with_two_line);
            Log.e("checkSocialStatus", "checkSocialStatus 2");
        }else if (!appSharedPrefrences.getPreference("facebook", "").equals("")){
            llCheckSocialUsers.setVisibility(View.VISIBLE);
            imgCheckedContact.setVisibility(View.GONE);
            rlImportFb.setVisibility(View.GONE);
            rlFacebook.setAlpha(0.5f);
            rlContact.setAlpha(1);
            tvCheckNewUser.setText(R.string.check_for_new_user);
            tvContact.setText(R.string.check_my_contact);
            Log.e("checkSocialStatus", "checkSocialStatus 3");
        }else if (!appSharedPrefrences.getPreference("contact", "").equals("")){
            llCheckSocialUsers.setVisibility(View.VISIBLE);
            imgCheckedFB.setVisibility(View.GONE);
            rlImportCont.setVisibility(View.GONE);
            rlFacebook.setAlpha(1);
            rlContact.setAlpha(0.5f);
            tvCheckNewUser.setText(R.string.check_for_new_user);
            tvContact.setText(R.string.check_my_contact);
            Log.e("checkSocialStatus", "checkSocialStatus 4");
        }
    }

    private void clickListener() {
        rlImportCont.setOnClickListener(this);
        rlImportFb.setOnClickListener(this);
    }

    /******************************************************************************/
    /*************** HIT API FOR SUGGESTED DJ S ***********************************/
    /*****************************************************************************/

    private void callSuggestedDJ(boolean isRefresh) {
        // Offline calls do nothing here, with no offline panel or popup. With isRefresh the list
        // is emptied, the old adapter is given the empty list so the pager clears, and it is then
        // dropped so setSuggestedDJs builds a new one from offset 0 behind a shimmer.
        if (Utility.getInstance().isOnline(getActivity())) {
            if (isRefresh) {
                if (suggestedDJSList != null && suggestedDJSList.size() > 0) {
                    suggestedDJSList.clear();
                    if (suggestedDJAdapter != null)
                        suggestedDJAdapter.addMoreItem(suggestedDJSList);
                }
                // Nulling the adapter makes the next setSuggestedDJs create a new adapter and set
                // it on the pager, which resets the pager instead of appending.
                suggestedDJAdapter = null;
                sdOffset = 0;
                shimmerSuggestedDJeffect.setVisibility(View.VISIBLE);
                shimmerSuggestedDJeffect.startShimmerAnimation();
            }
            isSuggestedJDCallActive = true;
            String accessToken = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
            MyStrimzRequest.getInstance().suggestedDJs(accessToken, sdOffset, new UserProfileDataCallBack() {
                @Override
                public void onSuccess(UserData userData) {
                    // New items are appended to whatever is already loaded. An empty response
                    // hides the whole suggested section only when nothing was loaded before; an
                    // empty later page leaves the section as it is.
                    sdOffset = userData.getOffset();
                    isSuggestedJDCallActive = false;
                    shimmerSuggestedDJeffect.stopShimmerAnimation();
                    shimmerSuggestedDJeffect.setVisibility(View.GONE);
                    if (userData.getSuggested_dj() != null && userData.getSuggested_dj().size() > 0) {
                        suggestedDJView.setVisibility(View.VISIBLE);
                        suggestedDJSList.addAll(userData.getSuggested_dj());
                    }else if (suggestedDJSList.isEmpty()) {
                        suggestedDJView.setVisibility(View.GONE);
                    }
                    // Also clears isSDJsLoading, which lets the page listener ask for the next
                    // page.
                    setSuggestedDJs();
                }

                @Override
                public void onError(String errorMsg) {
                    // Clearing both flags here lets the next mid-list swipe or a refresh try
                    // again.
                    isSuggestedJDCallActive = false;
                    isSDJsLoading = false;
                    shimmerSuggestedDJeffect.stopShimmerAnimation();
                    shimmerSuggestedDJeffect.setVisibility(View.GONE);

                }
            });
        }
    }

    /**
     * The first call creates the adapter on suggestedDJSList and binds it to the pager; later
     * calls pass that same list object to addMoreItem.
     */
    private void setSuggestedDJs() {
        isSDJsLoading = false;
        if (suggestedDJAdapter == null) {
            suggestedDJAdapter = new SuggestedDJAdapter(getActivity(), suggestedDJSList);
            viewPager.setAdapter(suggestedDJAdapter);
        } else
            suggestedDJAdapter.addMoreItem(suggestedDJSList);
    }

    @Override
    public void onDestroy() {
        // Balances the register call in onCreateView so EventBus stops delivering to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void callPagination() {
        // The refresh listener is attached only when no refresh is already running at setup time.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh during an active request is dropped and its spinner stopped right
                    // away. Otherwise offset goes back to 0 and the call passes true, so the old
                    // rows stay on screen; onSuccess clears them when the first page arrives,
                    // because the spinner is still running.
                    if (!isApiCallActive) {
                        checkSocialStatus();
                        offset = 0;
                        callPeopleIFollow(true);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pages in more rows once the last fully visible row reaches half of the loaded
                // list. Example: count 45 with 20 loaded, so scrolling until row 10 is fully
                // visible triggers a load. Passing true keeps the loaded rows, and onSuccess
                // appends only unseen users.
                int lastVisiblePos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (!isLoading && count > followingList.size() && lastVisiblePos >= followingList.size() / 2) {
                    isLoading = true;
                    callPeopleIFollow(true);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // checkDirection is armed when a drag starts. The next onPageScrolled compares
            // position plus offset with the previous value and jumps exactly one page that way:
            // going from 2.0 to 2.1 moves forward, and going from 2.0 to 1.9 moves back. An equal
            // value counts as forward because that test comes first.
            boolean checkDirection = false;
            float sumOfPositionAndPositionOffSet;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (checkDirection) {

                    if ((position + positionOffset) >= sumOfPositionAndPositionOffSet)
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    else if ((position + positionOffset) <= sumOfPositionAndPositionOffSet)
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);

                    checkDirection = false;
                }

                // Saved for the next callback so the direction can be found by comparison.
                sumOfPositionAndPositionOffSet = position + positionOffset;

                // This pages in more suggested DJs when the pager reaches the middle of the loaded
                // list. With 10 items it fires at position 5. The match must be exact, and
                // isSDJsLoading stops a repeat until setSuggestedDJs or an error clears the flag.
                if (position == suggestedDJSList.size() / 2 && !isSDJsLoading) {
                    isSDJsLoading = true;
                    callSuggestedDJ(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so only a user drag arms the
                // one-page jump; settling and idle states do not.
                if (!checkDirection) {
                    if (state == 1)
                        checkDirection = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Without forwarding here, the FacebookCallback registered in callPermission would never
        // receive the login result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {

        tvContact = view.findViewById(R.id.tvContact);
        tvCheckNewUser = view.findViewById(R.id.tvCheckNewUser);
        rlContact = view.findViewById(R.id.rlContact);
        rlFacebook = view.findViewById(R.id.rlFacebook);

        emailsList = new ArrayList<>();
        // Objects.requireNonNull throws at once if the fragment is not attached to an activity.
        AppEventsLogger.activateApp(Objects.requireNonNull(getActivity()).getApplication());
        callbackManager = CallbackManager.Factory.create();

        llCheckSocialUsers = view.findViewById(R.id.llCheckSocialUsers);
        imgCheckedFB = view.findViewById(R.id.imgCheckedFB);
        imgCheckedContact = view.findViewById(R.id.imgCheckedContact);
        rlImportCont = view.findViewById(R.id.rlImportGF);
        rlImportFb = view.findViewById(R.id.rlImportFb);

        shimmerSuggestedDJeffect = view.findViewById(R.id.shimmerSuggestedDJeffect);
        imgPrevious = view.findViewById(R.id.imgPrevious);
        imgForward = view.findViewById(R.id.imgForward);

        suggestedDJSList = new ArrayList<>();
        viewPager = view.findViewById(R.id.viewPager);
        suggestedDJView = view.findViewById(R.id.suggestedDjsView);
        tvBlankText = view.findViewById(R.id.tvBlankText);
        llBlankText = view.findViewById(R.id.llBlankText);
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        // Kept hidden until callPeopleIFollow starts a full load.
        shimmerFrameLayout.setVisibility(View.GONE);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());

        linearLayoutManager = new LinearLayoutManager(getActivity());
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        followingList = new ArrayList<>();

        llOfflineText = view.findViewById(R.id.llOfflineText);
        txReload = view.findViewById(R.id.txReload);
        // Reload performs a full load (isRefresh false), which clears the list, offset and count
        // before fetching from the start.
        txReload.setOnClickListener(view -> {
            callPeopleIFollow(false);
        });

        imgForward.setOnClickListener(view -> {
            // ViewPager clamps the target index, so the arrows do nothing at the first or last
            // page.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        });

        imgPrevious.setOnClickListener(view -> {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        });
    }


    /**
     * Called by the host when this tab is shown. Each list is fetched only if it is still empty
     * and no request for it is running, so switching tabs again does not reload. Before
     * onCreateView runs, both lists are null and nothing is requested.
     */
    public void onclickTab(boolean isFromUsers) {
        this.isFromUsers = isFromUsers;
        if (followingList != null && followingList.size() <= 0 && !isApiCallActive)
            callPeopleIFollow(false);

        if (suggestedDJSList != null && suggestedDJSList.size() <= 0 && !isSuggestedJDCallActive)
            callSuggestedDJ(true);
    }

    /***********************************************************************************************/
    /************* HIT API TO SHOW USERS IN PEOPLEIFOLLOWING LIST   ******************************/
    /*********************************************************************************************/

    private void callPeopleIFollow(boolean isRefresh) {
        // With isRefresh false this is a full reload: the list, offset and count are reset and a
        // shimmer is shown unless the pull-to-refresh spinner is already visible. With true the
        // current rows and offset are kept, which is how scroll paging and pull-to-refresh call
        // it. Offline, the spinner stops and offlineText decides between the offline panel and a
        // popup.
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            if (!isRefresh) {
                followingList.clear();
                offset = 0;
                count = 0;
                llBlankText.setVisibility(View.GONE);
                if (peopleIFollowAdopter != null)
                    peopleIFollowAdopter.notifyDataSetChanged();

                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }
            }

            isApiCallActive = true;
            String accessToken = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
            String userID = appSharedPrefrences.getPreference("user_id", "");
            MyStrimzRequest.getInstance().callFolloweFollowing(accessToken, userID, offset, false, new UserProfileDataCallBack() {
                @Override
                public void onSuccess(UserData userData) {
                    // Pull-to-refresh kept the old rows until now; they are dropped here so the
                    // fresh first page replaces them instead of being merged in.
                    if (swipeRefreshLayout.isRefreshing()) {
                        if (followingList.size() > 0)
                            followingList.clear();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);

                    ((BaseBottomActivity) getActivity()).hideLoader();
                    // Both values replace the previous ones and drive the next page request and
                    // the scroll listener's stop condition.
                    offset = userData.getOffset();
                    count = userData.getCount();
                    if (userData.getFollowing() != null && userData.getFollowing().size() > 0) {

                        // Each incoming user is compared by userId against every loaded row, so a
                        // user who moved between pages is not listed twice. Example: loaded A and
                        // B, response B and C, so only C is appended.
                        if (followingList.size() > 0) {
                            for (FollowerFollowing following : userData.getFollowing()) {
                                boolean isNew = true;
                                for (FollowerFollowing followingnew : followingList) {
                                    if (following.getUserId().equals(followingnew.getUserId())) {
                                        isNew = false;
                                        break;
                                    }
                                }
                                if (isNew) {
                                    followingList.add(following);
                                }
                            }
                        } else {
                            // The first page goes in whole, without the duplicate check.
                            followingList.addAll(userData.getFollowing());
                        }
                    }
                    // Cleared only after the merge; setAdapter then clears isLoading, so the next
                    // page can be requested.
                    isApiCallActive = false;
                    setAdapter();
                    showBlanchText();
                }

                @Override
                public void onError(String errorMsg) {
                    // Both flags are cleared so a later scroll or refresh can retry. Rows already
                    // loaded stay, and the empty message appears only if none exist.
                    isApiCallActive = false;
                    isLoading = false;
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    showBlanchText();
                }
            });

        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            offlineText(true);
        }
    }


    //display text according to listSize
    public void showBlanchText() {

        // The offline panel is hidden together with showing the empty message, so the two panels
        // never show at once.
        if (followingList != null && followingList.size() > 0) {
            llBlankText.setVisibility(View.GONE);
        } else {
            if (isFromUsers)
                tvBlankText.setText("You didn't follow anyone yet");
            else
                tvBlankText.setText("Nothing to see here yet");
            llBlankText.setVisibility(View.VISIBLE);
            llOfflineText.setVisibility(View.GONE);
        }

    }

    private void setAdapter() {
        isLoading = false;
        // The first success binds a new adapter to followingList; later successes pass that same
        // list to swapList.
        if (peopleIFollowAdopter == null) {
            peopleIFollowAdopter = new PeopleIFollowAdopter(getActivity(), followingList, true);
            recyclerView.setAdapter(peopleIFollowAdopter);
        } else {
            peopleIFollowAdopter.swapList(followingList, true);
        }
    }

    private void offlineText(boolean isVisible) {
        // Offline with no rows loaded, the list is replaced by the offline panel and its reload
        // button. With rows already shown, they stay visible and a popup reports the lost
        // connection.
        if (isVisible) {

            if (followingList != null && followingList.size() <= 0) {
                recyclerView.setVisibility(View.INVISIBLE);
                shimmerFrameLayout.stopShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.GONE);
                llOfflineText.setVisibility(View.VISIBLE);
                llBlankText.setVisibility(View.GONE);
            } else {
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
            }

        } else {
            llOfflineText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates before the adapter exists are ignored; a later load fetches current data from the
     * server anyway. With no thread mode given, EventBus runs this on the posting thread.
     */
    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue updatefollowUnfollowValue) {
        if (peopleIFollowAdopter != null)
            updateFollowUnFollow(updatefollowUnfollowValue);
    }

    /**
     * Finds the first row with a matching userId. It sets is_follow to the signed-in user's id
     * when that user follows, or to an empty string otherwise, and copies the new follower count.
     * The adapter is refreshed even when no row matched.
     */
    public void updateFollowUnFollow(UpdatefollowUnfollowValue updatefollowUnfollowValue) {
        for (int i = 0; i < followingList.size(); i++) {
            String userID = followingList.get(i).getUserId();
            if (userID.equals(updatefollowUnfollowValue.getUserId())) {
                if (updatefollowUnfollowValue.isAmFollowing())
                    followingList.get(i).setIs_follow(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""));
                else
                    followingList.get(i).setIs_follow("");

                followingList.get(i).setTotal_followers(updatefollowUnfollowValue.getUserData().getFollowersCount());
                break;
            }
        }
        peopleIFollowAdopter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlImportFb:
                if (Utility.getInstance().isOnline(getActivity())) {
                    // The row is disabled to block double taps while the consent dialog and login
                    // run; the callbacks in callPermission enable it again. If the check mark is
                    // already visible, the tap just re-enables the row.
                    rlImportFb.setEnabled(false);
                    if (imgCheckedFB.getVisibility() != View.VISIBLE) {
                        showAlertDialog(R.id.rlImportFb);
                    }else {
                        rlImportFb.setEnabled(true);
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
                }
                break;
            case R.id.rlImportGF:
                if (Utility.getInstance().isOnline(getActivity())) {
                    // Unlike the Facebook row, the contacts row is enabled again right after the
                    // dialog is shown, so it is never disabled for the whole import.
                    rlImportCont.setEnabled(false);
                    if (imgCheckedContact.getVisibility() != View.VISIBLE){
                        Log.e("imgCheckedContact","imgCheckedContact");
                        showAlertDialog(R.id.rlImportGF);
                    }
                    rlImportCont.setEnabled(true);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
                }
                break;
        }
    }

    private void callGoogleLogin() {
        Log.e("imgCheckedContact","imgCheckedContact contact");
        // Reads contacts at once if READ_CONTACTS is already granted. Otherwise it asks through
        // the host activity with REQUEST_READ_CONTACTS and enables the row again.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED){
            Log.e("imgCheckedContact","imgCheckedContact granted");
            getContacts();
        } else {
            Log.e("imgCheckedContact","imgCheckedContact not granted");
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_READ_CONTACTS);
            rlImportCont.setEnabled(true);
        }
    }

    private void getContacts() {
        Log.e("imgCheckedContact","imgCheckedContact getcontact");
        // onPreExecute and onPostExecute run on the main thread, and only the contact read runs in
        // the background. getActivity is called from the background thread as well, so the
        // fragment must still be attached.
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ((BaseBottomActivity) getActivity())
                        .showLoader("#f89717");
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                emailsList = ApiCallingHelper.getInstance().getNameEmailDetails(getActivity());
                Log.e("imgCheckedContact","imgCheckedContact after response");
                Log.e("imgCheckedContact",emailsList.size() + " list");
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // A non-empty list is uploaded, and the contact import is marked done only when
                // the reply is exactly "success"; any other reply is shown as a toast. An empty
                // list marks it done without uploading. Both paths hide the loader and store
                // "contact" as "google", which checkSocialStatus reads later.
                if (emailsList != null && emailsList.size() > 0){
                    ApiCallingHelper.getInstance().callImportcontactFriends(emailsList, getActivity(), new MessageCallBack() {
                        @Override
                        public void findList(String message) {
                            ((BaseBottomActivity) getActivity()).hideLoader();
                            if (message.equals("success")){
                                imgCheckedContact.setVisibility(View.VISIBLE);
                                rlContact.setAlpha(0.5f);
                                appSharedPrefrences.setPreference("contact", "google");
                            }
                            else
                                ((BaseBottomActivity) getActivity()).displayToast(message);
                        }
                    });
                }else {
                    ((BaseBottomActivity) getActivity()).hideLoader();
                    imgCheckedContact.setVisibility(View.VISIBLE);
                    rlContact.setAlpha(0.5f);
                    appSharedPrefrences.setPreference("contact", "google");
                }
            }
        };
        task.execute();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){

            case REQUEST_READ_CONTACTS:
                // Null only when the arrays are empty, and then neither branch below runs, so it
                // is never passed on as null.
                String permission = permissions.length > 0 ? permissions[0] : null;
                // Granted: read and upload contacts. Denied: if Android would still show a
                // rationale, nothing more happens; otherwise the user picked "never ask again", so
                // the app's settings screen is opened for a manual grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("requestPermission", "permission granted");
                    getContacts();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Log.e("requestPermission", "permission denied");
                    //checks if user checked "never ask again"
                    if (shouldShowRequestPermissionRationale(permission)) {
                        Log.e("requestPermission", "permission denied check box not checked");
                    } else {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + Objects.requireNonNull(getActivity())
                                .getPackageName());
                        intent.setData(uri);
                        try {
                            startActivityForResult(intent, 1010);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

        }
    }

    private void callPermission() {

        // With no current token, it starts a login with permissionNeeds and registers the
        // callback, which fires once the result comes back through onActivityResult. With a token,
        // it marks the import done at once and fetches the friends list with that token.
        if (AccessToken.getCurrentAccessToken() == null) {
            LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            Log.e("response", "onSuccess");
                            // A successful login marks Facebook as imported, stores the "facebook"
                            // preference for checkSocialStatus, enables the row again and loads
                            // friends with the new token.
                            imgCheckedFB.setVisibility(View.VISIBLE);
                            rlFacebook.setAlpha(0.5f);
                            appSharedPrefrences.setPreference("facebook", "facebook");
                            rlImportFb.setEnabled(true);
                            ApiCallingHelper.getInstance().getFBFriendsList(loginResult.getAccessToken(), getActivity());
                        }

                        @Override
                        public void onCancel() {
                            // Cancel and error both enable the row again so the user can retry,
                            // and report the outcome in a toast.
                            rlImportFb.setEnabled(true);
                            Log.e("response", "callPermission onCancel");
                            Toast.makeText(getActivity(), "The login was cancelled by the user", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            rlImportFb.setEnabled(true);
                            Log.e("response", "callPermission onError");
                            Toast.makeText(getActivity(), "Some internal error occurred", Toast.LENGTH_SHORT).show();

                        }
                    });
        } else {
            Log.e("response", "else");
            imgCheckedFB.setVisibility(View.VISIBLE);
            rlFacebook.setAlpha(0.5f);
            appSharedPrefrences.setPreference("facebook", "facebook");
            rlImportFb.setEnabled(true);
            ApiCallingHelper.getInstance().getFBFriendsList(AccessToken.getCurrentAccessToken(), getActivity());
        }
    }

    /**
     * Reloads only when suggestions already exist and no call is running; an empty list is left to
     * onclickTab.
     */
    public void refreshSDJ() {
        if (suggestedDJSList != null && suggestedDJSList.size() > 0 && !isSuggestedJDCallActive)
            callSuggestedDJ(true);
    }

    /**
     * Asks for consent before either import, and Allow routes by the id of the row that was
     * tapped. Cancel on the Facebook row shows the check mark and dims the row but stores no
     * preference, so the next checkSocialStatus run, such as one from pull-to-refresh, can hide
     * that check mark again.
     */
    private void showAlertDialog(int buttonPressed) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.friend_list_access_message)
                .setPositiveButton(R.string.allow, (dialog, which) -> {
                    if (buttonPressed == R.id.rlImportFb)
                        callPermission();
                    else
                        callGoogleLogin();
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {
                    if (buttonPressed == R.id.rlImportFb){
                        imgCheckedFB.setVisibility(View.VISIBLE);
                        rlFacebook.setAlpha(0.5f);
                    }
                    dialog.cancel();
                });
        builder.show();
    }

}
