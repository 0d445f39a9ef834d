/*
 * Shows playlist search results in a scrolling list that fetches more pages as the user scrolls.
 * searchPlaylist stores the phrase, cancels any request in flight, clears the list and schedules
 * callPlaylistApi after a one-second pause. callPlaylistApi fetches a page through callPlaylist,
 * drops albums shared "inline" and some social-creation tracks, merges new albums into songsList
 * by id, and rebinds the adapter. The fields offSet, isLoading, responseBodyCall and
 * isCallCanceled tie pagination and cancellation together across these calls. EventBus events for
 * likes, playback, views, follows and social creation are passed to the adapter between
 * registration in onCreateView and unregistration in onDestroyView, while saveData and
 * setSavedData move the list and offset to and from SearchedDataHelper.
 */
package io.landera.app.android.fragments;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import io.landera.app.android.R;
import io.landera.app.android.adapter.TrendingPlaylistAdapter;
import io.landera.app.android.bean.AlbumBean;
import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.http.ConnectionManager;
import io.landera.app.android.http.apis.RegisterUserApi;
import io.landera.app.android.http.listeners.OnWebServiceCompleteListener;
import io.landera.app.android.http.requests.APiClientB;
import io.landera.app.android.http.requests.SearchModuleRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.HandlePlayPause;
import io.landera.app.android.util.LikedislikeManage;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SearchedDataHelper;
import io.landera.app.android.util.SocialCreationHelper;
import io.landera.app.android.util.UpdateViews;
import io.landera.app.android.util.UpdatefollowUnfollowValue;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.onItemClick;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * To show the searched playlists in search music page
 */
public class SearchPlaylistFragment extends Fragment {
    /**
     * Root layout inflated in onCreateView; initView looks up every child view from it, so
     * initView can only run after inflation.
     */
    private View view;
    private RecyclerView recyclerViewPlaylist;
    /**
     * Backing list given to the adapter; it gathers albums across pages, and the id check in
     * callPlaylistApi keeps it from taking an album already present.
     */
    private List<UserAlbums> songsList;

    private LinearLayout llIndicator, llBlankText, llOfflineText;
    private LinearLayoutManager linearLayoutManager;
    private String access_token;
    private AppSharedPrefrences appSharedPrefrences;
    /**
     * Guards the scroll listener so one pagination request starts at a time; it is set before a
     * paged call and cleared in setAdapter, onError and the offline branch.
     */
    private boolean isLoading = false;
    /**
     * Paging offset sent with each request; reset to 0 for a fresh search and replaced by the
     * offset the server returns on each success.
     */
    private int offSet = 0;

    private TextView txReload;

    private TrendingPlaylistAdapter trendingPlaylistAdapter;
    private GetStateFromZipcodeAsyncTask getStateFromZipcodeAsyncTask;

    /**
     * Search text sent with every request; it stays empty until searchPlaylist sets it.
     */
    private String phrase = "";
    private AVLoadingIndicatorView AVIndicator;
    /**
     * Request currently in flight, kept so a new search can cancel it; callPlaylist's listeners
     * clear it only while it still points to their own call.
     */
    private Call<ResponseBody> responseBodyCall = null;
    /**
     * Set when searchPlaylist cancels a request, so the onError that follows does not hide the new
     * search's loader or show the blank text; reset afterwards.
     */
    private boolean isCallCanceled = false;
    private Handler handler;
    /**
     * Pending delayed search; replaced on every searchPlaylist call so only the latest phrase is
     * requested.
     */
    private Runnable workRunnable;
    private SearchedDataHelper searchedDataHelper;


