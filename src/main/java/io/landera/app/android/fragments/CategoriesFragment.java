/*
 * Displays a three-column grid of categories fetched page by page through WishListRequest, with
 * shimmer placeholders on a fresh load, pull-to-refresh, and load-more on scroll. onCreateView
 * must run first: initView creates the list and views, then addSwipeView attaches the refresh and
 * scroll listeners. Every request goes through callCategories, whose callback appends results to
 * the shared boardingUserList and hands that list to the adapter via setAdapter. The offset,
 * isLoading and isPreviousHitActive fields coordinate paging and keep requests from overlapping.
 */
package io.landera.app.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.CategoriesAdapter;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.requests.WishListRequest;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends Fragment implements CategoriesAdapter.SelectedUser {

    private View view;
    private ShimmerFrameLayout shimmerFrameLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private CategoriesAdapter categoriesAdapter;
    private List<FollowerFollowing> boardingUserList;
    /**
     * Paging cursor sent with each request. After a success it takes whatever offset the response
     * reports rather than being incremented locally.
     */
    private int offSet = 0;
    /**
     * Offset saved when a pull-to-refresh starts, so a failed or offline refresh can put paging
     * back where it was.
     */
    private int offSetBeforeRefresh = 0;
    private int width;
    /**
     * Blocks further scroll-triggered page requests until the current one finishes.
     */
    private boolean isLoading = false;
    /**
     * True only while a request from callCategories is outstanding; onClickCatTab checks it to
     * avoid a duplicate first load.
     */
    private boolean isPreviousHitActive = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llOfflineText;
    private TextView txReload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_categories, container, false);
        initView();
        addSwipeView();
        return view;
    }

    private void addSwipeView() {
        // The refresh listener is attached only if no refresh is running at this moment, which is
        // the usual state when the view is first created.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The list is not cleared here. Old items stay on screen until onSuccess sees
                    // the refresh still running and replaces them.
                    offSetBeforeRefresh = offSet;
                    offSet = 0;
                    callCategories(false);
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastItemVisible = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                // Loads the next page once the last fully visible item reaches the middle of the
                // list; with 20 items the threshold is 20/2 - 1 = 9.
                if (!isLoading && lastItemVisible >= (boardingUserList.size() / 2) - 1) {
                    //load more
                    isLoading = true;
                    // While a pull-to-refresh is running, no extra page is requested; isLoading
                    // stays set until setAdapter, an error or the offline path clears it.
                    if (!swipeRefreshLayout.isRefreshing()) {
                        callCategories(false);
                    }
                }
            }
        });
    }

    /**
     * isClick marks a fresh load from the reload button or a tab click; false means continuing
     * from the current offset, as scroll paging and refresh do.
     */
    private void callCategories(boolean isClick) {
        if (Utility.getInstance().isOnline(getContext())) {
            offlineText(false);
            if (isClick) {
                offSet = 0;
                if (boardingUserList != null && boardingUserList.size() > 0) {
                    boardingUserList.clear();
                    if (categoriesAdapter != null) {
                        // Passing the now-empty list makes the adapter show nothing before the
                        // first page arrives.
                        categoriesAdapter.addMore(boardingUserList);
                    }
                }
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }
            }
            isPreviousHitActive = true;
            String accessToken = AppSharedPrefrences.getInstance(getContext()).getPreference("access_token", "");
            WishListRequest.getInstance().callOnBoardingUser(accessToken, offSet, new UserProfileDataCallBack() {
                @Override
                public void onSuccess(UserData userProfileData) {
                    // Offset is taken from the response before the refresh check, so a refresh
                    // that started at 0 continues paging from the server's reported position.
                    offSet = userProfileData.getOffset();
                    if (swipeRefreshLayout.isRefreshing()) {
                        // On refresh the old items are dropped only now, once replacement data has
                        // arrived.
                        boardingUserList.clear();
                        if (categoriesAdapter != null) {
                            categoriesAdapter.addMore(boardingUserList);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    if (userProfileData.getCategory() != null && userProfileData.getCategory().size() > 0) {
                        boardingUserList.addAll(userProfileData.getCategory());
                    }
                    setAdapter();
                    isPreviousHitActive = false;
                }

                @Override
                public void onError(String errorMsg) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        // A failed refresh restores the saved offset, so scroll paging resumes
                        // after the items already shown. A failed page load keeps its offset and
                        // is retried on the next scroll, since isLoading is cleared.
                        offSet = offSetBeforeRefresh;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    isLoading = false;
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    isPreviousHitActive = false;
                }
            });
        } else {
            // Offline, a pending refresh is cancelled the same way and no request is sent.
            if (swipeRefreshLayout.isRefreshing()) {
                offSet = offSetBeforeRefresh;
                swipeRefreshLayout.setRefreshing(false);
            }
            offlineText(true);
        }
    }

    private void initView() {
        width = Utility.getScreenWidthInDPs(getContext());
        // Screen width less 64 dp of spacing, split into three columns: 360 dp gives (360 - 64) /
        // 3 = 98 dp with integer division.
        width = (width - (2 * 32)) / 3;
        boardingUserList = new ArrayList<>();
        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmerFrameLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        llOfflineText = (LinearLayout) view.findViewById(R.id.llOfflineText);
        txReload = (TextView) view.findViewById(R.id.txReload);
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCategories(true);
            }
        });

    }

    private void setAdapter() {
        // Clearing isLoading here re-enables scroll paging after each successful page.
        isLoading = false;
        if (categoriesAdapter == null) {
            // The adapter is created once with the same list instance that later pages are
            // appended to. After that, addMore is handed that whole list.
            categoriesAdapter = new CategoriesAdapter(getContext(), width, boardingUserList, this);
            recyclerView.setAdapter(categoriesAdapter);
        } else {
            categoriesAdapter.addMore(boardingUserList);
        }
    }

    public void onClickCatTab() {
        if (!isPreviousHitActive) {
            // Loads only when the grid is still empty and no request is in flight. A null list,
            // before onCreateView, does nothing.
            if (boardingUserList != null && boardingUserList.size() <= 0) {
                callCategories(true);
            }
        }
    }

    /**
     * Selection callback from the adapter; it has no effect here.
     */
    @Override
    public void saveSelectedUser(String userName, boolean isSelected) {
    }

    private void offlineText(boolean show) {
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        // With nothing loaded, the whole grid is swapped for the offline message and reload
        // button. If items are already shown, they stay visible and a popup opens instead.
        if (show) {
            isLoading = false;
            if (boardingUserList != null && boardingUserList.size() <= 0) {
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
}
