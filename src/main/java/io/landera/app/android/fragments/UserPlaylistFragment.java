/*
 * Shows a user's playlists in a paged list that refreshes on pull, loads more on scroll and tracks
 * playback state. onCreateView finds the views (initView), attaches the refresh and scroll
 * listeners (callPagination), subscribes to EventBus, then starts a full load with
 * userPlaylist(false). userPlaylist requests a page by offset, filters the returned albums and
 * merges them into songsList, and setAdapter builds or refreshes the adapter over that same list.
 * EventBus events about playback, likes and views go to the adapter once it exists. reloadCount
 * lets callbacks from an older reload be ignored.
 */
package io.landera.app.android.fragments;

import android.os.Bundle;
import android.util.Log;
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
import io.landera.app.android.adapter.ProfileUsersPlaylistAdapter;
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

public class UserPlaylistFragment extends Fragment implements ProfileAdapter.EventListener {

    private View view;
    private RecyclerView recyclerView;
    private UserData userData;
    private ProfileUsersPlaylistAdapter profileAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set true before a page request is sent and cleared when setAdapter runs or the request fails,
     * so scrolling cannot start a second page request while one is pending.
     */
    private boolean isLoading = false;
    /**
     * Paging cursor sent with each request. It is reset to 0 on a full reload and replaced by the
     * offset in each successful, current response.
     */
    private int offset = 0;
    /**
     * Incremented on each full reload. Each request captures the value, and a response whose
     * captured value no longer matches is dropped, so an old reload's results never reach a newer
     * list.
     */
    private int reloadCount = 0;
    /**
     * The same list object is passed to the adapter, so clearing or appending here changes what
     * the adapter shows after its next swapItems or notify call.
     */
    private List<UserAlbums> songsList;
    private ShimmerFrameLayout shimmerFrameLayout;
    private TextView txReload;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llOfflineText;
    private LinearLayout llBlankText;

    /**
     * Set only through highlightAlbum(). When true, each finished page load scrolls to and
     * highlights the album whose id matches SaveUserProfileData's album id.
     */
    private Boolean isHighlightAlbum = false;