    /**
     * Creates an empty fragment; the search phrase reaches it later through searchPlaylist.
     */
    public static SearchPlaylistFragment newInstance(String phrase, String page) {
        return new SearchPlaylistFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_playlist, container, false);
        initView();
        callSwap();
        // Registered after the views exist and unregistered in onDestroyView, so the onEvent
        // handlers only run while the view is alive.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void callSwap() {
        // Touching the list hides the keyboard; returning false leaves the touch to the
        // RecyclerView so scrolling still works.
        recyclerViewPlaylist.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                ((BaseBottomActivity) getActivity()).hideKeyboard();
                return false;
            }
        });

        recyclerViewPlaylist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Returns -1 when no row is fully visible, which keeps an empty list from
                // triggering a page load.
                int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (!isLoading) {

                    // Requests the next page once the midpoint is reached: with 20 albums, fully
                    // showing item 10 starts the call; isLoading blocks repeats until the response
                    // arrives.
                    if (lastVisibleItem >= songsList.size() / 2) {
                        isLoading = true;
                        callPlaylistApi(true);
                    }
                }
            }
        });
    }

    /**
     * to initialise View and variable
     */
    public void initView() {
        handler = new Handler();
        llBlankText = view.findViewById(R.id.llBlankText);
        llIndicator = view.findViewById(R.id.llIndicator);
        AVIndicator = view.findViewById(R.id.AVIndicator);
        // Tints the loading animation shown while a search runs.
        AVIndicator.setIndicatorColor(Color.parseColor("#f89717"));
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());

        recyclerViewPlaylist = view.findViewById(R.id.recyclerViewPlaylist);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewPlaylist.setHasFixedSize(true);
        recyclerViewPlaylist.setLayoutManager(linearLayoutManager);
        songsList = new ArrayList<>();
        // Token is read once here, and every later request in this view reuses it.
        access_token = appSharedPrefrences.getPreference("access_token", "");

        llOfflineText = view.findViewById(R.id.llOfflineText);
        txReload = view.findViewById(R.id.txReload);
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button on the offline page retries from the first page.
                callPlaylistApi(false);
            }
        });

        searchedDataHelper = SearchedDataHelper.getInstance();
    }

    /**
     * Empties the same list instance the adapter holds and pushes it through swapItems; nothing
     * happens when the list is already empty.
     */
    public void clearList() {
        if (songsList != null && songsList.size() > 0) {
            songsList.clear();
            if (trendingPlaylistAdapter != null) {
                trendingPlaylistAdapter.swapItems(songsList);
            }
        }
    }

    /**
     * Call playlist api to set the searched playlists in recycler view
     *
     * @param isPaginationWork true to load the next page instead of starting over
     */
    private void callPlaylistApi(boolean isPaginationWork) {
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            llBlankText.setVisibility(View.GONE);
            // A fresh load restarts at offset 0 and clears old rows; a paged load keeps them and
            // sends the current offset.
            if (!isPaginationWork) {
                offSet = 0;

                clearList();
                llIndicator.setVisibility(View.VISIBLE);
                AVIndicator.setVisibility(View.VISIBLE);

            }

            SearchModuleRequest.getInstance();
            Log.e("TAG", "Calling PLaylist Api");
            callPlaylist(access_token, phrase, offSet, new AlbumCallBack() {
                @Override
                public void onSuccess(AlbumData topSongsBean) {
                    llIndicator.setVisibility(View.GONE);
                    AVIndicator.setVisibility(View.GONE);
                    // The next page starts at the offset the server returns, not at a count kept
                    // here.
                    offSet = topSongsBean.getOffset();
                    List<UserAlbums> albumsList = topSongsBean.getAlbums();
                    List<UserAlbums> tempList = new ArrayList<>();
                    if (albumsList != null && albumsList.size() > 0) {
                        for (UserAlbums dataBean : albumsList) {
                            // Albums whose sharing is "inline" are never shown in the results.
                            if (!dataBean.getSharing().equals("inline")) {
                                tempList.add(dataBean);
                            }
                        }
                    }

                    if (tempList.size() > 0) {
                        for (UserAlbums userAlbums : tempList) {
                            for (int i = 0; i < userAlbums.getTracks().size(); i++) {
                                TrackList trackList = userAlbums.getTracks().get(i);
                                // Only tracks with sc_status "true" and sc_participate "false" are
                                // filtered, and the rule depends on whether the current user owns
                                // the album.
                                if (trackList.getSc_status().equals("true")
                                        && trackList.getSc_participate().equals("false")) {
                                    // The owner still sees pending tracks and loses only declined
                                    // ones; other users lose both declined and pending tracks.
                                    if (userAlbums.getUserId().equals(AppSharedPrefrences.getInstance(getActivity()).getPreference("user_id", ""))) {
                                        // remove(i--) steps the index back so the loop looks at
                                        // the element that moved into the removed slot: removing
                                        // index 2 sets i to 1, the loop raises it to 2, which now
                                        // holds the former index 3.
                                        if (trackList.getSc_real_status().equals("declined"))
                                            userAlbums.getTracks().remove(i--);
                                    } else {
                                        if (trackList.getSc_real_status().equals("declined") ||
                                                trackList.getSc_real_status().equals("pending"))
                                            userAlbums.getTracks().remove(i--);
                                    }
                                }
                            }
                        }
                    }
                    // Appends only albums whose id is not already listed, so overlapping pages do
                    // not repeat rows; when either list is empty everything is added directly.
                    if (songsList.size() > 0 && tempList.size() > 0) {
                        for (UserAlbums userAlbums : tempList) {
                            boolean isAdded = true;
                            for (UserAlbums userAlbums1 : songsList) {
                                if (userAlbums.getId().equals(userAlbums1.getId())) {
                                    isAdded = false;
                                    break;
                                }
                            }
                            if (isAdded)
                                songsList.add(userAlbums);
                        }
                    } else
                        songsList.addAll(tempList);

                    setAdapter();
                    showBlankText();
                    isCallCanceled = false;
                    // When no playlists, users or tags matched, the shared helper is flagged and
                    // posted on EventBus so other subscribers can act on the empty search.
                    if (songsList.size() == 0 && (topSongsBean.getUsers_count() == 0 && topSongsBean.getTags_count() == 0)) {
                        SearchedDataHelper.getInstance().setMoveToWeb(true);
                        EventBus.getDefault().post(SearchedDataHelper.getInstance());
                    }
                }

                @Override
                public void onError(String message) {
                    isLoading = false;
                    // After a cancellation the new search already owns the loader, so only the
                    // flag is reset.
                    if (!isCallCanceled) {
                        llIndicator.setVisibility(View.GONE);
                        AVIndicator.setVisibility(View.GONE);
                        showBlankText();
                    } else
                        isCallCanceled = false;
                }
            });
        } else {

            if (getActivity() != null) {
                offlineText(true);
            }
        }
    }

    /**
     * show blank page if  no data  is available
     */
    private void showBlankText() {
        // Shows the blank page when no playlists are loaded; the offline page is always hidden
        // here because a response arrived.
        if (songsList.size() <= 0) {
            llBlankText.setVisibility(View.VISIBLE);
        } else {
            llBlankText.setVisibility(View.GONE);
        }
        llOfflineText.setVisibility(View.GONE);
    }

    /**
     * set the searched playlists to adapter
     */
    private void setAdapter() {

        // Clearing the flag here lets the scroll listener ask for the next page.
        isLoading = false;
        // The adapter is only created or updated while attached to an activity; later calls reuse
        // it and swap in songsList.
        if (getActivity() != null) {
            if (trendingPlaylistAdapter == null) {
                trendingPlaylistAdapter = new TrendingPlaylistAdapter(new onItemClick() {
                    @Override
                    public void getItemPosition(int position) {
                        // Scrolls a tapped row near the top with a 10-pixel offset; the first row
                        // is left where it is.
                        if (position != 0)
                            linearLayoutManager.scrollToPositionWithOffset(position, 10);
                    }
                }, getActivity(), songsList);
                recyclerViewPlaylist.setAdapter(trendingPlaylistAdapter);

            } else {
                trendingPlaylistAdapter.swapItems(songsList);
            }
        }
        // Re-applies the current played song and play state from the shared singletons so rows
        // added by a new page show them too.
        if (trendingPlaylistAdapter != null) {
            trendingPlaylistAdapter.updatePlayedSong(ManagedplayedSongPosition.getInstance().getAlbumId(),
                    ManagedplayedSongPosition.getInstance().getTrackId());
            trendingPlaylistAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(),
                    HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
        }
    }

    /**
     * Search playlist on basis  of search text
     *
     * @param phrase the search text
     */
    public void searchPlaylist(String phrase) {
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            llBlankText.setVisibility(View.GONE);
            this.phrase = phrase;
            // Cancelling the old request marks it so its onError does not change the UI of this
            // new search.
            if (responseBodyCall != null) {
                isCallCanceled = true;
                responseBodyCall.cancel();
            }
            offSet = 0;
            clearList();
            llIndicator.setVisibility(View.VISIBLE);
            AVIndicator.setVisibility(View.VISIBLE);

            // Debounce: each call drops the pending runnable, so typing "abc" quickly sends one
            // request 1000 ms after the last keystroke.
            handler.removeCallbacks(workRunnable);
            workRunnable = new Runnable() {

                @Override
                public void run() {
                    callPlaylistApi(false);
                }
            };
            handler.postDelayed(workRunnable, 1000);

        } else {

            // When offline the phrase is not saved, so the next search call must supply it again.
            if (getActivity() != null)
                offlineText(true);
        }
    }

    /**
     * to display offline blank page when internet is not available
     *
     * @param isOffline true when there is no connection
     */
    private void offlineText(boolean isOffline) {

        if (isOffline) {

            isLoading = false;
            // With no results yet the full offline page replaces the list; with results on screen
            // they stay and a popup is shown instead.
            if (songsList != null && songsList.size() <= 0) {
                recyclerViewPlaylist.setVisibility(View.INVISIBLE);
                llOfflineText.setVisibility(View.VISIBLE);
                llBlankText.setVisibility(View.GONE);
            } else {
                OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
            }
        } else {
            // Hidden with INVISIBLE rather than GONE, so it keeps its space in the layout.
            llOfflineText.setVisibility(View.INVISIBLE);
            recyclerViewPlaylist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * for like and dislike functionality
     */
    @Subscribe
    public void onEvent(LikedislikeManage likedislikeManage) {
        // Album id and liked state are read from the LikedislikeManage singleton, not from the
        // event argument.
        if (trendingPlaylistAdapter != null)
            trendingPlaylistAdapter.setLikeDislikeUpdate(LikedislikeManage.getInstance().getAlbumId(),
                    LikedislikeManage.getInstance().isLiked());
    }

    /**
     * it is used for play functionality
     */
    @Subscribe
    public void onEvent(HandlePlayPause handlePlayPause) {
        // Play state is read from the HandlePlayPause singleton and handed to the adapter to
        // refresh the matching album.
        if (trendingPlaylistAdapter != null)
            trendingPlaylistAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(),
                    HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
    }

    /**
     * it is used for marking the currently played song
     */
    @Subscribe
    public void onEvent(ManagedplayedSongPosition managedplayedSongPosition) {
        // Marks the playing track using the album and track ids carried by the event itself.
        if (trendingPlaylistAdapter != null)
            trendingPlaylistAdapter.updatePlayedSong(managedplayedSongPosition.getAlbumId(), managedplayedSongPosition.getTrackId());
    }

    @Subscribe
    public void onEvent(UpdateViews updateViews) {

        if (trendingPlaylistAdapter != null) {
            // Passes the album id, view flag and listen time from the event so the adapter can
            // refresh that album's view data.
            trendingPlaylistAdapter.upateViews(updateViews.getAlbumId(), updateViews.isUpdateView(), updateViews.getListenTime());
        }
    }

    /**
     * to update following an unfollowing event
     */
    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue updatefollowUnfollowValue) {

        if (trendingPlaylistAdapter != null) {
            // Passes the new follow state and user id so the adapter can update rows for that
            // user.
            trendingPlaylistAdapter.updateFollowValue(updatefollowUnfollowValue.isAmFollowing(), updatefollowUnfollowValue.getUserId());
        }
    }


    /**
     * Api call for playlist
     */
    public void callPlaylist(String token, String phrase, int offSet, final AlbumCallBack mainActivityCallback) {
        // Builds the request through a shared API client; each call sends token, phrase and offset
        // as given by callPlaylistApi.
        RegisterUserApi loginApis = APiClientB.getInstance().createService(RegisterUserApi.class);
        try {
            final Call<ResponseBody> call = loginApis.playlist(token, phrase, offSet);
            // Saved so searchPlaylist can cancel it when a newer phrase arrives.
            responseBodyCall = call;

            ConnectionManager.getInstance().initiateCall(responseBodyCall, new OnWebServiceCompleteListener() {
                @Override
                public void onWebServiceComplete(ResponseBody body) {
                    // Only clears the field if no newer request has replaced it, so a later
                    // search's call stays cancellable.
                    if (responseBodyCall == call)
                        responseBodyCall = null;
                    try {
                        // A "success" status maps the whole body to AlbumBean with Gson and hands
                        // its data to onSuccess; any other status passes the server message to
                        // onError, and any parsing exception sends a generic error.
                        JSONObject jsonObject = new JSONObject(body.string());
                        if (jsonObject.getString("status").equals("success")) {

                            Gson gson = new Gson();
                            AlbumBean topSongsBean = gson.fromJson(jsonObject.toString(), AlbumBean.class);
                            topSongsBean.setMessage(jsonObject.getString("message"));
                            mainActivityCallback.onSuccess(topSongsBean.getData());
                        } else {
                            mainActivityCallback.onError(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mainActivityCallback.onError("Oops something went wrong");
                    }
                }

                @Override
                public void onWebStatusFalse(String message) {
                    // Network or status failures clear the stored call the same way and always
                    // report the generic error.
                    if (responseBodyCall == call)
                        responseBodyCall = null;
                    mainActivityCallback.onError("Oops something went wrong");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class GetStateFromZipcodeAsyncTask extends AsyncTask<Boolean, Void, String> {

        boolean isPaginationWork;

        public GetStateFromZipcodeAsyncTask(boolean isPaginationWork) {
            this.isPaginationWork = isPaginationWork;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


        }

        @Override
        protected String doInBackground(Boolean... voids) {
            return null;
        }
    }

    /**
     * Restores the list and offset stored by saveData and appends them to songsList; with nothing
     * stored it only shows the blank page.
     */
    public void setSavedData() {
        if (searchedDataHelper.getSongsList() != null && searchedDataHelper.getSongsList().size() > 0) {
            offSet = searchedDataHelper.getOffSetPlaylist();
            songsList.addAll(SearchedDataHelper.getInstance().getSongsList());
            setAdapter();
        } else {
            showBlankText();
        }
    }

    /**
     * Stores the current offset and list in the shared helper so setSavedData can bring them back
     * later.
     */
    public void saveData() {
        searchedDataHelper.setOffSetPlaylist(offSet);
        searchedDataHelper.setSongsList(songsList);
        Log.e("SaveData", "playlist");
    }

    public void onclickTab() {

    }

    @Subscribe
    public void onEvent(SocialCreationHelper socialCreationHelper) {
        // A social creation event reloads results from the first page, but only once the adapter
        // exists.
        if (trendingPlaylistAdapter != null) {
            callPlaylistApi(false);
        }
    }
}
