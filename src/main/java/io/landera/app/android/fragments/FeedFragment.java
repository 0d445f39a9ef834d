/*
 * Shows a paged list of albums in a RecyclerView in one of two modes: the following feed, loaded
 * by callFeeds, and a list of similar playlists, loaded by getSimilarPlaylist, setData and
 * similarPlaylist. Both loaders share songList, the offset and count paging pair, the isFollowing
 * mode flag and the isLoading and isPreviousHitActive guards. Each reply drops albums whose
 * sharing is "inline", removes some social-creation tracks and appends the rest to songList, and
 * setAdapter then shows the list. EventBus events forward like, play, view and follow changes to
 * the adapter, and some events reload the following feed from scratch.
 */
package io.landera.app.android.fragments;

import android.os.Bundle;
import android.os.Handler;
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
import io.landera.app.android.adapter.FeedAdapter;
import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.DisFragmentCall;
import io.landera.app.android.util.HandlePlayPause;
import io.landera.app.android.util.LikedislikeManage;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.MessageEvent;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SCDeleteTrack;
import io.landera.app.android.util.SaveSelectList;
import io.landera.app.android.util.SocialCreationHelper;
import io.landera.app.android.util.UpdateViews;
import io.landera.app.android.util.UpdatefollowUnfollowValue;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.onItemClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FeedFragment extends Fragment {


    private View view;
    /**
     * Set by the scroll listener before it asks for the next page. It is cleared by setAdapter, by
     * both onError handlers and by the offline branches of both loaders.
     */
    private boolean isLoading = false;
    private ShimmerFrameLayout shimmerFrameLayout;
    private RecyclerView recyclerViewPlaylist;
    private FeedAdapter feedAdapter;
    private AppSharedPrefrences appSharedPrefrences;
    /**
     * The one list shared with FeedAdapter, through its constructor and swapItems, and with
     * SaveSelectList. After initView it is only cleared and refilled in place, never reassigned.
     */
    private List<UserAlbums> songList;
    /**
     * True for the following feed and false for similar playlists. It chooses which request the
     * scroll listener sends and which replies may update offset and count.
     */
    private boolean isFollowing = true;
    private String pagination_key = "";
    /**
     * Paging state copied from the last accepted reply. The scroll listener asks for another page
     * only while count > offset. For example, offset 10 and count 25 allow another page, while
     * offset 25 and count 25 stop paging.
     */
    private int offset = 0;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by getSimilarPlaylist so that later pages of the similar list can be requested from the
     * scroll listener.
     */
    private String albumId = "";
    private String hosterTrackId = "";
    private int count = 0;
    /**
     * True while a following-feed request is in flight. Pull-to-refresh and refreshList do nothing
     * while it is set. It is cleared when the request succeeds or fails, and at the start of
     * similarPlaylist.
     */
    private boolean isPreviousHitActive = false;

    private LinearLayout llOfflineText;

    private TextView txReload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_feed, container, false);
        initView();
        addSwipeView();
        // A Handler created without a Looper uses the current (main) thread, so the first clearing
        // load runs 50 ms after onCreateView has returned. Because it is a clearing load, the
        // shimmer placeholder shows while it runs.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callFeeds(true, true, false);
            }
        }, 50);

        // The registration lasts until onDestroy, so the @Subscribe handlers below receive events
        // for the whole life of the fragment instance.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void addSwipeView() {
        // The refresh listener is attached only if the layout is not already refreshing when setup
        // runs.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh forces following mode and resets paging, but it does not
                    // clear the list. Old rows stay visible until onSuccess sees the refreshing
                    // state and clears songList before adding the reply. If a request is already
                    // in flight, only the spinner is stopped.
                    if (!isPreviousHitActive) {
                        isFollowing = true;
                        offset = 0;
                        count = 0;
                        callFeeds(false, true, false);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }

        recyclerViewPlaylist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Despite its name, this holds the position of the last fully visible row. It is
                // -1 when no row is fully visible, so an empty list never triggers a load.
                int totalItemCount = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Load the next page once the user has scrolled past half of the list
                if (!isLoading) {
                    // The threshold uses integer division. With 21 items the next page is
                    // requested once row 10 is fully visible.
                    if (totalItemCount >= songList.size() / 2) {
                        // setAdapter or a failed request clears isLoading. While it stays
                        // true, scrolling requests no further pages.
                        isLoading = true;
                        // The current mode picks the endpoint. Both branches need count > offset,
                        // so nothing is requested once the server reports that every item has been
                        // sent.
                        if (isFollowing && count > offset) {
                            callFeeds(false, true, false);
                        } else if (!isFollowing && count > offset) {
                            similarPlaylist(albumId, hosterTrackId, false);
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        recyclerViewPlaylist = (RecyclerView) view.findViewById(R.id.recyclerViewPlaylist);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewPlaylist.setHasFixedSize(true);
        recyclerViewPlaylist.setLayoutManager(linearLayoutManager);
        songList = new ArrayList<>();
        llOfflineText = (LinearLayout) view.findViewById(R.id.llOfflineText);
        txReload = (TextView) view.findViewById(R.id.txReload);

        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reload button on the offline view always returns to following mode and
                // starts a clearing load.
                isFollowing = true;
                callFeeds(true, true, false);
            }
        });

    }

    /**
     * When isClearList is true, the list is cleared, paging is reset and the shimmer is shown. The
     * same flag also decides whether a failure is reported with a toast.
     */
    private void callFeeds(boolean isClearList, boolean showLoader, boolean isFromSecond) {
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);

            // Clearing the list and swapping it into an existing adapter makes the screen show an
            // empty list while the first page loads.
            if (isClearList) {
                if (songList.size() > 0) {
                    songList.clear();
                }
                offset = 0;
                count = 0;
                if (feedAdapter != null)
                    feedAdapter.swapItems(songList, isFollowing);
                // During a pull-to-refresh the spinner already shows progress, so the shimmer
                // placeholder is skipped.
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }
            }

            // The access token is read again for every request. An empty string is sent if none is
            // stored.
            String access_token = appSharedPrefrences.getPreference("access_token", "");
            isPreviousHitActive = true;

            // The request sends the current offset. The reply's offset and count replace the local
            // values only while following mode is still active.
            MyStrimzRequest.getInstance().callFollowingAlbumes(access_token, offset, new AlbumCallBack() {
                @Override
                public void onSuccess(AlbumData albumData) {
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    // Paging state is taken from every reply while still in following mode, even
                    // one with no albums.
                    if (isFollowing) {
                        offset = albumData.getOffset();
                        count = albumData.getCount();
                    }
                    // During a pull-to-refresh the old rows stay until the reply arrives and are
                    // cleared here, so the reply replaces them instead of being appended.
                    if (swipeRefreshLayout.isRefreshing()) {
                        if (songList.size() > 0)
                            songList.clear();

                        swipeRefreshLayout.setRefreshing(false);
                    }

                    // If the reply has no albums, or the mode changed to similar while the request
                    // was in flight, the list is left as it is and setAdapter is not called.
                    if (isFollowing && albumData.getAlbums() != null && albumData.getAlbums().size() > 0) {

                        List<UserAlbums> list = albumData.getAlbums();
                        List<UserAlbums> tempList = new ArrayList<>();
                        // Albums whose sharing equals "inline" never reach the list.
                        for (UserAlbums albums : list) {
                            if (!albums.getSharing().equals("inline"))
                                tempList.add(albums);
                        }
                        if (tempList.size() > 0) {
                            // Hide declined social-creation tracks, and also pending ones on other users' albums
                            for (UserAlbums albums : tempList) {
                                // After a removal, i-- makes the next pass look at the track that
                                // moved into slot i. For tracks [A, B], removing A at i = 0 sets i
                                // to -1, the loop raises it to 0, and B is checked.
                                for (int i = 0; i < albums.getTracks().size(); i++) {
                                    TrackList trackList = albums.getTracks().get(i);
                                    if (trackList.getSc_status().equals("true") &&
                                            trackList.getSc_participate().equals("false")) {

                                        // An album counts as the viewer's own when its user id
                                        // equals the "user_id" preference, which is read again for
                                        // every matching track.
                                        if (albums.getUserId().equals(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""))) {
                                            if (trackList.getSc_real_status().equals("declined"))
                                                albums.getTracks().remove(i--);
                                        } else {
                                            if (trackList.getSc_real_status().equals("declined") || trackList.getSc_real_status().equals("pending"))
                                                albums.getTracks().remove(i--);
                                        }
                                    }
                                }
                            }
                        }

                        // Pages are appended, so scrolling builds up the list until a clearing
                        // load or a refresh empties it.
                        songList.addAll(tempList);

                        // The same list object is handed to SaveSelectList each time a page is
                        // added.
                        SaveSelectList.getInstance().setFeedList(songList);

                        setAdapter();
                    }

                    // This flag is cleared even when the reply added nothing, so refresh and
                    // refreshList work again.
                    isPreviousHitActive = false;
                }

                @Override
                public void onError(String errorMessage) {
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // The toast appears only for clearing loads, so a failed page load during
                    // scrolling is silent.
                    if (getActivity() != null && isClearList) {
                        ((BaseBottomActivity) getActivity()).displayToast(errorMessage);
                    }
                    isLoading = false;
                    isPreviousHitActive = false;
                }
            });
        } else {
            // Offline, the spinner is stopped and isLoading is cleared so a later scroll can try
            // again. offlineText then chooses between the inline message and the popup.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            isLoading = false;
            offlineText(true);
        }
    }

    /**
     * Creates the adapter once around songList, and after that only swaps the same list into it.
     * It then applies the current played track and play state held by the
     * ManagedplayedSongPosition and HandlePlayPause singletons, so rebuilt rows keep those
     * indicators. If the fragment is detached before the first adapter exists, no adapter is
     * created.
     */
    private void setAdapter() {
        isLoading = false;

        if (getActivity() != null) {
            if (feedAdapter == null) {
                feedAdapter = new FeedAdapter(new onItemClick() {
                    @Override
                    public void getItemPosition(int position) {
                        // A click on any row except the first scrolls that row to 10 px below the
                        // top of the list.
                        if (position != 0)
                            linearLayoutManager.scrollToPositionWithOffset(position, 10);
                    }
                }, getActivity(), songList, isFollowing);
                recyclerViewPlaylist.setAdapter(feedAdapter);
            } else {
                feedAdapter.swapItems(songList, isFollowing);
            }
        }

        if (feedAdapter != null) {
            feedAdapter.updatePlayedSong(ManagedplayedSongPosition.getInstance().getAlbumId(), ManagedplayedSongPosition.getInstance().getTrackId());
            feedAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(), HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
        }
    }


    /**
     * This handler and the ones below do nothing until the first setAdapter call. Events missed
     * before then are covered because setAdapter reads the play and position singletons itself.
     */
    @Subscribe
    public void onEvent(LikedislikeManage likedislikeManage) {
        if (feedAdapter != null) {
            feedAdapter.setLikeDislikeUpdate(likedislikeManage.getAlbumId(), likedislikeManage.isLiked());
        }
    }


    @Subscribe
    public void onEvent(HandlePlayPause event) {
        if (feedAdapter != null) {
            feedAdapter.setPlayPause(event.getAlbumId(), event.isPlayed(), event.isSinglePlay());
        }
    }

    @Subscribe
    public void onEvent(ManagedplayedSongPosition managedplayedSongPosition) {
        if (feedAdapter != null) {
            feedAdapter.updatePlayedSong(managedplayedSongPosition.getAlbumId(), managedplayedSongPosition.getTrackId());
        }
    }

    @Subscribe
    public void onEvent(UpdateViews event) {
        if (feedAdapter != null) {
            feedAdapter.upateViews(event.getAlbumId(), event.isUpdateView(), event.getListenTime());
        }
    }

    /**
     * On DisFragmentCall the play state and played track are re-read from the singletons instead
     * of from the event.
     */
    @Subscribe
    public void onEvent(DisFragmentCall event) {
        if (feedAdapter != null) {
            feedAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(), HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
            feedAdapter.updatePlayedSong(ManagedplayedSongPosition.getInstance().getAlbumId(), ManagedplayedSongPosition.getInstance().getTrackId());
        }
    }

    /**
     * Any String posted on the default bus arrives here. Only "playSingleSong" has an effect.
     */
    @Subscribe
    public void onEvent(String str) {
        if (str.equals("playSingleSong")) {
            if (feedAdapter != null) {
                feedAdapter.isSingleSongPlay();
            }
        }
    }


    /**
     * Switches the fragment to similar mode using a first page that was already fetched, and keeps
     * both ids for later pages.
     */
    public void getSimilarPlaylist(String albumId, String hosterTrackId, AlbumData albumData) {
        this.albumId = albumId;
        this.hosterTrackId = hosterTrackId;
        isFollowing = false;
        setData(albumData);
    }

    /**
     * Replaces the whole list with the filtered albums of the reply and takes the paging state
     * from it, whatever the current mode.
     */
    public void setData(AlbumData albumData) {
        offset = albumData.getOffset();
        count = albumData.getCount();
        if (songList.size() > 0) {
            songList.clear();
        }

        List<UserAlbums> list = albumData.getAlbums();
        List<UserAlbums> tempList = new ArrayList<>();
        for (UserAlbums albums : list) {
            if (!albums.getSharing().equals("inline"))
                tempList.add(albums);
        }
        if (tempList.size() > 0) {
            // Hide declined social-creation tracks, and also pending ones on other users' albums
            for (UserAlbums albums : tempList) {
                for (int i = 0; i < albums.getTracks().size(); i++) {
                    TrackList trackList = albums.getTracks().get(i);
                    if (trackList.getSc_status().equals("true") &&
                            trackList.getSc_participate().equals("false")) {

                        if (albums.getUserId().equals(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""))) {
                            if (trackList.getSc_real_status().equals("declined"))
                                albums.getTracks().remove(i--);
                        } else {
                            if (trackList.getSc_real_status().equals("declined") || trackList.getSc_real_status().equals("pending"))
                                albums.getTracks().remove(i--);
                        }
                    }
                }
            }
        }

        songList.addAll(tempList);

        // If filtering leaves nothing, for example when every album is "inline", a toast is shown
        // and the following feed is reloaded from scratch.
        if (songList.size() == 0) {
            isFollowing = true;
            ((BaseBottomActivity) getActivity()).displayToast("No matching playlists found");
            callFeeds(true, true, false);
        } else {
            setAdapter();
        }
    }

    /**
     * Requests a page of similar playlists for the given album and track, starting from the
     * current offset. When isClear is true, paging is reset and the shimmer is shown first.
     */
    public void similarPlaylist(String albumId, String hosterTrackId, boolean isClear) {
        isPreviousHitActive = false;
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);

            if (isClear) {
                offset = 0;
                count = 0;

                // notifyDataSetChanged runs only when there were rows to clear.
                if (songList.size() > 0) {
                    songList.clear();
                    feedAdapter.notifyDataSetChanged();
                }
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }
            }

            String access_token = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
            MyStrimzRequest.getInstance().callSimilarList(access_token, albumId, hosterTrackId, offset, new AlbumCallBack() {
                @Override
                public void onSuccess(AlbumData albumData) {
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);

                    // Paging is updated only while similar mode is still active, so a late reply
                    // cannot overwrite the offsets of a following feed that has since started.
                    if (!isFollowing) {
                        offset = albumData.getOffset();
                        count = albumData.getCount();
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        if (songList.size() > 0)
                            songList.clear();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // This applies the same inline and social-creation filtering as callFeeds. If
                    // the result leaves the list empty, a toast is shown and the following feed is
                    // reloaded.
                    if (!isFollowing && albumData.getAlbums() != null && albumData.getAlbums().size() > 0) {

                        List<UserAlbums> list = albumData.getAlbums();
                        List<UserAlbums> tempList = new ArrayList<>();
                        for (UserAlbums albums : list) {
                            if (!albums.getSharing().equals("inline"))
                                tempList.add(albums);
                        }
                        if (tempList.size() > 0) {
                            // Hide declined social-creation tracks, and also pending ones on other users' albums
                            for (UserAlbums albums : tempList) {


                                for (int i = 0; i < albums.getTracks().size(); i++) {
                                    TrackList trackList = albums.getTracks().get(i);
                                    if (trackList.getSc_status().equals("true") &&
                                            trackList.getSc_participate().equals("false")) {

                                        if (albums.getUserId().equals(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""))) {
                                            if (trackList.getSc_real_status().equals("declined"))
                                                albums.getTracks().remove(i--);
                                        } else {
                                            if (trackList.getSc_real_status().equals("declined") || trackList.getSc_real_status().equals("pending"))
                                                albums.getTracks().remove(i--);
                                        }
                                    }
                                }
                            }
                        }

                        songList.addAll(tempList);
                        if (songList.size() == 0) {
                            isFollowing = true;
                            ((BaseBottomActivity) getActivity()).displayToast("No matching playlists found");
                            callFeeds(true, true, false);
                        } else {
                            setAdapter();
                        }
                    } else if (songList.size() == 0 && !isFollowing) {
                        isFollowing = true;
                        ((BaseBottomActivity) getActivity()).displayToast("No matching playlists found");
                        callFeeds(true, true, false);
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // A failure with nothing on screen shows the error and starts a clearing
                    // callFeeds. When rows are already shown, only the spinners are stopped.
                    if (songList.size() == 0) {
                        ((BaseBottomActivity) Objects.requireNonNull(getActivity())).displayToast(errorMessage);
                        callFeeds(true, true, false);
                    }
                    isLoading = false;
                }
            });
        } else {
            isLoading = false;
            offlineText(true);
        }
    }

    /**
     * If no following request is in flight and the fragment is in similar mode, it returns to
     * following mode and reloads. In following mode it reloads only when the list is empty.
     * Otherwise it does nothing.
     */
    public void refreshList() {
        if (!isPreviousHitActive && !isFollowing) {
            isFollowing = true;
            callFeeds(true, true, false);
        } else {
            if (!isPreviousHitActive && songList != null && songList.size() <= 0) {
                callFeeds(true, true, false);
            }
        }
    }

    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue updatefollowUnfollowValue) {
        // Forwards the new follow state for the given user id to the adapter, so rows for that
        // user can show it.
        if (feedAdapter != null) {
            feedAdapter.updateFollowValue(updatefollowUnfollowValue.isAmFollowing(), updatefollowUnfollowValue.getUserId());
        }
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // Only a MessageEvent that marks a follow-button click reloads the following feed from
        // scratch.
        if (messageEvent.isFollowButtonClicked()) {
            isFollowing = true;
            callFeeds(true, true, false);
        }
    }

    /**
     * Always hides the shimmer. Offline with an empty list, the recycler is made INVISIBLE, which
     * keeps its layout space, and the inline message is shown. Offline with rows already shown,
     * the list stays and a popup appears instead.
     */
    private void offlineText(boolean isOffline) {
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        if (isOffline) {

            if (songList != null && songList.size() <= 0) {
                recyclerViewPlaylist.setVisibility(View.INVISIBLE);
                llOfflineText.setVisibility(View.VISIBLE);

            } else
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
        } else {
            llOfflineText.setVisibility(View.INVISIBLE);
            recyclerViewPlaylist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the album whose id matches SCDeleteTrack's album id, then the track whose id matches
     * its track id, and sets that track's delete status to "true" or "false". The labelled break
     * stops at the first match. With no match the list is unchanged, but it is still swapped into
     * the adapter.
     */
    public void updateSCDeleteStatus() {
        outer:
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId().equals(SCDeleteTrack.getInstance().getAlbumId())) {

                for (int x = 0; x < songList.get(i).getTracks().size(); x++) {
                    if (songList.get(i).getTracks().get(x).getId().equals(SCDeleteTrack.getInstance().getTrackID())) {
                        if (SCDeleteTrack.getInstance().isDeleteTrack()) {
                            songList.get(i).getTracks().get(x).setSc_delete_status("true");
                        } else {
                            songList.get(i).getTracks().get(x).setSc_delete_status("false");
                        }
                        break outer;
                    }
                }
            }
        }

        if (feedAdapter != null)
            feedAdapter.swapItems(songList, isFollowing);
    }

    /**
     * The contents of the event are not read. Any SocialCreationHelper event returns to following
     * mode and reloads the feed from scratch.
     */
    @Subscribe
    public void onEvent(SocialCreationHelper socialCreationHelper) {
        isFollowing = true;
        callFeeds(true, true, false);
    }

}
