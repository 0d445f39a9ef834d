/*
 * Shows the signed-in user's liked playlists in a pull-to-refresh list that is fetched page by
 * page from the server. onCreateView builds the views and wires the refresh and scroll listeners,
 * and both of them call callPlayListILiked. That method sends the stored token, user id and
 * current offset, filters the reply and appends it to songsList, and setAdapter then binds the
 * result. isApiCalling and isLoading keep requests from overlapping, and offset carries the
 * server's next position from one call to the next. saveData and onclickTab share the list through
 * SaveMyStrimzData, and EventBus events push playback, like and follow changes into the adapter.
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

public class MyStuffFavoriteFragment extends Fragment {

    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private List<UserAlbums> songsList;
    private boolean isLoading = false;
    /**
     * Paging position sent with each request. It is replaced by the value in each successful
     * response and reset to 0 by pull-to-refresh or a full reload. saveData treats 0 as nothing
     * worth keeping.
     */
    private int offset = 0;
    private AppSharedPrefrences appSharedPrefrences;
    private MyStrimzAdapter myStrimzAdapter;
    private ShimmerFrameLayout shimmerFrameLayout;
    private LinearLayout llOfflineText, llBlankText;
    private TextView txReload;
    private UserData userData;
    /**
     * True from the start of an online request until its success or error callback runs. Refresh,
     * onclickTab and reloadList skip their fetch while it is set.
     */
    private boolean isApiCalling = false;
    /**
     * The title and subtitle are not stored; the fragment is returned without arguments.
     */
    public static MyStuffFavoriteFragment newInstance(String title, String subtitle) {
        MyStuffFavoriteFragment fragment = new MyStuffFavoriteFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_stuff_favorite, container, false);
        // initView must run before callPaging, which uses the swipe layout, recycler view and
        // layout manager assigned there.
        initView();
        callPaging();
        return view;
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initView so that a destroyed fragment stops receiving the
        // onEvent calls below.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        llBlankText = (LinearLayout) view.findViewById(R.id.llBlankText);
        // Subscribes this fragment's @Subscribe onEvent methods.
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
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button on the offline panel fetches with callSetAdapter false, so it
                // keeps the current offset and rows and shows no shimmer.
                callPlayListILiked("playlistIliked", false);
            }
        });
    }

    private void callPaging() {
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // A refresh that starts while a request is in flight only stops the spinner;
                    // no second call is queued.
                    if (!isApiCalling) {
                        // Restarting at offset 0 keeps the old rows on screen until onSuccess,
                        // which clears them because the spinner is still showing.
                        offset = 0;
                        callPlayListILiked("playlistIliked", false);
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

                // Despite its name, this holds the index of the last fully visible row, and -1
                // when there is none. With an empty list, -1 >= 0 is false, so no page is
                // requested.
                int visibleItemCount = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (!isLoading && !isApiCalling) {

                    // The next page is requested once the last fully visible row reaches half the
                    // loaded count. With 20 albums that is position 10. isLoading blocks repeat
                    // requests until setAdapter, an error or the offline path clears it.
                    if (visibleItemCount >= songsList.size() / 2) {
                        isLoading = true;
                        callPlayListILiked("playlistIliked", false);
                    }
                }
            }
        });


    }

    //calling api for playlist liked
    private void callPlayListILiked(final String typeOfplayList, final boolean callSetAdapter) {
        // When offline, only isLoading is cleared; isApiCalling is never set on that path.
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            isApiCalling = true;
            llBlankText.setVisibility(View.GONE);
            // A full reload resets the offset, empties the list and discards the adapter so that
            // setAdapter builds a new one. Shimmer is shown only when the pull-to-refresh spinner
            // is not already visible.
            if (callSetAdapter) {
                offset = 0;
                songsList.clear();
                llBlankText.setVisibility(View.GONE);

                // notifyDataSetChanged runs before the adapter is dropped so that the RecyclerView
                // stops drawing the cleared rows.
                if (myStrimzAdapter != null)
                    myStrimzAdapter.notifyDataSetChanged();
                myStrimzAdapter = null;
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }

            }
            // Both values default to an empty string when no preference is stored.
            String access_token = appSharedPrefrences.getPreference("access_token", "");
            String user_id = appSharedPrefrences.getPreference("user_id", "");
            MyStrimzRequest.getInstance().callLikedPlayed(access_token, user_id, offset, new AlbumCallBack() {
                @Override
                public void onSuccess(AlbumData albumData) {

                    // During pull-to-refresh the old rows are cleared only here, after the
                    // response arrives, so the list stays visible while loading.
                    if (swipeRefreshLayout.isRefreshing()) {
                        if (songsList.size() > 0)
                            songsList.clear();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // The next offset comes from the server response rather than being counted
                    // locally.
                    offset = albumData.getOffset();
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    List<UserAlbums> listUserAlbums = albumData.getAlbums();
                    List<UserAlbums> listUserAlbumsThird = new ArrayList<UserAlbums>();
                    // Only albums whose sharing value is not "inline" are kept.
                    if(listUserAlbums != null && listUserAlbums.size()>0)
                    {
                        for(UserAlbums nn : listUserAlbums)
                        {
                            if(!nn.getSharing().equals("inline"))
                            {
                                listUserAlbumsThird.add(nn);
                            }
                        }
                    }

                    // Drop social-creation tracks that are declined (own albums) or declined/pending (others' albums)
                    if(listUserAlbumsThird.size()>0)
                    {
                        for(UserAlbums ui : listUserAlbumsThird)
                        {
                            // After a removal, i-- stops the loop from skipping the track that
                            // shifts into slot i. For example, removing index 2 of 5 sets i to 1,
                            // and the loop's increment then checks the former index 3 at position
                            // 2.
                            for(int i = 0; i <  ui.getTracks().size(); i++)
                            {
                                TrackList tl = ui.getTracks().get(i);
                                // Only tracks with sc_status "true" and sc_participate "false" are
                                // candidates for removal.
                                if(tl.getSc_status().equals("true") && tl.getSc_participate().equals("false"))
                                {
                                    String loginUserId=AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", "");
                                    if(ui.getUserId().equals(loginUserId))
                                    {
                                        if(tl.getSc_real_status().equals("declined"))
                                        {
                                            ui.getTracks().remove(i);
                                            i--;
                                        }
                                    }
                                    else if((tl.getSc_real_status().equals("declined")) || (tl.getSc_real_status().equals("pending")))
                                    {
                                        ui.getTracks().remove(i);
                                        i--;
                                    }
                                }
                            }
                        }
                    }

                    // isLoading is cleared later, inside setAdapter.
                    isApiCalling = false;

                    // Unless a refresh cleared the list above, each page is appended after the
                    // rows already loaded.
                    songsList.addAll(listUserAlbumsThird);
                    setAdapter("playlistIliked");
                    showBlanckText();
                }

                @Override
                public void onError(String msg) {
                    // Both flags are cleared so that a later scroll or refresh can try again. The
                    // toast is shown only for full reloads while the fragment is attached.
                    showBlanckText();
                    isApiCalling = false;
                    isLoading = false;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);

                    if (getActivity() != null && callSetAdapter) {
                        ((BaseBottomActivity) getActivity()).displayToast(msg);
                    }
                }
            });
        } else {
            // Clearing isLoading lets a later scroll retry once the device is online again.
            isLoading = false;
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            offlineText(true);
        }
    }

    private void showBlanckText() {
        // Both branches hide the offline panel; only an empty list shows the blank panel.
        if (songsList.size() <= 0) {
            llBlankText.setVisibility(View.VISIBLE);
            llOfflineText.setVisibility(View.GONE);
        } else {
            llBlankText.setVisibility(View.GONE);
            llOfflineText.setVisibility(View.GONE);
        }
    }

    private void offlineText(boolean valueTrue) {
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        // When offline with nothing loaded, the offline panel replaces the list. If rows are
        // already showing, they stay and a popup is shown instead.
        if (valueTrue) {
            if (songsList != null && songsList.size() <= 0) {
                recyclerView.setVisibility(View.INVISIBLE);
                llOfflineText.setVisibility(View.VISIBLE);
                llBlankText.setVisibility(View.GONE);
            } else {
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
            }
        } else {
            // INVISIBLE hides the offline panel but keeps its layout space.
            llOfflineText.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    //setting adapter
    private void setAdapter(final String athorName) {
        // Cleared before the attached check so that paging cannot stay blocked after the fragment
        // detaches.
        isLoading = false;
        if (getActivity() != null) {
            // The first bind creates the adapter with its callbacks. Later binds hand the updated
            // list to the existing adapter through swapItems.
            if (myStrimzAdapter == null) {
                myStrimzAdapter = new MyStrimzAdapter(new onItemClickInMyStuff() {
                    @Override
                    public void getItemPosition(int position) {
                        // Position 0 is left alone; any other position is scrolled to 10 px from
                        // the top.
                        if (position != 0)
                            linearLayoutManager.scrollToPositionWithOffset(position, 10);
                    }

                    @Override
                    public void deleteItem() {
                        // A delete in the adapter triggers a full reload: the offset is reset, the
                        // list cleared and the adapter rebuilt.
                        callPlayListILiked(athorName, true);
                    }
                }, getActivity(), songsList, athorName);
                recyclerView.setAdapter(myStrimzAdapter);
            } else
                myStrimzAdapter.swapItems(songsList, athorName);
        }
        // The adapter stays null if the fragment was detached before its first bind.
        if (myStrimzAdapter == null)
            return;
        // Reapplies the current track and play/pause state from the playback singletons so that
        // newly bound rows match playback.
        myStrimzAdapter.upatePlayedSong(ManagedplayedSongPosition.getInstance().getAlbumId(), ManagedplayedSongPosition.getInstance().getTrackId());
        myStrimzAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(), HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
    }


    // Stores the list so returning to this tab can reuse it instead of calling the API again
    public void saveData() {
        isApiCalling = false;
        // An offset of 0 stores an empty list, which makes onclickTab fetch again instead of
        // restoring.
        if (songsList != null && offset != 0)
            SaveMyStrimzData.getInstance().setFavoriteList(songsList);
        else
            SaveMyStrimzData.getInstance().setFavoriteList(new ArrayList<UserAlbums>());
        SaveMyStrimzData.getInstance().setOffSetFavorite(offset);
    }

    public void onclickTab() {
        // Acts only when nothing is loaded. A non-empty cache is restored when saving is enabled,
        // then emptied so it is used once; otherwise a full fetch starts unless one is already
        // running.
        if (songsList != null && songsList.size() <= 0) {
            if (SaveMyStrimzData.getInstance().getMystrimzDataSave() && SaveMyStrimzData.getInstance().getFavoriteList() != null && SaveMyStrimzData.getInstance().getFavoriteList().size() > 0) {
                songsList.addAll(SaveMyStrimzData.getInstance().getFavoriteList());
                offset = SaveMyStrimzData.getInstance().getOffSetFavorite();
                setAdapter("playlistIliked");
                SaveMyStrimzData.getInstance().setFavoriteList(new ArrayList<UserAlbums>());
            } else if (!isApiCalling) {
                callPlayListILiked("playlistIliked", true);
            }
        }
    }

    public void reloadList(boolean isProfileChange) {
        // A profile change forces a full reload. Otherwise the list reloads only when it is empty,
        // and never while a request is running.
        if (isProfileChange && !isApiCalling) {
            callPlayListILiked("playlistIliked", true);
        } else if (songsList != null && songsList.size() <= 0 && !isApiCalling) {
            callPlayListILiked("playlistIliked", true);
        }
    }

    @Subscribe
    public void onEvent(LikedislikeManage likedislikeManage) {
        // Every onEvent handler forwards to the adapter only once it exists, so events that arrive
        // before the first bind are dropped.
        if (myStrimzAdapter != null)
            myStrimzAdapter.setLikeDislikeUpdate(LikedislikeManage.getInstance().getAlbumId(), LikedislikeManage.getInstance().isLiked());
    }

    @Subscribe
    public void onEvent(HandlePlayPause handlePlayPause) {
        if (myStrimzAdapter != null)
            myStrimzAdapter.setPlayPause(handlePlayPause.getAlbumId(), handlePlayPause.isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
    }

    @Subscribe
    public void onEvent(ManagedplayedSongPosition managedplayedSongPosition) {
        if (myStrimzAdapter != null)
            myStrimzAdapter.upatePlayedSong(managedplayedSongPosition.getAlbumId(), managedplayedSongPosition.getTrackId());
    }

    @Subscribe
    public void onEvent(UpdateViews updateViews) {
        if (myStrimzAdapter != null)
            myStrimzAdapter.upateViews(updateViews.getAlbumId(), updateViews.isUpdateView(), updateViews.getListenTime());
    }

    @Subscribe
    public void onEvent(String txt) {
        // Of the String events, only "playSingleSong" is handled.
        if (txt.equals("playSingleSong")) {
            if (myStrimzAdapter != null)
                myStrimzAdapter.isSingleSongPlay();
        }
    }

    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue updatefollowUnfollowValue) {
        if (myStrimzAdapter != null)
            myStrimzAdapter.updateFollowValue(updatefollowUnfollowValue.isAmFollowing(), updatefollowUnfollowValue.getUserId());
    }

    @Subscribe
    public void onEvent(SCDeleteTrack scDeleteTrack) {
        if (myStrimzAdapter != null)
            myStrimzAdapter.updateSCDeleteStatus();
    }

    @Subscribe
    public void onEvent(SocialCreationHelper socialCreationHelper) {
        // A social-creation change triggers a full reload, but only after the list has been bound
        // once.
        if (myStrimzAdapter != null)
            callPlayListILiked("playlistIliked", true);
    }


}
