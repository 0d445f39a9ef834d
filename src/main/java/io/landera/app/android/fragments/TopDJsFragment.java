/*
 * Shows a paged list of top DJs, fetched with the stored access token and a server-supplied
 * offset, in a RecyclerView. A first load or a reload clears the list and shows a shimmer
 * placeholder, and a swipe refresh restarts from offset zero. Scrolling past half of the loaded
 * rows appends the next page. Incoming rows are merged by user id, so repeated DJs are skipped.
 * Follow changes arrive over EventBus, which is registered in onCreateView and unregistered in
 * onDestroy; they patch the matching row's follow state and follower count in place.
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
import io.landera.app.android.adapter.TopDJAdapter;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.TopDJBean;
import io.landera.app.android.http.apicallback.TopDJCallBack;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.UpdatefollowUnfollowValue;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopDJsFragment extends Fragment {

    private View view;

    private TextView txReload;
    private LinearLayout llOfflineText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<FollowerFollowing> topDJSList;
    private RecyclerView recyclerView;
    private TopDJAdapter topDJAdapter;
    private LinearLayoutManager linearLayoutManager;
    private AppSharedPrefrences appSharedPrefrences;
    /**
     * Taken from each successful response and sent with the next request; reset to 0 for a fresh
     * load or a swipe refresh.
     */
    private int offset = 0;
    /**
     * isLoading guards only scroll-triggered page fetches, while isApiCallActive guards the
     * refresh, reload-on-tab and the fresh-load paths.
     */
    private boolean isLoading = false;
    private boolean isApiCallActive = false;
    private ShimmerFrameLayout shimmerFrameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_top_djs, container, false);
        initView();
        clickListener();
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
     * to get the data from next bunch of pages
     */
    private void callPagination() {
        if (!swipeRefreshLayout.isRefreshing()) {
            // The refresh listener is attached only if no refresh is showing when the view is
            // built.
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            if (!isApiCallActive) {
                                offset = 0;
                                // Passing true keeps the current rows and skips the shimmer;
                                // onSuccess clears them because the refresh indicator is still
                                // spinning, so page one replaces the old list.
                                callTopDJApi(true);
                            } else {
                                // While a request is running, the pull gesture is cancelled
                                // instead of starting a second request.
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        }
                    }
            );
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Fetches the next page once the last fully visible row reaches half the list. For
                // example, with 20 rows the fetch starts at position 10. isLoading is reset in
                // setAdapter, on error and when offline.
                if (!isLoading && lastVisibleItem >= topDJSList.size() / 2) {
                    isLoading = true;
                    callTopDJApi(true);
                }
            }
        });
    }


    private void clickListener() {

    }

    private void initView() {
        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        topDJSList = new ArrayList<>();
        llOfflineText = (LinearLayout) view.findViewById(R.id.llOfflineText);
        txReload = (TextView) view.findViewById(R.id.txReload);
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload uses false, which clears the list, resets the offset and shows the
                // shimmer unless a refresh is showing.
                callTopDJApi(false);
            }
        });

    }

    /**
     * loads the list when it is empty and no request is running
     */
    public void onclickTab(boolean isFromNewTab) {
        if (topDJSList != null) {
            if (topDJSList.size() <= 0 && !isApiCallActive) {
                callTopDJApi(false);
            }
        }

    }

    /**
     * to apply adapter
     */
    private void setAdapter() {

        // Clearing isLoading here lets the next scroll past the halfway row fetch another page.
        isLoading = false;
        // After a fresh load callTopDJApi has set the adapter to null, so a new adapter is built;
        // for appended pages the existing one gets the grown list through swapList.
        if (topDJAdapter == null) {
            topDJAdapter = new TopDJAdapter(getActivity(), topDJSList);
            recyclerView.setAdapter(topDJAdapter);
        } else {

            topDJAdapter.swapList(topDJSList);
        }
    }

    private void offlineText(boolean isOffline) {
        if (isOffline) {
            // With no rows loaded, the inline offline message replaces the list; with rows loaded,
            // they stay visible and a popup is shown instead.
            if (topDJSList != null && topDJSList.size() <= 0) {
                recyclerView.setVisibility(View.INVISIBLE);
                llOfflineText.setVisibility(View.VISIBLE);
            } else {
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
            }
        } else {
            llOfflineText.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    private void callTopDJApi(final boolean isVisible) {
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            // false means a fresh load: the list and offset are reset and the old adapter is
            // notified, so the empty state shows until the response arrives.
            if (!isVisible) {
                topDJSList.clear();
                offset = 0;
                if (topDJAdapter != null) {
                    topDJAdapter.notifyDataSetChanged();
                }
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }
                // Dropping the adapter makes setAdapter build a new one for the fresh list.
                topDJAdapter = null;
            }
            isApiCallActive = true;
            String token = appSharedPrefrences.getPreference("access_token", "");
            MyStrimzRequest.getInstance().callTopDJ(token, offset, new TopDJCallBack() {
                @Override
                public void onSuccess(TopDJBean topDJBean) {
                    // A spinning refresh indicator marks a restart from offset 0, so the old rows
                    // are dropped before the new page is merged.
                    if (swipeRefreshLayout.isRefreshing()) {
                        if (topDJSList.size() > 0) {
                            topDJSList.clear();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    offset = topDJBean.getData().getOffset();
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    if (topDJBean.getData().getTop_djs() != null) {
                        if (topDJBean.getData().getTop_djs().size() > 0) {
                            // Each incoming DJ is appended only if no loaded row has the same user
                            // id. For example, with A and B loaded and a page of A and C, only C
                            // is added.
                            if (topDJSList.size() > 0) {
                                for (FollowerFollowing model : topDJBean.getData().getTop_djs()) {
                                    boolean idFound = true;
                                    for (FollowerFollowing model2 : topDJSList) {
                                        if (model.getUserId().equals(model2.getUserId())) {
                                            idFound = false;
                                            break;
                                        }
                                    }

                                    if (idFound) {
                                        topDJSList.add(model);
                                    }
                                }
                            } else {
                                topDJSList.addAll(topDJBean.getData().getTop_djs());
                            }
                        }
                    }
                    // The flag is cleared before setAdapter, so the tab and refresh paths can
                    // start new requests again.
                    isApiCallActive = false;
                    setAdapter();
                }

                @Override
                public void onError(String error) {
                    // Both flags are reset so later scrolls, refreshes or tab loads can try again;
                    // loaded rows are left as they were.
                    isApiCallActive = false;
                    isLoading = false;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    getActivity();

                }
            });

        } else {
            // Offline, no request is made; isLoading is cleared so a later scroll can retry.
            isLoading = false;
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            offlineText(true);


        }
    }

    /**
     * for event bus, to update the follow and un follow value
     */
    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue updatefollowUnfollowValue) {
        // Without an adapter no rows are shown yet, so the event is ignored.
        if (topDJAdapter != null) {
            updateFollowUnFollow(updatefollowUnfollowValue);

        }
    }

    /**
     * updates the follow state and follower count of the matching DJ
     */
    public void updateFollowUnFollow(UpdatefollowUnfollowValue updatefollowUnfollowValue) {

        // Only the first row with the event's user id is updated. When following, is_follow is set
        // to the signed-in user's stored id, otherwise to an empty string, and the follower count
        // is copied from the event's user data.
        for (int i = 0; i < topDJSList.size(); i++) {
            if (topDJSList.get(i).getUserId().equals(updatefollowUnfollowValue.getUserId())) {
                if (updatefollowUnfollowValue.isAmFollowing()) {
                    topDJSList.get(i).setIs_follow(AppSharedPrefrences.getInstance(getActivity())
                            .getPreference("user_id", ""));

                } else {
                    topDJSList.get(i).setIs_follow("");
                }
                topDJSList.get(i).setTotal_followers(updatefollowUnfollowValue.getUserData().getFollowersCount());
                break;
            }
        }
        topDJAdapter.notifyDataSetChanged();
    }
}
