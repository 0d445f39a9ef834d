/*
 * Runs a search screen with two modes: the app's own catalogue, split by a radio group into
 * playlists, users and tags, and a web mode that queries two external sources through
 * getYoutubePlaylist and getSoundCloud. Each text change restarts a 2-second Timer. When it fires,
 * checkEmptyValidation picks the request from isWebselected and isMyStrimSelected. Responses are
 * appended to four shared lists (songsList, tagList, usersList, youTubeList) that SearchAdapter
 * displays. setAdapter binds them and clears isLoading, which lets the scroll listener ask for the
 * next page with the stored pagination keys. EventBus subscriptions, registered in onCreateView
 * and removed in onDestroy, push playback, like, view-count and follow changes into the adapter.
 */
package io.landera.app.android.fragments;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.dpizarro.autolabel.library.AutoLabelUISettings;
import com.dpizarro.autolabel.library.Label;

import io.landera.app.android.R;
import io.landera.app.android.adapter.SearchAdapter;
import io.landera.app.android.bean.DiscoverData;
import io.landera.app.android.bean.TagsData;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.User;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.bean.YoutubeData;
import io.landera.app.android.http.apicallback.DiscoverListCallBack;
import io.landera.app.android.http.apicallback.YoutubeSongsListCallBack;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.DisFragmentCall;
import io.landera.app.android.util.HandlePlayPause;
import io.landera.app.android.util.LikedislikeManage;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SaveDiscoverData;
import io.landera.app.android.util.UpdateViews;
import io.landera.app.android.util.UpdatefollowUnfollowValue;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.onItemClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements View.OnClickListener so the single onClick switch handles the two mode labels, the
 * three source check icons, their surrounding rows and the clear button, all wired in
 * onClickListener.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {
    private TextView tvMyStrimz, tvFromtheweb;
    private EditText etSearch;
    private RadioButton playlistButton, tagsButton, userlistButton;
    private RelativeLayout rootLayout;
    private View view;
    private RelativeLayout rlDataView;
    private LinearLayout llOfflineText, lnCheckboxGroup;
    private ImageView hideView;
    private SearchAdapter searchAdapter;
    private LinearLayoutManager linearLayoutManager;
    private Handler messageHandler;
    private AppSharedPrefrences appSharedPrefrences;
    private ProgressDialog myDialog;
    /**
     * visibleItemCount and totalItemCount are rewritten on every onScrolled call and only read
     * there, to decide whether the last row has come into view.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * Gate for next-page loads. onScrolled sets it; setAdapter and the onError callbacks of
     * getMyStrimeData, getSoundCloud and getYoutubePlaylist clear it.
     */
    private boolean isLoading = false;
    private RecyclerView recyclerViewPlaylist;
    private TextView txReload;
    /**
     * songsList, usersList, tagList and youTubeList are created once in init. After that they are
     * only cleared or appended to, never reassigned (clearList recreates youTubeList only if it is
     * null). The adapter is given these same references in its constructor and in every swapItems
     * call.
     */
    private List<UserAlbums> songsList;
    private List<User> usersList;
    private List<TagsData> tagList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AutoLabelUI autoLabelUI;
    private AutoLabelUISettings autoLabelUISettings;
    private NestedScrollView scrollView;
    /**
     * Both web sources start selected, so the first web search queries both. playlistSelected
     * tracks the playlist check icon and is kept in step with playlistValue. webTabSelected and
     * mystrimzTabSelected always set isWebselected and isMyStrimSelected as an opposite pair.
     */
    private Boolean youtubeSelected = true, soundClouldSelected = true, playlistSelected = false,
            isWebselected = false, isMyStrimSelected = true;
    /**
     * An empty pagination key asks for the first page. Each successful response stores the key it
     * returns, and a new search resets the key to "". playlistValue is "1" while the playlist
     * check is on and "0" otherwise, and it is sent with the youtube search.
     */
    private String paginationyou = "", paginationclound = "", playlistValue = "0";
    private ImageView youtube, soundClould, playlist;
    private List<TrackList> youTubeList;
    /**
     * Debounce for typing. afterTextChanged replaces the timer on every change, so with keys typed
     * 500 ms apart the search runs once, 2000 ms (DELAY) after the last key.
     */
    private Timer timer;
    private final long DELAY = 2000;
    private RadioGroup radioGroup;
    /**
     * whichTagActive holds one of "myStrims", "userList", "tags" or "youtubeSound" and decides
     * what the adapter shows. lastOneSelecte keeps the catalogue sub-tab that was active before
     * switching to web, so mystrimzTabSelected can restore it.
     */
    private String myStrimzPagination_key = "", whichTagActive, lastOneSelecte = "";
    private LinearLayout linearLayoutFromSoundCloud, linearLayoutFromYoutube, linearLayoutFromPlaylist;
    /**
     * isChangeTextWeb is set on every text change and consumed by the first tab switch or playlist
     * check that follows, which then clears the results and reruns the search for the new mode.
     * isRecentlyPlayed is passed unchanged into every adapter build or swap.
     */
    private Boolean isReloadfollowapi = false, isSearchBoxOpen = false, isRecentlyPlayed = false,
    isChangeTextWeb = false;
    /**
     * The sub-tab methods myUserListSelect, myTagListSelecte and callMyPlaylistSelect only change
     * whichTagActive while this is true; tab clicks in onClick set it to true before switching.
     */
    private boolean firstTime = true;
    /**
     * Set to true on every text change and back to false as soon as one of the three paged request
     * methods starts.
     */
    private Boolean isApiHit = false;
    private boolean isSimilarapplied = false, isBoxClosed = false;

    private String TAG = this.getClass().getSimpleName();

    /**
     * Carries the API 23 requirement because it calls init, which is annotated the same way.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. init must find the views before onClickListener and handleEvents
        // attach to them. getSaveData then builds the first SearchAdapter through
        // mystrimzTabSelected and setAdapter, which the text watchers rely on when they call
        // searchAdapter.swapItems.
        view = inflater.inflate(R.layout.fragment_search, container, false);
        init();
        onClickListener();
        EventBus.getDefault().register(this);
        getSaveData();
        addSwipView();
        handleEvents();
        // Returns false so the EditText still handles the touch itself (focus, cursor). The
        // listener only tells the activity that the keyboard is about to open.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("open", "yes");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseBottomActivity) getActivity()).onKeyboardShowWindowManagerParams();
                    }
                });
                return false;
            }
        });

        // A second watcher next to the one in init, used only for keyboard handling. Every
        // keystroke cancels the pending input_finish_checker, and non-empty text reposts it to run
        // delay ms after the latest edit.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.removeCallbacks(input_finish_checker);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    last_text_edit = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, delay);
                }

            }
        });

        // A tap on empty space in the root layout asks the activity to show its bottom window
        // again.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseBottomActivity) getActivity()).visiblebottomWindowManager();
                    }
                });


            }
        });
        return view;

    }




    private void handleEvents() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.e("event", actionId+" , "+event);
                // Only the Done action is consumed (true). Other actions return false so the
                // platform's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // hide virtual keyboard

                    if (getActivity() != null) {
                        ((BaseBottomActivity) getActivity()).hideKeyboard();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((BaseBottomActivity) getActivity()).visiblebottomWindowManager();
                            }
                        });
                    }
                    return true;
                }
                return false;
            }
        });

        // Hides the keyboard on any touch of the result list. Returning false leaves the event to
        // the RecyclerView, so scrolling still works.
        recyclerViewPlaylist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getActivity() != null) {
                    ((BaseBottomActivity) getActivity()).hideKeyboard();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseBottomActivity) getActivity()).visiblebottomWindowManager();
                        }
                    });
                }
                return false;
            }
        });
        recyclerViewPlaylist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    if (isSearchBoxOpen) {
                        Thread.sleep(200);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Child count and first visible position come from the live layout, so they are
                // recomputed on every scroll callback rather than cached.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // isLoading is set before the request and cleared in setAdapter or when the
                // request fails, so at most one next-page load starts per page. When offline it
                // stays set, and scrolling requests nothing until setAdapter next runs.
                if (!isLoading) {
                    // Example: 5 rows on screen starting at position 15 with 20 items in total
                    // gives 5 + 15 >= 20, so the next page is requested. NO_POSITION (-1) on an
                    // empty list fails the second test. checkEmptyValidation(false) keeps the
                    // stored pagination keys, so the following page is fetched.
                    if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                            && firstVisibleItemPosition >= 0) {
                        isLoading = true;
                        if (Utility.getInstance().isOnline(getActivity())) {
                            checkEmptyValidation(false);
                        }
                    }
                }
            }
        });

        // Hides the keyboard only while the tag area scrolls down (scrollY growing), not when
        // scrolling back up.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    if (getActivity() != null) {
                        ((BaseBottomActivity) getActivity()).hideKeyboard();
                    }

                }
            }
        });

        // Returns false so the NestedScrollView still receives the touch and can scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getActivity() != null) {
                    ((BaseBottomActivity) getActivity()).hideKeyboard();
                }
                return false;
            }
        });
    }

    /**
     * Each source has two click targets, the check icon and its row, and onClick maps both to the
     * same setCheckBox key.
     */
    private void onClickListener() {
        tvMyStrimz.setOnClickListener(this);
        tvFromtheweb.setOnClickListener(this);
        youtube.setOnClickListener(this);
        soundClould.setOnClickListener(this);
        playlist.setOnClickListener(this);
        hideView.setOnClickListener(this);
        linearLayoutFromSoundCloud.setOnClickListener(this);
        linearLayoutFromYoutube.setOnClickListener(this);
        linearLayoutFromPlaylist.setOnClickListener(this);
    }

    private void addSwipView() {
        // Pull-to-refresh reruns the query as a new search (pagination keys reset). Offline, it
        // stops the spinner at once and hands the offline state to offlineText.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (Utility.getInstance().isOnline(getActivity())) {
                            offlineText(false);
                            checkEmptyValidation(true);
                        } else {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            offlineText(true);
                        }
                    }
                });
    }





    /**
     * Sets the default catalogue state. With lastOneSelecte still "", mystrimzTabSelected(true)
     * resolves to "myStrims" and calls setAdapter, which finds searchAdapter null and creates the
     * first adapter.
     */
    private void getSaveData() {
        whichTagActive = "myStrims";
        mystrimzTabSelected(true);

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void init() {

        linearLayoutFromYoutube = view.findViewById(R.id.linearLayoutFromYoutube);
        linearLayoutFromPlaylist = view.findViewById(R.id.linearLayoutFromPlaylist);
        linearLayoutFromSoundCloud = view.findViewById(R.id.linearLayoutFromSoundCloud);
        rootLayout = view.findViewById(R.id.rootLayout);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        songsList = new ArrayList<>();
        usersList = new ArrayList<>();
        tagList = new ArrayList<>();
        scrollView = view.findViewById(R.id.scrollView);
        autoLabelUI = view.findViewById(R.id.autoLabelUI);
        // The tag labels and their scroll area start cleared and hidden; myTagListSelecte reveals
        // them only when tags exist.
        autoLabelUI.clear();
        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.setVisibility(View.GONE);
        }
        hideView = (ImageView) view.findViewById(R.id.hideView);
        appSharedPrefrences = AppSharedPrefrences.getInstance(getActivity());
        // A Handler built here binds to the looper of the thread running onCreateView, the main
        // thread. Work posted to it from the Timer thread therefore touches views on the UI
        // thread.
        messageHandler = new Handler();
        myDialog = Utility.showProgressDialog(getActivity());
        tvFromtheweb = view.findViewById(R.id.tvFromtheweb);
        tvMyStrimz = view.findViewById(R.id.tvMyStrimz);
        radioGroup = view.findViewById(R.id.radioGroup);
        lnCheckboxGroup = view.findViewById(R.id.lnCheckboxGroup);
        youtube = view.findViewById(R.id.youtube);
        soundClould = view.findViewById(R.id.soundClould);
        playlist = view.findViewById(R.id.playlist);
        recyclerViewPlaylist = (RecyclerView) view.findViewById(R.id.recyclerViewPlaylist);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // The list reports a fixed size, so content changes from swapItems and
        // notifyDataSetChanged do not trigger a remeasure of the RecyclerView itself.
        recyclerViewPlaylist.setHasFixedSize(true);
        recyclerViewPlaylist.setLayoutManager(linearLayoutManager);
        youTubeList = new ArrayList<>();
        timer = new Timer();
        // Styles the web label as active and hides the radio group. getSaveData runs after init
        // and restyles both for the catalogue mode, so this is the starting point before that
        // switch.
        tvFromtheweb.setBackgroundResource(R.drawable.type_list_shape);
        tvFromtheweb.setTextColor(getResources().getColor(R.color.color_white));
        radioGroup.setVisibility(View.GONE);
        etSearch = view.findViewById(R.id.etSearch);
        playlistButton = view.findViewById(R.id.playlistButton);
        tagsButton = view.findViewById(R.id.tagsButton);
        userlistButton = view.findViewById(R.id.userlistButton);

        // Checked before the OnCheckedChangeListener below is attached, so this default selection
        // does not call callMyPlaylistSelect.
        if (!playlistButton.isChecked()) {
            playlistButton.setChecked(true);
        }
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Montserrat-Regular.otf");
        playlistButton.setTypeface(type);
        tagsButton.setTypeface(type);
        userlistButton.setTypeface(type);
        rlDataView = view.findViewById(R.id.rlDataView);
        llOfflineText = view.findViewById(R.id.llOfflineText);
        txReload = view.findViewById(R.id.txReload);
        // A reload tap only acts when online; offline it does nothing and the offline text stays.
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(getActivity())) {
                    offlineText(false);
                    checkEmptyValidation(true);
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each radio button selects a catalogue sub-tab. Switching sub-tabs only rebinds
                // the existing lists and sends no request.
                switch (checkedId) {
                    case R.id.playlistButton:

                        callMyPlaylistSelect();
                        break;
                    case R.id.userlistButton:

                        myUserListSelect();
                        break;
                    case R.id.tagsButton:

                        myTagListSelecte();
                        break;

                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text clears all four result lists right away. Non-tag tabs swap the empty
                // lists into the adapter, and the tags tab redraws its labels instead. The clear
                // button is visible only while text is present.
                isApiHit = true;
                if (s.length() == 0) {
                    if (songsList.size() > 0) {
                        songsList.clear();
                    }
                    if (youTubeList.size() > 0) {
                        clearList();
                    }
                    if (usersList.size() > 0) {
                        usersList.clear();
                    }
                    if (tagList.size() > 0) {
                        tagList.clear();
                    }
                    if (!whichTagActive.equals("tags")) {
                        searchAdapter.swapItems(songsList, youTubeList, usersList, whichTagActive,isRecentlyPlayed);
                    } else {
                        myTagListSelecte();
                    }
                }
                if (s.length() > 0) {
                    hideView.setVisibility(View.VISIBLE);
                } else {
                    hideView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // A cancelled java.util.Timer cannot schedule again, so a new one is created each
                // time. The task runs on the timer's own thread, so offlineText and
                // getMyStrimeData post their view work through messageHandler. After clearing the
                // box, the task still runs, and getMyStrimeData then finds under three characters
                // and only stops the refresh spinner.
                isChangeTextWeb = true;
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        paginationyou = "";
                        paginationclound = "";
                        myStrimzPagination_key = "";

                        if (Utility.getInstance().isOnline(getActivity())) {
                            offlineText(false);
                            checkEmptyValidation(true);
                        } else {
                            offlineText(true);
                        }
                    }
                }, DELAY);

            }
        });

    }

    /**
     * Callers pass true when the device is offline. If results are already on screen, it shows the
     * offline popup and keeps them. With nothing shown, it swaps the data view for the offline
     * text. Posting through messageHandler makes it callable from the Timer thread.
     */
    private void offlineText(final boolean mInternet) {
        Runnable r = new Runnable() {
            public void run() {
                if (mInternet) {
                    if (songsList.size() > 0 || tagList.size() > 0 || usersList.size() > 0 || youTubeList.size() > 0) {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(getActivity());
                    } else {
                        rlDataView.setVisibility(View.INVISIBLE);
                        llOfflineText.setVisibility(View.VISIBLE);
                    }
                } else {
                    llOfflineText.setVisibility(View.INVISIBLE);
                    rlDataView.setVisibility(View.VISIBLE);
                }
            }
        };
        messageHandler.post(r);
    }

    private void checkEmptyValidation(boolean newSearchApiHit) {
        // true starts a new search by resetting all three keys to the first page; false continues
        // from the stored keys for paging.
        if (newSearchApiHit) {
            myStrimzPagination_key = "";
            paginationyou = "";
            paginationclound = "";
        }

        if (isWebselected) {

            // In web mode with both sources unchecked, it sends no request, stops the spinner and
            // shows a toast. The toast is posted because this can run on the Timer thread.
            if (!soundClouldSelected && !youtubeSelected) {

                try {
                    Runnable r = new Runnable() {
                        public void run() {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            ((BaseBottomActivity) getActivity()).displayToast("Please select at least one option");
                        }
                    };
                    messageHandler.post(r);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // When both sources are checked, only the youtube request starts here. Its
                // onSuccess then chains getSoundCloud, so both results land in youTubeList before
                // setAdapter runs.
                if (youtubeSelected) {
                    Log.e("Active", "YouTube");
                    getYoutubePlaylist(playlistValue, newSearchApiHit);
                } else if (soundClouldSelected) {
                    getSoundCloud("0", true, newSearchApiHit);
                }
            }
        } else if (isMyStrimSelected) {
            isBoxClosed = false;
            getMyStrimeData(newSearchApiHit);
        }
    }

    /**
     * Requests the own-catalogue search for the current text. visibleView is the new-search flag
     * from checkEmptyValidation. The whole request is posted to messageHandler, so the EditText is
     * read on the UI thread even when the Timer thread triggers it.
     */
    private void getMyStrimeData(boolean visibleView) {
        isApiHit = false;
        // Needs at least three characters after trimming. For example, "ab " trims to "ab" (length
        // 2), so the request is skipped and only the refresh spinner is stopped.
        if (etSearch.getText().toString().trim().length() > 2) {
            //if activetab tags. clear all list
            if (whichTagActive.equals("tags")) {
                try {
                    Runnable r = new Runnable() {
                        public void run() {
                            if (tagList.size() > 0) {
                                tagList.clear();
                            }
                            autoLabelUI.clear();
                            if (scrollView.getVisibility() == View.VISIBLE) {
                                scrollView.setVisibility(View.GONE);
                            }
                        }
                    };
                    messageHandler.post(r);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            isReloadfollowapi = true;
            try {
                Runnable r = new Runnable() {
                    public void run() {
                        String accessToken = appSharedPrefrences.getPreference("access_token", "");
                        String phrase = etSearch.getText().toString().trim();
                        Log.e("phrase", etSearch.getText().toString().trim());
                        // A new search empties the lists and pushes the empty state into the
                        // adapter before sending the request. A next-page request keeps them and
                        // appends.
                        if (visibleView) {
                            if (songsList.size() > 0) {
                                songsList.clear();
                            }
                            if (tagList.size() > 0) {
                                tagList.clear();
                            }
                            if (usersList.size() > 0) {
                                usersList.clear();
                            }
                            searchAdapter.swapItems(songsList, youTubeList, usersList, whichTagActive,isRecentlyPlayed);
                        }
                        // The full-screen loader appears only when the pull-to-refresh spinner is
                        // not already showing progress.
                        if (!swipeRefreshLayout.isRefreshing())
                            ((BaseBottomActivity) getActivity()).showLoader("#f89717");
                        MyStrimzRequest.getInstance().callMyStrimz(accessToken, phrase, myStrimzPagination_key, new DiscoverListCallBack() {
                            @Override
                            public void onSuccess(DiscoverData data) {
                                // Returns early if the fragment has been detached while the
                                // request was running, since the callback below needs the
                                // activity.
                                if (getActivity() == null) {
                                    return;
                                }
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                ((BaseBottomActivity) getActivity()).hideLoader();
                                // A response is applied only when its pagination key differs from
                                // the stored one. Example: the stored key is "" and the response
                                // carries a new key, so its rows are appended and the key stored.
                                // A response carrying the key already stored is skipped, so the
                                // same page is never appended twice.
                                if (!myStrimzPagination_key.equals(data.getPagination_key())) {
                                    myStrimzPagination_key = data.getPagination_key();

                                    if (data.getAlbums() != null && data.getAlbums().size() > 0) {
                                        songsList.addAll(data.getAlbums());
                                    }
                                    if (data.getTags() != null && data.getTags().size() > 0) {
                                        tagList.addAll(data.getTags());
                                    }
                                    if (data.getUsers() != null && data.getUsers().size() > 0) {
                                        usersList.addAll(data.getUsers());
                                    }
                                    // On the tags tab the labels are rebuilt from tagList instead
                                    // of the list adapter.
                                    if (whichTagActive.equals("tags")) {
                                        myTagListSelecte();
                                    } else {
                                        // On a new search, dropping the adapter makes setAdapter
                                        // build a new SearchAdapter rather than swap items into
                                        // the existing one.
                                        if (visibleView) {
                                            searchAdapter = null;
                                        }
                                        setAdapter();
                                    }

                                }
                                // A new search on the playlists sub-tab that finds no albums falls
                                // back to the web tab. There webTabSelected(true) saves "myStrims"
                                // in lastOneSelecte. If isChangeTextWeb is still set from typing,
                                // it reruns the query through checkEmptyValidation(true), now
                                // routed to the web sources.
                                if (visibleView && whichTagActive.equals("myStrims") && songsList != null && songsList.size() == 0) {
                                    ((BaseBottomActivity) getActivity()).displayToast("Nothing found on Streamjet, but here is what we\u2019ve found on the web");
                                    webTabSelected(true);
                                }
                            }

                            @Override
                            public void onError(String message) {
                                // Clearing isLoading here lets scrolling try the next page again
                                // after a failure.
                                isLoading = false;
                                ((BaseBottomActivity) getActivity()).hideLoader();
                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                // The session-expired case is recognised by comparing the message
                                // text with the string resource and is handed to the activity.
                                // Other errors on a new playlists search fall back to the web tab
                                // the same way an empty result does, and other sub-tabs show the
                                // message.
                                if (message.equals(getString(R.string.session_expired))) {
                                    if (getActivity() != null) {
                                        ((BaseBottomActivity) getActivity()).callSessionExpired();
                                    }
                                } else {
                                    if (visibleView) {
                                        if (whichTagActive.equals("myStrims")) {
                                            ((BaseBottomActivity) getActivity()).displayToast("Nothing found on Streamjet, but here is what we\u2019ve found on the web");
                                            webTabSelected(true);
                                        } else {
                                            ((BaseBottomActivity) getActivity()).displayToast(message);
                                        }

                                    }
                                }
                            }
                        });
                    }
                };
                messageHandler.post(r);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }

    /**
     * Shared end point of every successful search. It reveals the list, stops the spinner, clears
     * isLoading, then creates the adapter once or swaps the current lists into it. The item-click
     * callback scrolls the tapped row to 10 px below the top, except row 0.
     */
    private void setAdapter() {
        if (swipeRefreshLayout.getVisibility() == View.GONE) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        Log.e("active", whichTagActive);

        isLoading = false;
        if (getActivity() != null) {
            if (searchAdapter == null) {
                searchAdapter = new SearchAdapter(new onItemClick() {
                    @Override
                    public void getItemPosition(int position) {
                        if (position != 0)
                            linearLayoutManager.scrollToPositionWithOffset(position, 10);
                    }
                }, getActivity(), songsList, youTubeList, usersList, whichTagActive,isRecentlyPlayed);
                recyclerViewPlaylist.setAdapter(searchAdapter);
            } else {
                searchAdapter.swapItems(songsList, youTubeList, usersList, whichTagActive,isRecentlyPlayed);
            }
        }
        // A new or swapped adapter knows nothing about playback, so the current played song and
        // play/pause state are read from their singletons and applied each time.
        searchAdapter.upatePlayedSong(ManagedplayedSongPosition.getInstance().getAlbumId(), ManagedplayedSongPosition.getInstance().getTrackId());
        searchAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(), HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().isSinglePlay());

        if (getActivity() != null) {
            ((BaseBottomActivity) getActivity()).hideKeyboard();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseBottomActivity) getActivity()).visiblebottomWindowManager();
                }
            });
        }

    }


    /**
     * Searches the soundcloud source. visibleView is false when chained from getYoutubePlaylist,
     * so the youtube rows just added are not cleared. checkEmptyValidation passes "0" as
     * playlistValue, and the chain passes the field value.
     */
    private void getSoundCloud(String playlistValue, final boolean visibleView, final boolean newSearchApiHit) {
        isApiHit = false;
        if (etSearch.getText().toString().trim().length() > 2) {
            String phrase = etSearch.getText().toString().trim();
            isReloadfollowapi = true;
            try {
                Runnable r = new Runnable() {
                    public void run() {
                        // Stale web rows and catalogue albums are cleared only for a new search
                        // started directly in soundcloud-only mode.
                        if (visibleView && newSearchApiHit && youTubeList.size() > 0) {
                            clearList();
                            songsList.clear();
                            searchAdapter.notifyDataSetChanged();

                        }
                        if (!swipeRefreshLayout.isRefreshing())
                            ((BaseBottomActivity) getActivity()).showLoader("#f89717");
                    }
                };
                messageHandler.post(r);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("soundCloud", paginationclound);
            UserRequest.getInstance().callSoundClouldsearch(phrase, paginationclound, playlistValue, new YoutubeSongsListCallBack() {
                @Override
                public void onSuccess(YoutubeData youtubeData) {

                    ((BaseBottomActivity) getActivity()).hideLoader();
                    if (youtubeData.getTracks() != null && youtubeData.getTracks().size() > 0) {
                        youTubeList.addAll(youtubeData.getTracks());
                    }
                    // Stores the returned key even when no tracks came back, so the next scroll
                    // asks for the page after it.
                    paginationclound = youtubeData.getPagination_key();
                    setAdapter();
                }

                @Override
                public void onError(String message) {
                    isLoading = false;
                    ((BaseBottomActivity) getActivity()).hideLoader();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (message.equals(getString(R.string.session_expired))) {
                        if (getActivity() != null) {
                            ((BaseBottomActivity) getActivity()).callSessionExpired();
                        }
                    } else {
                        ((BaseBottomActivity) getActivity()).displayToast(message);
                    }
                }
            });
        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            // With too little text on a new soundcloud-only search, old web rows are cleared and
            // the adapter updated, so no earlier results stay on screen.
            if (visibleView && newSearchApiHit) {
                messageHandler.post(new Runnable() {
                    public void run() {
                        if (youTubeList.size() > 0) {
                            clearList();
                            searchAdapter.swapItems(songsList, youTubeList, usersList, whichTagActive, isRecentlyPlayed);
                        }
                    }
                });
            }


        }
    }

    /**
     * Searches the youtube source, first page or next page depending on paginationyou.
     * newSearchApiHit decides whether old web rows are cleared first and is passed on when
     * soundcloud is chained.
     */
    private void getYoutubePlaylist(String playlistValue, final boolean newSearchApiHit) {
        isApiHit = false;
        if (etSearch.getText().toString().trim().length() > 2) {
            String phrase = etSearch.getText().toString().trim();
            isReloadfollowapi = true;
            try {
                Runnable r = new Runnable() {
                    public void run() {
                        if (newSearchApiHit && youTubeList.size() > 0) {
                            clearList();
                            songsList.clear();
                            searchAdapter.notifyDataSetChanged();
                        }
                        if (!swipeRefreshLayout.isRefreshing())
                            ((BaseBottomActivity) getActivity()).showLoader("#f89717");
                    }
                };
                messageHandler.post(r);
            } catch (Exception e) {
                e.printStackTrace();
            }

            UserRequest.getInstance().callYoutubesearch(phrase, paginationyou, playlistValue, new YoutubeSongsListCallBack() {
                @Override
                public void onSuccess(YoutubeData youtubeData) {
                    // When soundcloud is also selected, the loader stays up; the chained
                    // getSoundCloud call hides it on completion.
                    if (!soundClouldSelected) {
                        ((BaseBottomActivity) getActivity()).hideLoader();
                    }
                    paginationyou = youtubeData.getPagination_key();
                    // Playlists are flagged with setIsyoutubePlaylist(true) and appended before
                    // the tracks. The flag is what removeRecords("playerlist") later uses to pick
                    // them out.
                    if (youtubeData.getPlaylists() != null && youtubeData.getPlaylists().size() > 0) {
                        for (int i = 0; i < youtubeData.getPlaylists().size(); i++) {
                            youtubeData.getPlaylists().get(i).setIsyoutubePlaylist(true);
                        }
                        youTubeList.addAll(youtubeData.getPlaylists());
                    }
                    if (youtubeData.getTracks() != null && youtubeData.getTracks().size() > 0) {
                        youTubeList.addAll(youtubeData.getTracks());
                    }
                    // With both sources on, setAdapter waits for the chained soundcloud call,
                    // which receives visibleView false so the youtube rows just added survive.
                    if (soundClouldSelected) {
                        getSoundCloud(SearchFragment.this.playlistValue, false, newSearchApiHit);
                    } else {
                        setAdapter();
                    }
                }

                @Override
                public void onError(String message) {
                    isLoading = false;
                    ((BaseBottomActivity) getActivity()).hideLoader();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (message.equals(getString(R.string.session_expired))) {
                        if (getActivity() != null) {
                            ((BaseBottomActivity) getActivity()).callSessionExpired();
                        }
                    } else {
                        ((BaseBottomActivity) getActivity()).displayToast(message);
                    }
                }
            });
        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            // With too little text on a new search, the web list is emptied and swapped into the
            // adapter so the screen matches the cleared query.
            if (newSearchApiHit) {
                messageHandler.post(new Runnable() {
                    public void run() {
                        clearList();
                        searchAdapter.swapItems(songsList, youTubeList, usersList, whichTagActive, isRecentlyPlayed);
                    }
                });
            }
        }
    }

    /**
     * Shows the users sub-tab. It hides the tag area, shows the list and, while firstTime holds,
     * records "userList" and rebinds the users already loaded by the last catalogue response
     * without a new request.
     */
    private void myUserListSelect() {
        if (scrollView.getVisibility() == View.VISIBLE) {
            scrollView.setVisibility(View.GONE);
        }
        if (swipeRefreshLayout.getVisibility() == View.GONE) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (firstTime) {
            whichTagActive = "userList";
            SaveDiscoverData.getInstance().setWhichTagActive(whichTagActive);
            setAdapter();
        }
        Log.e("active tag myUser", whichTagActive);
    }

    /**
     * Shows the tags sub-tab. The label widget settings are rebuilt on every call, allowing up to
     * 1000 clickable labels without cross icons.
     */
    private void myTagListSelecte() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        autoLabelUISettings = new AutoLabelUISettings.Builder()
                .withMaxLabels(1000)
                .withIconCross(R.drawable.cross)
                .withLabelsClickables(true)
                .withShowCross(false)
                .withLabelPadding(15)
                .build();
        autoLabelUI.setSettings(autoLabelUISettings);
        autoLabelUI.setBackgroundResource(R.drawable.tags_shape);
        autoLabelUI.setTextColor(R.color.color_orange);
        autoLabelUI.setTextSize(R.dimen.fourteen_sp);
        autoLabelUI.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
            @Override
            public void onClickLabel(View v) {
                // A label tap writes "#" plus the tag name into the search box, which triggers the
                // text watchers and the debounced search. It then posts a switch of the radio
                // group to the playlists button, which runs callMyPlaylistSelect.
                Label label = (Label) v;
                etSearch.setText("#" + label.getText());
                try {
                    Runnable r = new Runnable() {
                        public void run() {
                            if (!playlistButton.isChecked()) {
                                playlistButton.setChecked(true);
                            }
                        }
                    };
                    messageHandler.post(r);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // While firstTime holds, it hides the list and redraws one label per entry of tagList. The
        // tag area becomes visible only when at least one tag exists.
        if (firstTime) {
            whichTagActive = "tags";
            autoLabelUI.clear();
            SaveDiscoverData.getInstance().setWhichTagActive(whichTagActive);
            if (swipeRefreshLayout.getVisibility() == View.VISIBLE) {
                swipeRefreshLayout.setVisibility(View.GONE);
            }

            if (tagList.size() > 0) {
                if (scrollView.getVisibility() == View.GONE) {
                    scrollView.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < tagList.size(); i++) {
                    autoLabelUI.addLabel(tagList.get(i).getName());
                }
            }

        }

    }

    /**
     * Shows the playlists sub-tab. Nulling searchAdapter forces setAdapter to build a new adapter
     * in "myStrims" mode rather than swap into the one used by another sub-tab.
     */
    private void callMyPlaylistSelect() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        recyclerViewPlaylist.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        if (firstTime) {
            whichTagActive = "myStrims";
            SaveDiscoverData.getInstance().setWhichTagActive(whichTagActive);
            searchAdapter = null;
            setAdapter();
        }

    }

    /**
     * Switches to web mode. A user-initiated call remembers the current sub-tab in lastOneSelecte
     * before overwriting whichTagActive. The web pagination keys always restart, so the next web
     * request fetches the first page.
     */
    private void webTabSelected(boolean isUserClick) {
        scrollView.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        isWebselected = true;
        isMyStrimSelected = false;
        if (isUserClick)
            lastOneSelecte = whichTagActive;
        whichTagActive = "youtubeSound";
        SaveDiscoverData.getInstance().setWhichTagActive(whichTagActive);
        tvFromtheweb.setBackgroundResource(R.drawable.type_list_shape);
        tvFromtheweb.setTextColor(getResources().getColor(R.color.color_white));

        tvMyStrimz.setBackgroundResource(0);
        tvMyStrimz.setTextColor(getResources().getColor(R.color.color_orange));
        lnCheckboxGroup.setVisibility(View.VISIBLE);
        radioGroup.setVisibility(View.GONE);
        paginationyou = "";
        paginationclound = "";
        // setAdapter first shows the web rows already held. If the text changed since the last
        // switch, those rows are cleared and the query reruns as a new web search.
        if (isUserClick) {
            setAdapter();
            if (isChangeTextWeb) {
                isChangeTextWeb = false;
                clearList();
                setAdapter();
                checkEmptyValidation(true);
            }

        }
        Log.e("active tag webTab", whichTagActive);
    }

    private void mystrimzTabSelected(boolean isUserClick) {
        isWebselected = false;
        isMyStrimSelected = true;
        // Restores the sub-tab saved by webTabSelected; anything unrecognised falls back to
        // "myStrims". Example: tapping the web label twice stores "youtubeSound" the second time,
        // so returning lands on "myStrims".
        if (isUserClick) {
            if (lastOneSelecte.equals("myStrims")) {
                whichTagActive = "myStrims";
            } else if (lastOneSelecte.equals("userList")) {
                whichTagActive = "userList";
            } else if (lastOneSelecte.equals("tags")) {
                whichTagActive = "tags";
            } else {
                whichTagActive = "myStrims";
            }
        } else {
            whichTagActive = "myStrims";
        }


        tvMyStrimz.setBackgroundResource(R.drawable.type_list_shape);
        tvMyStrimz.setTextColor(getResources().getColor(R.color.color_white));
        tvFromtheweb.setBackgroundResource(0);
        tvFromtheweb.setTextColor(getResources().getColor(R.color.color_orange));
        lnCheckboxGroup.setVisibility(View.GONE);
        radioGroup.setVisibility(View.VISIBLE);
        // The tags sub-tab redraws labels and the others rebind the list. If the text changed in
        // web mode, the catalogue lists are emptied and a new catalogue search starts.
        if (isUserClick) {
            if (!whichTagActive.equals("tags")) {
                setAdapter();
            } else {
                myTagListSelecte();
            }
            if (isChangeTextWeb) {
                isChangeTextWeb = false;
                if (songsList.size() > 0) {
                    songsList.clear();
                    searchAdapter.notifyDataSetChanged();
                }
                if (tagList.size() > 0) {
                    tagList.clear();
                }
                if (usersList.size() > 0) {
                    usersList.clear();
                }
                setAdapter();
                checkEmptyValidation(true);
            }
        }
        Log.e("active tag mystrimTab", whichTagActive);
    }

    /**
     * Toggles one web source, and only while online. Unchecking removes that source's rows locally
     * without a request. Checking youtube or soundcloud fetches only that source's first page when
     * the text has at least three trimmed characters. The playlist check sets playlistValue and
     * reruns the search only if the text has changed since the last mode switch.
     */
    private void setCheckBox(String check) {
        if (Utility.getInstance().isOnline(getActivity())) {
            offlineText(false);
            if (check.equals("youtube")) {
                if (youtubeSelected) {
                    youtubeSelected = false;
                    youtube.setImageResource(R.drawable.uncheck);
                    if (youTubeList.size() > 0) {
                        removeRecords("youtube");
                    }

                } else {
                    youtubeSelected = true;
                    youtube.setImageResource(R.drawable.check);

                    if (etSearch.getText().toString().trim().length() > 2) {
                        paginationyou = "";
                        getOnlyYouTubePlaylist(playlistValue);
                    }
                }
            } else if (check.equals("soundClould")) {
                if (soundClouldSelected) {
                    soundClouldSelected = false;
                    soundClould.setImageResource(R.drawable.uncheck);
                    if (youTubeList.size() > 0) {
                        // The click key "soundClould" maps to the hoster value "soundcloud" that
                        // removeRecords compares against getHoster.
                        removeRecords("soundcloud");
                    }
                } else {
                    soundClouldSelected = true;
                    soundClould.setImageResource(R.drawable.check);
                    if (etSearch.getText().toString().trim().length() > 2) {
                        paginationclound = "";
                        getOnlySoundCloud("0");
                    }
                }
            } else if (check.equals("playerlist")) {
                if (playlistSelected) {
                    playlistSelected = false;
                    playlistValue = "0";
                    playlist.setImageResource(R.drawable.uncheck);
                    if (youTubeList.size() > 0) {
                        removeRecords("playerlist");
                    }
                } else {
                    playlistSelected = true;
                    // Later youtube requests send "1", which getYoutubePlaylist uses to add
                    // playlists, flagged so that unchecking can remove them again.
                    playlistValue = "1";
                    playlist.setImageResource(R.drawable.check);
                    if (isChangeTextWeb) {
                        isChangeTextWeb = false;
                        clearList();
                        setAdapter();
                        checkEmptyValidation(true);
                    }
                }
            }
        } else {
            offlineText(true);
        }
    }

    /**
     * Recreates the web list if it is null. The adapter's updatePositionWebItem runs before the
     * rows are removed and only when there are rows, so an empty list leaves the adapter
     * untouched.
     */
    private void clearList() {
        if (youTubeList == null) {
            youTubeList = new ArrayList<>();
        }
        if (youTubeList.size() > 0) {
            searchAdapter.updatePositionWebItem();
            youTubeList.clear();
        }
    }

    // removes every web item of the given source, restarting the scan after each removal
    private void removeRecords(String provider) {
        if (provider.equals("playerlist")) {
            for (int i = 0; i < youTubeList.size(); i++) {
                if (youTubeList.get(i).isIsyoutubePlaylist()) {
                    youTubeList.remove(i);
                    // Setting i to -1 lets the loop's i++ restart the scan at 0. Example: [P, T,
                    // P] removes index 0 to give [T, P], keeps T, removes P at index 1 and leaves
                    // [T].
                    i = -1;
                }
            }
            searchAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < youTubeList.size(); i++) {
                // Rows are matched by exact, case-sensitive equality between getHoster and the
                // provider string.
                if (youTubeList.get(i).getHoster().equals(provider)) {
                    youTubeList.remove(i);
                    i = -1;
                }
            }
            searchAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Fetches one youtube page after its check is turned on, without clearing other rows or
     * chaining soundcloud. Results are appended to what youTubeList already holds.
     */
    private void getOnlyYouTubePlaylist(String playlistValue) {
        String phrase = etSearch.getText().toString();
        try {
            Runnable r = new Runnable() {
                public void run() {
                    ((BaseBottomActivity) getActivity()).showLoader("#f89717");
                }
            };
            messageHandler.post(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserRequest.getInstance().callYoutubesearch(phrase, paginationyou, playlistValue, new YoutubeSongsListCallBack() {
            @Override
            public void onSuccess(YoutubeData youtubeData) {
                ((BaseBottomActivity) getActivity()).hideLoader();
                paginationyou = youtubeData.getPagination_key();
                if (youtubeData.getPlaylists() != null && youtubeData.getPlaylists().size() > 0) {
                    for (int i = 0; i < youtubeData.getPlaylists().size(); i++) {
                        youtubeData.getPlaylists().get(i).setIsyoutubePlaylist(true);
                        youTubeList.add(youtubeData.getPlaylists().get(i));
                    }
                }
                if (youtubeData.getTracks() != null && youtubeData.getTracks().size() > 0) {
                    youTubeList.addAll(youtubeData.getTracks());
                }
                setAdapter();
            }

            @Override
            public void onError(String message) {
                ((BaseBottomActivity) getActivity()).hideLoader();
                if (message.equals(getString(R.string.session_expired))) {
                    if (getActivity() != null) {
                        ((BaseBottomActivity) getActivity()).callSessionExpired();
                    }
                } else {
                    ((BaseBottomActivity) getActivity()).displayToast(message);
                }
            }
        });
    }

    /**
     * Fetches one soundcloud page after its check is turned on and appends to the existing web
     * rows. Like getOnlyYouTubePlaylist, its onError does not touch isLoading.
     */
    private void getOnlySoundCloud(String playlistValue) {
        String phrase = etSearch.getText().toString();
        try {
            Runnable r = new Runnable() {
                public void run() {
                    ((BaseBottomActivity) getActivity()).showLoader("#f89717");
                }
            };
            messageHandler.post(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("soundCloud", paginationclound);
        UserRequest.getInstance().callSoundClouldsearch(phrase, paginationclound, playlistValue, new YoutubeSongsListCallBack() {
            @Override
            public void onSuccess(YoutubeData youtubeData) {

                ((BaseBottomActivity) getActivity()).hideLoader();
                if (youtubeData.getTracks() != null && youtubeData.getTracks().size() > 0) {
                    youTubeList.addAll(youtubeData.getTracks());
                }
                paginationclound = youtubeData.getPagination_key();
                setAdapter();
            }

            @Override
            public void onError(String message) {
                ((BaseBottomActivity) getActivity()).hideLoader();
                if (message.equals(getString(R.string.session_expired))) {
                    if (getActivity() != null) {
                        ((BaseBottomActivity) getActivity()).callSessionExpired();
                    }
                } else {
                    ((BaseBottomActivity) getActivity()).displayToast(message);
                }
            }
        });
    }

    /**
     * EventBus delivers each posted object to the subscriber methods matching its type. Several
     * handlers here read the state from the singleton's getInstance rather than from the event
     * argument.
     */
    @Subscribe
    public void onEvent(LikedislikeManage likedislikeManage) {
        if (searchAdapter != null) {
            searchAdapter.setLikeDislikeUpdate(LikedislikeManage.getInstance().getAlbumId(), LikedislikeManage.getInstance().isLiked());
        }
    }

    @Subscribe
    public void onEvent(HandlePlayPause handlePlayPause) {
        if (searchAdapter != null) {
            searchAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(), HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
        }
    }

    @Subscribe
    public void onEvent(ManagedplayedSongPosition managedplayedSongPosition) {
        if (searchAdapter != null) {
            searchAdapter.upatePlayedSong(managedplayedSongPosition.getAlbumId(), managedplayedSongPosition.getTrackId());
        }
    }

    @Subscribe
    public void onEvent(UpdateViews updateViews) {
        if (searchAdapter != null) {
            searchAdapter.upateViews(updateViews.getAlbumId(), updateViews.isUpdateView(), updateViews.getListenTime());
        }
    }

    @Subscribe
    public void onEvent(DisFragmentCall disFragmentCall) {
        if (searchAdapter != null) {
            searchAdapter.setPlayPause(HandlePlayPause.getInstance().getAlbumId(), HandlePlayPause.getInstance().isPlayed(), HandlePlayPause.getInstance().isSinglePlay());
            searchAdapter.upatePlayedSong(ManagedplayedSongPosition.getInstance().getAlbumId(), ManagedplayedSongPosition.getInstance().getTrackId());
        }
    }

    /**
     * Any Boolean posted on the bus reaches this method. true reruns the current query as a new
     * search when online, or shows the offline state; false is ignored.
     */
    @Subscribe
    public void onEvent(Boolean booleanVal) {
        if (booleanVal) {
            if (Utility.getInstance().isOnline(getActivity())) {
                offlineText(false);
                checkEmptyValidation(true);
            } else {
                offlineText(true);
            }
        }

    }

    /**
     * Only the exact text "playSingleSong" turns single-song mode on; every other String posted on
     * the bus turns it off.
     */
    @Subscribe
    public void onEvent(String playSingleSong) {
        if (playSingleSong.equals("playSingleSong")) {
            if (searchAdapter != null) {
                searchAdapter.isSingleSongPlay(true);
            }
        } else {
            if (searchAdapter != null) {
                searchAdapter.isSingleSongPlay(false);
            }
        }

    }

    /**
     * Cancelling the timer drops any pending debounced search, so it cannot run after the fragment
     * is gone. Unregistering balances the register call in onCreateView.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hideView:
                // Clearing the text fires both watchers: the lists empty at once, and a debounced
                // run finds fewer than three characters and sends no request.
                etSearch.setText("");
                break;
            case R.id.tvMyStrimz:
                if (Utility.getInstance().isOnline(getActivity())) {
                    offlineText(false);
                    // firstTime is set before the tab switch so the sub-tab methods reached from
                    // it may change whichTagActive.
                    firstTime = true;
                    mystrimzTabSelected(true);
                } else {
                    offlineText(true);
                }

                break;
            case R.id.tvFromtheweb:
                if (Utility.getInstance().isOnline(getActivity())) {
                    firstTime = true;
                    offlineText(false);
                    webTabSelected(true);
                } else {
                    offlineText(true);
                }
                break;
            case R.id.playlist:
                setCheckBox("playerlist");
                break;
            case R.id.youtube:
                setCheckBox("youtube");
                break;
            case R.id.soundClould:
                setCheckBox("soundClould");
                break;
            case R.id.linearLayoutFromSoundCloud:
                setCheckBox("soundClould");
                break;
            case R.id.linearLayoutFromYoutube:
                setCheckBox("youtube");
                break;
            case R.id.linearLayoutFromPlaylist:
                setCheckBox("playerlist");
                break;
        }
    }

    //handler for search text changed after timer will complete like( 2 seconds).
    Handler handler = new Handler();
    /**
     * Created in the instance initializer below, so it exists before onCreateView attaches the
     * watcher that posts it.
     */
    private Runnable input_finish_checker;

    {
        input_finish_checker = new Runnable() {
            public void run() {
                // Fires only if more than delay - 1000 ms (1000 ms) have passed since the last
                // edit. Example: an edit at t=0 posts the check for t=2000, and 2000 > 1000
                // passes. Each later keystroke removes the pending check first.
                if (System.currentTimeMillis() > (last_text_edit + delay - 1000) && getActivity() != null) {
                    // hide keyboard
                    ((BaseBottomActivity) getActivity()).hideKeyboard();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseBottomActivity) getActivity()).visiblebottomWindowManager();
                        }
                    });
                }
            }
        };
    }

    /**
     * Declared after the initializer block but read only when the runnable runs, by which time
     * both field initializers have been applied.
     */
    long delay = 2000;
    long last_text_edit = 0;

    //update follow value
    @Subscribe
    public void onEvent(UpdatefollowUnfollowValue updatefollowUnfollowValue) {
        if (searchAdapter != null) {
            searchAdapter.updateFollowValue(updatefollowUnfollowValue.isAmFollowing(), updatefollowUnfollowValue.getUserId());
        }
    }


    /**
     * Public entry that empties the search box and takes the same path as the clear button. Before
     * onCreateView has run, etSearch is null and the call does nothing.
     */
    public void refreshData() {
        if (etSearch != null) {
            etSearch.setText("");
        }
    }
}
