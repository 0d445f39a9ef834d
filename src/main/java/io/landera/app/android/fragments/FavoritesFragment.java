/*
 * Shows the signed-in user's liked items as a paged, swipe-to-refresh list of UserAlbums in a
 * RecyclerView through ProfileAdapter. callFavorites is the single loader: a refresh resets the
 * offset and list, a load-more keeps them, and each response is filtered, merged into songsList
 * without duplicate ids, and passed to setAdapter. The offset, isLoading flag and songsList are
 * shared between the scroll listener, the request callbacks and the public clear and reload
 * methods. EventBus handlers push like, play/pause, now-playing and view-count changes into the
 * existing adapter. Offline and empty states switch between the list, a shimmer placeholder, an
 * offline panel and a blank panel.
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

public class FavoritesFragment extends Fragment implements ProfileAdapter.EventListener {
    private View view;
    private TextView txReload;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Holds the merged pages in display order and is handed to ProfileAdapter; deleteAlbum,
     * clearList, clearData and the request callback all modify it.
     */
    private List<UserAlbums> songsList;
    private ProfileAdapter profileAdapter;
    private UserData userData;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llOfflineText, llBlankText;
    /**
     * Set when the scroll listener starts a load-more so scrolling does not fire repeated
     * requests; offlineText, setAdapter and onError each clear it.
     */
    private boolean isLoading = false;
    /**
     * Paging position sent with each request; a refresh resets it to 0 and each successful
     * response replaces it with the server's returned offset.
     */
    private int offset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favoriets, container, false);
        // Views must be looked up before callPagination attaches listeners to them. No request is
        // made here; the list stays empty until callFavorites is reached through onclickTab,
        // clearList, a swipe refresh or a SocialCreationHelper event.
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
     * The refresh listener is only installed when no refresh is already in progress at that
     * moment.
     */
    private void callPagination() {
        if (!swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    callFavorites(false);
                }
            });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page once the last fully visible row reaches half the list size.
                // With 20 items, seeing row 10 gives 10 >= 20 / 2 and triggers a load. With an
                // empty list the position is -1 (NO_POSITION), which stays below 0, so no load
                // fires.
                int cards = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                int musicCount = songsList.size();
                int seventyper = musicCount / 2;
                // load the next page once half of the list has been scrolled through
                if (!isLoading && cards >= seventyper) {
                    isLoading = true;
                    callFavorites(true);
                }
            }
        });
    }

    public void initView() {
        llBlankText = (LinearLayout) view.findViewById(R.id.llBlankText);
        songsList = new ArrayList<>();
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerViewPlaylist);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        llOfflineText = view.findViewById(R.id.llOfflineText);
        txReload = view.findViewById(R.id.txReload);
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Loads only when the list is empty, so returning to an already filled tab makes no request.
     */
    public void onclickTab() {
        if (songsList != null && songsList.size() <= 0)
            callFavorites(false);
    }

    /**
     * Fetches one page of liked items. When isLoadMore is false it first resets the offset,
     * empties the list and adapter, and drops the adapter so setAdapter builds a new one. The
     * shimmer is shown only when a swipe refresh is not already showing its own spinner.
     */
    private void callFavorites(boolean isLoadMore) {
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            llBlankText.setVisibility(View.GONE);
            if (!isLoadMore) {
                offset = 0;
                songsList.clear();
                if (profileAdapter != null)
                    profileAdapter.swapItems(songsList, "favorites");
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }
                profileAdapter = null;
            }

            // When no profile is saved, userData keeps whatever an earlier call stored.
            if (SaveUserProfileData.getInstance().isDataSaved()) {
                userData = SaveUserProfileData.getInstance().getUserd();
            }
            String accessToken = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
            String userId = userData.getUserId();
            MyStrimzRequest.getInstance().callLikedPlayed(accessToken, userId, offset, new AlbumCallBack() {
                @Override
                public void onSuccess(final AlbumData albumData) {
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                    // The new offset is stored before the result is checked, so an empty page
                    // still advances paging to the server's value.
                    offset = albumData.getOffset();
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    // An empty or missing page skips the merge and setAdapter and only updates the
                    // blank panel.
                    if (albumData.getAlbums() != null && albumData.getAlbums().size() > 0) {
                        List<UserAlbums> alltracks = albumData.getAlbums();
                        List<UserAlbums> tracks = new ArrayList<>();
                        // Albums whose sharing value is "inline" are left out of the list.
                        for (UserAlbums userAlbums : alltracks) {
                            if (!userAlbums.getSharing().equals("inline"))
                                tracks.add(userAlbums);
                        }


                        if (tracks.size() > 0) {



                            for (UserAlbums ua : tracks) {
                                // For tracks with sc_status "true" and sc_participate "false", the
                                // user's own albums lose only "declined" tracks, while other
                                // users' albums lose "declined" and "pending" ones. After each
                                // removal, i-- makes the loop recheck the index that the next
                                // track shifted into. For example, removing track 0 of [A, B] sets
                                // i to -1, and the loop increment brings it back to 0 for B.
                                for (int i = 0; i < ua.getTracks().size(); i++) {
                                    TrackList trackList = (TrackList) ua.getTracks().get(i);
                                    if (trackList.getSc_status().equals("true") && trackList.getSc_participate().equals("false")) {
                                        if (ua.getUserId().equals(AppSharedPrefrences.getInstance(getActivity())
                                                .getPreference("user_id", ""))) {
                                            if (trackList.getSc_real_status().equals("declined")) {
                                                ua.getTracks().remove(i);
                                                i--;
                                            }
                                        } else {
                                            if (trackList.getSc_real_status().equals("declined") || trackList.getSc_real_status().equals("pending")) {
                                                ua.getTracks().remove(i);
                                                i--;
                                            }
                                        }
                                    }
                                }
                            }
                        }




                        // When the list already holds items, each incoming album is appended only
                        // if no existing album has the same id, so overlapping pages add no
                        // duplicates. An empty list takes the whole page as is.
                        if (songsList.size() > 0 && tracks.size() > 0) {
                            for (UserAlbums userAlbums : tracks) {
                                boolean isNotAvailable = true;
                                for (UserAlbums userAlbums1 : songsList) {
                                    if (userAlbums.getId().equals(userAlbums1.getId())) {
                                        isNotAvailable = false;
                                        break;
                                    }
                                }
                                if (isNotAvailable)
                                    songsList.add(userAlbums);
                            }
                        } else {
                            songsList.addAll(tracks);
                        }
                        setAdapter();
                    }
                    showBlankText();

                }

                // A failed request clears the loading flag and placeholders but keeps the current
                // list and offset, so the next scroll or refresh retries from the same place.
                @Override
                public void onError(String response) {
                    isLoading = false;
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    showBlankText();
                }
            });

        } else {
            // Offline: the refresh spinner is stopped, and offlineText(true) picks between the
            // offline panel and a popup.
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            offlineText(true);
        }
    }

    private void showBlankText() {
        // Only the blank panel depends on the list being empty; the offline panel is hidden in
        // both branches.
        if (songsList.size() <= 0) {
            llBlankText.setVisibility(View.VISIBLE);
            llOfflineText.setVisibility(View.GONE);
        } else {
            llBlankText.setVisibility(View.GONE);
            llOfflineText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the adapter on the first page after a refresh and afterwards swaps in the grown list.
     * It then replays the current now-playing and play/pause state from the shared singletons so
     * newly bound rows match the player.
     */
    private void setAdapter() {
        isLoading = false;
        if (getActivity() != null) {
            if (profileAdapter == null) {
                profileAdapter = new ProfileAdapter(new onItemClick() {
                    @Override
                    public void getItemPosition(int pos) {
                        // Scrolls the tapped row near the top with a 10-pixel offset; a tap on row
                        // 0 causes no scroll.
                        if (pos != 0)
                            linearLayoutManager.scrollToPositionWithOffset(pos, 10);
                    }
                }, getActivity(), songsList, "favorites", this);
                recyclerView.setAdapter(profileAdapter);
            } else {
                profileAdapter.swapItems(songsList, "favorites");
            }

        }
        if (profileAdapter != null) {
            profileAdapter.upatePlayedSong(ManagedplayedSongPosition.getInstance().getAlbumId(),
                    ManagedplayedSongPosition.getInstance().getTrackId());
            profileAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(),
                    HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
        }
    }

    /**
     * Always stops the shimmer and clears isLoading. When offline with nothing loaded, the list is
     * hidden behind the offline panel; when rows are already shown, they stay visible and a popup
     * reports the offline state.
     */
    private void offlineText(boolean show) {
        isLoading = false;
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        if (show) {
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
     * Reads the album id and liked flag from the shared LikedislikeManage instance rather than
     * from the posted event object.
     */
    @Subscribe
    public void onEvent(LikedislikeManage likedislikeManage) {
        if (profileAdapter != null)
            profileAdapter.setLikeDislikeUpdate(LikedislikeManage.getInstance().getAlbumId(),
                    LikedislikeManage.getInstance().isLiked());
    }

    @Subscribe
    public void onEvent(HandlePlayPause handlePlayPause) {
        // Album id and played flag come from the event, while the single-play flag is read from
        // the shared HandlePlayPause instance.
        if (profileAdapter != null)
            profileAdapter.setPlayPause(handlePlayPause.getAlbumId(), handlePlayPause.isPlayed(),
                    HandlePlayPause.getInstance().isSinglePlay());
    }

    @Subscribe
    public void onEvent(ManagedplayedSongPosition managedplayedSongPosition) {
        if (profileAdapter != null)
            profileAdapter.upatePlayedSong(managedplayedSongPosition.getAlbumId(),
                    managedplayedSongPosition.getTrackId());
    }

    @Subscribe
    public void onEvent(UpdateViews updateViews) {
        if (profileAdapter != null)
            profileAdapter.upateViews(updateViews.getAlbumId(),
                    updateViews.isUpdateView(),
                    updateViews.getListenTime());
    }

    @Override
    public void deleteAlbum(String albumId) {
        for (int i = 0; i < songsList.size(); i++) {
            UserAlbums userAlbums = songsList.get(i);
            if (userAlbums.getId().equals(albumId)) {
                songsList.remove(i);
                break;
            }
        }
        EventBus.getDefault().post(true);
    }

    /**
     * Empties the list, then reloads from offset 0 through the refresh path of callFavorites.
     */
    public void clearList() {
        songsList.clear();
        callFavorites(false);
    }

    /**
     * Empties the list and redraws the adapter without making a request; the offset is not reset.
     */
    public void clearData() {
        if (songsList != null && songsList.size() > 0)
            songsList.clear();
        if (profileAdapter != null)
            profileAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(SocialCreationHelper socialCreationHelper) {
        if (profileAdapter != null) {
            callFavorites(false);
        }
    }

}
