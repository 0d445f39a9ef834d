/*
 * Shows the user's notifications in a paged list with pull-to-refresh, a shimmer placeholder,
 * empty and offline panels, and a back arrow that pops the fragment off the back stack.
 * callNotification fetches one page with the stored token and current offset and appends it to
 * notificationsList. A fresh load clears the list first, while scrolling past the halfway row
 * requests the next page. A counter, requestId, tags each fresh load so that responses from an
 * earlier load are dropped. The first page is requested as soon as the view is created.
 */
package io.landera.app.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.NotificationsAdapter;
import io.landera.app.android.bean.NotificationData;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment {
    private ImageView imgBackArrow;
    private View view;
    private ShimmerFrameLayout shimmerFrameLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private List<NotificationData> notificationsList;
    private NotificationsAdapter notificationsAdapter;
    private LinearLayout llBlankText;
    private String pagination_key = "";
    private boolean isWishListPlaying = false;
    private String albumId = "";
    /**
     * Paging cursor: 0 for a fresh load, then whatever the server returns with each page.
     */
    private int offset = 0;
    /**
     * Set while a scroll-triggered page is pending; cleared by setAdapter, onError or the offline
     * branch.
     */
    private boolean isLoading = false;
    /**
     * Incremented only by fresh loads; each callback compares it with the value captured when its
     * request was sent.
     */
    private int requestId = 0;
    private LinearLayout llOfflineText;
    private TextView txReload;

    public static NotificationFragment newInstance(String param1, String param2) {
        NotificationFragment fragment = new NotificationFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_notification,
                container, false);

        // initView must come before both calls, which use the views and the list it creates.
        initView();
        callNotification(false);
        callPagination();
        return view;
    }

    private void callPagination() {
        // A pull always runs a fresh load; because the spinner is already showing, the shimmer is
        // not started.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callNotification(false);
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

                int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (!isLoading) {
                    // With 30 notifications, the next page is requested once row 15 is fully
                    // visible; load-more keeps the current offset and list.
                    if (lastPosition >= notificationsList.size() / 2) {
                        isLoading = true;
                        callNotification(true);
                    }
                }
            }
        });

    }

    private void initView() {
        imgBackArrow = (ImageView) view.findViewById(R.id.imgBackArrow);
        llBlankText = (LinearLayout) view.findViewById(R.id.llBlankText);
        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        notificationsList = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        llOfflineText = (LinearLayout) view.findViewById(R.id.llOfflineText);
        txReload = (TextView) view.findViewById(R.id.txReload);
        // Retry from the offline panel runs a fresh load from offset 0.
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //reloadData
                callNotification(false);
            }
        });
        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaves by popping the back stack of the hosting activity's fragment manager.
                getActivity().getSupportFragmentManager().popBackStack();

            }
        });

    }

    private void callNotification(boolean isLoadMore) {
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);

            // a fresh load starts over from the first page
            if (!isLoadMore) {

                notificationsList.clear();
                offset = 0;
                requestId++;
                llBlankText.setVisibility(View.GONE);
                if (notificationsAdapter != null) {
                    notificationsAdapter.notifyDataSetChanged();
                }
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }
                // A null adapter makes setAdapter build and attach a new one for the first page.
                notificationsAdapter = null;

            }

            String access_token = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
            // Captured so stale callbacks can be spotted. If a refresh starts while page 2 is
            // pending, requestId moves from 1 to 2, and the page-2 response, carrying 1, returns
            // without touching the list.
            final int currentRequest = requestId;
            MyStrimzRequest.getInstance().callNotification(access_token, offset, new UserProfileDataCallBack() {
                @Override
                public void onSuccess(UserData data) {
                    if (currentRequest != requestId) {
                        return;
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    // The returned offset is the cursor for the next scroll-triggered page.
                    offset = data.getOffset();

                    if (data.getNotifications() != null && data.getNotifications().size() > 0) {
                        notificationsList.addAll(data.getNotifications());
                    }

                    setAdapter();
                    showBlanckText();
                }

                @Override
                public void onError(String error) {
                    if (currentRequest != requestId) {
                        return;
                    }
                    isLoading = false;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    showBlanckText();
                }
            });
        } else {
            isLoading = false;
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            offlineText(true);
        }
    }

    /**
     * Creates and attaches the adapter for the first page after a fresh load; later pages pass the
     * whole grown notificationsList to addMoreData. It also clears isLoading so scrolling can
     * request again.
     */
    private void setAdapter() {
        isLoading = false;
        if (notificationsAdapter == null) {
            notificationsAdapter = new NotificationsAdapter(getActivity(), notificationsList);
            recyclerView.setAdapter(notificationsAdapter);
        } else {

            notificationsAdapter.addMoreData(notificationsList);
        }
    }

    /**
     * Hides the blank panel when there are rows; otherwise shows it and hides the offline panel.
     */
    private void showBlanckText() {
        if (notificationsList != null && notificationsList.size() > 0) {
            llBlankText.setVisibility(View.GONE);
        } else {
            llBlankText.setVisibility(View.VISIBLE);
            llOfflineText.setVisibility(View.GONE);
        }
    }

    /**
     * Offline with nothing loaded, the list and shimmer are hidden and the offline panel shown;
     * offline with rows, they are kept and a popup opens instead. Online, the offline panel is
     * hidden and the list shown.
     */
    private void offlineText(boolean showText) {
        if (showText) {
            if (notificationsList != null && notificationsList.size() <= 0) {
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

}
