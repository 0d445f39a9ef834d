/*
 * Shows suggested users in a three-column grid loaded page by page. The user ticks some of them,
 * and the next button sends the ticked ids to a follow call, then opens the second onboarding
 * step. initView builds the views and requests the first page with a shimmer. Scrolling and
 * pull-to-refresh request further or fresh pages through callOnBoardingUserList. Each reply is
 * appended to boardingUserList, and setAdapter hands that same list to the adapter. offSet,
 * isLoading and boardingUserList are shared by these callbacks, so each reply sets where the next
 * request starts.
 */
package io.landera.app.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.OnBoardingCatAdapter;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.requests.WishListRequest;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing SelectedUser lets the adapter report each tick or untick through saveSelectedUser.
 */
public class OnBoardingStepOneActivity extends AppCompatActivity implements View.OnClickListener, OnBoardingCatAdapter.SelectedUser {
    private ShimmerFrameLayout shimmerFrameLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private OnBoardingCatAdapter onBoardingCatAdapter;
    /**
     * offSet is the paging cursor sent with each request and replaced by the server's value on
     * success. width is the grid cell width in dp, computed in initView.
     */
    private int offSet = 0, width;
    private boolean isLoading = false;
    private List<FollowerFollowing> boardingUserList;
    private LinearLayout llOfflineText;
    private ImageView imgNext;
    private TextView txReload;
    /**
     * Holds the ids of the users currently ticked in the grid.
     */
    private List<String> selectedUser;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding_step_one);
        initView();
        clickListener();
        onSwipe();
    }

    private void onSwipe() {
        // No refresh is running during onCreate, so the listener is attached here.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Resetting offSet makes the refresh fetch the first page.
                    offSet = 0;
                    // false skips the shimmer because the refresh spinner already shows progress.
                    callOnBoardingUserList(false);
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
                // This is -1 when no item is fully visible.
                int lastCompletelyVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                if (!isLoading) {
                    // Loads the next page once the last fully visible item reaches the middle of
                    // the list, e.g. 30 items triggers at position 14. isLoading blocks repeat
                    // requests and is cleared in setAdapter(), on an error or when offline text is
                    // shown.
                    if (lastCompletelyVisibleItemPosition >= boardingUserList.size() / 2 - 1) {
                        isLoading = true;
                        callOnBoardingUserList(false);
                    }
                }
            }
        });
    }

    private void clickListener() {
        imgNext.setOnClickListener(this);
    }

    private void initView() {
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        width = Utility.getScreenWidthInDPs(this);
        // Three columns share the width left after 64 dp of margins. For example, a 360 dp screen
        // gives (360 - 64) / 3 = 98 dp per cell, using integer division.
        width = (width - 64) / 3;
        boardingUserList = new ArrayList<>();
        selectedUser = new ArrayList<>();
        imgNext = findViewById(R.id.imgNext);
        recyclerView = findViewById(R.id.recyclerView);
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3, RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        llOfflineText = findViewById(R.id.llOfflineText);
        txReload = findViewById(R.id.txReload);
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload restarts from the first page with the shimmer.
                callOnBoardingUserList(true);
            }
        });
        // Requests the first page as soon as the views exist.
        callOnBoardingUserList(true);
    }

    private void callOnBoardingUserList(boolean isShimmer) {
        if (Utility.getInstance().isOnline(this)) {
            offlineText(false);
            if (isShimmer) {
                // A shimmer load is a full reload. The offset goes back to zero and next stays
                // disabled until a reply. Any loaded items are cleared and passed to the adapter
                // so the grid empties.
                offSet = 0;
                imgNext.setEnabled(false);
                if (boardingUserList != null && boardingUserList.size() > 0) {
                    boardingUserList.clear();
                    if (onBoardingCatAdapter != null)
                        onBoardingCatAdapter.addMore(boardingUserList);
                }
                // The shimmer shows only when no swipe spinner is active, so two progress
                // indicators never overlap.
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }
            }
            // The token comes from shared preferences and defaults to an empty string.
            String authToken = AppSharedPrefrences.getInstance(this).getPreference("access_token", "");
            WishListRequest.getInstance().callOnBoardingUser(authToken, offSet, new UserProfileDataCallBack() {
                @Override
                public void onSuccess(UserData obj) {
                    imgNext.setEnabled(true);
                    // The offset returned by the server becomes the cursor for the next page
                    // request.
                    offSet = obj.getOffset();
                    // During a pull-to-refresh the old items are cleared only now, once the reply
                    // has arrived. The grid keeps its items while loading, and the new first page
                    // replaces them rather than being appended.
                    if (swipeRefreshLayout.isRefreshing()) {
                        boardingUserList.clear();
                        if (onBoardingCatAdapter != null)
                            onBoardingCatAdapter.addMore(boardingUserList);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    // A null or empty page appends nothing. setAdapter still runs and clears
                    // isLoading, so further scrolling may request again.
                    if (obj.getCategory() != null && obj.getCategory().size() > 0)
                        boardingUserList.addAll(obj.getCategory());
                    setAdapter();
                }

                @Override
                public void onError(String error) {
                    // Clearing isLoading lets the next scroll retry the request.
                    isLoading = false;
                    imgNext.setEnabled(true);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
            });
        } else {
            // When offline, next is still enabled. offlineText chooses between the inline message
            // and a popup.
            imgNext.setEnabled(true);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            offlineText(true);
        }
    }

    /**
     * The first reply creates the adapter with the shared list. Later replies pass that same list
     * through addMore.
     */
    private void setAdapter() {
        isLoading = false;
        if (onBoardingCatAdapter == null) {
            onBoardingCatAdapter = new OnBoardingCatAdapter(this, width, boardingUserList, this);
            recyclerView.setAdapter(onBoardingCatAdapter);
        } else {
            onBoardingCatAdapter.addMore(boardingUserList);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgNext) {
            callNextStep();
        }
    }

    private void callNextStep() {
        if (Utility.getInstance().isOnline(this)) {
            offlineText(false);
            // The follow call is made only when at least one user is ticked. The next screen is
            // started right after it.
            if (selectedUser != null && selectedUser.size() > 0)
                ApiCallingHelper.getInstance().onBoardingFollow(selectedUser, this);
            startActivity(new Intent(this, OnBoardingStepTwoActivity.class));
            // finish removes this step from the back stack, so back from step two does not return
            // here.
            finish();
        } else {
            offlineText(true);
        }
    }

    private void offlineText(boolean isVisible) {
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        if (isVisible) {
            isLoading = false;
            // With no items loaded, the grid is replaced by the inline offline message. With items
            // already showing, a popup appears instead and the grid stays visible.
            if (boardingUserList != null && boardingUserList.size() <= 0) {
                recyclerView.setVisibility(View.INVISIBLE);
                llOfflineText.setVisibility(View.VISIBLE);
            } else {
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
            }
        } else {
            llOfflineText.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void saveSelectedUser(String userId, boolean selectedUsers) {
        if (selectedUsers) {
            selectedUser.add(userId);
        } else {
            // Unticking removes the entry whose id equals the given one.
            for (int i = 0; i < selectedUser.size(); i++) {
                if (selectedUser.get(i).equals(userId)) {
                    selectedUser.remove(i);
                }
            }
        }
        // Logs the current id list under the tag printSelectedId.
        Log.e("printSelectedId", "" + selectedUser);
    }

    /**
     * The empty body makes back do nothing, so this step can only be left through the next button.
     */
    @Override
    public void onBackPressed() {

    }
}
