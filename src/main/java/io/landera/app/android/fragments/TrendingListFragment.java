/*
 * Shows a paged, pull-to-refresh RecyclerView of albums fetched for the sub-tag id held by Test.
 * callTrendingPlaylistApi is the single loading path: a clear-list call resets offSet to 0 and
 * replaces the contents of songsList, while a scroll-triggered call appends the next page,
 * starting from the offset returned by the previous response. The isLoading flag is shared by the
 * scroll listener, the refresh listener and the response handlers, and it stops a second page
 * request from starting while one is pending. EventBus events forward like, play/pause,
 * played-track, view-count and follow changes to the adapter, and a SocialCreationHelper event
 * reloads from the first page.
 */
package io.landera.app.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import io.landera.app.android.util.Test;
import io.landera.app.android.util.UpdateViews;
import io.landera.app.android.util.UpdatefollowUnfollowValue;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.onItemClick;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrendingListFragment extends Fragment implements View.OnClickListener{
    private View view;
    private ImageView imgBackButton;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The one list instance given to the adapter. A reload clears and refills it in place and
     * paging appends to it, so the adapter keeps working on the same object.
     */
    private List<UserAlbums> songsList;
    private RecyclerView recyclerViewPlaylist;
    /**
     * True from the moment a scroll-triggered page request starts until setAdapter, onError or
     * offlineText(true) runs. While it is set, pull-to-refresh is cancelled and further scroll
     * callbacks are ignored.
     */
    private boolean isLoading = false;
    /**
     * Paging position sent with each request. It is reset to 0 on clear-list calls and replaced by
     * the server's offset after each success, so the next page continues where the last response
     * ended.
     */
    private int offSet = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppSharedPrefrences appSharedPrefrences;
    private TrendingPlaylistAdapter trendingPlaylistAdapter;
    private ShimmerFrameLayout shimmerFrameLayout;
    private LinearLayout llOfflineText;
    private TextView txReload;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trending_list,container,false);
        // Must run before the later steps, because clickListener, the first request and
        // addSwipeView all use the views and songsList assigned here.
        initView();
        clickListener();
        // The first load clears the list. Since the swipe layout is not refreshing yet, the
        // shimmer placeholder is shown while it runs.
        callTrendingPlaylistApi(Test.getInstance().getSubTagId(),true);
        addSwipeView();
        // Event handlers below check the adapter for null, because events can arrive before the
        // first response has built it.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void clickListener() {
        imgBackButton.setOnClickListener(this);
    }

    private void initView() {
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        imgBackButton = view.findViewById(R.id.imgBackArrow);
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());

        recyclerViewPlaylist = view.findViewById(R.id.recyclerViewPlaylist);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewPlaylist.setHasFixedSize(true);
        recyclerViewPlaylist.setLayoutManager(linearLayoutManager);

        songsList = new ArrayList<>();

        llOfflineText = view.findViewById(R.id.llOfflineText);
        txReload = view.findViewById(R.id.txReload);
        // The reload button sits in the offline panel and restarts loading from the first page.
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callTrendingPlaylistApi(Test.getInstance().getSubTagId(),true);
            }
        });
    }

    private void addSwipeView() {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // A pull-to-refresh during a page load is dropped by hiding the
                            // spinner immediately, so two requests never race to rewrite offSet
                            // and songsList.
                            if (!isLoading) {
                                callTrendingPlaylistApi(Test.getInstance().getSubTagId(),true);
                            }else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
            );
        }

        recyclerViewPlaylist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns -1 when no item is fully visible, so an empty list never passes the
                // check below.
                int lastPos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (!isLoading) {
                    // Integer division sets the trigger at the middle of the loaded list. For
                    // example, with 20 albums, a fully visible item at position 10 or later
                    // requests the next page, while position 9 does not.
                    if (lastPos >= songsList.size() / 2) {
                        // Skipped during pull-to-refresh, since that call already reloads from
                        // offset 0.
                        if (!swipeRefreshLayout.isRefreshing()){
                            // Set before the request so later scroll callbacks do not start a
                            // second page load. setAdapter, an error and offlineText(true) clear
                            // it again.
                            isLoading = true;
                            callTrendingPlaylistApi(Test.getInstance().getSubTagId(), false);
                        }
                    }
                }
            }
        });
    }

    private void callTrendingPlaylistApi(String tagId, boolean isClearList) {
        // The connectivity check comes before any request. When offline, nothing is sent and the
        // offline panel or popup is shown instead.
        if (Utility.getInstance().isOnline(getActivity())){
            offlineText(false);
            if (isClearList){
                offSet = 0;
                // During pull-to-refresh the spinner already shows progress, so the shimmer is
                // only started for other clear-list loads.
                if (!swipeRefreshLayout.isRefreshing()){
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }
            }

            // Falls back to an empty string when no token is stored, and the request is still
            // sent.
            String token = appSharedPrefrences.getPreference("access_token","");
            MyStrimzRequest.getInstance().callTrendingListByTag(tagId, offSet, token, new AlbumCallBack() {
                @Override
                public void onSuccess(AlbumData albumData) {
                    // The offset is stored before any filtering, so albums or tracks dropped below
                    // still advance paging.
                    offSet = albumData.getOffset();

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);

                    List<UserAlbums> userAlbumsList = albumData.getAlbums();

                    List<UserAlbums> filteringDataList = new ArrayList<>();

                    // Albums whose sharing value equals "inline" are left out, and all others are
                    // kept. A null or empty album list yields an empty filtered list, and only the
                    // offset advances.
                    if (userAlbumsList != null && userAlbumsList.size() > 0){
                        for(UserAlbums userAlbums:userAlbumsList){
                            if (!userAlbums.getSharing().equals("inline")) {
                                filteringDataList.add(userAlbums);
                            }
                        }
                    }

                    // Drop collaboration tracks that the current user should not see
                    if (filteringDataList.size()>0) {
                        for (UserAlbums userAlbums : filteringDataList) {
                            // Uses an index loop because tracks are removed while iterating. After
                            // a removal, i-- makes the element that shifted into slot i get
                            // checked next. For example, with tracks [A,B,C], removing B at i=1
                            // sets i to 0, and the increment lands on C at index 1.
                            for (int i = 0; i < userAlbums.getTracks().size(); i++) {
                                TrackList trackList = (TrackList) userAlbums.getTracks().get(i);
                                // Only tracks with sc_status "true" and sc_participate "false" can
                                // be removed. If the album owner is the current user, only
                                // "declined" tracks go. For other owners, both "declined" and
                                // "pending" tracks go.
                                if (trackList.getSc_status().equals("true")) {
                                    if (trackList.getSc_participate().equals("false")) {
                                        if (userAlbums.getUserId().equals(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""))) {
                                            if (!trackList.getSc_real_status().equals("declined")) {
                                                continue;
                                            }
                                            userAlbums.getTracks().remove(i);
                                            i--;
                                        } else {
                                            if (trackList.getSc_real_status().equals("declined") ||
                                                    trackList.getSc_real_status().equals("pending")) {
                                                userAlbums.getTracks().remove(i);
                                                i--;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // On a clear-list load the old items are discarded and the adapter is dropped.
                    // setAdapter then builds a fresh adapter and attaches it, instead of swapping
                    // items into the old one.
                    if (isClearList && songsList.size() > 0){
                        songsList.clear();
                    }
                    if (isClearList) {
                        trendingPlaylistAdapter = null;
                    }
                    // For page loads this appends to the existing items, and setAdapter passes the
                    // grown list to the existing adapter through swapItems.
                    songsList.addAll(filteringDataList);
                    setAdapter();
                }

                @Override
                public void onError(String errorMsg) {
                    // Clearing the flag lets a later scroll retry the failed page with the same
                    // offSet, because offSet only changes on success.
                    isLoading = false;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    // The error toast appears only when nothing is on screen yet and the fragment
                    // is still attached. The cast requires the host activity to be a
                    // BaseBottomActivity.
                    if (songsList!=null && songsList.size()<=0 && getActivity()!=null) {
                        ((BaseBottomActivity)getActivity()).displayToast(errorMsg);
                    }
                }

            });
        }else {
            offlineText(true);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }

    private void setAdapter() {
        // Reached after a successful response; a failed request unblocks paging in onError.
        isLoading = false;
        // When the fragment is detached, no adapter is created or updated.
        if (getActivity()!=null) {
            if (trendingPlaylistAdapter==null) {
                trendingPlaylistAdapter = new TrendingPlaylistAdapter(new onItemClick() {
                    @Override
                    public void getItemPosition(int position) {
                        // Tapping the first row does not scroll. Any other row is scrolled to the
                        // top with a 10 pixel offset.
                        if (position != 0) {
                            linearLayoutManager.scrollToPositionWithOffset(position, 10);
                        }
                    }
                }, getActivity(), songsList);
                recyclerViewPlaylist.setAdapter(trendingPlaylistAdapter);
            }else {
                trendingPlaylistAdapter.swapItems(songsList);
            }
        }
        // The adapter can still be null here only if the fragment was detached before the first
        // successful load.
        if (trendingPlaylistAdapter == null) {
            return;
        }
        // After each rebind, the currently played track and play state are reapplied from the
        // player singletons, so new or refreshed rows match playback.
        trendingPlaylistAdapter.updatePlayedSong(ManagedplayedSongPosition.getInstance().getAlbumId(),
                ManagedplayedSongPosition.getInstance().getTrackId());
        trendingPlaylistAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(),
                HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBackArrow:
                // Returns to the previous screen by popping this fragment's back-stack entry.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    @Subscribe
    public void onEvent(LikedislikeManage likedislikeManage) {
        if (trendingPlaylistAdapter!=null) {
            // Reads the album id and liked state from the LikedislikeManage singleton rather than
            // from the event argument.
            trendingPlaylistAdapter.setLikeDislikeUpdate(LikedislikeManage.getInstance().getAlbumId(),
                    LikedislikeManage.getInstance().isLiked());
        }
    }

    @Subscribe
    public void onEvent(HandlePlayPause handlePlayPause){
        if (trendingPlaylistAdapter!=null){
            // Uses the HandlePlayPause singleton's current album, play state and single-play flag,
            // the same values setAdapter applies after loading.
            trendingPlaylistAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(),
                    HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
        }
    }

    @Subscribe
    public void onEvent(ManagedplayedSongPosition managedplayedSongPosition) {
        if (trendingPlaylistAdapter != null) {
            // Uses the album and track ids carried by the event object itself.
            trendingPlaylistAdapter.updatePlayedSong(managedplayedSongPosition.getAlbumId(), managedplayedSongPosition.getTrackId());
        }
    }

    @Subscribe
    public void onEvent(UpdateViews updateViews){
        if (trendingPlaylistAdapter!=null){
            // Passes the event's album id, update flag and listen time to the adapter, which
            // refreshes that album's view data.
            trendingPlaylistAdapter.upateViews(updateViews.getAlbumId(), updateViews.isUpdateView(), updateViews.getListenTime());
        }
    }

    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue updatefollowUnfollowValue) {
        if (trendingPlaylistAdapter != null) {
            // Passes the follow state and user id so the adapter can update rows belonging to that
            // user.
            trendingPlaylistAdapter.updateFollowValue(updatefollowUnfollowValue.isAmFollowing(), updatefollowUnfollowValue.getUserId());
        }
    }

    private void offlineText(boolean isOffline){
        // Going offline clears isLoading so a later scroll can retry. With nothing loaded, the
        // list is hidden and the panel with the reload button is shown. Otherwise the loaded list
        // stays visible and a popup reports the offline state.
        if (isOffline){
            isLoading = false;
            shimmerFrameLayout.stopShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.GONE);
            if (songsList!=null && songsList.size()<=0){
                recyclerViewPlaylist.setVisibility(View.INVISIBLE);
                llOfflineText.setVisibility(View.VISIBLE);
            }else {
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
            }
        }else {
            // Called at the start of every online request so a previous offline panel is replaced
            // by the list.
            llOfflineText.setVisibility(View.INVISIBLE);
            recyclerViewPlaylist.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEvent(SocialCreationHelper socialCreationHelper){
        if (trendingPlaylistAdapter!=null){
            // Reloads from the first page, but only once an adapter exists, that is, after the
            // first successful load.
            callTrendingPlaylistApi(Test.getInstance().getSubTagId(), true);
        }
    }
}
