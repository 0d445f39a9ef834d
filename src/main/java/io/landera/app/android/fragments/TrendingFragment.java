/*
 * Shows a paged, swipe-refreshable list of trending albums fetched from the server, with a shimmer
 * placeholder during a reset load and an offline view with a reload action. A reset load is
 * started by onClickTrendingTab, a swipe, the reload text or a SocialCreationHelper event, all
 * through callTrendingApi(true); scrolling calls it with false to append the next page. Each
 * response is filtered, merged into songsList and passed to setAdapter, which keeps one adapter
 * bound to that list. EventBus events, received between registration in initView and
 * unregistration in onDestroy, push like, playback, view-count and follow changes into the
 * adapter.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.TrendingPlaylistAdapter;
import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.HandlePlayPause;
import io.landera.app.android.util.LikedislikeManage;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SocialCreationHelper;
import io.landera.app.android.util.UpdateViews;
import io.landera.app.android.util.UpdatefollowUnfollowValue;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.onItemClick;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrendingFragment extends Fragment {
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * The adapter is built on this same list, so it is the shared backing data: reset loads clear
     * it and page loads append to it.
     */
    private List<UserAlbums> songsList;
    private TrendingPlaylistAdapter trendingPlaylistAdapter;
    private AppSharedPrefrences appSharedPrefrences;
    private RecyclerView trendingRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Paging cursor sent with each request. It is set to 0 on a reset, and after each accepted
     * response it takes the offset the server returned.
     */
    private int offSet = 0;
    /**
     * Guards the scroll trigger so only one page request is started until a response, an error or
     * the offline path clears it.
     */
    private boolean isLoading = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View view;
    private LinearLayout llOfflineText;
    private TextView txReload;
    /**
     * True while a request is in flight. onClickTrendingTab checks it so that a tab click does not
     * start a second load.
     */
    private boolean isPreviousHitActive=false;
    /**
     * Counts reset loads so that a response can tell whether the list was reset after its request
     * was sent.
     */
    private int listGeneration = 0;

    public TrendingFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trending, container, false);
        // initView must run first, because addSwipeView reads swipeRefreshLayout and
        // trendingRecyclerView, which stay null until initView sets them.
        initView();
        addSwipeView();
        return view;

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sets up swipe-to-refresh and loading more items while scrolling
     */
    private void addSwipeView() {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    callTrendingApi(true);
                }
            });
        }
        trendingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Get last completely visible item position
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Fetches the next page once the last fully visible row reaches half the list. For
                // example, with 20 albums it fires at position 10. isLoading blocks repeat calls
                // until setAdapter, an error or the offline path clears it, and no page is
                // requested during a swipe refresh.
                if (!isLoading && (lastVisibleItemPosition >= songsList.size() / 2) && !swipeRefreshLayout.isRefreshing()) {
                    isLoading = true;
                    // Call API for more data
                    callTrendingApi(false);
                }
            }
        });
    }

    /**
     * With true, the load restarts at offset 0, increments listGeneration and shows the shimmer
     * unless the swipe spinner already shows progress; the result then replaces the list. With
     * false, the page at the current offSet is appended. When the device is offline no request is
     * sent; the spinner and isLoading are cleared and the offline view or popup is shown instead.
     */
    private void callTrendingApi(final boolean isPagination) {
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            if (isPagination) {
                offSet = 0;
                listGeneration++;
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }
            }
            String accesstoken = appSharedPrefrences.getPreference("access_token", "");
            isPreviousHitActive=true;
            // Captured per request. For example, a page request sent while listGeneration is 2 is
            // ignored if a refresh raises it to 3 before that page arrives.
            final int generation = listGeneration;
            MyStrimzRequest.getInstance().callTrendingList(accesstoken, offSet, new AlbumCallBack() {
                @Override
                public void onSuccess(AlbumData albumData) {
                    // A response begun before the latest reset belongs to the old list.
                    if (generation != listGeneration) {
                        return;
                    }
                    // Stored before any filtering, so the next page continues from the server's
                    // position even when albums from this page are dropped.
                    offSet = albumData.getOffset();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    List<UserAlbums> userAlbumsList = albumData.getAlbums();
                    List<UserAlbums> filterAlbumList = new ArrayList<>();
                    if (userAlbumsList != null && userAlbumsList.size() > 0) {
                        for (UserAlbums userAlbums : userAlbumsList) {
                            // Albums whose sharing value is "inline" are left out of the trending
                            // list entirely.
                            if (!userAlbums.getSharing().equals("inline")) {
                                filterAlbumList.add(userAlbums);
                            }
                        }
                    }
                    if (filterAlbumList.size() > 0) {
                        for (UserAlbums userAlbums : filterAlbumList) {
                            // Tracks are removed in place while iterating, so i is stepped back
                            // after each removal to avoid skipping the track that shifts into slot
                            // i.
                            for (int i = 0; i < userAlbums.getTracks().size(); i++) {
                                TrackList trackList = userAlbums.getTracks().get(i);
                                //check sc_participate
                                if (trackList.getSc_status().equals("true") && trackList.getSc_participate().equals("false")) {
                                    // Only tracks with sc_status "true" and sc_participate "false"
                                    // are filtered. If the current user owns the album, only
                                    // "declined" tracks are removed. For any other album, both
                                    // "declined" and "pending" tracks are removed, so an owner
                                    // still sees their own pending tracks.
                                    if (userAlbums.getUserId().equals(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""))) {
                                        if (trackList.getSc_real_status().equals("declined")) {
                                            userAlbums.getTracks().remove(i);
                                            i--;
                                        }
                                    } else {
                                        if (trackList.getSc_real_status().equals("declined") || trackList.getSc_real_status().equals("pending")) {
                                            userAlbums.getTracks().remove(i);
                                            i--;
                                        }

                                    }
                                }

                            }
                        }
                    }
                    // On a reset the old rows are dropped before adding, so a refresh replaces the
                    // list rather than appending duplicates.
                    if (isPagination) {
                        if (songsList.size() > 0)
                            songsList.clear();
                    }
                    songsList.addAll(filterAlbumList);
                    setAdapter();
                    isPreviousHitActive=false;
                }

                @Override
                public void onError(String error) {
                    // Clearing isLoading lets the next scroll retry the page. The error toast only
                    // appears when nothing is listed yet; a failed later page leaves the existing
                    // rows without a message.
                    isLoading = false;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    if (songsList != null && songsList.size() <= 0) {
                        if (getActivity() != null) {
                            ((BaseBottomActivity) getActivity()).displayToast(error);
                        }
                    }
                    isPreviousHitActive=false;


                }
            });
        } else {
            // The offline path also clears isLoading, so scrolling can try again once the device
            // is back online.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            isLoading = false;
            offlineText(true);

        }
    }

    /**
     * Initialize all views
     */
    private void initView() {
        EventBus.getDefault().register(this);
        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmerFrameLayout);
        songsList = new ArrayList<>();
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        trendingRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewPlaylist);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        trendingRecyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        llOfflineText = view.findViewById(R.id.llOfflineText);
        txReload = view.findViewById(R.id.txReload);
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTrendingApi(true);

            }
        });


    }


    /**
     * The adapter is created on the first call only, wrapping songsList, and later calls hand it
     * the updated list through swapItems. Afterwards the current played track and play/pause state
     * are read from their singletons, so newly bound rows show playback that began before they
     * loaded.
     */
    private void setAdapter() {

        isLoading = false;
        if (getActivity() != null) {
            if (trendingPlaylistAdapter == null) {
                trendingPlaylistAdapter = new TrendingPlaylistAdapter(new onItemClick() {
                    @Override
                    public void getItemPosition(int position) {
                        // A tapped row is scrolled near the top with a 10 pixel offset. Position 0
                        // is skipped because it is already at the top.
                        if (position != 0)
                            linearLayoutManager.scrollToPositionWithOffset(position, 10);

                    }
                }, getActivity(), songsList);
                trendingRecyclerView.setAdapter(trendingPlaylistAdapter);
            } else {
                trendingPlaylistAdapter.swapItems(songsList);
            }

        }

        // This stays null when getActivity() was null on the first call, and then the playback
        // state below cannot be applied.
        if (trendingPlaylistAdapter == null) {
            return;
        }
        trendingPlaylistAdapter.updatePlayedSong(ManagedplayedSongPosition.getInstance().getAlbumId(), ManagedplayedSongPosition.getInstance().getTrackId());
        trendingPlaylistAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(), HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().isSinglePlay());

    }

    /**
     * Loads lazily: a reset load starts only when the list is empty, no request is in flight and
     * the shimmer is not already running, so repeated tab clicks do not stack requests.
     */
    public void onClickTrendingTab() {
        if (songsList != null) {
            if (songsList.size() == 0 && !isPreviousHitActive && !shimmerFrameLayout.isAnimationStarted())
                callTrendingApi(true);
        }
    }

    /**
     * While offline with no rows, the list is hidden and the inline offline view (with its reload
     * text) is shown. With rows already listed, they stay visible and a popup is shown instead.
     * Going online always restores the list.
     */
    private void offlineText(boolean isOffline) {
        if (isOffline) {
            if (songsList!=null && songsList.size()<=0) {
                trendingRecyclerView.setVisibility(View.INVISIBLE);
                llOfflineText.setVisibility(View.VISIBLE);
            } else {
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
            }
        } else {
            llOfflineText.setVisibility(View.INVISIBLE);
            trendingRecyclerView.setVisibility(View.VISIBLE);

        }

    }

    //EventBus subscribers


    @Subscribe
    public void onEvent(LikedislikeManage likedislikeManage) {
        // The like state is read from the LikedislikeManage singleton rather than from the event
        // argument.
        if (trendingPlaylistAdapter != null) {
            trendingPlaylistAdapter.setLikeDislikeUpdate(LikedislikeManage.getInstance().getAlbumId(), LikedislikeManage.getInstance().isLiked());
        }
    }

    @Subscribe
    public void onEvent(HandlePlayPause handlePlayPause) {
        if (trendingPlaylistAdapter != null) {
            trendingPlaylistAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(), HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
        }
    }

    @Subscribe
    public void onEvent(ManagedplayedSongPosition managedplayedSongPosition) {
        if (trendingPlaylistAdapter != null) {
            trendingPlaylistAdapter.updatePlayedSong(managedplayedSongPosition.getAlbumId(), managedplayedSongPosition.getTrackId());
        }
    }

    @Subscribe
    public void onEvent(UpdateViews updateViews) {
        if (trendingPlaylistAdapter != null) {
            // Passes the album id, whether to count a view and the listen time so the adapter can
            // update that album's view data.
            trendingPlaylistAdapter.upateViews(updateViews.getAlbumId(), updateViews.isUpdateView(), updateViews.getListenTime());

        }
    }

    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue updatefollowUnfollowValue) {
        if (trendingPlaylistAdapter != null) {
            trendingPlaylistAdapter.updateFollowValue(updatefollowUnfollowValue.isAmFollowing(), updatefollowUnfollowValue.getUserId());

        }
    }

    @Subscribe
    public void onEvent(SocialCreationHelper socialCreationHelper) {
        // A full reset reload is triggered, but only once the list has been shown, meaning the
        // adapter exists.
        if (trendingPlaylistAdapter != null) {
            callTrendingApi(true);
        }
    }


}
