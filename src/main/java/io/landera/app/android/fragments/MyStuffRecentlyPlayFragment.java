/*
 * Shows the signed-in user's recently played albums in a paged list. The list has pull-to-refresh,
 * a shimmer placeholder, and empty and offline panels. Each fetch goes through
 * callRecentlyPlayList, which sends the stored token, user id and current offset, filters the
 * returned albums and tracks, appends them to songsList and hands that list to setAdapter. The
 * isLoading flag gates scroll-triggered pages, while isCallActive gates refresh, tab and reload
 * requests. The host can call saveData and onclickTab to park the list and offset in
 * SaveMyStrimzData and restore them later, and EventBus events keep the adapter's like, playback,
 * view, follow and track-status display current.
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
import io.landera.app.android.adapter.MyStrimzAdapter;
import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.http.listeners.onItemClickInMyStuff;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.HandlePlayPause;
import io.landera.app.android.util.LikedislikeManage;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SCDeleteTrack;
import io.landera.app.android.util.SaveMyStrimzData;
import io.landera.app.android.util.SocialCreationHelper;
import io.landera.app.android.util.UpdateViews;
import io.landera.app.android.util.UpdatefollowUnfollowValue;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyStuffRecentlyPlayFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private ShimmerFrameLayout shimmerFrameLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyStrimzAdapter myStrimzAdapter;
    private LinearLayoutManager linearLayoutManager;
    private List<UserAlbums> songsList;
    /**
     * Set when a scroll triggers a next-page request and cleared in setAdapter, onError or the
     * offline branch; while it is true, further scrolls request nothing.
     */
    private boolean isLoading = false;
    /**
     * Paging cursor sent with each request; replaced by the offset the server returns and reset to
     * 0 by a pull-to-refresh or a loader-showing reload.
     */
    private int offset = 0;
    private AppSharedPrefrences appSharedPrefrences;
    /**
     * True from the moment a request is sent until its callback runs; refresh, onclickTab and
     * reloadList start no new request while it is set.
     */
    private boolean isCallActive = false;
    private UserData userData;
    private LinearLayout llBlankText;
    private LinearLayout llOfflineText;
    private TextView txReload;

    /**
     * Returns a new fragment; neither argument is put into an arguments bundle.
     */
    public static MyStuffRecentlyPlayFragment newInstance(String param1, String param2) {
        MyStuffRecentlyPlayFragment fragment = new MyStuffRecentlyPlayFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_my_stuff_recently_play,
                container, false);

        // initView must run first because callPaging reads swipeRefreshLayout and recyclerView,
        // which initView looks up.
        initView();
        callPaging();

        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView so the bus stops delivering events to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        llBlankText = (LinearLayout) view.findViewById(R.id.llBlankText);
        // Registers the @Subscribe handlers below; each of them acts only once an adapter exists.
        EventBus.getDefault().register(this);
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        songsList = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmerFrameLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewPlaylist);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        llOfflineText = (LinearLayout) view.findViewById(R.id.llOfflineText);
        txReload = (TextView) view.findViewById(R.id.txReload);
        // Retry from the offline panel fetches at the current offset without the shimmer and
        // without clearing the list.
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //reloadData
                callRecentlyPlayList("recentlyPlayed", false);
            }
        });

    }


    private void callPaging() {

        // The refresh listener is attached only if the spinner is not already showing when paging
        // is set up.
        if (!swipeRefreshLayout.isRefreshing()) {

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull while a request is in flight just hides the spinner. Otherwise the
                    // offset is reset, and onSuccess, seeing the spinner still active, clears the
                    // old rows and replaces them with the first page.
                    if (!isCallActive) {
                        offset = 0;
                        callRecentlyPlayList("recentlyPlayed", false);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);

                    }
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

                // Prefetch trigger: with 20 rows loaded, the next page is requested once row 10 is
                // fully visible. With no row fully visible the position is -1, so nothing is
                // requested.
                int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (!isLoading) {
                    if (lastPosition >= songsList.size() / 2) {
                        isLoading = true;
                        callRecentlyPlayList("recentlyPlayed", false);
                    }
                }
            }
        });

    }

    /**
     * Fetches one page of recently played albums; the playlist argument is not read. With
     * showLoader true it starts over: offset 0, empty list, adapter dropped, and shimmer shown
     * unless the refresh spinner is already visible. Offline, it only clears the loading state and
     * shows the offline panel or popup.
     */
    private void callRecentlyPlayList(String playlist, boolean showLoader) {

        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            llBlankText.setVisibility(View.GONE);

            if (showLoader) {

                offset = 0;
                songsList.clear();
                if (myStrimzAdapter != null) {
                    myStrimzAdapter.notifyDataSetChanged();

                }
                // Nulling the adapter makes the next setAdapter call construct and attach a new
                // one instead of swapping items.
                myStrimzAdapter = null;
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }


            }

            isCallActive = true;
            String access_token = appSharedPrefrences.getPreference("access_token", "");
            String userId = appSharedPrefrences.getPreference("user_id", "");
            MyStrimzRequest.getInstance().callRecentlyPlayed(access_token, userId, offset, new AlbumCallBack() {
                @Override
                public void onSuccess(AlbumData data) {

                    // A pull-to-refresh reload still holds the old rows, so they are dropped here
                    // before the new page is appended.
                    if (swipeRefreshLayout.isRefreshing()) {
                        if (songsList.size() > 0) {
                            songsList.clear();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    // The server supplies the next cursor, which the scroll listener sends with
                    // the following request.
                    offset = data.getOffset();
                    List<UserAlbums> albumsList = data.getAlbums();

                    List<UserAlbums> tempList = new ArrayList<>();

                    if (albumsList != null && albumsList.size() > 0) {
                        //remove inline strimz
                        for (UserAlbums album : albumsList) {
                            // Albums whose sharing value is inline are left out of the list
                            // entirely.
                            if (!album.getSharing().equals("inline")) {
                                tempList.add(album);
                            }
                        }
                    }

                    if (tempList.size() > 0) {
                        for (UserAlbums album : tempList) {

                            for (int i = 0; i < album.getTracks().size(); i++){
                                TrackList track = album.getTracks().get(i);
                                // Tracks with sc_status true and sc_participate false are pruned
                                // by their real status. On the user's own album only declined ones
                                // go; on anyone else's, both declined and pending ones go. Removal
                                // is in place, and i steps back so the element shifted into slot i
                                // is checked too: removing index 2 of 5 moves the old index 3 to
                                // 2, which the next pass reads.
                                if (track.getSc_status().equals("true") && track.getSc_participate().equals("false")) {
                                    if (album.getUserId().equals(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""))) {
                                        if (track.getSc_real_status().equals("declined")){
                                            album.getTracks().remove(i);
                                            i--;
                                        }
                                    } else {
                                        if (track.getSc_real_status().equals("declined") || track.getSc_real_status().equals("pending")){
                                            album.getTracks().remove(i);
                                            i--;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Cleared before setAdapter so a refresh or reload may start again; setAdapter
                    // in turn clears isLoading.
                    isCallActive = false;
                    songsList.addAll(tempList);
                    setAdapter("recentlyPlayed");
                    showBlankText();
                }

                @Override
                public void onError(String error) {
                    isCallActive = false;
                    isLoading = false;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    showBlankText();
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);


                    // The toast appears only for loader-showing loads and only while the fragment
                    // is attached, since getActivity is cast to BaseBottomActivity.
                    if (getActivity() != null) {
                        if (showLoader) {
                            ((BaseBottomActivity) getActivity()).displayToast(error);
                        }
                    }

                }
            });

        } else {
            // Offline, no request is made, so isLoading is cleared here to let a later scroll try
            // again.
            isLoading = false;
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            offlineText(true);

        }
    }

    /**
     * An empty list shows the blank panel; in both branches the offline panel is hidden, since
     * this runs after a request has completed.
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
     * With true and no rows, the list is hidden and the offline panel shown; with rows already
     * loaded, the list stays and a popup reports being offline instead. With false, the offline
     * panel is hidden and the list shown. The shimmer is stopped in every case.
     */
    private void offlineText(boolean showText) {
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        if (showText) {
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
     * Builds the adapter for the first page after a reset and swaps the whole songsList into it
     * afterwards; fromPage is passed through. Either way, the adapter then gets the current played
     * track and play/pause state from the ManagedplayedSongPosition and HandlePlayPause
     * singletons, so new rows match playback.
     */
    private void setAdapter(String fromPage) {

        isLoading = false;
        // Without an attached activity no adapter is built, though isLoading has already been
        // cleared above.
        if (getActivity() != null) {
            if (myStrimzAdapter == null) {
                myStrimzAdapter = new MyStrimzAdapter(new onItemClickInMyStuff() {
                    @Override
                    public void getItemPosition(int pos) {
                        if (pos != 0) {
                            linearLayoutManager.scrollToPositionWithOffset(pos, 10);
                        }
                    }

                    @Override
                    public void deleteItem() {
                        callRecentlyPlayList("recentlyPlayed", true);
                    }
                }, getActivity(), songsList, fromPage);
                recyclerView.setAdapter(myStrimzAdapter);
            } else {

                myStrimzAdapter.swapItems(songsList, fromPage);
            }
        }

        if (myStrimzAdapter != null) {
            myStrimzAdapter.upatePlayedSong(ManagedplayedSongPosition.getInstance().getAlbumId(),
                    ManagedplayedSongPosition.getInstance().getTrackId());
            myStrimzAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(),
                    HandlePlayPause.getInstance().isPlayed(),HandlePlayPause.getInstance().isSinglePlay());
        }
    }

    // save Page values...
    public void saveData() {

        isCallActive = false;

        if (songsList != null && offset != 0) {
            SaveMyStrimzData.getInstance().setRecentlyList(songsList);
            SaveMyStrimzData.getInstance().setOffSetRecent(offset);
        } else {
            SaveMyStrimzData.getInstance().setRecentlyList(new ArrayList<>());
            SaveMyStrimzData.getInstance().setOffSetRecent(offset);
        }

    }

    //onClickCall
    public void onclickTab() {

        if (songsList != null && songsList.size() <= 0) {
            if (SaveMyStrimzData.getInstance().getMystrimzDataSave() &&
                    SaveMyStrimzData.getInstance().getRecentlyList() != null && SaveMyStrimzData.getInstance().getRecentlyList().size() > 0) {
                songsList.addAll(SaveMyStrimzData.getInstance().getRecentlyList());
                offset = SaveMyStrimzData.getInstance().getOffSetRecent();
                setAdapter("recentlyPlayed");
                SaveMyStrimzData.getInstance().setRecentlyList(new ArrayList<>());

            } else {
                if (!isCallActive) {
                    callRecentlyPlayList("recentlyPlayed", true);
                }
            }
        }

    }

    //reloadData
    public void reloadList(boolean isOnline){
        if (isOnline) {
            if (!isCallActive) {
                callRecentlyPlayList("recentlyPlayed", true);
                return;
            }
        } else {
            if (songsList != null && songsList.size() <= 0) {
                if (!isCallActive) {
                    callRecentlyPlayList("recentlyPlayed", true);
                    return;
                }
            }
        }


    }


    @Subscribe
    public void onEvent(LikedislikeManage manage) {
        if (myStrimzAdapter != null) {
            myStrimzAdapter.setLikeDislikeUpdate(LikedislikeManage.getInstance().getAlbumId(), LikedislikeManage.getInstance().isLiked());
        }
    }

    //play/pause
    @Subscribe
    public void onEvent(HandlePlayPause playPause) {
        if (myStrimzAdapter != null) {
            // Album id and played flag come from the event, while the single-play flag comes from
            // the HandlePlayPause singleton.
            myStrimzAdapter.setPlayPause(playPause.getAlbumId(), playPause.isPlayed(),HandlePlayPause.getInstance().isSinglePlay());
        }
    }

    //setSongPlayed
    @Subscribe
    public void onEvent(ManagedplayedSongPosition position) {
        if (myStrimzAdapter != null) {
            myStrimzAdapter.upatePlayedSong(position.getAlbumId(),position.getTrackId());
        }
    }

    @Subscribe
    public void onEvent(UpdateViews views) {
        if (myStrimzAdapter != null) {
            myStrimzAdapter.upateViews(views.getAlbumId(), views.isUpdateView(), views.getListenTime());
        }
    }

    //play single song
    @Subscribe
    public void onEvent(String playSingleSong){
       // String events share the bus; only the playSingleSong value is acted on.
       if (playSingleSong.equals("playSingleSong")){
           if (myStrimzAdapter != null) {
               myStrimzAdapter.isSingleSongPlay();
           }
       }

    }

    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue value) {
        if (myStrimzAdapter != null) {
            myStrimzAdapter.updateFollowValue(value.isAmFollowing(),value.getUserId());
        }
    }

    @Subscribe
    public void onEvent(SCDeleteTrack deleteTrack) {
        if (myStrimzAdapter != null) {
            myStrimzAdapter.updateSCDeleteStatus();
        }
    }

    @Subscribe
    public void onEvent(SocialCreationHelper hitAPI) {
        // A social creation event triggers a full loader-showing reload, but only once an adapter
        // has been built.
        if (myStrimzAdapter != null) {
            callRecentlyPlayList("recentlyPlayed",true);
        }
    }


}
