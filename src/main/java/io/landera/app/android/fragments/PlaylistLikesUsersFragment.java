/*
 * Shows a paged list of users attached to the album currently held by SaveSelectList, fetched
 * through callFevoriteAndPlayedBy. initView binds the views, and callPagination installs the
 * swipe-refresh and scroll listeners. Both listeners, the reload button, onclickTab and
 * refreshList all go through callLikedUsers: false clears the list and starts again at offset 0,
 * and true appends the next page from the stored offset. A successful response appends rows and
 * stores the server's offset. setAdapter then builds or swaps the adapter, and showBlanchText
 * switches the empty state. Follow and unfollow events arriving on EventBus patch the matching row
 * in place.
 */
package io.landera.app.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class PlaylistLikesUsersFragment extends Fragment {
    /**
     * Paging cursor: set to 0 on a full reload and replaced by the offset the server returns after
     * each successful page.
     */
    private int offset = 0;
    private PeopleIFollowAdopter peopleIFollowAdopter;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Keeps the scroll listener from asking for another page while one is already pending.
     */
    private boolean isLoading = false;
    private LinearLayout llBlankText;
    private TextView tvBlankText;
    private ShimmerFrameLayout shimmerFrameLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<FollowerFollowing> favoriteList;
    private LinearLayout llOfflineText;
    private List<FollowerFollowing> suggestedDJSList;
    private TextView txReload;
    /**
     * Chooses which empty-state message showBlanchText shows.
     */
    private boolean isFromUsers = false;
    /**
     * Set when any request starts and cleared in both callbacks, so a pull-to-refresh can tell
     * that a request is still pending.
     */
    private boolean isApiCallActive = false;

    private View view;

    public PlaylistLikesUsersFragment() {
    }

    /**
     * No arguments are stored; the album id is read from SaveSelectList each time a request is
     * made.
     */
    public static PlaylistLikesUsersFragment newInstance() {

        PlaylistLikesUsersFragment fragment = new PlaylistLikesUsersFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_playlist_likes_users, container, false);
        // initView has to run before callPagination, because the listeners are attached to
        // swipeRefreshLayout and recyclerView, which initView assigns. No request starts here; the
        // first load comes from onclickTab, a refresh or the reload button.
        initView();
        callPagination();
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
    EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fetches only when the list exists and is empty, so returning to a tab that already has rows
     * does not refetch.
     */
    public void onclickTab() {
        if (favoriteList != null) {
            if (favoriteList.size() <= 0) {
                callLikedUsers(false);
            }
        }
    }

    private void callPagination() {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh that arrives while a request is pending only stops the spinner, so
                    // two overlapping reloads cannot both add their results to favoriteList.
                    if (!isApiCallActive) {
                        callLikedUsers(false);
                    } else
                        swipeRefreshLayout.setRefreshing(false);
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

                // Example: with 20 rows loaded, the next page is requested once position 10 is
                // fully visible. With no rows, the position is -1 and the threshold is 0, so
                // nothing is requested.
                int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                if (!isLoading) {
                    if (lastVisibleItem >= favoriteList.size() / 2) {
                        // Set before the request and cleared in setAdapter, which runs on
                        // success, or on an error.
                        isLoading = true;
                        callLikedUsers(true);
                    }
                }
            }
        });
    }

    private void initView() {

        suggestedDJSList = new ArrayList<>();
        tvBlankText = (TextView) view.findViewById(R.id.tvBlankText);

        llBlankText = (LinearLayout) view.findViewById(R.id.llBlankText);
        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);

        favoriteList = new ArrayList<>();
        llOfflineText = (LinearLayout) view.findViewById(R.id.llOfflineText);
        txReload = (TextView) view.findViewById(R.id.txReload);
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLikedUsers(false);
            }
        });
    }

    /**
     * The parameter hides the field of the same name: true appends the next page, and false resets
     * everything first. When offline, no request is made and the offline state is shown.
     */
    private void callLikedUsers(boolean isLoading) {
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            isApiCallActive = true;
            if (!isLoading) {
                // The reset clears the rows and notifies the old adapter so they disappear at
                // once. The adapter is then dropped, so setAdapter builds a fresh one.
                if (favoriteList.size() > 0)
                    favoriteList.clear();
                offset = 0;
                llBlankText.setVisibility(View.GONE);
                if (peopleIFollowAdopter != null)
                    peopleIFollowAdopter.notifyDataSetChanged();

                // The shimmer placeholder is shown only when the pull-to-refresh spinner is not
                // already showing progress.
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }
                peopleIFollowAdopter = null;
            }

            String token = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
            String albumID = SaveSelectList.getInstance().getAlbumId();
            MyStrimzRequest.getInstance().callFevoriteAndPlayedBy(token, albumID, offset, true, new UserProfileDataCallBack() {
                @Override
                public void onSuccess(UserData userData) {
                    isApiCallActive = false;
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    // The next page starts from the offset reported by the server, not from a
                    // locally counted size.
                    offset = userData.getOffset();
                    // A null or empty page leaves the list unchanged, but setAdapter still runs,
                    // so isLoading is cleared.
                    if (userData.getViewersAndListeners() != null)
                        if (userData.getViewersAndListeners().size() > 0) {

                            favoriteList.addAll(userData.getViewersAndListeners());
                        }
                    setAdapter();
                    showBlanchText();
                }

                @Override
                public void onError(String message) {
                    // Offset and list are left as they were.
                    PlaylistLikesUsersFragment.this.isLoading = false;
                    isApiCallActive = false;
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    showBlanchText();
                }
            });
        } else {
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            offlineText(true);
        }
    }

    /**
     * When there are no rows, the message is set and the offline panel is hidden, so the two
     * panels never show together.
     */
    public void showBlanchText() {
        if (favoriteList != null && favoriteList.size() > 0) {
            llBlankText.setVisibility(View.GONE);
        } else {
            if (isFromUsers) {
                tvBlankText.setText("You didn't follow anyone yet");
            } else {
                tvBlankText.setText("Nothing to see here yet");
            }
            llBlankText.setVisibility(View.VISIBLE);
            llOfflineText.setVisibility(View.GONE);

        }
    }

    /**
     * isLoading is cleared first so scrolling can request further pages. The first call after a
     * reset wraps favoriteList in a new adapter; later calls swap the same list back in.
     */
    private void setAdapter() {
        isLoading = false;
        if (peopleIFollowAdopter == null) {
            peopleIFollowAdopter = new PeopleIFollowAdopter(getActivity(), favoriteList, true);
            recyclerView.setAdapter(peopleIFollowAdopter);
        } else {
            peopleIFollowAdopter.swapList(favoriteList, true);
        }
    }

    /**
     * Offline with no rows: the list is replaced by the offline panel. Offline with rows already
     * shown: they stay visible and a popup is shown instead.
     */
    private void offlineText(boolean isOffline) {
        if (isOffline) {
            if (favoriteList != null && favoriteList.size() <= 0) {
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
     * Ignored until an adapter exists, that is, until at least one response has been shown.
     */
    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue updatefollowUnfollowValue) {
        if (peopleIFollowAdopter != null) {
            updateFollowUnFollow(updatefollowUnfollowValue);
        }
    }
    /**
     * Only the first row whose user id matches is updated. is_follow becomes the signed-in user's
     * id when following and an empty string otherwise, and the follower count is copied from the
     * event's user data. The adapter is notified even when no row matched.
     */
    public void updateFollowUnFollow(UpdatefollowUnfollowValue updatefollowUnfollowValue) {

        for (int i = 0; i < favoriteList.size(); i++) {
            if (favoriteList.get(i).getUserId().equals(updatefollowUnfollowValue.getUserId())) {
                if(updatefollowUnfollowValue.isAmFollowing()){
                    favoriteList.get(i).setIs_follow(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""));
                }else{
                    favoriteList.get(i).setIs_follow("");
                }

                favoriteList.get(i).setTotal_followers(updatefollowUnfollowValue.getUserData().getFollowersCount());
                break;
            }

        }
        peopleIFollowAdopter.notifyDataSetChanged();
    }
    /**
     * Public entry point for a full reload from offset 0.
     */
    public void refreshList() {
        callLikedUsers(false);
    }
}