    public UserPlaylistFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_playlist, container, false);
        // Must run first: callPagination attaches listeners to views found here, and userPlaylist
        // needs songsList, which is created here.
        initView();
        callPagination();
        EventBus.getDefault().register(this);
        userPlaylist(false);

        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void callPagination() {
        //swipeRefreshLayout
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    userPlaylist(false);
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
                // Despite the name, this is the last fully visible adapter position, not a count.
                // It is -1 when nothing is fully visible.
                int visibleItemCount = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                // Loads the next page once the last fully visible row reaches half the loaded
                // size. Example: with 20 albums, reaching position 10 gives 10 >= 10, so a request
                // is sent. isLoading blocks a second request until this one ends.
                if (!isLoading && visibleItemCount >= songsList.size() / 2) {
                    isLoading = true;
                    userPlaylist(true);
                }
            }
        });

    }

    public void initView() {
        llBlankText = view.findViewById(R.id.llBlankText);
        songsList = new ArrayList<>();
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        recyclerView = view.findViewById(R.id.recyclerViewPlaylist);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        //offline text visibility
        llOfflineText = view.findViewById(R.id.llOfflineText);
        txReload = view.findViewById(R.id.txReload);

        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }


    /**
     * Reloads only when the list is empty, so returning to a filled tab keeps its rows and scroll
     * position.
     */
    public void onclickTab() {
        if (songsList != null && songsList.size() <= 0) {
            userPlaylist(false);
        }

    }

    /**
     * pagination false means a full reload from offset 0. True means fetch the next page at the
     * current offset and append it. When offline, no request is sent and only the offline UI is
     * updated.
     */
    private void userPlaylist(boolean pagination) {
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            llBlankText.setVisibility(View.GONE);
            if (!pagination) {
                // Bumping the counter invalidates any response still pending from earlier requests
                // before the list is emptied.
                reloadCount++;
                offset = 0;
                songsList.clear();

                // The old adapter gets the empty list so the screen clears at once. It is then
                // dropped so setAdapter builds a fresh one.
                if (profileAdapter != null) {
                    profileAdapter.swapItems(songsList, "myPlaylist");

                }
                profileAdapter = null;


                // The shimmer placeholder appears only when the swipe spinner isn't already
                // showing, so only one loading indicator is visible.
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }

            }
            // When no saved profile exists, the userData kept from an earlier call supplies the
            // user id.
            if (SaveUserProfileData.getInstance().isDataSaved()) {
                userData = SaveUserProfileData.getInstance().getUserd();
            }

            String token = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");
            String user_id = userData.getUserId();
            final int requestReload = reloadCount;
            MyStrimzRequest.getInstance().callMyPlaylist(token, user_id, offset, new AlbumCallBack() {
                @Override
                public void onSuccess(AlbumData albumData) {
                    if (requestReload != reloadCount) {
                        return;
                    }
                    // The next page request uses the offset from this response.
                    offset = albumData.getOffset();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    // An empty or null album list leaves songsList unchanged and skips setAdapter.
                    // The blank-text and highlight steps still run.
                    if (albumData.getAlbums() != null && albumData.getAlbums().size() > 0) {
                        List<UserAlbums> tempAlbumList = albumData.getAlbums();
                        List<UserAlbums> sc_tempAlbumList = new ArrayList<>();

                        for (UserAlbums album : tempAlbumList) {
                            // Albums whose sharing value is "inline" are left out entirely.
                            if (!album.getSharing().equals("inline")) {
                                sc_tempAlbumList.add(album);
                            }
                        }
                        if (sc_tempAlbumList.size() > 0) {
                            for (UserAlbums sc_Album : sc_tempAlbumList) {
                                // After a removal the index is stepped back, so the element that
                                // moved into this slot is checked next. Example: removing index 2
                                // of 5 sets the index to 1, then ++ makes it 2, which now holds
                                // the former index 3.
                                for (int trcklist_index = 0; trcklist_index < sc_Album.getTracks().size(); trcklist_index++) {
                                    TrackList trackList = sc_Album.getTracks().get(trcklist_index);

                                    // Only tracks with sc_status "true" and sc_participate "false"
                                    // can be removed by this filter.
                                    if (trackList.getSc_status().equals("true") && trackList.getSc_participate().equals("false")) {
                                        // If the album belongs to the stored user_id, only
                                        // "declined" tracks are removed. For other owners,
                                        // "pending" tracks are removed as well.
                                        if (sc_Album.getUserId().equals(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""))) {
                                            if (trackList.getSc_real_status().equals("declined")) {
                                                sc_Album.getTracks().remove(trcklist_index);
                                                trcklist_index--;

                                            }

                                        } else {
                                            if (trackList.getSc_real_status().equals("declined")
                                                    || trackList.getSc_real_status().equals("pending")) {
                                                sc_Album.getTracks().remove(trcklist_index);
                                                trcklist_index--;
                                            }
                                        }

                                    }
                                }
                            }
                        }


                        // When rows already exist, each new album is added only if no loaded album
                        // has the same id, which guards against overlapping pages. Into an empty
                        // list, everything is added without this check.
                        if (songsList.size() > 0 && sc_tempAlbumList.size() > 0) {
                            for (UserAlbums tempSc_Album : sc_tempAlbumList) {
                                boolean verify = true;
                                for (UserAlbums songsAlbum : songsList) {
                                    if (tempSc_Album.getId().equals(songsAlbum.getId())) {
                                        verify = false;
                                        break;
                                    }
                                }
                                if (verify) {
                                    songsList.add(tempSc_Album);
                                }
                            }
                        } else {
                            songsList.addAll(sc_tempAlbumList);

                        }
                        setAdapter();
                    }
                    showBlankText();
                    highLightAlbum();

                }

                @Override
                public void onError(String error) {
                    // Errors from a superseded reload are ignored and must not touch the current
                    // loading state.
                    if (requestReload != reloadCount) {
                        return;
                    }
                    // Clearing the flag lets a later scroll retry the page that failed.
                    isLoading = false;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    showBlankText();
                }
            });


        } else {
            // Offline: the loading flag and spinner are reset so a later scroll or pull can try
            // again.
            isLoading = false;
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            offlineText(true);
        }

    }

    /**
     * Linear search by id through the loaded albums. Only the first match is scrolled to and
     * highlighted.
     */
    private void highLightAlbum() {
        Log.e("highLightAlbum", "highLightAlbum :" + isHighlightAlbum);
        if (isHighlightAlbum) {
            if (songsList != null && songsList.size() > 0) {
                for (int position = 0; position < songsList.size(); position++) {
                    Log.e("highLightAlbum", "highLightAlbum position:" + songsList.get(position).getId() + " " + SaveUserProfileData.getInstance().getAlbumId());
                    if (songsList.get(position).getId().equals(SaveUserProfileData.getInstance().getAlbumId())) {
                        Log.e("highLightAlbum", "highLightAlbum position:" + position);
                        linearLayoutManager.scrollToPosition(position);
                        profileAdapter.highLightPosition(position);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shows the empty-state layout when no albums are loaded. The offline layout is always hidden
     * here, since a response just arrived.
     */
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
     * Clears isLoading, then builds the adapter once per full reload or refreshes the existing
     * one. It applies the current played song and play/pause state from their singletons, so a
     * newly built adapter matches ongoing playback.
     */
    private void setAdapter() {
        isLoading = false;
        if (getActivity() != null) {
            if (profileAdapter == null) {
                profileAdapter = new ProfileUsersPlaylistAdapter(new onItemClick() {
                    @Override
                    public void getItemPosition(int position) {
                        // Clicking a row scrolls it to within 10 px of the top. The first row is
                        // left alone because it is already at the top.
                        if (position != 0) {
                            linearLayoutManager.scrollToPositionWithOffset(position, 10);
                        }
                    }
                }, getActivity(), songsList, "myPlaylist", (ProfileAdapter.EventListener) this);

                recyclerView.setAdapter(profileAdapter);
            } else {
                profileAdapter.swapItems(songsList, "myPlaylist");
            }
            profileAdapter.upatePlayedSong(ManagedplayedSongPosition.getInstance().getAlbumId(), ManagedplayedSongPosition.getInstance().getTrackId());
            profileAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(), HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
        }
    }


    /**
     * With true and no rows, the offline layout replaces the list. With true and rows already
     * loaded, the list stays and a popup is shown instead. False hides the offline layout and
     * shows the list.
     */
    private void offlineText(boolean offlineText) {
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        if (offlineText) {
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
     * Events that arrive before the first successful load are dropped, because the adapter is
     * still null.
     */
    @Subscribe
    public void onEvent(LikedislikeManage likedisliMnagage) {
        if (profileAdapter != null) {
            // The album id and liked state come from the LikedislikeManage singleton, not from the
            // event object.
            profileAdapter.setLikeDislikeUpdate(LikedislikeManage.getInstance().getAlbumId(), LikedislikeManage.getInstance().isLiked());
        }

    }

    @Subscribe
    public void onEvent(HandlePlayPause handlePlayPause) {
        if (profileAdapter != null) {
            profileAdapter.setPlayPause(handlePlayPause.getAlbumId(), handlePlayPause.isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
        }
    }


    @Subscribe
    public void onEvent(ManagedplayedSongPosition managedplayedSongPosition) {
        if (profileAdapter != null) {
            profileAdapter.upatePlayedSong(managedplayedSongPosition.getAlbumId(), managedplayedSongPosition.getTrackId());
        }
    }


    @Subscribe
    public void onEvent(UpdateViews updateViews) {
        if (profileAdapter != null) {
            profileAdapter.upateViews(updateViews.getAlbumId(), updateViews.isUpdateView(), updateViews.getListenTime());
        }

    }


    /**
     * Removes only the first album with this id from songsList, without notifying the adapter
     * here. It then posts Boolean true on EventBus.
     */
    @Override
    public void deleteAlbum(String alnbumId) {
        for (int position = 0; position < songsList.size(); position++) {
            if (songsList.get(position).getId().equals(alnbumId)) {
                songsList.remove(position);
                break;
            }
        }
        EventBus.getDefault().post(true);
    }

    /**
     * Unlike clearData, this also starts a full reload.
     */
    public void clearList() {
        songsList.clear();
        userPlaylist(false);
    }

    /**
     * Empties the list and redraws the adapter without sending any request.
     */
    public void clearData() {
        if (songsList != null && songsList.size() > 0) {
            songsList.clear();
        }
        if (profileAdapter != null) {
            profileAdapter.notifyDataSetChanged();
        }
    }

    public void highlightAlbum(boolean highLightAlbum) {
        isHighlightAlbum = highLightAlbum;
    }

    /**
     * Triggers a full reload, but only after the adapter has been built.
     */
    @Subscribe
    public void onEvent(SocialCreationHelper socialCreationHelper) {
        if (profileAdapter != null) {
            userPlaylist(false);
        }
    }


}
