/*
 * Shows the signed-in user's recently played albums page by page, fetched through
 * callRecentlyPlayed. callRecentlyPlayList(false) clears the list and offset, and true appends the
 * next page. A reset bumps loadGeneration, and each callback drops its response if the generation
 * it captured is no longer current. On success, albums are filtered by sharing, some tracks are
 * dropped according to their sc_ status fields, and albums already listed are skipped. setAdapter
 * then reapplies the current play state from HandlePlayPause and ManagedplayedSongPosition.
 * EventBus events update the adapter in place, and the adapter calls back into deleteAlbum through
 * EventListener.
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
import io.landera.app.android.adapter.ProfileAdapter;
import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.HandlePlayPause;
import io.landera.app.android.util.LikedislikeManage;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SaveUserProfileData;
import io.landera.app.android.util.SocialCreationHelper;
import io.landera.app.android.util.UpdateViews;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.onItemClick;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecentFragment extends Fragment implements ProfileAdapter.EventListener {
    private View view;
    private boolean isLoading = false;
    private ProfileAdapter profileAdapter;
    private RecyclerView recyclerView;
    /**
     * Paging cursor: 0 after a reset, otherwise the offset returned with the last successful page.
     */
    private int offset = 0;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout llBlankText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ShimmerFrameLayout shimmerFrameLayout;
    private List<UserAlbums> songsList;
    /**
     * Taken from SaveUserProfileData when that reports saved data, and supplies the user id for
     * each request.
     */
    private UserData userData;
    private LinearLayout llOfflineText;
    private TextView txReload;
    /**
     * Counts resets. A callback whose captured value differs from this field belongs to a
     * superseded reload and does nothing.
     */
    private int loadGeneration = 0;

    public RecentFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recent, container, false);
        initView();
        // initView must come first because callPagination attaches listeners to the views it
        // assigns.
        callPagination();
        EventBus.getDefault().register(this);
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
                    // There is no pending-request check here; the generation bump in
                    // callRecentlyPlayList makes any earlier response be ignored instead.
                    callRecentlyPlayList(false);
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

                int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                if (!isLoading) {
                    // Example: with 10 albums, the next page is requested once position 5 is fully
                    // visible. With an empty list, the position -1 never reaches 0.
                    if (lastVisibleItem >= songsList.size() / 2) {
                        // Cleared in setAdapter, on error and when offline.
                        isLoading = true;
                        callRecentlyPlayList(true);
                    }
                }
            }
        });
    }

    public void initView() {
        llBlankText = (LinearLayout) view.findViewById(R.id.llBlankText);
        songsList = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmerFrameLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewPlaylist);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Tells RecyclerView that content changes do not resize the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        llOfflineText = (LinearLayout) view.findViewById(R.id.llOfflineText);
        txReload = (TextView) view.findViewById(R.id.txReload);
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Loads only when the list exists and is empty, so switching back to a filled tab keeps its
     * rows.
     */
    public void onclickTab() {
        if (songsList != null) {
            if (songsList.size() <= 0) {
                callRecentlyPlayList(false);
            }
        }
    }

    /**
     * The parameter hides the field: true appends the next page, and false starts over from offset
     * 0.
     */
    private void callRecentlyPlayList(boolean isLoading) {

        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            llBlankText.setVisibility(View.GONE);
            if (!isLoading) {
                // Example: a page request captured generation 3, then a refresh raises it to 4.
                // When the older page response arrives, it sees 3 != 4 and returns without
                // touching the list or offset.
                loadGeneration++;
                offset = 0;
                songsList.clear();
                // The old adapter is shown the emptied list before being dropped, so setAdapter
                // creates a new one for the fresh results.
                if (profileAdapter != null)
                    profileAdapter.swapItems(songsList, "recent");
                profileAdapter = null;
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }

            }
            // userData is only replaced when profile data is saved. The request below needs a
            // non-null userData, so profile data must have been saved at least once.
            if (SaveUserProfileData.getInstance().isDataSaved()) {
                userData = SaveUserProfileData.getInstance().getUserd();
            }
            String token = AppSharedPrefrences.getInstance(getActivity())
                    .getPreference("access_token", "");
            String userid = userData.getUserId();
            // Captured so that both callbacks can compare it with the field when they run.
            final int generation = loadGeneration;

            MyStrimzRequest.getInstance().callRecentlyPlayed(token, userid, offset, new AlbumCallBack() {
                @Override
                public void onSuccess(AlbumData albumData) {
                    if (generation != loadGeneration)
                        return;
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);

                    // The server's offset becomes the starting point for the next page.
                    offset = albumData.getOffset();
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    List<UserAlbums> albumsList = albumData.getAlbums();
                    List<UserAlbums> tempList = new ArrayList<>();
                    if (albumsList != null) {
                        if (albumsList.size() > 0) {
                            for (UserAlbums album : albumsList) {
                                // Albums whose sharing value is "inline" are never added to the
                                // list.
                                if (!album.getSharing().equals("inline")) {
                                    tempList.add(album);
                                }
                            }
                        }
                    }
                    if (tempList.size() > 0) {
                        for (UserAlbums tempAlbum : tempList) {
                            for (int i = 0; i < tempAlbum.getTracks().size(); i++) {
                                TrackList track = tempAlbum.getTracks().get(i);
                                // Only tracks with sc_status "true" and sc_participate "false" are
                                // checked. On the user's own albums, only "declined" tracks are
                                // removed; on other users' albums, "declined" and "pending" tracks
                                // are both removed. Removal edits the album's own track list.
                                if (track.getSc_status().equals("true") && track.getSc_participate().equals("false")) {
                                    if (tempAlbum.getUserId().equals(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""))) {
                                        if (track.getSc_real_status().equals("declined")) {
                                            tempAlbum.getTracks().remove(i);
                                        } else continue;

                                    } else {
                                        if (track.getSc_real_status().equals("declined") || track.getSc_real_status().equals("pending")) {
                                            tempAlbum.getTracks().remove(i);

                                        } else continue;
                                    }
                                    // stay on the same index after removing a track
                                    i--;
                                }

                            }
                        }

                    }
                    // When rows already exist, an album whose id is already listed is skipped.
                    // Example: the list holds A and B and the page returns B and C, so only C is
                    // added. On an empty list the page is added as it came.
                    if (songsList.size() > 0 && tempList.size() > 0) {
                        for (UserAlbums newAlbum : tempList) {
                            boolean isNew = true;
                            for (UserAlbums songalbum : songsList) {
                                if (newAlbum.getId().equals(songalbum.getId())) {
                                    isNew = false;
                                    break;
                                }
                            }
                            if (isNew) {
                                songsList.add(newAlbum);
                            }
                        }
                    } else {
                        songsList.addAll(tempList);
                    }

                    // setAdapter clears isLoading; showBlankText then settles the empty or filled
                    // state.
                    setAdapter();
                    showBlankText();
                }

                @Override
                public void onError(String message) {
                    if (generation != loadGeneration)
                        return;
                    // isLoading is cleared so that a later scroll can retry the same offset; the
                    // list and offset are left unchanged.
                    RecentFragment.this.isLoading = false;
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    showBlankText();
                }
            });
        } else {
            // A page request that could not run clears the scroll guard, so scrolling can try
            // again later.
            if (isLoading)
                this.isLoading = false;
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            offlineText(true);
        }
    }

    private void showBlankText() {
        if (songsList.size() <= 0) {
            llBlankText.setVisibility(View.VISIBLE);
            llOfflineText.setVisibility(View.GONE);
        } else {
            llBlankText.setVisibility(View.GONE);
            llOfflineText.setVisibility(View.GONE);
        }
    }

    /**
     * isLoading is cleared even when the fragment has no activity. The played-track and play/pause
     * state is reapplied after every build or swap, so the rows show the current playback.
     */
    private void setAdapter() {
        isLoading = false;
        if (getActivity() != null) {
            if (profileAdapter == null) {
                profileAdapter = new ProfileAdapter(new onItemClick() {
                    @Override
                    public void getItemPosition(int position) {
                        // Tapping a row scrolls it near the top, 10 pixels down; position 0 is
                        // left where it is.
                        if (position != 0)
                            linearLayoutManager.scrollToPositionWithOffset(position, 10);
                    }
                }, getActivity(), songsList, "recently", RecentFragment.this);
                recyclerView.setAdapter(profileAdapter);
            } else {
                profileAdapter.swapItems(songsList, "recently");
            }
        }
        if (profileAdapter != null) {
            profileAdapter.upatePlayedSong(ManagedplayedSongPosition.getInstance().getAlbumId(),
                    ManagedplayedSongPosition.getInstance().getTrackId());

            profileAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(), HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
        }
    }

    /**
     * The shimmer is stopped in both cases. Offline with no rows shows the offline panel; offline
     * with rows keeps them and shows a popup.
     */
    private void offlineText(boolean isOffline) {
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        if (isOffline) {
            if (songsList != null && songsList.size() <= 0) {
                recyclerView.setVisibility(View.INVISIBLE);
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
    /**
     * Each subscriber does nothing until an adapter exists. The like state is read from the
     * LikedislikeManage singleton, not from the posted instance.
     */
    @Subscribe
    public void onEvent(LikedislikeManage albumList) {
        if(profileAdapter!=null)
        profileAdapter.setLikeDislikeUpdate(LikedislikeManage.getInstance().getAlbumId(),LikedislikeManage.getInstance().isLiked());
    }
    @Subscribe
    public void onEvent(HandlePlayPause albumList) {
        // The played flag comes from the event, while the single-play flag comes from the
        // HandlePlayPause singleton.
        if(profileAdapter!=null)profileAdapter.setPlayPause(albumList.getAlbumId(),albumList.isPlayed(),HandlePlayPause.getInstance().isSinglePlay());
    }
    @Subscribe
    public void onEvent(ManagedplayedSongPosition albumList) {
        if(profileAdapter!=null)profileAdapter.upatePlayedSong(albumList.getAlbumId(),albumList.getTrackId());
    }
    @Subscribe
    public void onEvent(UpdateViews updateViews) {
        if(profileAdapter!=null)profileAdapter.upateViews(updateViews.getAlbumId(),updateViews.isUpdateView(),updateViews.getListenTime());
    }

    /**
     * Removes only the first album with this id from songsList, which the adapter was built with,
     * then posts Boolean true on EventBus for other subscribers.
     */
    @Override
    public void deleteAlbum(String albumId) {
        for (int i = 0; i < songsList.size(); i++) {
            if(songsList.get(i).getId().equals(albumId)){
                songsList.remove(i);
                break;
            }
        }
        EventBus.getDefault().post(true);
    }

    /**
     * Empties the list and starts a full reload from offset 0.
     */
    public void clearList() {
        songsList.clear();
        callRecentlyPlayList(false);
    }

    /**
     * Empties the rows without a new request and leaves offset and loadGeneration as they are.
     */
    public void clearData() {
        if (songsList != null) {
            if (songsList.size() > 0)
                songsList.clear();
        }
        if (profileAdapter != null) {
            profileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Triggers a full reload only once the list has been shown through an adapter.
     */
    @Subscribe
    public void onEvent(SocialCreationHelper helper) {
        if(profileAdapter!=null){
        callRecentlyPlayList(false);}
    }
}
