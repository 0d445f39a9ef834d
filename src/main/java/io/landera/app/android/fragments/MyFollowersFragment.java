/*
 * Shows one paged list of users in two modes, picked by onclickTab: rows from callFolloweFollowing
 * for the user id stored in preferences, or viewers and listeners from callFevoriteAndPlayedBy for
 * the album id held by SaveSelectList. Both loaders share one list, offset, count and adapter. A
 * fresh load clears them and shows a shimmer, while a load-more sends the stored offset; each
 * success merges rows by user id and then calls setAdapter and showBlanchText. Swipe-to-refresh,
 * scrolling and the reload text all go to the loader for the current mode, and follow changes
 * posted on EventBus patch matching rows in place.
 */
package io.landera.app.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PeopleIFollowAdopter;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SaveSelectList;
import io.landera.app.android.util.UpdatefollowUnfollowValue;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFollowersFragment extends Fragment {

    private TextView tvBlankText;
    private AppSharedPrefrences appSharedPrefrences;
    private RecyclerView recyclerView;
    private List<FollowerFollowing> followersList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Paging position sent with each request; reset to 0 for a fresh load or a refresh and
     * replaced by the offset in each successful response.
     */
    private int offset = 0;
    /** The server's total; scrolling loads more only while the list holds fewer rows. */
    private int count = 0;
    /**
     * Set when scrolling starts a load-more. It is cleared in setAdapter, which runs after a
     * successful response, and when a request fails.
     */
    private boolean isLoading = false;
    private PeopleIFollowAdopter peopleIFollowAdopter;
    private LinearLayout llBlankText, llOfflineText;
    /**
     * True routes every load to callPeopleIFollow and false to callPlayedBy; it also picks the
     * text shown when the list is empty.
     */
    private Boolean isFromUsers = true;
    private TextView txReload;
    /**
     * Set just before a request is sent and cleared on success or error. Refresh, tab switching
     * and scrolling check it so they do not start a second request.
     */
    private boolean isApiCallActive = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout shimmerFrameLayout;
    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_followers, container, false);
        // initView must run first, because callPagination attaches listeners to the views and
        // layout manager it looks up; callPagination only attaches listeners, so nothing loads
        // until onclickTab, refresh or reload.
        initView();
        clickListener();
        callPagination();
        // onCreateView can run again while the fragment stays registered until onDestroy, and
        // EventBus throws when an already registered subscriber is registered again, hence the
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void callPagination() {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh resets offset but loads with isLodMore true, so current rows stay
                    // on screen; the success handler clears them only then, because the refresh
                    // spinner is still showing.
                    if (!isApiCallActive) {
                        offset = 0;
                        if (isFromUsers)
                            callPeopleIFollow(true);
                        else
                            callPlayedBy(true);
                    } else {
                        // A request is already in flight, so the spinner is just stopped instead
                        // of starting a second one.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastCompletlyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Loads more once the last fully visible row reaches half the list, using integer
                // division. Example: count 50 and 21 rows gives a threshold of 21 / 2 = 10, so a
                // last fully visible position of 10 triggers a load at the stored offset.
                if ((!isLoading) && !isApiCallActive && count > followersList.size() && (lastCompletlyVisibleItemPosition >= (followersList.size() / 2))) {
                    isLoading = true;
                    if (isFromUsers)
                        callPeopleIFollow(true);
                    else
                        callPlayedBy(true);
                }
            }
        });
    }

    private void initView() {
        tvBlankText = view.findViewById(R.id.tvBlankText);
        llBlankText = view.findViewById(R.id.llBlankText);

        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        followersList = new ArrayList<>();
        llOfflineText = view.findViewById(R.id.llOfflineText);
        txReload = view.findViewById(R.id.txReload);
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the offline view; false makes it a fresh load from offset 0.
                if (isFromUsers)
                    callPeopleIFollow(false);
                else
                    callPlayedBy(false);
            }
        });
    }

    private void clickListener() {


    }

    /* Switches the tab (true: followers, false: played by) and loads it if the list is still empty */
    public void onclickTab(boolean isUser) {
        this.isFromUsers = isUser;
        // The list is created in initView, so a call before the view exists does nothing; a tab
        // that already holds rows is not reloaded.
        if (followersList != null && followersList.size() <= 0) {
            if (!isApiCallActive) {
                if (isUser) callPeopleIFollow(false);
                else {
                    callPlayedBy(false);
                }
            }
        }
    }

    private void callPlayedBy(boolean isLodMore) {
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            // Fresh load: the list is emptied and the adapter told so the screen clears at once,
            // then the adapter is dropped so setAdapter builds a new one; the shimmer appears only
            // when no refresh spinner is already showing.
            if (!isLodMore) {
                followersList.clear();
                offset = 0;
                llBlankText.setVisibility(View.GONE);
                if (peopleIFollowAdopter != null) {
                    peopleIFollowAdopter.notifyDataSetChanged();
                }
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }
                peopleIFollowAdopter = null;
            }
            // Set before the request is sent so refresh, scrolling and tab switches made in the
            // meantime do not start another.
            isApiCallActive = true;
            String token = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
            String albumId = SaveSelectList.getInstance().getAlbumId();
            MyStrimzRequest.getInstance().callFevoriteAndPlayedBy(token, albumId, offset, false, new UserProfileDataCallBack() {

                @Override
                public void onSuccess(UserData responseData) {
                    // Clearing here rather than when the refresh began keeps old rows visible
                    // until new data arrives.
                    if (swipeRefreshLayout.isRefreshing()) {
                        if (followersList.size() > 0) {
                            followersList.clear();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    // Both values come from the server and drive the next load-more check in
                    // onScrolled.
                    offset = responseData.getOffset();
                    count = responseData.getCount();
                    if (responseData.getViewersAndListeners() != null && responseData.getViewersAndListeners().size() > 0) {
                        // Appends only rows whose user id is not already listed. Example: list
                        // holds A and B and the response holds B and C, so only C is added. Rows
                        // arriving into an empty list are added without this check.
                        if (followersList.size() > 0) {
                            for (FollowerFollowing object : responseData.getViewersAndListeners()) {
                                boolean isAdd = true;
                                for (FollowerFollowing object1 : followersList) {
                                    if (object.getUserId().equals(object1.getUserId())) {
                                        isAdd = false;
                                        break;
                                    }
                                }
                                if (isAdd) {
                                    followersList.add(object);

                                }
                            }
                        } else {
                            followersList.addAll(responseData.getViewersAndListeners());
                        }
                    }

                    // Cleared before setAdapter so the list is ready for the next scroll-triggered
                    // load.
                    isApiCallActive = false;
                    setAdapter();
                    showBlanchText();
                }

                @Override
                public void onError(String errorMSG) {
                    // Rows already loaded are kept; isLoading is reset so scrolling can try the
                    // same offset again.
                    isApiCallActive = false;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    isLoading = false;
                    showBlanchText();

                }
            });
        } else {
            // Offline: no request is sent and offlineText decides between the full-screen view and
            // the popup.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            offlineText(true);
        }
    }

    /**
     * Chooses the empty-state text by the current mode; the offline view is hidden so the two
     * never show together.
     */
    public void showBlanchText() {
        if (followersList != null && followersList.size() > 0) {
            llBlankText.setVisibility(View.GONE);
        } else {
            if (isFromUsers)
                tvBlankText.setText(R.string.any_follower_yet);
            else
                tvBlankText.setText(R.string.nothing_to_see_here_yet);
            llBlankText.setVisibility(View.VISIBLE);
            llOfflineText.setVisibility(View.GONE);
        }
    }

    private void callPeopleIFollow(boolean isLodMore) {
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            if (!isLodMore) {
                followersList.clear();
                offset = 0;
                llBlankText.setVisibility(View.GONE);
                if (peopleIFollowAdopter != null) {
                    peopleIFollowAdopter.notifyDataSetChanged();
                }
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }
                peopleIFollowAdopter = null;
            }
            isApiCallActive = true;
            String token = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
            // Read from the same preferences as the token; this id is what the followers request
            // is made for.
            String userId = appSharedPrefrences.getPreference("user_id", "");
            MyStrimzRequest.getInstance().callFolloweFollowing(token, userId, offset, true, new UserProfileDataCallBack() {

                @Override
                public void onSuccess(UserData responseData) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        if (followersList.size() > 0) {
                            followersList.clear();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    offset = responseData.getOffset();
                    count = responseData.getCount();
                    if (responseData.getFollowers() != null && responseData.getFollowers().size() > 0) {
                        if (followersList.size() > 0) {
                            for (FollowerFollowing object : responseData.getFollowers()) {
                                boolean isAdd = true;
                                for (FollowerFollowing object1 : followersList) {
                                    if (object.getUserId().equals(object1.getUserId())) {
                                        isAdd = false;
                                        break;
                                    }
                                }
                                if (isAdd) {
                                    followersList.add(object);

                                }
                            }
                        } else {
                            followersList.addAll(responseData.getFollowers());

                        }
                    }
                    isApiCallActive = false;
                    setAdapter();
                    showBlanchText();
                }

                @Override
                public void onError(String errorMSG) {
                    isApiCallActive = false;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    isLoading = false;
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

    /**
     * A fresh load nulls the adapter, so a new one is built and attached; a load-more or refresh
     * hands the grown list to the existing adapter through swapList.
     */
    private void setAdapter() {
        // Cleared on every success so scrolling can start the next page.
        isLoading = false;
        if (peopleIFollowAdopter == null) {
            peopleIFollowAdopter = new PeopleIFollowAdopter(getActivity(), followersList, true);
            recyclerView.setAdapter(peopleIFollowAdopter);
        } else {
            peopleIFollowAdopter.swapList(followersList, true);

        }
    }

    /**
     * True means offline: with no rows the list is hidden behind the offline view and the shimmer
     * stopped, while with rows a popup is shown so the list stays readable. False restores the
     * list and hides the offline view.
     */
    private void offlineText(boolean isToggle) {
        if (isToggle) {
            if (followersList != null && followersList.size() <= 0) {
                recyclerView.setVisibility(View.INVISIBLE);
                shimmerFrameLayout.stopShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.GONE);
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

    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue objectUpdatefollowUnfollowValue) {
        // Events that arrive before any adapter exists are ignored; the next load fetches fresh
        // values from the server.
        if (peopleIFollowAdopter != null)
            updateFollowUnFollow(objectUpdatefollowUnfollowValue);
    }

    /**
     * Updates only the first row whose user id matches the event, then redraws the whole list.
     */
    public void updateFollowUnFollow(UpdatefollowUnfollowValue objectUpdatefollowUnfollowValue) {

        for (int i = 0; i < followersList.size(); i++) {
            if (followersList.get(i).getUserId().equals(objectUpdatefollowUnfollowValue.getUserId())) {
                // Following is stored as the current user's id in is_follow, and unfollowing as an
                // empty string; the follower total is copied from the user data carried by the
                // event.
                if (objectUpdatefollowUnfollowValue.isAmFollowing()) {
                    followersList.get(i).setIs_follow(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""));
                } else {
                    followersList.get(i).setIs_follow("");
                }

                followersList.get(i).setTotal_followers(objectUpdatefollowUnfollowValue.getUserData().getFollowersCount());
                break;
            }
        }
        peopleIFollowAdopter.notifyDataSetChanged();
    }

    /**
     * Reloads from offset 0 only in the played-by mode; in the followers mode the call does
     * nothing.
     */
    public void refreshList() {
        if (!isFromUsers) {
            callPlayedBy(false);
        }

    }
}
