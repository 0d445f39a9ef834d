/*
 * Shows the signed-in user's playlists in a paged list with pull-to-refresh, a shimmer
 * placeholder, blank and offline states, and a YouTube-import banner. onCreateView binds the views
 * and registers on EventBus through initView, then callPaging wires the refresh and scroll
 * triggers. Both triggers end in callMyPlayList, which fetches a page at the current offset,
 * filters albums and tracks, appends them to songsList and hands them to setAdapter. The flags
 * isAPiCalling and isLoading, plus offset, are shared by every entry point and keep requests from
 * overlapping. saveData and onclickTab cache and restore the list through the SaveMyStrimzData
 * singleton, and the @Subscribe handlers push playback, like and follow changes into the adapter.
 */
package io.landera.app.android.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import io.landera.app.android.util.EditPlaylist;
import io.landera.app.android.util.HandlePlayPause;
import io.landera.app.android.util.LikedislikeManage;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SaveMyStrimzData;
import io.landera.app.android.util.SocialCreationHelper;
import io.landera.app.android.util.UpdateViews;
import io.landera.app.android.util.UpdatefollowUnfollowValue;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyStuffMyPlaylistFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; initView looks up every child view from it, so it must
     * be set first.
     */
    private View view;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private MyStrimzAdapter myStrimzAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list passed to the adapter; pages are appended to it and a full reload clears it.
     */
    private List<UserAlbums> songsList;
    /**
     * Set when a scroll-triggered page request starts, so further scrolling does not request the
     * same page again.
     */
    private boolean isLoading = false;
    /**
     * Paging cursor sent with each request. It is replaced by the offset the server returns and
     * reset to 0 by refresh, reload and full reloads.
     */
    private int offset = 0;
    private LinearLayout llBlankText,llOfflineText;
    private UserData userData;
    private TextView txReload,tvCreateFristPlaylist;
    private ShimmerFrameLayout shimmerFrameLayout;
    private RelativeLayout rlImportYoutube;
    private ImageView imgCrossFade;
    private  AppSharedPrefrences appSharedPrefrences;
    /**
     * True while a request is in flight. Reload, refresh, scroll paging, onclickTab and reloadList
     * check it before fetching so requests do not overlap.
     */
    private boolean isAPiCalling = false;


    public MyStuffMyPlaylistFragment() {
        // Required empty public constructor
    }


    /**
     * Both parameters are ignored; the fragment is created with no arguments.
     */
    public static MyStuffMyPlaylistFragment newInstance(String param1, String param2) {
        MyStuffMyPlaylistFragment fragment = new MyStuffMyPlaylistFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_my_stuff_my_playlist,container,false);
        // initView must run before callPaging, because callPaging uses swipeRefreshLayout,
        // recyclerView and linearLayoutManager created there.
        initView();
        callPaging();
        return view;
    }


    @Override
    public void onDestroy() {
        // Pairs with the register call in initView, so the @Subscribe handlers stop receiving
        // events once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        imgCrossFade = view.findViewById(R.id.imgCrossFade);
        tvCreateFristPlaylist = view.findViewById(R.id.tvCreateFristPlaylist);
        rlImportYoutube = view.findViewById(R.id.rlImportYoutube);
        llBlankText = view.findViewById(R.id.llBlankText);
        // Registers the @Subscribe methods at the bottom of the class for play, like, follow and
        // view-count events.
        EventBus.getDefault().register(this);

        songsList = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewPlaylist);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        llOfflineText = view.findViewById(R.id.llOfflineText);
        txReload = view.findViewById(R.id.txReload);

        // Reload button shown in the offline state. It restarts from offset 0 but passes false, so
        // the current list and adapter are kept rather than cleared.
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offset = 0;
                if (!isAPiCalling)
                {
                    isAPiCalling = true;
                    callMyPlayList("myPlaylist", false);
                }

            }
        });

        tvCreateFristPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.getInstance().isOnline(getActivity()))
                {
                    // Resets the shared edit-playlist flag before opening the new-playlist screen;
                    // offline users get the popup instead.
                    EditPlaylist.getInstance().setSaveEditList(false);
                    ((BaseBottomActivity)getActivity()).callNewPlaylistActivity("fromDiscover");
                }else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(getContext());
                }
            }
        });

        imgCrossFade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing the banner clears the stored flag, and checkImportedPlaylist then
                // hides the banner because the value is now empty.
                AppSharedPrefrences.getInstance(getContext()).setPreference("youtubeImported","");
                checkImportedPlaylist();
            }
        });

        // Assigned last in initView; checkImportedPlaylist tests it for null before use.
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
    }

    /**
     * The banner is visible only while the "youtubeImported" preference is non-null and non-empty.
     * Any exception, for example a view not yet bound, is printed and ignored.
     */
    public void checkImportedPlaylist()
    {
        try {
            if (appSharedPrefrences!=null)
            {
                if (appSharedPrefrences.getPreference("youtubeImported")!=null && !appSharedPrefrences.getPreference("youtubeImported").equals(""))
                {
                    rlImportYoutube.setVisibility(View.VISIBLE);
                }else {
                    rlImportYoutube.setVisibility(View.GONE);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void callPaging() {
        // The refresh listener is attached only if no refresh or request is running at setup time;
        // the scroll listener below is attached either way.
        if (!swipeRefreshLayout.isRefreshing() && !isAPiCalling)
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull during an in-flight request just stops the spinner. Otherwise the
                    // list restarts from offset 0; onSuccess clears the old rows because the
                    // spinner is still showing.
                    if (!isAPiCalling)
                    {
                        offset = 0;
                        callMyPlayList("myPlaylist",false);
                    }else {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }
            });
        //load the next page once the list is scrolled past its middle
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Fetches the next page once the last fully visible row reaches half the list
                // size. For example, with 20 rows, position 10 triggers it. isLoading is cleared
                // in setAdapter, on error and when offline; an empty last page leaves it set.
                if (!isLoading && !isAPiCalling && lastVisibleItemPosition >= ((songsList.size())/2)) {
                    isLoading = true;
                    callMyPlayList("myPlaylist",false);

                }
            }
        });
    }


    /**
     * With loadRecyclerViewAdapter true, performs a full reload: offset 0, an empty list, and no
     * adapter, so setAdapter builds a new one. With false it appends the next page to the existing
     * list.
     */
    private void callMyPlayList(String identifier, boolean loadRecyclerViewAdapter) {
        Log.e("playlist removed"," yes");
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            llBlankText.setVisibility(View.GONE);
            if (loadRecyclerViewAdapter) {
                offset = 0;
                songsList.clear();
                if (myStrimzAdapter != null)
                    myStrimzAdapter.notifyDataSetChanged();
                // Dropping the adapter makes setAdapter construct a fresh MyStrimzAdapter instead
                // of swapping items.
                myStrimzAdapter = null;
                // The shimmer is shown only when the pull-to-refresh spinner is not already
                // indicating loading.
                if (!swipeRefreshLayout.isRefreshing()) {
                    shimmerFrameLayout.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.startShimmerAnimation();
                }

            }
            isAPiCalling = true;
            // Credentials come from shared preferences and default to empty strings when they are
            // absent.
            String accessToken = appSharedPrefrences.getPreference("access_token","");
            String userId = appSharedPrefrences.getPreference("user_id","");

            MyStrimzRequest.getInstance().callMyPlaylist(accessToken, userId, offset, new AlbumCallBack() {
                @Override
                public void onSuccess(AlbumData albumData) {
                    Log.e("new data saved", "yes");
                    // Taking the cursor from the response lets the next request continue where the
                    // server left off.
                    offset = albumData.getOffset();
                    isAPiCalling = false;
                    // A pull-to-refresh response replaces the list. Because refresh requests
                    // offset 0 without clearing, the clear here keeps old rows from being
                    // duplicated.
                    if (swipeRefreshLayout.isRefreshing()) {
                        if (songsList.size() > 0) {
                            songsList.clear();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    // A zero import count clears the stored flag, so the checkImportedPlaylist
                    // call just after hides the banner.
                    if (albumData.getYoutube_imports() == 0) {

                        AppSharedPrefrences.getInstance(getContext()).setPreference("youtubeImported", "");
                    }
                    checkImportedPlaylist();

                    // When the page has no albums, songsList and the adapter are left unchanged
                    // and only the blank-state check below runs.
                    if (albumData.getAlbums()!=null && albumData.getAlbums().size()>0)
                    {
                        List<UserAlbums> listWithoutInlinePosts = albumData.getAlbums();
                        // Keeps every album whose sharing value is not "inline"; only these are
                        // filtered further and shown.
                        List<UserAlbums> listWithoutSoundcloudDeclined = new ArrayList<>();
                        for (UserAlbums postAlbumn : listWithoutInlinePosts) {
                            if (!postAlbumn.getSharing().equals("inline")) {
                                listWithoutSoundcloudDeclined.add(postAlbumn);
                            }
                        }

                        if (listWithoutSoundcloudDeclined.size()>0)
                        {
                            for (UserAlbums postAlbumn : listWithoutSoundcloudDeclined) {
                                // Tracks are removed in place, so the index steps back after each
                                // removal. For example, with tracks [A, B, C], removing B at i=1
                                // sets i to 0, and the loop's increment brings it back to 1, which
                                // now holds C.
                                for (int i = 0; i < postAlbumn.getTracks().size(); i++) {
                                    TrackList trackList = postAlbumn.getTracks().get(i);
                                    // Only tracks with sc_status "true" and sc_participate "false"
                                    // are candidates for removal. On the user's own albums only
                                    // "declined" tracks are dropped; on other users' albums
                                    // "pending" tracks are dropped too.
                                    if (trackList.getSc_status().equals("true") && trackList.getSc_participate().equals("false")) {

                                        if (postAlbumn.getUserId().equals(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""))) {
                                            if (trackList.getSc_real_status().equals("declined")) {
                                                postAlbumn.getTracks().remove(i);
                                                i = i - 1;
                                            }
                                        } else {
                                            if (trackList.getSc_real_status().equals("declined") || trackList.getSc_real_status().equals("pending")) {
                                                postAlbumn.getTracks().remove(i);
                                                i = i - 1;
                                            }
                                        }



                                    }

                                }

                            }
                        }

                        // Filtered albums are appended after any rows already loaded, then shown
                        // through setAdapter.
                        songsList.addAll(listWithoutSoundcloudDeclined);
                        setAdapter("myPlaylist");
                    }

                    // Runs whether or not the page had albums, so an empty first response shows
                    // the blank placeholder.
                    showBlankText();
                }

                @Override
                public void onError(String error) {
                    // Clearing both flags lets a later scroll, refresh or reload try again.
                    isAPiCalling = false;
                    isLoading = false;
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    showBlankText();
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
            });
        } else {
            // Offline branch: no request is made. isLoading is cleared so scroll paging can retry
            // once connectivity returns.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            isLoading = false;
            offlineText(true);
        }
    }


    /**
     * Shows the blank placeholder when no playlists are loaded. The offline placeholder is hidden
     * in both cases.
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
     * Passing true means offline. With an empty list the list is hidden and the offline
     * placeholder shown; with rows already loaded they stay visible and a popup is shown instead.
     */
    private void offlineText(boolean bool) {
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
        if (bool) {
            if (songsList != null && songsList.size() <= 0) {
                recyclerView.setVisibility(View.INVISIBLE);
                llOfflineText.setVisibility(View.VISIBLE);
                llBlankText.setVisibility(View.GONE);
            } else {
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
            }

        } else {
            // Online path: the offline placeholder is hidden and the list is made visible again.
            llOfflineText.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears isLoading first, so the scroll listener can request the next page. It then syncs the
     * adapter with the current song and play/pause state held in the singletons, so rebuilt rows
     * show the right playback state.
     */
    private void setAdapter(final String fromWeb) {
        isLoading = false;
        // Without an attached activity no adapter is created or swapped, but an existing adapter
        // still gets the playback sync below.
        if (getActivity() != null) {
            if (myStrimzAdapter == null) {
                myStrimzAdapter = new MyStrimzAdapter(new onItemClickInMyStuff() {
                    @Override
                    public void getItemPosition(int pos) {
                        // A reported position of 0 does not scroll. Any other position is scrolled
                        // to with a 10-pixel offset from the top.
                        if (pos != 0)
                            linearLayoutManager.scrollToPositionWithOffset(pos,10);
                    }

                    @Override
                    public void deleteItem() {
                        // After a playlist is deleted, the whole list is reloaded from offset 0.
                        callMyPlayList("myPlaylist",true);
                    }
                }, getActivity(), songsList, fromWeb);
                recyclerView.setAdapter(myStrimzAdapter);
            } else
                myStrimzAdapter.swapItems(songsList, fromWeb);
        }
        if (myStrimzAdapter != null) {
            myStrimzAdapter.upatePlayedSong(ManagedplayedSongPosition.getInstance().getAlbumId(), ManagedplayedSongPosition.getInstance().getTrackId());
            myStrimzAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(),HandlePlayPause.getInstance().isPlayed(),HandlePlayPause.getInstance().isSinglePlay());
        }
    }

    /**
     * Caches the list and offset for restoring later and clears the in-flight flag. When offset is
     * 0, an empty list is cached instead of the current rows.
     */
    public void saveData()
    {
        isAPiCalling = false;
        if (songsList!=null && offset!=0)
            SaveMyStrimzData.getInstance().setUserPlaylist(songsList);
        else
            SaveMyStrimzData.getInstance().setUserPlaylist(new ArrayList<UserAlbums>());

        SaveMyStrimzData.getInstance().setOffSetPlaylist(offset);

    }

    /**
     * Acts only when nothing is loaded. It restores the cached list and offset if the cache is
     * enabled, not flagged for reload and non-empty; otherwise it does a full reload unless a
     * request is running.
     */
    public void onclickTab() {
        if (songsList!=null && songsList.size()<=0)
        {
            if (!SaveMyStrimzData.getInstance().isLoadMyPlalist() && SaveMyStrimzData.getInstance().getMystrimzDataSave()  && SaveMyStrimzData.getInstance().getUserPlaylist()!=null && SaveMyStrimzData.getInstance().getUserPlaylist().size()>0)
            {
                checkImportedPlaylist();
                songsList.addAll(SaveMyStrimzData.getInstance().getUserPlaylist());
                offset = SaveMyStrimzData.getInstance().getOffSetPlaylist();
                setAdapter("myPlaylist");
                // Emptying the cache after restoring it means a later tab click with an empty list
                // fetches from the server instead.
                SaveMyStrimzData.getInstance().setUserPlaylist(new ArrayList<UserAlbums>());
            }else if (!isAPiCalling)
                callMyPlayList("myPlaylist",true);
        }
    }


    /**
     * A forced reload fetches everything when no request is running. Otherwise it fetches only if
     * the list is empty and idle, and just refreshes the banner in any other case.
     */
    public void reloadList(boolean isReload) {
        if (isReload && !isAPiCalling)
        {
            callMyPlayList("myPlaylist",true);
        }else {
            if (songsList!=null && songsList.size()<=0 && !isAPiCalling)
            {
                callMyPlayList("myPlaylist",true);
            }else {
                checkImportedPlaylist();
            }
        }

    }



    /**
     * Each handler below forwards its change to the adapter only once it exists. This one reads
     * the album and like state from the LikedislikeManage singleton rather than the posted object.
     */
    @Subscribe
    public void onEvent(LikedislikeManage likedislikeManage){
        if(myStrimzAdapter!=null){

            myStrimzAdapter.setLikeDislikeUpdate(LikedislikeManage.getInstance().getAlbumId(), LikedislikeManage.getInstance().isLiked());

        }
    }

    @Subscribe
    public void onEvent(HandlePlayPause handlePlayPause){

        if(myStrimzAdapter!=null){
            // Album and played state come from the event, while the single-play flag is read from
            // the HandlePlayPause singleton.
            myStrimzAdapter.setPlayPause(handlePlayPause.getAlbumId(), handlePlayPause.isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
        }
    }

    @Subscribe
    public void onEvent(ManagedplayedSongPosition managedplayedSongPosition){
        if (myStrimzAdapter!=null){
            myStrimzAdapter.upatePlayedSong(managedplayedSongPosition.getAlbumId(),managedplayedSongPosition.getTrackId());
        }
    }

    @Subscribe
    public void onEvent(UpdateViews updateViews){
        if(myStrimzAdapter!=null){
            myStrimzAdapter.upateViews(updateViews.getAlbumId(), updateViews.isUpdateView(), updateViews.getListenTime());
        }
    }

    @Subscribe
    public void onEvent(String event){
        // Of all plain String events, only "playSingleSong" is handled; any other string is
        // ignored.
        if(event.equals("playSingleSong")) {
            if (myStrimzAdapter != null) {
                myStrimzAdapter.isSingleSongPlay();
            }
        }
    }

    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue updatefollowUnfollowValue){
        if(myStrimzAdapter!=null) {
            myStrimzAdapter.updateFollowValue(updatefollowUnfollowValue.isAmFollowing(), updatefollowUnfollowValue.getUserId());
        }
    }

    @Subscribe
    public void onEvent(SocialCreationHelper socialCreationHelper) {
        if (myStrimzAdapter!=null)
        {
            // Triggers a full reload only when an adapter already exists, that is, once the list
            // has been shown.
            callMyPlayList("myPlaylist",true);
        }
    }
}
