/*
 * Shows the user's wish list of tracks and lets them play it, open an options sheet, turn it into
 * a playlist, clear it or delete single tracks. onCreateView builds the views, and then
 * callWishList fetches the tracks of the first returned album into songsList. That one list is
 * shared by the adapter, the saved "wishlist" preference and the checks behind the play and
 * options buttons. After each load or change, hideIcons and offlineText switch between the list,
 * the blank panel and the offline panel. EventBus subscriptions, registered in onCreateView and
 * dropped in onDestroy, keep the play icon, the highlighted row and the list in step with the
 * player.
 */
package io.landera.app.android.fragments;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.WishListAdaper;
import io.landera.app.android.bean.DiscoverData;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.http.apicallback.DiscoverListCallBack;
import io.landera.app.android.http.listeners.BooleanCallBack;
import io.landera.app.android.http.listeners.BottomSheetHelperInterface;
import io.landera.app.android.http.listeners.CallAPiListener;
import io.landera.app.android.http.listeners.MessageCallBack;
import io.landera.app.android.http.requests.WishListRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.BottomSheetHelper;
import io.landera.app.android.util.HandlePlayPause;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.PopUpWindowHelper;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for the header icons and as the adapter's EventListener, so row
 * deletions come back through deleteItem.
 */
public class WishListFragment extends Fragment implements View.OnClickListener,  WishListAdaper.EventListener{
    private View view;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private WishListAdaper wishListAdaper;
    private ImageView imgPlay, imgOpenBottomSheet, imgBackArrow;
    private LinearLayout llBlankText, llOfflineText;
    private ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Created once in initView and never replaced; the adapter and the preference writes are
     * handed this same instance, and later loads clear and refill it.
     */
    private List<TrackList> songsList;
    private String pagination_key = "";
    private boolean isWishListPlaying = false;
    private AppSharedPrefrences appSharedPrefrences;
    private TextView txReload;
    /**
     * Empty until a load succeeds, then the id of the first album in the response; playWishList
     * compares it with the player's album id, and the ManagedplayedSongPosition event may
     * overwrite it.
     */
    private String albumId = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initView must run before callWishList because callWishList reads
        // songsList, the panels and the refresh layout. setAdapter then creates the adapter, or
        // refreshes it if the load callback has already run.
        view = inflater.inflate(R.layout.fragment_wish_list, container, false);
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        initView();
        clickListener();
        callWishList();
        setAdapter();
        pullToRefresh();
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The listener is attached only when no refresh is in progress; each pull calls callWishList,
     * which rebuilds the list from scratch.
     */
    private void pullToRefresh() {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    callWishList();
                }
            });
        }
    }

    private void callWishList() {
        // When offline, the current rows are kept and no request is sent; only the spinner is
        // stopped and offlineText decides between the offline panel and a popup.
        if (!Utility.getInstance().isOnline(getActivity())) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            offlineText(true);
            return;
        }
        offlineText(false);
        // Online, the list is emptied and the empty list is pushed to the adapter before the
        // request, so old rows vanish while loading.
        if (songsList.size() > 0) {
            songsList.clear();
        }
        pagination_key = "";
        llBlankText.setVisibility(View.GONE);
        if (wishListAdaper != null) {
            wishListAdaper.addMoreItem(songsList, albumId);
        }
        String authToken = AppSharedPrefrences.getInstance(getActivity()).getPreference("access_token", "");

        // During a pull-to-refresh the swipe spinner is already visible, so the shimmer
        // placeholder is shown only for other loads.
        if (!swipeRefreshLayout.isRefreshing()) {
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
        }
        WishListRequest.getInstance().callWishList(authToken, new DiscoverListCallBack() {
            @Override
            public void onSuccess(DiscoverData notificationData) {
                Utility.getInstance().hideLoaderPopup();
                shimmerFrameLayout.stopShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.GONE);
                pagination_key = notificationData.getPagination_key();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // Only the album at index 0 is used. Its tracks are appended, and the "wishlist"
                // preference is written only when that album has at least one track.
                if (notificationData.getAlbums() != null && notificationData.getAlbums().size() > 0){

                    albumId = notificationData.getAlbums().get(0).getId();
                    if (notificationData.getAlbums().get(0).getTracks() != null && notificationData.getAlbums().get(0).getTracks().size() >0){
                        songsList.addAll(notificationData.getAlbums().get(0).getTracks());
                        appSharedPrefrences.setPreferenceWishList(getActivity(), "wishlist", songsList);

                    }
                }

                setAdapter();
                hideIcons();
            }

            @Override
            public void onError(String msg) {
                shimmerFrameLayout.stopShimmerAnimation();
                shimmerFrameLayout.setVisibility(View.GONE);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                hideIcons();
            }
        });

    }

    /**
     * The first call builds the adapter around songsList; later calls pass the list and albumId
     * through addMoreItem. Either way, the play icon and the highlighted row are then synced from
     * the player's current album and track ids.
     */
    private void setAdapter() {
        if (wishListAdaper == null) {
            wishListAdaper = new WishListAdaper(getActivity(), songsList, this, albumId);
            recyclerView.setAdapter(wishListAdaper);
        } else {
            wishListAdaper.addMoreItem(songsList, albumId);
        }
        callHandlePlayPause();
        wishListAdaper.updatePlayedSong(ManagedplayedSongPosition.getInstance().getAlbumId(),ManagedplayedSongPosition.getInstance().getTrackId());
    }

    /**
     * A non-empty list shows the play and options icons; an empty one shows the blank panel and
     * also hides the offline panel, since the load got through.
     */
    private void hideIcons() {
        if (songsList != null && songsList.size() > 0) {
            imgPlay.setVisibility(View.VISIBLE);
            imgOpenBottomSheet.setVisibility(View.VISIBLE);
            llBlankText.setVisibility(View.GONE);
        } else {
            imgPlay.setVisibility(View.GONE);
            imgOpenBottomSheet.setVisibility(View.GONE);
            llBlankText.setVisibility(View.VISIBLE);
            llOfflineText.setVisibility(View.GONE);
        }
    }

    private void clickListener() {
        imgPlay.setOnClickListener(this);
        imgOpenBottomSheet.setOnClickListener(this);
        imgBackArrow.setOnClickListener(this);
    }

    private void initView() {
        llBlankText = view.findViewById(R.id.llBlankText);
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        songsList = new ArrayList<>();
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        imgPlay = view.findViewById(R.id.imgPlay);
        imgOpenBottomSheet = view.findViewById(R.id.imgOpenBottomSheet);
        imgBackArrow = view.findViewById(R.id.imgBackArrow);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        llOfflineText = view.findViewById(R.id.llOfflineText);
        txReload = view.findViewById(R.id.txReload);
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callWishList();
            }
        });
    }

    /**
     * The play and options icons both need a connection and otherwise show the offline popup. The
     * API level requirement comes from openOptionSheet.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgPlay:
                if (Utility.getInstance().isOnline(getActivity())) {
                    playWishList();
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
                }
                break;
            case R.id.imgOpenBottomSheet:
                if (Utility.getInstance().isOnline(getActivity())) {
                    openOptionSheet();
                }
                else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
                }

                break;
            case R.id.imgBackArrow:
                popToBackStack();
                break;
        }
    }

    private void popToBackStack() {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void playWishList() {
        // An empty list, or a detached fragment, never reaches the player. The host activity is
        // cast to BaseBottomActivity, and playback starts at index 0 under the title "My Wish
        // List".
        if (songsList != null && songsList.size() > 0 && getActivity() != null) {
            // Start the wish list only if it is not already the playing album; otherwise toggle play/pause
            if (!albumId.equals(ManagedplayedSongPosition.getInstance().getAlbumId())){
                isWishListPlaying = true;
                ((BaseBottomActivity) getActivity()).playYoutubePlaylist(songsList, "My Wish List", true, 0, albumId, false);

            }else {
                ((BaseBottomActivity) getActivity()).playPauseStateCheck();
            }
        } else {
            // With no tracks, a toast explains that the wish list is empty.
            if (getActivity() != null) {
                ((BaseBottomActivity) getActivity()).displayToast(getResources().getString(R.string.no_track_in_wishlist));
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openOptionSheet() {
        // The sheet opens only when there are tracks. Its play entry checks connectivity again,
        // because time passes between opening the sheet and tapping the entry.
        if (songsList != null && songsList.size() > 0) {
            BottomSheetHelper.getInstance().openBottomSheet(getActivity(), false, new BottomSheetHelperInterface() {
                @Override
                public void playButtonClicked() {
                    if (Utility.getInstance().isOnline(getActivity())) {
                        playWishList();
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
                    }
                }

                @Override
                public void turnWishListToPlaylist() {
                    callTurnWishListToPlaylist();
                }

                @Override
                public void clearWishList() {
                    showAlert();
                }
            });
        }
    }

    private void showAlert() {
        // The confirmation popup receives albumId, and clearList runs only from its callback.
        if (Utility.getInstance().isOnline(getActivity())) {
            PopUpWindowHelper.getInstance().deletePlayList(getActivity(), albumId, false, new MessageCallBack() {
                @Override
                public void findList(String message) {
                    clearList();
                }
            });
        } else {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
        }
    }

    /**
     * The local list is emptied and redrawn first; then the clear request is sent, the fragment is
     * popped, and the activity is told to stop wish-list playback through
     * clearWishListIfPlayling(false).
     */
    private void clearList() {
        songsList.clear();
        if (wishListAdaper != null) {
            wishListAdaper.notifyDataSetChanged();
        }

        ApiCallingHelper.getInstance().callClearWishList(getActivity());
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
            ((BaseBottomActivity) getActivity()).clearWishListIfPlayling(false);
        }
    }

    public void callTurnWishListToPlaylist() {
        // The callback's albumId parameter shadows the field. Nothing is popped if the
        // fragment has already detached when the callback fires.
        Utility.getInstance().turnWishListToPlaylist(getActivity(), true, new CallAPiListener() {
            @Override
            public void callAPi(String playlistName, String albumId) {
                // The new playlist's name and id are not used; the local list is emptied, and the
                // activity is asked to switch screens through callRedirectMyStrimFragment(true).
                songsList.clear();
                if (wishListAdaper != null) {
                    wishListAdaper.notifyDataSetChanged();
                }
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    ((BaseBottomActivity) getActivity()).callRedirectMyStrimFragment(true);
                }
            }
        });
    }

    private void offlineText(boolean offline) {
        // The shimmer is stopped in both cases, because this runs before any load starts and again
        // when the device is offline.
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);

        if (offline) {
            llBlankText.setVisibility(View.GONE);
            // Offline with no rows, the list is replaced by the offline panel. Offline with rows,
            // the rows stay visible and only the popup is shown.
            if (songsList != null && songsList.size() <= 0) {
                recyclerView.setVisibility(View.INVISIBLE);
                llOfflineText.setVisibility(View.VISIBLE);
                llBlankText.setVisibility(View.GONE);
            } else {
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
            }

        }
        else {
            // Online, the offline panel is made invisible rather than gone, and the list is shown
            // again.
            llOfflineText.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteItem(int pos) {
        // The id is read before the request and the callback, which fires only on success,
        // removes the row with that id. The stored preference is updated afterwards.
        final String id = songsList.get(pos).getId();
            ApiCallingHelper.getInstance().deleteWishListItem(getActivity(), id, new BooleanCallBack() {
                @Override
                public void onClicked(boolean isClicked) {
                    // The row is found again by id, not by pos, so a row that moved before the
                    // callback is still matched. For example, if the track at pos 2 has moved to
                    // index 0 after a refresh, index 0 is removed. If no row has that id, nothing
                    // is removed.
                    for (int i = 0; i < songsList.size(); i++) {
                        if (Objects.equals(id, songsList.get(i).getId())) {
                            songsList.remove(i);
                            break;
                        }
                    }
                    if (wishListAdaper != null) {
                        wishListAdaper.addMoreItem(songsList, albumId);
                        wishListAdaper.updatePlayedSong(ManagedplayedSongPosition.getInstance().getAlbumId(),ManagedplayedSongPosition.getInstance().getTrackId());
                    }

                    // The deleted id is also passed to the activity's removeWishListPlayingSong.
                    if (getActivity() != null) {
                        ((BaseBottomActivity) getActivity()).removeWishListPlayingSong(id);
                    }

                    hideIcons();
                    appSharedPrefrences.setPreferenceWishList(getActivity(), "wishlist", songsList);
                }
            });


    }

    /**
     * This is removal by position only: no server call and no preference write. pos must be a
     * valid index of songsList.
     */
    public void deleteSong(int pos) {
        songsList.remove(pos);
        if (wishListAdaper != null) {
            wishListAdaper.notifyDataSetChanged();
        }
        hideIcons();

    }

    /**
     * The event object is ignored; the play state is read from the HandlePlayPause singleton.
     */
    @Subscribe
    public void onEvent(final HandlePlayPause pause) {
       callHandlePlayPause();
    }

    private void callHandlePlayPause() {

        // The icon changes only while the player reports the wish list as playing; otherwise the
        // icon is left as it was.
        if (HandlePlayPause.getInstance().isWishListPlay()) {
            isWishListPlaying = true;
            if (HandlePlayPause.getInstance().isPlayed()) {
                imgPlay.setImageResource(R.drawable.pause_without_bg);
            } else {
                imgPlay.setImageResource(R.drawable.play_plyr);
            }
        }
    }

    @Subscribe
    public void onEvent(final ApiCallingHelper cylingHelper) {
        // Any posted ApiCallingHelper event empties the list and shows the blank panel. Nothing
        // happens when the list is already empty.
        if (songsList.size() > 0) {
            songsList.clear();
            wishListAdaper.notifyDataSetChanged();
            hideIcons();
        }
    }

    @Subscribe
    public void onEvent(final ManagedplayedSongPosition playedPos) {
        // albumId follows the player, and the highlight moves, only while the wish list plays.
        Log.e("turnWishListToPlaylist", albumId);
        if (wishListAdaper != null && HandlePlayPause.getInstance().isWishListPlay()) {
            albumId = playedPos.getAlbumId();
            wishListAdaper.updatePlayedSong(playedPos.getAlbumId(),playedPos.getTrackId());
        }
    }


}
