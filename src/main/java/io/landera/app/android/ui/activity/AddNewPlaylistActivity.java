/*
 * Searches YouTube and SoundCloud through UserRequest, lists the results in a paged RecyclerView,
 * lets the user tick tracks into myPlaylist, and previews single tracks or whole YouTube playlists
 * in a player held in a SlidingUpPanelLayout. Search text goes from etSearch through
 * checkEmptyValidation into getYoutubeSongsList and getSoundCloudSongsList, which append to
 * youTubeList and rebind it with setAdapter. Each edit also starts GetStateFromZipcodeAsyncTask,
 * which fills the suggestion ListView. Playback switches per track, by its hoster, between a
 * YouTubePlayerView for video and a MediaPlayer for audio; isVideoPlay records which one is
 * active, and position, songList and suffleSongList drive next and previous. The player sits in a
 * separate window added through WindowManager, whose LayoutParams are rebuilt and moved whenever
 * the panel collapses or expands, full screen starts or ends, or the search field is touched. Done
 * posts myPlaylist on the default EventBus and finishes.
 */
package io.landera.app.android.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wang.avi.AVLoadingIndicatorView;

import io.landera.app.android.R;
import io.landera.app.android.adapter.AddNewPlaylistAdapter;
import io.landera.app.android.adapter.AutoSuggetionAdapter;
import io.landera.app.android.adapter.PlaylistAdapter;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.YoutubeData;
import io.landera.app.android.http.apicallback.YoutubeSongsListCallBack;
import io.landera.app.android.http.listeners.MethordCallBack;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.HttpHandler;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.OnSwipeTouchListener;
import io.landera.app.android.util.SaveDiscoverData;
import io.landera.app.android.util.SaveMyStrimzData;
import io.landera.app.android.util.SaveSelectList;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.Validation;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class AddNewPlaylistActivity extends AppCompatActivity implements View.OnClickListener, MethordCallBack, MediaPlayer.OnPreparedListener {

    /**
     * Current YouTube player view. playYoutubeVideo releases it and builds a new one for every
     * video, and createFloatingPlayer moves it into the floating window.
     */
    YouTubePlayerView youtubePlayerlocal;

    /**
     * Set on a background thread by GetStateFromZipcodeAsyncTask for each suggestion request;
     * nothing else in this class reads it.
     */
    private URL url;
    private RelativeLayout dragView, rlPlayerIconView;
    private ImageView imgPlayWindowView, imgPlayPause, imgBlankView, imgDropDown, imgOpenPlayer, imgPauseIcon, imgRepeat, imgShuffle, imgCancelSmallPlayer;
    /**
     * isYoutubeSelected and isSoundClouldSelected choose which services a search calls.
     * isVideoPlay is true while the YouTube player is the active one and false while mediaPlayer
     * is. isPlaylistSelected mirrors playlistValue. isApplicationOnBackground is set in onPause
     * and cleared in onResume.
     */
    private Boolean isYoutubeSelected = true, isSoundClouldSelected = true, isPlaylistSelected = false, isVideoPlay = true, isAddPlaysong = false, isDoneButtonShow = false, isPlayerStateCollapsed = true, isApplicationOnBackground = false;
    /**
     * isAutoPlay decides whether a prepared audio track starts by itself; it is cleared whenever
     * playback is paused by the user or by onPause. isMove records whether a drag moved the
     * floating window, so ACTION_UP can tell a tap from a drag.
     */
    private boolean isAutoPlay = true, isMove = false;
    /**
     * playlistValue is sent to the YouTube search as isPlaylist, "0" or "1" following the Playlist
     * checkbox. paginationyou and paginationclound hold the next-page keys from the last
     * responses, and "" asks for the first page. flag is "1" while video plays and "2" while audio
     * plays, and updatePlayPauseState reads it.
     */
    private String playlistValue = "0", paginationyou = "", title, videoId = "", paginationclound = "", flag = "1";
    private ImageView imgSoundCloudImage, imgSoundClould, imgPlaylist, imgAddPlaysong, imgYoutube, img_reversePlay, img_forwardPlay, imgForwardPlay, imgReversPlay, playPauseSong, imgSearch, imgBackButton;
    /**
     * position indexes the playing entry: into youTubeList for a single result, or into songList
     * or suffleSongList for a playlist; -1 means nothing has been chosen yet. statechange holds
     * the last YouTube player state, where 1 is treated as playing and 2 as paused. The other
     * three ints are scratch values for the paging check in onScrolled.
     */
    private int visibleItemCount, totalItemCount, position = -1, pastVisibleItems, statechange = -1;
    /**
     * youTubeList backs recyclerView with search results; myPlaylist collects picked tracks;
     * songList holds the tracks of the YouTube playlist being played; suffleSongList is a shuffled
     * copy of songList used while isShuffle is set.
     */
    private List<TrackList> myPlaylist, youTubeList, songList, suffleSongList, saveMyPlaylist;
    private LinearLayout linearFloatingControls, llchildYoutube, llSoundCloud, loaderContainer, includeRlBottomView, floatingYoutube, youTubePlayerView, llSoundclauld, llMyplaylist, llYoutube;
    private MediaPlayer mediaPlayer;
    private AVLoadingIndicatorView loader;
    private TextView tvSongTitle, tvTitle, tvAddMsg, tvSongName, tvAlbumTitle, tvDone;
    private RecyclerView recyclerView, player_recyclerView;
    private AutoSuggetionAdapter autoSuggetionAdapter;
    private EditText etSearch;
    private PlaylistAdapter playlistAdapter;
    /**
     * isLoading blocks further page requests from onScrolled until setAdapter clears it. autoPlay
     * is passed to playlistAdapter.updatePlayPause. isShuffle and isRepeart steer next and
     * previous. isLastTrackreload is set when forward reaches the last track with neither repeat
     * nor shuffle.
     */
    private boolean isLoading, autoPlay = false, isShuffle = false, isRepeart = false, isLastTrackreload = false;
    private RelativeLayout rlSongNameWithController, rlAddSongToPlaylist, rlActivityLayout, rlPlayerHeader, rlSongTitle;
    private LinearLayout llOfflineText;
    private final long DELAY = 3000;
    private Handler messageHandler;
    private Timer timer;
    private int stateChanged = 1;
    private SlidingUpPanelLayout mLayout;
    private AddNewPlaylistAdapter addNewPlaylistAdapter;
    /**
     * Both managers show one vertical column: StaggeredGridLayoutManager(1, 1) means one span in
     * VERTICAL orientation.
     */
    private StaggeredGridLayoutManager stagaggeredGridLayoutManager, playerStaggeredManager;
    private AppSharedPrefrences appSharedPrefrences;
    private boolean isYoutubePlaylist = false;
    /**
     * The afterTextChanged watcher assigns a new task and starts it after every edit of etSearch.
     */
    private GetStateFromZipcodeAsyncTask getStateFromZipcodeAsyncTask;
    private ImageView imgSmallAddSong, imgSmallPlayerPlayPause;
    /**
     * textList is refilled by each suggestion response, and relatedTextlist then refers to that
     * same list object; listView shows relatedTextlist, and a tapped row reads its text from it.
     */
    private ArrayList<String> textList, relatedTextlist;
    private String stringAlbumTitle = "";
    private TextView txReload;
    /**
     * Singleton whose saved list seeds myPlaylist in init when its save flag is set.
     */
    private SaveSelectList saveSelectList;
    private WindowManager mWindowManager;
    private int mXGlobal;
    private int mYGlobal;
    /**
     * Set when the floating window was stretched for full screen; the next
     * internalWindowManagerParams recreates the window once and clears it.
     */
    private boolean isComeFromFullPlayerMode = false;
    private FullScreenManager fullScreenManager;
    /**
     * Layout of the floating window. permissionSettingWithWindowManager or
     * keyBoardSettingWithWindowManager rebuild it from scratch, and the placement methods then set
     * gravity, size and offset before updateViewLayout.
     */
    private WindowManager.LayoutParams params;
    /**
     * Root of the floating window inflated from floating_youtube; createFloatingPlayer sets and
     * adds it, and removeFloatingYoutube removes it and clears the field.
     */
    private View view;
    /**
     * Set by the keyboard search action, so the click on etSearch that follows only clears the
     * flag and does not reopen the suggestion list.
     */
    private boolean isActionSearch = false;
    private ListView listView;
    AbstractYouTubePlayerListener listnerPlayer;
    /**
     * Player handed over by onInitSuccess. playYoutubeVideo clears it when it tears down the old
     * view, so the next initialization stores the new player.
     */
    private YouTubePlayer mYouTubePlayer;

    public AddNewPlaylistActivity() {
    }

    /**
     * Order matters: init binds every view before onClickListener registers them and before
     * getDataFromIntent writes tvTitle and tvDone, and the panel listeners need mLayout from init.
     * The last call starts the screen with the player hidden and a panel height of zero.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_playlist);
        init();
        onClickListener();

        getDataFromIntent();
        addPlayer();
        createSlideUpPanel();
        slidePanelListner();
        hideAndShowPlayerView(true, false);
    }

    /**
     * A swipe up on dragView expands the panel. A swipe down collapses it only outside landscape,
     * so a gesture cannot collapse the landscape full-screen player.
     */
    private void slidePanelListner() {

        dragView.setOnTouchListener(new OnSwipeTouchListener(AddNewPlaylistActivity.this) {


            @Override
            public void onSwipeUp() {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }

            @Override
            public void onSwipeDown() {
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        });
    }

    /**
     * Tapping the faded area above an expanded panel collapses it.
     */
    private void addPlayer() {
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
    }

    /**
     * Past a slide offset of 0.5 the controls for the collapsed bar fade out and the controls for
     * the open panel fade in; below it the reverse happens. The visibility test on
     * rlPlayerIconView makes each swap run once per crossing of the halfway point instead of on
     * every slide event.
     */
    private void createSlideUpPanel() {
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {


                // While a playlist plays, the compact row with song name and arrows is hidden once
                // the panel is more than half open.
                if (isYoutubePlaylist) {
                    if (slideOffset > 0.5) {
                        rlSongNameWithController.startAnimation(AnimationUtils.loadAnimation(AddNewPlaylistActivity.this, R.anim.fade_out));
                        rlSongNameWithController.setVisibility(View.GONE);
                    } else {
                        rlSongNameWithController.setVisibility(View.VISIBLE);
                        rlSongNameWithController.startAnimation(AnimationUtils.loadAnimation(AddNewPlaylistActivity.this, R.anim.fade_in));
                    }
                }
                if (slideOffset > 0.5) {

                    if (rlPlayerIconView.getVisibility() == View.VISIBLE) {

                        imgPlayPause.startAnimation(AnimationUtils.loadAnimation(AddNewPlaylistActivity.this, R.anim.fade_out));
                        imgPlayPause.setVisibility(View.GONE);

                        rlPlayerIconView.startAnimation(AnimationUtils.loadAnimation(AddNewPlaylistActivity.this, R.anim.fade_out));
                        rlPlayerIconView.setVisibility(View.GONE);

                        imgBlankView.startAnimation(AnimationUtils.loadAnimation(AddNewPlaylistActivity.this, R.anim.fade_out));
                        imgBlankView.setVisibility(View.GONE);

                        imgOpenPlayer.startAnimation(AnimationUtils.loadAnimation(AddNewPlaylistActivity.this, R.anim.fade_out));
                        imgOpenPlayer.setVisibility(View.GONE);

                        imgOpenPlayer.startAnimation(AnimationUtils.loadAnimation(AddNewPlaylistActivity.this, R.anim.fade_out));
                        imgOpenPlayer.setVisibility(View.GONE);


                        imgDropDown.setVisibility(View.VISIBLE);
                        imgDropDown.startAnimation(AnimationUtils.loadAnimation(AddNewPlaylistActivity.this, R.anim.fade_in));

                        imgPauseIcon.setVisibility(View.VISIBLE);
                        imgPauseIcon.startAnimation(AnimationUtils.loadAnimation(AddNewPlaylistActivity.this, R.anim.fade_in));
                    }
                    // dp to px with rounding: at density 2.0, 5 * 2.0 + 0.5 = 10.5, truncated to
                    // 10 px of top padding.
                    int padding = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);

                    rlSongTitle.setPadding(0, padding, 0, 0);
                } else {
                    if (rlPlayerIconView.getVisibility() == View.GONE) {

                        imgPlayPause.setVisibility(View.VISIBLE);
                        imgPlayPause.startAnimation(AnimationUtils.loadAnimation(AddNewPlaylistActivity.this, R.anim.fade_in));


                        rlPlayerIconView.setVisibility(View.VISIBLE);
                        rlPlayerIconView.startAnimation(AnimationUtils.loadAnimation(AddNewPlaylistActivity.this, R.anim.fade_in));

                        imgBlankView.setVisibility(View.VISIBLE);
                        imgBlankView.startAnimation(AnimationUtils.loadAnimation(AddNewPlaylistActivity.this, R.anim.fade_in));

                        imgOpenPlayer.setVisibility(View.VISIBLE);
                        imgOpenPlayer.startAnimation(AnimationUtils.loadAnimation(AddNewPlaylistActivity.this, R.anim.fade_in));


                        imgDropDown.startAnimation(AnimationUtils.loadAnimation(AddNewPlaylistActivity.this, R.anim.fade_out));
                        imgDropDown.setVisibility(View.GONE);

                        imgPauseIcon.startAnimation(AnimationUtils.loadAnimation(AddNewPlaylistActivity.this, R.anim.fade_out));
                        imgPauseIcon.setVisibility(View.GONE);
                    }

                    // At density 3.0 this gives 20 * 3 + 0.5 = 60.5, so 60 px of padding at top
                    // and bottom.
                    int padding = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);

                    rlSongTitle.setPadding(0, padding, 0, padding);

                }


            }

            // Matters only while a floating window exists. A drag that starts from collapsed moves
            // the window to its place over the open panel; a drag that starts from expanded moves
            // it back to the small bottom corner.
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {


                newState.toString();
                if (mWindowManager != null) {


                    if (previousState == SlidingUpPanelLayout.PanelState.COLLAPSED && newState == SlidingUpPanelLayout.PanelState.DRAGGING
                    ) {
                        // hideAndShowPlayerView clears isPlayerStateCollapsed when the player
                        // appears on a zero-height panel, so the first drag after that skips the
                        // move; every later drag from collapsed makes it.
                        if (isPlayerStateCollapsed) {
                            internalWindowManagerParams();
                        }
                        isPlayerStateCollapsed = true;

                    } else if (previousState == SlidingUpPanelLayout.PanelState.EXPANDED && newState == SlidingUpPanelLayout.PanelState.DRAGGING) {
                        isPlayerStateCollapsed = true;

                        bottomWindowManagerParams();

                    }
                }
            }
        });
    }

    /**
     * Reads two boolean extras. "yourBoolName" shows Done from the start. "EditPlaylist" picks the
     * title: false gives "Edit Playlist" and true gives "New Playlist". getExtras() is
     * dereferenced directly, so the starting intent has to carry extras.
     */
    private void getDataFromIntent() {

        if (getIntent() != null) {
            boolean b = getIntent().getExtras().getBoolean("yourBoolName");
            isDoneButtonShow = b;

            boolean stringMyPlaylist = getIntent().getExtras().getBoolean("EditPlaylist");
            if (!Boolean.valueOf(stringMyPlaylist)) {

                tvTitle.setText("Edit Playlist");

            } else {

                tvTitle.setText("New Playlist");
            }
            if (isDoneButtonShow) {
                if (tvDone.getVisibility() == View.GONE) {

                    tvDone.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    /**
     * Every view registered here is routed to onClick, which switches on the view id; a view added
     * here needs a matching case there.
     */
    private void onClickListener() {
        tvDone.setOnClickListener(this);
        imgBackButton.setOnClickListener(this);
        imgCancelSmallPlayer.setOnClickListener(this);
        imgYoutube.setOnClickListener(this);
        imgSoundClould.setOnClickListener(this);
        imgPlaylist.setOnClickListener(this);
        imgPlayPause.setOnClickListener(this);
        imgAddPlaysong.setOnClickListener(this);
        llMyplaylist.setOnClickListener(this);
        llSoundclauld.setOnClickListener(this);
        llYoutube.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        rlAddSongToPlaylist.setOnClickListener(this);
        imgSmallPlayerPlayPause.setOnClickListener(this);
        imgDropDown.setOnClickListener(this);
        imgOpenPlayer.setOnClickListener(this);
        rlPlayerHeader.setOnClickListener(this);
        imgForwardPlay.setOnClickListener(this);
        img_forwardPlay.setOnClickListener(this);
        imgReversPlay.setOnClickListener(this);
        img_reversePlay.setOnClickListener(this);
        playPauseSong.setOnClickListener(this);
        imgShuffle.setOnClickListener(this);
        imgRepeat.setOnClickListener(this);

    }

    /**
     * Binds all views, creates the lists, the MediaPlayer, the handler and both layout managers
     * before any listener can fire. When SaveSelectList reports a saved list, myPlaylist starts as
     * a copy of it, so setAdapter later marks those tracks as already picked.
     */
    private void init() {
        textList = new ArrayList<>();
        relatedTextlist = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listView);
        llOfflineText = (LinearLayout) findViewById(R.id.llOfflineText);
        txReload = (TextView) findViewById(R.id.txReload);
        // Retry on the offline message reruns the current search when isOnline reports true;
        // otherwise the message stays.
        txReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
                    offlineText(false);
                    checkEmptyValidation(true);
                } else {
                    offlineText(true);
                }

            }
        });
        imgShuffle = (ImageView) findViewById(R.id.imgShuffle);
        imgRepeat = (ImageView) findViewById(R.id.imgRepeat);


        tvAlbumTitle = (TextView) findViewById(R.id.tvAlbumTitle);
        tvSongName = (TextView) findViewById(R.id.tvSongName);
        songList = new ArrayList<>();
        suffleSongList = new ArrayList<>();
        includeRlBottomView = (LinearLayout) findViewById(R.id.includeRlBottomView);
        // internal player controller
        rlSongNameWithController = (RelativeLayout) findViewById(R.id.rlSongNameWithController);
        imgReversPlay = (ImageView) findViewById(R.id.imgReversPlay);
        imgForwardPlay = (ImageView) findViewById(R.id.imgForwardPlay);

        //open full mode
        img_reversePlay = (ImageView) findViewById(R.id.img_reversePlay);
        playPauseSong = (ImageView) findViewById(R.id.playPauseSong);
        img_forwardPlay = (ImageView) findViewById(R.id.img_forwardPlay);


        // player recyclerView
        player_recyclerView = (RecyclerView) findViewById(R.id.player_recyclerView);
        playerStaggeredManager =
                new StaggeredGridLayoutManager(1, 1);
        playerStaggeredManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        player_recyclerView.setHasFixedSize(true);
        player_recyclerView.setLayoutManager(playerStaggeredManager);
        // lock the screen to portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //set header of player
        rlSongTitle = (RelativeLayout) findViewById(R.id.rlSongTitle);

        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        llYoutube = (LinearLayout) findViewById(R.id.llYoutube);

        llSoundclauld = (LinearLayout) findViewById(R.id.linearLayout_selectClould);
        llMyplaylist = (LinearLayout) findViewById(R.id.linearLayout_selectPlaylist);


        loader = (AVLoadingIndicatorView) findViewById(R.id.loader);
        loader.setIndicatorColor(Color.parseColor("#f89717"));
        loaderContainer = (LinearLayout) findViewById(R.id.loader_container);
        // An empty click listener makes the loader overlay take taps, so rows underneath cannot be
        // touched while a request runs.
        loaderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        youTubePlayerView = (LinearLayout) findViewById(R.id.youTubePlayerView);


        tvAddMsg = (TextView) findViewById(R.id.tvMassage);
        appSharedPrefrences = AppSharedPrefrences.getInstance(AddNewPlaylistActivity.this);

        myPlaylist = new ArrayList<>();
        saveMyPlaylist = new ArrayList<>();
        saveSelectList = SaveSelectList.getInstance();

        if (saveSelectList.getSaveList()) {
            saveMyPlaylist.addAll(saveSelectList.getMySavePlaylist());
            myPlaylist.addAll(saveMyPlaylist);
        }
        messageHandler = new Handler();
        // A MediaPlayer exists from the start so isPlaying checks made before any audio has played
        // have an object to call; playAudio replaces it for each track.
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        imgBackButton = (ImageView) findViewById(R.id.imgBackArrow);
        tvDone = (TextView) findViewById(R.id.tvDone);
        tvDone.setVisibility(View.GONE);

        tvSongTitle = (TextView) findViewById(R.id.tvSongTitle);
        tvSongTitle.setSelected(true);


        imgPlayPause = (ImageView) findViewById(R.id.imgPlayPause);
        imgCancelSmallPlayer = (ImageView) findViewById(R.id.imgCancelSmallPlayer);
        imgAddPlaysong = (ImageView) findViewById(R.id.imgAddPlaysong);
        imgSoundCloudImage = (ImageView) findViewById(R.id.imgSoundCloudImage);
        imgYoutube = (ImageView) findViewById(R.id.imgYoutube);
        imgSoundClould = (ImageView) findViewById(R.id.imgSoundClould);
        imgPlaylist = (ImageView) findViewById(R.id.imgPlaylist);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        youTubeList = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        stagaggeredGridLayoutManager =
                new StaggeredGridLayoutManager(1, 1);
        stagaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(stagaggeredGridLayoutManager);
        timer = new Timer();

        // Both service checkboxes start ticked, matching the initial true values of
        // isYoutubeSelected and isSoundClouldSelected.
        imgYoutube.setImageResource(R.drawable.checked_playlist);
        imgSoundClould.setImageResource(R.drawable.checked_playlist);

        etSearch = (EditText) findViewById(R.id.etSearch);


        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Dragging the panel by touch is off; it moves only through setPanelState calls from
        // buttons, the faded area and dragView swipes.
        mLayout.setTouchEnabled(false);
        rlPlayerIconView = (RelativeLayout) findViewById(R.id.rlPlayerIconView);
        imgBlankView = (ImageView) findViewById(R.id.imgBlankView);
        imgOpenPlayer = (ImageView) findViewById(R.id.imgOpenPlayer);
        imgPauseIcon = (ImageView) findViewById(R.id.imgPauseIcon);
        imgDropDown = (ImageView) findViewById(R.id.imgDropDown);
        dragView = (RelativeLayout) findViewById(R.id.dragView);
        rlActivityLayout = (RelativeLayout) findViewById(R.id.rlActivityLayout);
        rlAddSongToPlaylist = (RelativeLayout) findViewById(R.id.rlAddSongToPlaylist);
        imgSmallAddSong = (ImageView) findViewById(R.id.imgSmallAddSong);
        imgSmallPlayerPlayPause = (ImageView) findViewById(R.id.imgSmallPlayerPlayPause);
        rlPlayerHeader = (RelativeLayout) findViewById(R.id.rlPlayerHeader);

        fullScreenManager = new FullScreenManager(AddNewPlaylistActivity.this);
        youTubeList = new ArrayList<>();
        callListener();


    }

    /**
     * Wires the search field, suggestion list, paging and touch handlers. Each path here that
     * starts a new search clears the results and both page keys first, so paging restarts from the
     * first page of each service.
     */
    private void callListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
                    clearList();
                    paginationyou = "";
                    paginationclound = "";
                    etSearch.setText(relatedTextlist.get(position));
                    etSearch.setSelection(etSearch.getText().length());
                    title = relatedTextlist.get(position);
                    offlineText(false);
                    checkEmptyValidation(true);
                    listView.setVisibility(View.GONE);
                } else {
                    offlineText(true);
                }


            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search key searches only for more than two trimmed characters;
                // returning false lets the editor go on with its own handling of the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (etSearch.getText().toString().trim().length() > 2) {
                        if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
                            clearList();
                            isActionSearch = true;
                            listView.setVisibility(View.GONE);
                            paginationyou = "";
                            paginationclound = "";

                            title = etSearch.getText().toString().trim();
                            offlineText(false);
                            checkEmptyValidation(true);
                        } else {
                            offlineText(true);
                        }
                    }
                }

                return false;
            }
        });
        // Touching the field moves the floating window into the small bottom corner before the
        // keyboard opens; returning false keeps normal focus and cursor behavior.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("open", "yes");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {



                        onKeyboardShowWindowManagerParams();
                    }
                });

                return false;
            }
        });
        // A click right after a keyboard search only resets isActionSearch; any other click shows
        // the suggestion list.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActionSearch) {
                    isActionSearch = false;
                } else {
                    listView.setVisibility(View.VISIBLE);
                }


            }
        });
        // Endless paging: when the first visible index plus the number of visible children reaches
        // the item count, the next page is requested once. Example: 20 items, first visible 14, 6
        // children gives 14 + 6 = 20 and a load with cleanList false, which keeps the page keys.
        // isLoading blocks repeats until setAdapter resets it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                stagaggeredGridLayoutManager.invalidateSpanAssignments();
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = stagaggeredGridLayoutManager.getItemCount();
                int[] firstVisibleItems = null;
                // Passing null makes the manager allocate an array with one slot per span, here a
                // single slot.
                firstVisibleItems = stagaggeredGridLayoutManager.findFirstVisibleItemPositions
                        (firstVisibleItems);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    pastVisibleItems = firstVisibleItems[0];
                }

                if (!isLoading) {
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        isLoading = true;

                        if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
                            offlineText(false);
                            checkEmptyValidation(false);
                        } else {
                            offlineText(true);
                        }

                    }
                }


            }
        });
        // Touching the results hides the keyboard; returning false lets the list still scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        tvAddMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });


        // Emptying the field clears the results. Every edit, including one that empties the field,
        // starts a suggestion request for the trimmed text.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                Log.e("etSearch", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clearList();
                }
                Log.e("etSearch", "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {

                Log.e("etSearch", "afterTextChanged");
                getStateFromZipcodeAsyncTask = new GetStateFromZipcodeAsyncTask(etSearch.getText().toString().trim());
                getStateFromZipcodeAsyncTask.execute(etSearch.getText().toString().trim());


            }
        });


    }

    /**
     * Binds youTubeList after each page or refresh: the adapter is created on first use and
     * otherwise gets the list through swapeItem. Clearing isLoading here reopens paging, and
     * updateCheckedItem marks rows already in myPlaylist. The success and error paths of every
     * search call it, so a failed request also reopens paging.
     */
    private void setAdapter() {
        isLoading = false;

        if (addNewPlaylistAdapter == null) {
            addNewPlaylistAdapter = new AddNewPlaylistAdapter(AddNewPlaylistActivity.this, youTubeList);
            recyclerView.setAdapter(addNewPlaylistAdapter);
        } else {
            addNewPlaylistAdapter.swapeItem(youTubeList);
        }

        addNewPlaylistAdapter.updateCheckedItem(myPlaylist);

    }


    /**
     * Restores state on return: refreshes the play and pause icons, forces portrait and leaves
     * YouTube full screen. A floating window that still exists is rebuilt from a fresh inflate,
     * for video or audio per isVideoPlay, then made visible and placed to match the panel state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isApplicationOnBackground = false;


        updateMediaState();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (youtubePlayerlocal != null) {
            youtubePlayerlocal.exitFullScreen();
        }
        if (mWindowManager != null) {

            if (view != null) {
                if (view.getWindowToken() != null) {
                    removeFloatingYoutube();
                }
                // Cleared before createFloatingPlayer, which fetches the WindowManager again and
                // adds the new view.
                mWindowManager = null;
                if (isVideoPlay) {
                    createFloatingPlayer(true);
                } else {
                    createFloatingPlayer(false);
                }
            }
        }


        if (mWindowManager != null && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            visibleWindowManager();
            internalWindowManagerParams();


        } else if (mWindowManager != null && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            visibleWindowManager();
            bottomWindowManagerParams();
        }


    }

    /**
     * Request code 1010 is the overlay-permission settings screen opened from
     * showPermissionDialog; its result is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("onActivityResult :", "onActivityResult" + requestCode);
        Log.e("onActivityResult :", "onActivityResult" + resultCode);

        if (requestCode == 1010) {
            Log.e("onActivityResult", requestCode + "onActivityResult");
        }


    }


    /**
     * Non-cancelable prompt placed 70 dp below the top. "Set it now" opens the system
     * overlay-permission screen for this package with request code 1010; the other two choices
     * close the dialog and finish the task.
     */
    public void showPermissionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(false);

        dialog.setContentView(R.layout.permission_dialog_base);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        TextView setItNow = (TextView) dialog
                .findViewById(R.id.setItNow);
        TextView remindMeLater = (TextView) dialog
                .findViewById(R.id.remindMeLater);
        ImageView imgCancel = (ImageView) dialog
                .findViewById(R.id.imgCancel);

        // 70 dp in px with rounding, e.g. density 2.0 gives 140.5, truncated to 140.
        int height = (int) (70 * getResources().getDisplayMetrics().density + 0.5f);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.y = height;
        window.setAttributes(params);

        setItNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // open the overlay permission settings screen
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1010);

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        remindMeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                finishAndRemoveTask();
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                finishAndRemoveTask();

            }
        });
        dialog.show();
    }

    /**
     * Hides the floating window but keeps it attached; updateViewLayout applies the current params
     * again.
     */
    public void invisibleWindowManager() {
        if (view != null && mWindowManager != null) {

            view.setVisibility(View.INVISIBLE);
            mWindowManager.updateViewLayout(view, params);
        }

    }

    /**
     * Counterpart of invisibleWindowManager, called from onResume before the window is placed.
     */
    public void visibleWindowManager() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the activity as in background, hides the loader and offline popups, then pauses
     * whichever player is active and hides the floating window.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isApplicationOnBackground = true;
        Log.e("onPause", "onPause");
        Utility.getInstance().hideLoaderPopup();
        OfflineDialogHelper.getInstance().hideDialogPopup();

        callPauseAudioVideo();
    }

    /**
     * isAutoPlay is cleared first, so an audio track that is still preparing does not start by
     * itself after the screen is left.
     */
    private void callPauseAudioVideo() {
        isAutoPlay = false;
        if (isVideoPlay) {
            if (mYouTubePlayer != null) {
                mYouTubePlayer.pause();
                updatePlayPauseState(2);
            }
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayPauseState(2);
            }
        }

        invisibleWindowManager();
    }

    /**
     * Sets every play and pause icon from the real player state. In video mode a YouTube state of
     * 1 shows pause and any other state shows play, and the method returns; with no YouTube player
     * yet it falls through to the MediaPlayer check.
     */
    @SuppressLint("WrongConstant")
    private void updateMediaState() {

        if (isVideoPlay) {
            if (mYouTubePlayer != null) {

                if (mYouTubePlayer.getCurrentState() == 1) {

                    imgPlayPause.setImageResource(R.drawable.pause_without_bg);
                    imgSmallPlayerPlayPause.setImageResource(R.drawable.pause_without_bg);
                    playPauseSong.setImageResource(R.drawable.pause_without_bg);
                    if (imgPlayWindowView != null) {
                        imgPlayWindowView.setImageResource(R.drawable.pause_without_bg);
                    }
                } else {
                    imgPlayPause.setImageResource(R.drawable.play_plyr);
                    imgSmallPlayerPlayPause.setImageResource(R.drawable.play_plyr);
                    playPauseSong.setImageResource(R.drawable.play_plyr);

                    if (imgPlayWindowView != null) {
                        imgPlayWindowView.setImageResource(R.drawable.play_plyr);
                    }
                }
                return;

            }
        }

        if (mediaPlayer != null) {

            if (mediaPlayer.isPlaying()) {

                imgPlayPause.setImageResource(R.drawable.pause_without_bg);
                imgSmallPlayerPlayPause.setImageResource(R.drawable.pause_without_bg);
                playPauseSong.setImageResource(R.drawable.pause_without_bg);
                if (imgPlayWindowView != null) {
                    imgPlayWindowView.setImageResource(R.drawable.pause_without_bg);
                }
            } else {
                imgPlayPause.setImageResource(R.drawable.play_plyr);
                imgSmallPlayerPlayPause.setImageResource(R.drawable.play_plyr);
                playPauseSong.setImageResource(R.drawable.play_plyr);
                if (imgPlayWindowView != null) {
                    imgPlayWindowView.setImageResource(R.drawable.play_plyr);
                }
            }


        }
    }

    /**
     * Central handler for the views registered in onClickListener; it hides the keyboard first.
     * Buttons that need the network check isOnline and otherwise show the offline message or
     * popup.
     */
    @Override
    public void onClick(View v) {
        hideKeyboard();
        switch (v.getId()) {


            case R.id.tvDone:
                if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
                    offlineText(false);
                    SavePlaylist();
                } else {
                    offlineText(true);
                }

                break;
            case R.id.imgSmallPlayerPlayPause:
                callPlayAndPauseVideo();
                break;
            // closePlayer posts its work, so the teardown runs after finish has been requested.
            case R.id.imgBackArrow:
                closePlayer();
                finish();
                break;
            // Same rule as the keyboard search action: "abc" searches, "ab" does nothing.
            case R.id.imgSearch:
                if (etSearch.getText().toString().trim().length() > 2) {
                    if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
                        clearList();
                        paginationyou = "";
                        paginationclound = "";
                        title = etSearch.getText().toString().trim();
                        listView.setVisibility(View.GONE);
                        offlineText(false);
                        checkEmptyValidation(true);
                    } else {
                        offlineText(true);
                    }


                }
                break;
            case R.id.imgPlayPause:

                callPlayAndPauseVideo();
                break;
            case R.id.playPauseSong:

                callPlayAndPauseVideo();
                break;
            // Each row container and its checkbox image share a case, so tapping either toggles
            // the same filter.
            case R.id.llYoutube:
                setCheckBox("imgYoutube");
                break;
            case R.id.linearLayout_selectClould:
                setCheckBox("imgSoundClould");
                break;
            case R.id.imgSoundClould:
                setCheckBox("imgSoundClould");
                break;
            case R.id.imgYoutube:
                setCheckBox("imgYoutube");
                break;
            case R.id.linearLayout_selectPlaylist:
                setCheckBox("playerlist");
                break;
            case R.id.imgPlaylist:
                setCheckBox("playerlist");
                break;
            case R.id.imgAddPlaysong:
                callAddPlaySong();


                break;
            case R.id.rlAddSongToPlaylist:
                callAddPlaySong();


                break;
            case R.id.imgCancelSmallPlayer:

                closePlayer();
                break;
            case R.id.imgDropDown:
                callOpenAndcloseSmallPlayer(false);
                break;
            case R.id.imgOpenPlayer:
                callOpenAndcloseSmallPlayer(true);
                break;
            case R.id.rlPlayerHeader:
                callOpenAndcloseSmallPlayer(true);
                break;
            // Next exists only for playlists of at least two tracks; isShuffle chooses which order
            // is stepped through.
            case R.id.img_forwardPlay:


                if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
                    if (songList.size() > 1) {

                        if (!isShuffle) {
                            callForwardVideo(songList);
                        } else {
                            callForwardVideo(suffleSongList);

                        }
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(AddNewPlaylistActivity.this);
                }
                break;
            case R.id.imgForwardPlay:
                if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
                    if (songList.size() > 1) {
                        if (!isShuffle) {
                            callForwardVideo(songList);
                        } else {
                            callForwardVideo(suffleSongList);

                        }
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(AddNewPlaylistActivity.this);
                }
                break;
            case R.id.img_reversePlay:

                if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
                    if (songList.size() > 1) {
                        if (isShuffle) {
                            callReversVideo(suffleSongList);
                        } else {
                            callReversVideo(songList);

                        }
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(AddNewPlaylistActivity.this);
                }


                break;
            case R.id.imgReversPlay:
                if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
                    if (songList.size() > 1) {
                        if (isShuffle) {
                            callReversVideo(suffleSongList);
                        } else {
                            callReversVideo(songList);

                        }
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(AddNewPlaylistActivity.this);
                }
                break;
            // Shuffle is gated on isOnline like the other transport buttons.
            case R.id.imgShuffle:
                if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
                    enableDisableShuffle();
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(AddNewPlaylistActivity.this);
                }

                break;
            // Repeat flips the flag and icon; updateButtons then shows both arrow pairs while
            // repeat is on.
            case R.id.imgRepeat:
                if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
                    if (isRepeart) {
                        isRepeart = false;
                        imgRepeat.setImageResource(R.drawable.repeat);
                        updateButtons();

                    } else {
                        isRepeart = true;
                        imgRepeat.setImageResource(R.drawable.repeat_icon);
                        updateButtons();
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(AddNewPlaylistActivity.this);
                }
                break;

        }
    }

    /**
     * Advances position in the given order, moves the playlistAdapter highlight, updates both
     * titles and plays the new entry through playAudio or playYoutubeVideo by hoster. At the end,
     * repeat sets -1 and recurses so playback restarts at index 0; with neither repeat nor shuffle
     * the last track plays again; with shuffle playback restarts at 0.
     */
    private void callForwardVideo(List<TrackList> songList) {
        isLastTrackreload = false;
        if (songList.size() > 0) {

            if (position < songList.size() - 1) {
                position++;
                // In shuffle mode a step that lands on the track whose id
                // ManagedplayedSongPosition holds moves once more. Example with 5 entries:
                // position 3 steps to 4; if entry 4 matches, it is the last index, so position
                // becomes 0.
                if (isShuffle && songList.get(position).getId().equals(ManagedplayedSongPosition.getInstance().getTrackId())) {

                    if (position < songList.size() - 1) {
                        position++;
                    } else {
                        position = 0;
                    }
                }

                // playlistAdapter exists only after a playlist was shown; until then only the
                // titles and players change.
                if (playlistAdapter != null) {
                    playlistAdapter.updatePositio(songList.get(position).getId());
                    if (autoPlay) {
                        playlistAdapter.updatePlayPause(true);
                    } else {
                        playlistAdapter.updatePlayPause(false);
                    }
                }


                updateButtons();
                tvSongTitle.setText(songList.get(position).getTitle());

                if (songList.get(position).getHoster().equals("soundcloud")) {

                    isVideoPlay = false;
                    playAudio(songList.get(position).getHosterTrackId());

                } else {

                    isVideoPlay = true;
                    playYoutubeVideo(songList.get(position).getHosterTrackId());

                }
            } else {

                if (isRepeart) {
                    // -1 makes the increment inside the recursive call land on index 0. The
                    // recursion reads this.songList or suffleSongList by the current mode rather
                    // than the parameter.
                    position = -1;
                    if (!isShuffle) {
                        callForwardVideo(this.songList);

                    } else {
                        callForwardVideo(suffleSongList);
                    }

                } else {
                    if (!isShuffle) {
                        // Without repeat or shuffle the forward arrows are hidden and the last
                        // track is played again.
                        imgForwardPlay.setVisibility(View.GONE);
                        img_forwardPlay.setVisibility(View.GONE);
                        isLastTrackreload = true;
                        position = songList.size() - 1;

                        tvSongName.setText(songList.get(position).getTitle());

                        tvSongTitle.setText(songList.get(position).getTitle());

                        if (songList.get(position).getHoster().equals("soundcloud")) {

                            isVideoPlay = false;
                            playAudio(songList.get(position).getHosterTrackId());

                        } else {

                            isVideoPlay = true;
                            playYoutubeVideo(songList.get(position).getHosterTrackId());

                        }
                    } else {
                        // With shuffle and no repeat, the end of the shuffled order shows every
                        // arrow and restarts from its first entry.
                        imgReversPlay.setVisibility(View.VISIBLE);
                        img_reversePlay.setVisibility(View.VISIBLE);
                        imgForwardPlay.setVisibility(View.VISIBLE);
                        img_forwardPlay.setVisibility(View.VISIBLE);
                        position = 0;
                        if (playlistAdapter != null) {
                            playlistAdapter.updatePositio(songList.get(position).getId());
                            if (autoPlay) {
                                playlistAdapter.updatePlayPause(true);
                            } else {
                                playlistAdapter.updatePlayPause(false);
                            }
                        }


                        tvSongName.setText(songList.get(position).getTitle());

                        tvSongTitle.setText(songList.get(position).getTitle());

                        if (songList.get(position).getHoster().equals("soundcloud")) {

                            isVideoPlay = false;
                            playAudio(songList.get(position).getHosterTrackId());

                        } else {

                            isVideoPlay = true;
                            playYoutubeVideo(songList.get(position).getHosterTrackId());

                        }
                    }

                }
            }

            // Runs after every branch; after a repeat restart it reads the entry the recursive
            // call chose.
            tvSongName.setText(songList.get(position).getTitle());
        }

    }

    /**
     * Backward counterpart of callForwardVideo. At index 0 with repeat on it sets position to the
     * list size and recurses, so the decrement lands on the last index; with neither repeat nor
     * shuffle only the back arrows hide and nothing new plays; with shuffle it jumps to the last
     * index and plays it.
     */
    private void callReversVideo(List<TrackList> songList) {
        isLastTrackreload = false;
        if (songList.size() > 0) {

            if (position > 0) {
                position = position - 1;
                // The skip wraps to the last index at the start, as callForwardVideo wraps to 0.
                if (isShuffle && songList.get(position).getId().equals(ManagedplayedSongPosition.getInstance().getTrackId())) {
                    position = position > 0 ? position - 1 : songList.size() - 1;
                }

                if (playlistAdapter != null) {
                    playlistAdapter.updatePositio(songList.get(position).getId());
                    if (autoPlay) {
                        playlistAdapter.updatePlayPause(true);
                    } else {
                        playlistAdapter.updatePlayPause(false);
                    }
                }
                updateButtons();
                tvSongTitle.setText(songList.get(position).getTitle());
                if (songList.get(position).getHoster().equals("soundcloud")) {
                    isVideoPlay = false;
                    playAudio(songList.get(position).getHosterTrackId());
                } else {
                    isVideoPlay = true;
                    playYoutubeVideo(songList.get(position).getHosterTrackId());
                }

            } else {
                if (isRepeart) {
                    // Example: with 4 entries position becomes 4, and the recursive call steps it
                    // to 3.
                    position = songList.size();
                    if (!isShuffle) {

                        callReversVideo(this.songList);
                    } else {
                        callReversVideo(suffleSongList);

                    }
                } else {

                    // Without shuffle, the start of the list only hides the back arrows.
                    if (!isShuffle) {
                        imgReversPlay.setVisibility(View.GONE);
                        img_reversePlay.setVisibility(View.GONE);
                    } else {
                        imgReversPlay.setVisibility(View.VISIBLE);
                        img_reversePlay.setVisibility(View.VISIBLE);
                        imgForwardPlay.setVisibility(View.VISIBLE);
                        img_forwardPlay.setVisibility(View.VISIBLE);
                        position = songList.size() - 1;
                        if (playlistAdapter != null) {
                            playlistAdapter.updatePositio(songList.get(position).getId());
                            if (autoPlay) {
                                playlistAdapter.updatePlayPause(true);
                            } else {
                                playlistAdapter.updatePlayPause(false);
                            }
                        }
                        tvSongTitle.setText(songList.get(position).getTitle());
                        if (songList.get(position).getHoster().equals("soundcloud")) {
                            isVideoPlay = false;
                            playAudio(songList.get(position).getHosterTrackId());
                        } else {
                            isVideoPlay = true;
                            playYoutubeVideo(songList.get(position).getHosterTrackId());
                        }
                    }

                }
            }

            tvSongName.setText(songList.get(position).getTitle());
        }

    }

    /**
     * Toggles shuffle and its icon. Turning it off checks whether the shuffled entry at position
     * is the first or the last track of songList and, if so, moves position to that index in
     * songList and moves the highlight with it; in other cases position keeps its value.
     */
    private void enableDisableShuffle() {
        if (isShuffle) {
            isShuffle = false;
            imgShuffle.setImageResource(R.drawable.shuffle);
            if (suffleSongList.get(position).getId().equals(songList.get(0).getId())) {
                position = 0;
                playlistAdapter.updatePositio(songList.get(position).getId());
                updateButtons();
            }
            if (suffleSongList.get(position).getId().equals(songList.get(songList.size() - 1).getId())) {
                position = songList.size() - 1;
                playlistAdapter.updatePositio(songList.get(position).getId());
                updateButtons();
            }

        } else {
            isShuffle = true;
            imgShuffle.setImageResource(R.drawable.shuffle_icon);
            updateButtons();

        }
    }

    /**
     * Expands or collapses the panel; the slide listener then swaps the control sets.
     */
    private void callOpenAndcloseSmallPlayer(boolean isOpen) {
        if (isOpen) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }


    }

    /**
     * For a playing YouTube playlist, all its tracks go into myPlaylist and the screen finishes
     * through savePlaylist. For a single result it flips isAddPlaysong and both add icons and asks
     * addNewPlaylistAdapter to toggle the entry at position. Within this class myPlaylist itself
     * changes only in saveList, savePlaylist and SavePlaylist.
     */
    private void callAddPlaySong() {
        if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
            offlineText(false);
            if (isYoutubePlaylist) {
                if (songList != null && songList.size() > 0) {
                    savePlaylist(songList);
                }
            } else {
                if (!isAddPlaysong) {
                    isAddPlaysong = true;
                    imgAddPlaysong.setImageResource(R.drawable.tick_in);
                    imgSmallAddSong.setImageResource(R.drawable.tick_circle);

                    addNewPlaylistAdapter.addPlaySonginPlaylist(position);
                } else {
                    imgAddPlaysong.setImageResource(R.drawable.add_btn_withbg);
                    imgSmallAddSong.setImageResource(R.drawable.add_btn);
                    isAddPlaysong = false;
                    addNewPlaylistAdapter.addPlaySonginPlaylist(position);
                }
            }
        } else {
            offlineText(true);
        }

    }


    /**
     * Plays an audio track by hoster track id. It rebuilds the floating window in its audio layout
     * placed per panel state, highlights the row, hides the video view and pauses YouTube, then
     * replaces mediaPlayer and prepares the URL from Utility.audioUrl asynchronously. Playback
     * starts in the prepared listener only while isAutoPlay is set, and that listener also hides
     * the loader shown here.
     */
    private void playAudio(final String str_song) {
        isVideoPlay = false;
        if(view !=null && mWindowManager !=null){
            removeFloatingYoutube();
        }
        createFloatingPlayer(false);

        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            internalWindowManagerParams();
        } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            bottomWindowManagerParams();
        }
        // "2" marks audio as the active source for updatePlayPauseState.
        flag = "2";
        addNewPlaylistAdapter.changePlaySongBackgroundColor(position);

        isVideoPlay = false;
        // The video container is made INVISIBLE rather than GONE, so it keeps its place in the
        // layout.
        if (youTubePlayerView.getVisibility() == View.VISIBLE) {
            youTubePlayerView.setVisibility(View.INVISIBLE);
        }
            try {
                if(mYouTubePlayer!=null){
                    mYouTubePlayer.pause();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

        if (imgSoundCloudImage.getVisibility() == View.GONE) {
            imgSoundCloudImage.setVisibility(View.VISIBLE);
        }

            // One player per track: release frees the previous one whatever state it is in, and
            // setDataSource is accepted in the idle state a new, reset player is in.
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            String url = Utility.audioUrl(str_song);

        // The background step only installs the prepared listener and reports whether that threw;
        // a false result shows the removal toast in onPostExecute.
        AsyncTask<Void, Void, Boolean> mediaAsyncTask = new AsyncTask<Void, Void, Boolean>() {
            protected void onPreExecute() {
                super.onPreExecute();


                // onPreExecute runs on the UI thread, so the loader is shown before the background
                // step.
                loaderContainer.setVisibility(View.VISIBLE);
                loader.setVisibility(View.VISIBLE);
                loader.show();


            }

            protected Boolean doInBackground(Void... param) {
                try {
                    Log.e("TimeTrack Preparing", "" + Calendar.getInstance().getTime());

                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            Log.e("TimeTrack onPrepared", "" + Calendar.getInstance().getTime());

                            // isAutoPlay cleared by a pause or by onPause leaves the prepared
                            // track stopped; the loader is hidden either way.
                            if (isAutoPlay) {
                                mediaPlayer.start();
                                updateMediaState();
                            }

                            loader.hide();
                            loader.setVisibility(View.GONE);
                            loaderContainer.setVisibility(View.GONE);
                        }
                    });

                    return true;
                } catch (Exception var3) {
                    return false;
                }
            }

            protected void onPostExecute(Boolean result) {
                if (!result.booleanValue()) {

                    Toast.makeText(AddNewPlaylistActivity.this, "The track requested has been removed (for any reason) or has been marked as private.", Toast.LENGTH_SHORT).show();
                }

            }
        };
        mediaAsyncTask.execute(new Void[0]);

        // Completion and error listeners are attached to the new player before setDataSource and
        // prepareAsync.
        mediaPlayerListener();

        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            Log.e("ex", "Couldn't parse URI.", e);
        }
        mediaPlayer.prepareAsync();
    }

    /**
     * Attaches completion and error handling to the current mediaPlayer; playAudio calls it again
     * for each new instance. In playlist mode a finished or failed audio track moves to the next
     * entry in the active order; for a single result autoPlay is cleared and the icons refreshed.
     */
    private void mediaPlayerListener() {
        try {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // With a floating window over an open panel the popup helpers are hidden;
                    // otherwise the inline loader is.
                    if (mWindowManager != null && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        Utility.getInstance().hideLoaderPopup();
                        OfflineDialogHelper.getInstance().hideDialogPopup();
                    } else {
                        loader.hide();
                        loader.setVisibility(View.GONE);
                        loaderContainer.setVisibility(View.GONE);
                    }
                    // Completion is acted on only while audio is the active mode.
                    if (!isVideoPlay) {

                        if (isYoutubePlaylist) {
                            if (!isShuffle) {
                                callForwardVideo(songList);
                            } else {
                                callForwardVideo(suffleSongList);
                            }
                        } else {
                            autoPlay = false;
                            updateMediaState();
                        }


                    }


                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    // Errors are handled only while audio is the active mode; in video mode the
                    // method just returns false.
                    if (!isVideoPlay) {
                        Log.e(getPackageName(), String.format("Error(%s%s)", what, extra));
                        if (mWindowManager != null && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            Utility.getInstance().hideLoaderPopup();
                            OfflineDialogHelper.getInstance().hideDialogPopup();
                        } else {
                            loader.hide();
                            loader.setVisibility(View.GONE);
                            loaderContainer.setVisibility(View.GONE);
                        }

                        Toast.makeText(AddNewPlaylistActivity.this, "The track requested has been removed (for any reason) or has been marked as private.", Toast.LENGTH_SHORT).show();
                        if (isYoutubePlaylist) {

                            // In playlist mode the failed player is released and replaced before
                            // moving to the next track.
                            mediaPlayer.release();
                            mediaPlayer = null;
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            if (!isShuffle) {
                                callForwardVideo(songList);

                            } else {
                                callForwardVideo(suffleSongList);
                            }
                        } else {
                            autoPlay = false;
                            updateMediaState();
                        }
                    }

                    // Returning false means MediaPlayer goes on to call the completion listener as
                    // well.
                    return false;
                }
            });
        } catch (Exception e) {
            if (mWindowManager != null && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                Utility.getInstance().hideLoaderPopup();
                OfflineDialogHelper.getInstance().hideDialogPopup();
            } else {
                loader.hide();
                loader.setVisibility(View.GONE);
                loaderContainer.setVisibility(View.GONE);
            }

            e.printStackTrace();
        }
    }

    /**
     * Toggle used by every play and pause button, including the one in the floating window. For
     * video it follows statechange: 1 pauses, 2 resumes, and any other state does nothing. For
     * audio it reads mediaPlayer.isPlaying. Resuming needs isOnline and sets isAutoPlay; pausing
     * clears it.
     */
    public void callPlayAndPauseVideo() {

        if (isVideoPlay) {
            if (statechange == 1 && mYouTubePlayer != null) {
                isAutoPlay = false;
                updatePlayPauseState(2);
                mYouTubePlayer.pause();
            } else {
                if (statechange == 2 && mYouTubePlayer != null) {
                    if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
                        isAutoPlay = true;
                        mYouTubePlayer.play();
                        updatePlayPauseState(1);
                    } else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(AddNewPlaylistActivity.this);
                    }

                }
            }
        } else {
            if (mediaPlayer.isPlaying()) {
                isAutoPlay = false;
                mediaPlayer.pause();
                updatePlayPauseState(2);
            } else {
                if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
                    isAutoPlay = true;
                    mediaPlayer.start();
                    updatePlayPauseState(1);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(AddNewPlaylistActivity.this);
                }

            }
        }

    }


    /**
     * Gate before a search. Text of one or two trimmed characters clears the results and hides the
     * keyboard; other text hides the keyboard and, if at least one service is ticked, queries
     * YouTube first, which chains to SoundCloud when that is also ticked, or SoundCloud alone.
     * cleanList is passed on and decides whether results and page keys restart.
     */
    private void checkEmptyValidation(boolean cleanList) {

        if (!Validation.getInstance().isEmpty(etSearch.getText().toString().trim()) && etSearch.getText().toString().trim().length() < 3) {

            try {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        clearList();
                        hideKeyboard();

                    }

                };
                // Posted to messageHandler, so the clearing runs after the current callback
                // returns.
                messageHandler.post(myRunnable);


            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(),
                    0);
            if (!isSoundClouldSelected && !isYoutubeSelected) {
                try {
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {

                            // With both services unticked there is nothing to query, so only a
                            // toast is shown.
                            Toast.makeText(AddNewPlaylistActivity.this, "Please select at least one option", Toast.LENGTH_SHORT).show();
                        }

                    };
                    messageHandler.post(myRunnable);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (isYoutubeSelected) {
                    getYoutubeSongsList(playlistValue, cleanList);
                } else {
                    if (isSoundClouldSelected) {
                        getSoundCloudSongsList(playlistValue, true, cleanList);
                    }
                }


            }

        }


    }


    /**
     * Fetches one SoundCloud page for title from paginationclound and appends it to youTubeList.
     * isNext and ans both true mean a fresh search, which clears results and page key first. From
     * the YouTube success handler isNext is false, so the YouTube rows stay and the SoundCloud
     * rows follow them. The request sends "0" in the playlist slot.
     */
    private void getSoundCloudSongsList(String isPlaylist, final boolean isNext, final boolean ans) {


        if (etSearch.getText().toString().trim().length() > 2) {
            if (isNext) {
                if (ans) {
                    clearList();
                    paginationclound = "";
                }
            }

            try {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();

                    }
                };
                messageHandler.post(myRunnable);


            } catch (Exception e) {
                e.printStackTrace();
            }

            UserRequest.getInstance().callSoundClouldsearch(title, paginationclound,"0",new YoutubeSongsListCallBack() {
                @Override
                public void onSuccess(YoutubeData result) {
                    // Results are appended rather than replaced, so pages accumulate; the stored
                    // key asks for the following page next time.
                    hideProgressDialog();
                    if (result != null) {
                        if (result.getTracks().size() > 0)
                            youTubeList.addAll(result.getTracks());
                    }
                    paginationclound = result.getPagination_key();
                    setAdapter();

                    if (tvAddMsg.getVisibility() == View.GONE) {
                        tvAddMsg.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onError(String error) {
                    hideProgressDialog();
                    setAdapter();
                    // The exact text "Session Expired." clears the stored access token and both
                    // cached-data flags, opens WelcomeActivity with CLEAR_TOP and SINGLE_TOP, and
                    // closes this screen.
                    if (error.equals("Session Expired.")) {
                        Toast.makeText(AddNewPlaylistActivity.this, error, Toast.LENGTH_SHORT).show();
                        appSharedPrefrences.setPreference("access_token", "");
                        SaveDiscoverData.getInstance().setDiscoverDataSave(false);
                        SaveMyStrimzData.getInstance().setMystrimzDataSave(false);
                        Intent intent = new Intent(AddNewPlaylistActivity.this, WelcomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            });

        } else {
            clearList();
            hideKeyboard();
        }


    }

    /**
     * Fetches one YouTube page for title from paginationyou with playlistValue as isPlaylist.
     * Playlists in the response are flagged with setIsyoutubePlaylist(true), so the Playlist
     * filter can find them later, and are added before plain tracks. With SoundCloud also ticked
     * the loader stays up and getSoundCloudSongsList binds the combined list; otherwise setAdapter
     * binds at once.
     */
    private void getYoutubeSongsList(String isPlaylist, final boolean ans) {
        if (etSearch.getText().toString().trim().length() > 2) {


            if (ans) {
                clearList();
                paginationyou = "";
            }
            try {
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();

                    }
                };
                messageHandler.post(myRunnable);


            } catch (Exception e) {
                e.printStackTrace();
            }

            UserRequest.getInstance().callYoutubesearch(title, paginationyou, isPlaylist, new YoutubeSongsListCallBack() {
                @Override
                public void onSuccess(YoutubeData result) {
                    // The loader is left on when SoundCloud follows, and that request hides it.
                    if (!isSoundClouldSelected) {
                        hideProgressDialog();
                    }

                    paginationyou = result.getPagination_key();
                    if (result.getPlaylists() != null) {
                        if (result.getPlaylists().size() > 0) {
                            for (int i = 0; i < result.getPlaylists().size(); i++) {
                                result.getPlaylists().get(i).setIsyoutubePlaylist(true);
                            }
                            youTubeList.addAll(result.getPlaylists());
                        }
                    }
                    if (result.getTracks() != null) {
                        if (result.getTracks().size() > 0)
                            youTubeList.addAll(result.getTracks());
                    }
                    if (isSoundClouldSelected) {
                        getSoundCloudSongsList(playlistValue, false, ans);
                    } else {
                        setAdapter();
                    }


                    if (tvAddMsg.getVisibility() == View.GONE) {
                        tvAddMsg.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onError(String error) {
                    hideProgressDialog();
                    setAdapter();
                    if (error.equals("Session Expired.")) {
                        Toast.makeText(AddNewPlaylistActivity.this, error, Toast.LENGTH_SHORT).show();
                        appSharedPrefrences.setPreference("access_token", "");
                        SaveDiscoverData.getInstance().setDiscoverDataSave(false);
                        SaveMyStrimzData.getInstance().setMystrimzDataSave(false);
                        Intent intent = new Intent(AddNewPlaylistActivity.this, WelcomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            clearList();
            hideKeyboard();
        }


    }

    /**
     * Toggles one filter chosen by key: "imgYoutube", "imgSoundClould" or "playerlist". Unticking
     * a service removes its rows from youTubeList in place and closes the player; ticking it
     * fetches that service's first page for the current text and appends it. The playlist filter
     * flips playlistValue between "0" and "1": off removes flagged playlist rows, on restarts the
     * whole search.
     */
    private void setCheckBox(String image) {
        if (Utility.getInstance().isOnline(AddNewPlaylistActivity.this)) {
            offlineText(false);
            if (image.equals("imgYoutube")) {
                if (isYoutubeSelected) {
                    isYoutubeSelected = false;
                    imgYoutube.setImageResource(R.drawable.uncheck);
                    if (youTubeList.size() > 0) {
                        // Removing while counting up: i-- makes the loop look again at the index
                        // that now holds the next row. Example: [yt, yt, sc] removes index 0,
                        // comes back to 0, removes the second yt, then keeps sc.
                        for (int i = 0; i < youTubeList.size(); i++) {
                            if (youTubeList.get(i).getHoster().equals("youtube")) {
                                youTubeList.remove(i);
                                i--;
                            }
                        }
                        addNewPlaylistAdapter.notifyDataSetChanged();
                        if (youTubeList.size() >= 0) {
                            closePlayer();
                        }
                    }

                } else {
                    isYoutubeSelected = true;
                    imgYoutube.setImageResource(R.drawable.check);
                    if (etSearch.getText().toString().trim().length() > 2) {
                        paginationyou = "";
                        // Page key reset first, so the refetch starts from the first YouTube page.
                        getOnlyYouTubePlaylist(playlistValue);
                    }
                    if (youTubeList.size() == 0) {

                        closePlayer();
                    }

                }

            } else if (image.equals("imgSoundClould")) {
                if (isSoundClouldSelected) {
                    isSoundClouldSelected = false;
                    imgSoundClould.setImageResource(R.drawable.uncheck);

                    if (youTubeList.size() > 0) {
                        for (int i = 0; i < youTubeList.size(); i++) {
                            if (youTubeList.get(i).getHoster().equals("soundcloud")) {
                                youTubeList.remove(i);
                                i--;
                            }
                        }

                        addNewPlaylistAdapter.notifyDataSetChanged();
                        if (youTubeList.size() >= 0) {
                            closePlayer();
                        }
                    }

                } else {
                    isSoundClouldSelected = true;
                    imgSoundClould.setImageResource(R.drawable.check);
                    if (etSearch.getText().toString().trim().length() > 2) {
                        paginationclound = "";
                        // Page key reset first, so the refetch starts from the first SoundCloud
                        // page.
                        getOnlySoundCloud(playlistValue);
                    }
                    if (youTubeList.size() == 0) {

                        closePlayer();
                    }

                }
            } else if (image.equals("playerlist")) {
                if (isPlaylistSelected) {
                    isPlaylistSelected = false;
                    playlistValue = "0";
                    imgPlaylist.setImageResource(R.drawable.uncheck);
                    if (youTubeList.size() > 0) {
                        for (int i = 0; i < youTubeList.size(); i++) {
                            // Only rows flagged as YouTube playlists by the search handlers are
                            // removed here.
                            if (youTubeList.get(i).isIsyoutubePlaylist()) {
                                youTubeList.remove(i);
                                i--;
                            }
                        }
                        addNewPlaylistAdapter.notifyDataSetChanged();
                    }

                } else {
                    isPlaylistSelected = true;
                    playlistValue = "1";
                    imgPlaylist.setImageResource(R.drawable.check);
                    clearList();
                    paginationyou = "";
                    paginationclound = "";
                    checkEmptyValidation(true);
                }

            } else {
                // An unknown key only shows a generic toast.
                Toast.makeText(AddNewPlaylistActivity.this, "Something happens wrong", Toast.LENGTH_SHORT).show();
            }
        } else {
            offlineText(true);
        }

    }

    /**
     * Runs after the YouTube box is ticked again: loads results for the untrimmed field text and
     * appends them after what is listed; the page key is replaced only when the response carries
     * one.
     */
    private void getOnlyYouTubePlaylist(String isPlaylist) {
        final String title = etSearch.getText().toString();
        try {
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    showProgressDialog();

                }
            };
            messageHandler.post(myRunnable);


        } catch (Exception e) {
            e.printStackTrace();
        }
        UserRequest.getInstance().callYoutubesearch(title, paginationyou, isPlaylist, new YoutubeSongsListCallBack() {
            @Override
            public void onSuccess(YoutubeData result) {
                hideProgressDialog();
                if (result.getPagination_key() != null) {
                    paginationyou = result.getPagination_key();
                }
                if (result.getPlaylists() != null) {
                    if (result.getPlaylists().size() > 0) {
                        for (int i = 0; i < result.getPlaylists().size(); i++) {
                            result.getPlaylists().get(i).setIsyoutubePlaylist(true);
                        }
                        youTubeList.addAll(result.getPlaylists());
                    }
                }
                if (result.getTracks() != null) {
                    if (result.getTracks().size() > 0)
                        youTubeList.addAll(result.getTracks());
                }


                setAdapter();

            }

            @Override
            public void onError(String error) {
                hideProgressDialog();
                setAdapter();
                if (error.equals("Session Expired.")) {
                    Toast.makeText(AddNewPlaylistActivity.this, error, Toast.LENGTH_SHORT).show();
                    appSharedPrefrences.setPreference("access_token", "");
                    SaveDiscoverData.getInstance().setDiscoverDataSave(false);
                    SaveMyStrimzData.getInstance().setMystrimzDataSave(false);
                    Intent intent = new Intent(AddNewPlaylistActivity.this, WelcomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * SoundCloud counterpart of getOnlyYouTubePlaylist, with the same append and page-key rule.
     */
    private void getOnlySoundCloud(String isPlaylist) {
        final String title = etSearch.getText().toString();
        try {
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    showProgressDialog();

                }
            };
            messageHandler.post(myRunnable);


        } catch (Exception e) {
            e.printStackTrace();
        }
        UserRequest.getInstance().callSoundClouldsearch(title, paginationclound,"0",new YoutubeSongsListCallBack() {
            @Override
            public void onSuccess(YoutubeData result) {
                hideProgressDialog();
                if (result.getTracks() != null) {
                    if (result.getTracks().size() > 0)
                        youTubeList.addAll(result.getTracks());
                }


                if (result.getPagination_key() != null) {
                    paginationclound = result.getPagination_key();
                }

                setAdapter();

            }

            @Override
            public void onError(String error) {
                hideProgressDialog();
                setAdapter();
                if (error.equals("Session Expired.")) {
                    Toast.makeText(AddNewPlaylistActivity.this, error, Toast.LENGTH_SHORT).show();
                    appSharedPrefrences.setPreference("access_token", "");
                    SaveDiscoverData.getInstance().setDiscoverDataSave(false);
                    SaveMyStrimzData.getInstance().setMystrimzDataSave(false);
                    Intent intent = new Intent(AddNewPlaylistActivity.this, WelcomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    /**
     * Stops the current preview and hides the player, posted to messageHandler so it runs after
     * the current event. It clears the row highlight, pauses and hides the video view or stops and
     * resets mediaPlayer, removes the floating window and brings the panel down to zero height.
     * The dragView check only confirms that init has run.
     */
    private void closePlayer() {
        if (dragView != null) {
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {

                    if(addNewPlaylistAdapter!=null){
                        addNewPlaylistAdapter.changePlaySongBackgroundColor(-1);
                    }
                    if (isVideoPlay) {
                        if (youTubePlayerView.getVisibility() == View.VISIBLE) {
                            if (statechange == 1 && mYouTubePlayer != null) {
                                mYouTubePlayer.pause();
                            }

                            youTubePlayerView.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                        }
                    }
                    removeFloatingYoutube();
                    hideAndShowPlayerView(true, false);

                }

            };
            messageHandler.post(myRunnable);


        }
    }

    /**
     * ishide true sets the panel height to 0 and removes the content padding. Otherwise the panel
     * is 125 dp tall and the content gets 100 dp of bottom padding; autoPlay true shows the
     * playlist controls, the track list, arrows and shuffle and repeat, and hides the single title
     * row, while false does the opposite. Both visible cases move the floating window to the
     * bottom corner.
     */
    private void hideAndShowPlayerView(boolean ishide, boolean autoPlay) {
        if (ishide) {
            // 0 dp still rounds to (int) 0.5 = 0 px.
            int height = (int) (0 * getResources().getDisplayMetrics().density + 0.5f);
            mLayout.setPanelHeight(height);
            rlActivityLayout.setPadding(0, 0, 0, height);
            includeRlBottomView.setVisibility(View.GONE);
            findViewById(R.id.rlRecyclerView).setVisibility(View.GONE);
            imgReversPlay.setVisibility(View.GONE);
            imgForwardPlay.setVisibility(View.GONE);
            rlSongTitle.setVisibility(View.VISIBLE);
            findViewById(R.id.rlShuffleRepeat).setVisibility(View.GONE);
        } else {
            if (autoPlay) {
                // isPlayerStateCollapsed is cleared only when the panel was hidden before, that is
                // when the player is appearing now.
                if (mLayout.getPanelHeight() != 0) {

                } else {
                    isPlayerStateCollapsed = false;
                }

                // At density 2.0, 125 dp gives a 250 px panel and 100 dp gives 200 px of padding.
                float scale = getResources().getDisplayMetrics().density;
                int height = (int) (125 * scale + 0.5f);
                int heightsmallPlayer = (int) (100 * scale + 0.5f);
                mLayout.setPanelHeight(height);
                rlActivityLayout.setPadding(0, 0, 0, heightsmallPlayer);
                includeRlBottomView.setVisibility(View.VISIBLE);
                findViewById(R.id.rlRecyclerView).setVisibility(View.VISIBLE);
                imgReversPlay.setVisibility(View.VISIBLE);
                imgForwardPlay.setVisibility(View.VISIBLE);
                rlSongTitle.setVisibility(View.GONE);
                findViewById(R.id.rlShuffleRepeat).setVisibility(View.VISIBLE);
                bottomWindowManagerParams();

            } else {
                if (mLayout.getPanelHeight() != 0) {

                } else {
                    isPlayerStateCollapsed = false;
                }
                float scale = getResources().getDisplayMetrics().density;
                int height = (int) (125 * scale + 0.5f);
                int heightsmallPlayer = (int) (100 * scale + 0.5f);
                mLayout.setPanelHeight(height);
                rlActivityLayout.setPadding(0, 0, 0, heightsmallPlayer);
                includeRlBottomView.setVisibility(View.GONE);
                findViewById(R.id.rlRecyclerView).setVisibility(View.GONE);
                imgReversPlay.setVisibility(View.GONE);
                imgForwardPlay.setVisibility(View.GONE);
                rlSongTitle.setVisibility(View.VISIBLE);
                findViewById(R.id.rlShuffleRepeat).setVisibility(View.GONE);
                bottomWindowManagerParams();
            }
        }
    }


    /**
     * Appends each track of song whose hoster track id is not yet in myPlaylist, then finishes
     * through SavePlaylist. Example: myPlaylist holds ids a and b, song holds b and c, so only c
     * is added. The check runs against myPlaylist as it grows, so a track repeated inside song is
     * added once.
     */
    public void savePlaylist(List<TrackList> song) {
        boolean saved = false;
        for (int i = 0; i < song.size(); i++) {
            saved = false;
            for (int j = 0; j < myPlaylist.size(); j++) {
                if (song.get(i).getHosterTrackId().equals(myPlaylist.get(j).getHosterTrackId())) {
                    saved = true;
                }

            }
            if (!saved) {
                myPlaylist.add(song.get(i));
            }

        }

        SavePlaylist();

    }

    /**
     * MethordCallBack method telling that the row at position was ticked, isAdd true, or unticked.
     * It switches both add icons, shows a toast cancelled after 500 ms, then adds
     * youTubeList[position] to myPlaylist unless its hoster track id is present, or removes
     * entries with that id. Done shows when isDoneButtonShow is set or myPlaylist is not empty.
     */
    @Override
    public void saveList(int position, Boolean isAdd) {
        if (isAdd) {
            Log.e("############", "!!!!!!");

            imgAddPlaysong.setImageResource(R.drawable.tick_in);
            imgSmallAddSong.setImageResource(R.drawable.tick_circle);
            final Toast toast = Toast.makeText(AddNewPlaylistActivity.this, "Song added to Playlist", Toast.LENGTH_SHORT);
            toast.show();
            // Cancelling after 500 ms keeps the toast shorter than LENGTH_SHORT.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 500);
        } else {
            imgAddPlaysong.setImageResource(R.drawable.add_btn_withbg);
            imgSmallAddSong.setImageResource(R.drawable.add_btn);
            final Toast toast = Toast.makeText(AddNewPlaylistActivity.this, "Song removed from Playlist", Toast.LENGTH_SHORT);
            toast.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 500);

        }
        boolean saved = false;
        // The loop over all rows only serves to reach the row at position.
        for (int i = 0; i < youTubeList.size(); i++) {
            if (i == position) {
                if (isAdd) {
                    saved = false;
                    for (int j = 0; j < myPlaylist.size(); j++) {
                        if (myPlaylist.get(j).getHosterTrackId().equals(youTubeList.get(i).getHosterTrackId())) {
                            saved = true;
                        }

                    }
                    if (!saved) {
                        myPlaylist.add(youTubeList.get(i));
                    }

                } else {


                    for (int j = 0; j < myPlaylist.size(); j++) {
                        if (myPlaylist.get(j).getHosterTrackId().equals(youTubeList.get(i).getHosterTrackId())) {
                            myPlaylist.remove(j);
                        }

                    }


                }
            }

        }


        if (isDoneButtonShow) {

            if (tvDone.getVisibility() == View.GONE) {

                tvDone.setVisibility(View.VISIBLE);
            }
        } else {

            if (myPlaylist.size() > 0) {

                tvDone.setVisibility(View.VISIBLE);
            } else {

                tvDone.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Stops playback, hides the keyboard, posts myPlaylist on the default EventBus and finishes.
     * The posted list object is the one cleared right after posting.
     */
    private void SavePlaylist() {
        closePlayer();

        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(etSearch.getWindowToken(),
                0);
        EventBus.getDefault().post(myPlaylist);
        AddNewPlaylistActivity.this.myPlaylist.clear();
        AddNewPlaylistActivity.this.finish();
    }


    /**
     * Empties youTubeList in place, stops the player and passes the emptied list to the adapter.
     */
    private void clearList() {
        if (youTubeList == null) {
            youTubeList = new ArrayList<>();
        }
        if (youTubeList.size() >= 0) {
            closePlayer();
            youTubeList.clear();
            if (addNewPlaylistAdapter != null) {
                addNewPlaylistAdapter.swapeItem(youTubeList);
            }
        }
    }
    /**
     * Required by MethordCallBack; nothing happens here.
     */
    @Override
    public void openPlayer() {

    }
    /**
     * MethordCallBack entry for a single result row. It sets the add icons from that row's
     * selected state, records position, leaves playlist mode and plays by hoster: "soundcloud"
     * through playAudio, anything else through playYoutubeVideo. statechange is preset to 1 so the
     * pause button works before the player reports.
     */
    @Override
    public void playYoutube(String videoid, String title, final int position, String hoster) {
        hideKeyboard();

        if (youTubeList.get(position).getSelected()) {
            imgAddPlaysong.setImageResource(R.drawable.tick_in);
            imgSmallAddSong.setImageResource(R.drawable.tick_circle);
        } else {
            imgAddPlaysong.setImageResource(R.drawable.add_btn_withbg);
            imgSmallAddSong.setImageResource(R.drawable.add_btn);
        }
        this.position = position;
        statechange = 1;
        isYoutubePlaylist = false;


        isAutoPlay = true;
        if (hoster.equals("soundcloud")) {

            isVideoPlay = false;
            tvSongTitle.setText(title);
            playAudio(videoid);
        } else {

            isVideoPlay = true;
            tvSongTitle.setText(title);
            playYoutubeVideo(videoid);
        }



        // Shows the 125 dp panel with the single-track layout.
        hideAndShowPlayerView(false, false);


    }

    /**
     * Orientation 2 is ORIENTATION_LANDSCAPE: back then leaves full screen, forces portrait,
     * restores the controls and places the window per panel state. In portrait it closes the
     * player and the screen.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == 2) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullScreenManager.exitFullScreen();
            managePlayerControl(true);
            if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {

                bottomWindowManagerParams();
            } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                internalWindowManagerParams();
            }
        } else {
            super.onBackPressed();
            closePlayer();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // closePlayer's work is posted and runs after this method. By then view is null, so its
        // overlay removal is skipped. The player is released after that work.
        closePlayer();
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
        removeFloatingYoutube();
        super.onDestroy();
    }

    /**
     * Plays a YouTube video by id. It stops audio, tears down the previous YouTubePlayerView by
     * releasing it, removing its lifecycle observer and removing the container's children, and
     * builds a new one; setupYoutube loads the id once the player is ready. Then the floating
     * window is rebuilt for video, which moves the new player view into it, and placed per panel
     * state.
     */
    public void playYoutubeVideo(String str_song) {

        isVideoPlay = true;
        // Icons switch to pause at once, since state 1 in video mode shows pause without asking
        // the player.
        updatePlayPauseState(1);

        String url = "https://www.imgYoutube.com/watch?v=" + str_song;

        flag = "1";

        if (imgSoundCloudImage.getVisibility() == View.VISIBLE) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            imgSoundCloudImage.setVisibility(View.GONE);
        }

        if (youTubePlayerView.getVisibility() == View.INVISIBLE) {
            youTubePlayerView.setVisibility(View.VISIBLE);
        }
        try {
            if (youtubePlayerlocal != null) {
                youtubePlayerlocal.release();
                getLifecycle().removeObserver(youtubePlayerlocal);
                listnerPlayer = null;
                mYouTubePlayer = null;
                youtubePlayerlocal = null;
                youTubePlayerView.removeAllViews();
            }


            // Registering the view as a lifecycle observer lets it follow the activity's
            // lifecycle.
            youtubePlayerlocal = new YouTubePlayerView(this);
            getLifecycle().addObserver(youtubePlayerlocal);
            youTubePlayerView = findViewById(R.id.youTubePlayerView);
            youTubePlayerView.addView(youtubePlayerlocal, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setupYoutube(str_song);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (mWindowManager != null && view != null) {
            removeFloatingYoutube();
        }

        createFloatingPlayer(true);
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            Log.e("floating", "createFloatingPlayer");

            internalWindowManagerParams();
        } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            Log.e("floating", "createFloatingPlayer Bottom");

            bottomWindowManagerParams();
        }


    }

    /**
     * Initializes the new player view. Entering full screen forces landscape, hides the page
     * chrome and stretches the floating window; leaving reverses that. onReady loads str_song from
     * 0 s, state changes feed statechange and the icons, and an error shows a toast and, in
     * playlist mode, moves forward when repeat is on with at least two tracks, or when not on the
     * last index.
     */
    private void setupYoutube(final String str_song) {
        youtubePlayerlocal.initialize(new YouTubePlayerInitListener() {
                                          @Override
                                          public void onInitSuccess(@org.jetbrains.annotations.NotNull final YouTubePlayer youTubePlayer) {
                                              // Stored only when empty; playYoutubeVideo clears it
                                              // before each new view, so it holds the latest
                                              // view's player.
                                              if (mYouTubePlayer == null) {
                                                  mYouTubePlayer = youTubePlayer;
                                              }
                                              youtubePlayerlocal.addFullScreenListener(new YouTubePlayerFullScreenListener() {

                                                  @Override
                                                  public void onYouTubePlayerEnterFullScreen() {

                                                      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                      fullScreenManager.enterFullScreen();
                                                      managePlayerControl(false);
                                                      internalWindowFullManagerParams();

                                                  }

                                                  @Override
                                                  public void onYouTubePlayerExitFullScreen() {

                                                      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                                      fullScreenManager.exitFullScreen();
                                                      managePlayerControl(true);
                                                      if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {

                                                          bottomWindowManagerParams();
                                                      } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                                                          internalWindowManagerParams();
                                                      }


                                                  }
                                              });
                                              youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                                                  @Override
                                                  public void onReady() {
                                                      super.onReady();
                                                      youTubePlayer.loadVideo(str_song, 0);
                                                  }

                                                  @Override
                                                  public void onStateChange(int state) {
                                                      statechange = state;
                                                      // State 0 reaches updatePlayPauseState, which treats
                                                      // it as the end of the video and advances in
                                                      // playlist mode.
                                                      updatePlayPauseState(state);


                                                      super.onStateChange(state);
                                                  }

                                                  @Override
                                                  public void onError(int error) {
                                                      super.onError(error);
                                                      Toast.makeText(AddNewPlaylistActivity.this, "The owner of the requested video does not allow it to be played in embedded players", Toast.LENGTH_SHORT).show();
                                                      if (isYoutubePlaylist) {
                                                          if (isRepeart) {
                                                              if (songList.size() > 1) {
                                                                  if (!isShuffle) {
                                                                      callForwardVideo(songList);
                                                                  } else {
                                                                      callForwardVideo(suffleSongList);
                                                                  }
                                                              }
                                                          } else {
                                                              if (position < songList.size() - 1) {
                                                                  if (!isShuffle) {
                                                                      callForwardVideo(songList);
                                                                  } else {
                                                                      callForwardVideo(suffleSongList);
                                                                  }
                                                              }
                                                          }


                                                      }
                                                  }

                                              });

                                          }
                                      }
                ,
                true);

    }

    /**
     * Builds the floating window: fresh LayoutParams, inflate floating_youtube and add it to the
     * WindowManager. For video, youtubePlayerlocal is detached from any parent first, since a view
     * can have only one parent, and placed in the video slot; for audio the placeholder shows.
     * Back and forward are hidden; open brings this activity forward, play toggles playback, close
     * removes the window and ends the task.
     */
    private void createFloatingPlayer(boolean isYoutube) {

        permissionSettingWithWindowManager();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        this.view = inflater.inflate(R.layout.floating_youtube, null);
        linearFloatingControls = view.findViewById(R.id.linearFloatingControls);

        this.mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(view, params);
        floatingYoutube = view.findViewById(R.id.youtube_player_floating);
        llchildYoutube = view.findViewById(R.id.llchildYoutube);
        llSoundCloud = view.findViewById(R.id.llSoundCloud);
        if (isYoutube) {

            if (youtubePlayerlocal.getParent() != null) {
                ((ViewGroup) youtubePlayerlocal.getParent()).removeView(youtubePlayerlocal);
            }
            floatingYoutube.addView(youtubePlayerlocal, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            llSoundCloud.setVisibility(View.GONE);
            floatingYoutube.setVisibility(View.VISIBLE);
        } else {
            floatingYoutube.setVisibility(View.GONE);
            llSoundCloud.setVisibility(View.VISIBLE);
        }

        ImageView imgOpen = (ImageView) view.findViewById(R.id.imgOpen);
        ImageView imgBackward = (ImageView) view.findViewById(R.id.imgBackward);
        ImageView imgForward = (ImageView) view.findViewById(R.id.imgForward);
        imgPlayWindowView = (ImageView) view.findViewById(R.id.imgPlay);
        ImageView imgClose = view.findViewById(R.id.imgClose);
        imgBackward.setVisibility(View.INVISIBLE);
        imgForward.setVisibility(View.INVISIBLE);
        imgOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp();

            }
        });

        imgPlayWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPlayAndPauseVideo();
            }
        });


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("clicked","imgClose");
                removeFloatingYoutube();
                finishAndRemoveTask();
                mWindowManager = null;

            }
        });


    }


    /**
     * Creates new LayoutParams for the floating window. On M and later without overlay permission
     * the type is TYPE_APPLICATION_ATTACHED_DIALOG on every version; otherwise it is
     * TYPE_APPLICATION_OVERLAY from O and TYPE_SYSTEM_ALERT before. Every variant is wrap-content,
     * translucent, not focusable and not touch-modal, so touches outside the window and keyboard
     * input stay with the activity. Callers set position and size afterwards.
     */
    public void permissionSettingWithWindowManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("OS", "Oreo and above");
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                Log.d("OS", "below Oreo");
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
        } else {
            //If the draw over permission is already granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }

        }
    }

    /**
     * Places the floating window as a 100 dp square in the bottom start corner, e.g. 300 px at
     * density 3.0, and hides the overlay controls and the player's menu and full-screen buttons.
     */
    private void bottomWindowManagerParams() {
        permissionSettingWithWindowManager();
        if (params != null) {
            params.gravity = Gravity.BOTTOM | Gravity.START;
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
            params.height = (int) height;
            params.width = (int) height;
            params.y = 0;
            params.x = 0;
            if (mWindowManager != null && view != null) {
                mWindowManager.updateViewLayout(view, params);

            }
        }
        if (llchildYoutube != null) {
            if(llchildYoutube!=null && linearFloatingControls!=null){
                llchildYoutube.setOnTouchListener(null);
                linearFloatingControls.setOnTouchListener(null);
                linearFloatingControls.setVisibility(View.GONE);
            }

        }
        if (youtubePlayerlocal != null) {
            youtubePlayerlocal.getPlayerUIController().showMenuButton(false);
            youtubePlayerlocal.getPlayerUIController().showFullscreenButton(false);
        }

    }

    /**
     * Places the window full width and 220 dp tall, 70 dp below the top, over the open panel, with
     * the full-screen button shown. Right after full screen it recreates the window instead of
     * only rebuilding params. llchildYoutube and linearFloatingControls are used without a null
     * check, so a floating window must have been created before.
     */
    private void internalWindowManagerParams() {


        if (isComeFromFullPlayerMode) {
            createFloatingPlayer(isVideoPlay);
            isComeFromFullPlayerMode = false;
        } else {
            permissionSettingWithWindowManager();
        }

        if (params != null) {
            params.gravity = Gravity.TOP;
            int topOffsetValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            params.y = topOffsetValue;

            // At density 2.0 the window is 440 px tall and its top offset is 140 px.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics());

            params.height = (int) height;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            if (mWindowManager != null && view != null) {
                mWindowManager.updateViewLayout(view, params);

            }
        }

        llchildYoutube.setOnTouchListener(null);
        linearFloatingControls.setOnTouchListener(null);
        linearFloatingControls.setVisibility(View.GONE);
        if (youtubePlayerlocal != null) {
            youtubePlayerlocal.getPlayerUIController().showMenuButton(false);
            youtubePlayerlocal.getPlayerUIController().showFullscreenButton(true);
        }
    }

    /**
     * Stretches the window over the whole screen for YouTube full screen and sets
     * isComeFromFullPlayerMode, so the next internal placement recreates the window. It needs
     * existing params, view and window.
     */
    private void internalWindowFullManagerParams() {
        isComeFromFullPlayerMode = true;

        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowManager.updateViewLayout(view, params);
        llchildYoutube.setOnTouchListener(null);
        linearFloatingControls.setOnTouchListener(null);
        linearFloatingControls.setVisibility(View.GONE);
        if (youtubePlayerlocal != null) {
            youtubePlayerlocal.getPlayerUIController().showMenuButton(true);
            youtubePlayerlocal.getPlayerUIController().showFullscreenButton(true);
        }
    }

    /**
     * Moves the window into the 100 dp bottom corner when the search field is touched; the fresh
     * params drop any dragged position and x and y return to the corner.
     */
    public void onKeyboardShowWindowManagerParams() {
        if (params != null) {
            // A window keeps the type it was added with; updateViewLayout refuses another one.
            int type = params.type;
            keyBoardSettingWithWindowManager();
            params.type = type;
            params.gravity = Gravity.BOTTOM | Gravity.START;
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
            params.height = (int) height;
            params.width = (int) height;
            params.x = 0;
            params.y = 0;

            if (mWindowManager != null && view != null) {

                mWindowManager.updateViewLayout(view, params);
            }
        }

        if (llchildYoutube != null && linearFloatingControls != null) {
            llchildYoutube.setOnTouchListener(null);
            linearFloatingControls.setOnTouchListener(null);
            linearFloatingControls.setVisibility(View.GONE);
        }
        if (youtubePlayerlocal != null) {

            youtubePlayerlocal.getPlayerUIController().showMenuButton(false);
            youtubePlayerlocal.getPlayerUIController().showFullscreenButton(false);
        }


    }

    /**
     * Picks the window type by version only: TYPE_APPLICATION_OVERLAY above N_MR1, that is from O,
     * and TYPE_SYSTEM_ALERT before; the caller puts the original type back.
     */
    public void keyBoardSettingWithWindowManager() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);


        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
    }


    /**
     * Brings this activity forward through a PendingIntent with request code 0 and no flags; a
     * cancelled intent is only logged.
     */
    private void openApp() {
        Intent intent = new Intent(getApplicationContext(), AddNewPlaylistActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
        try {
            contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the window through the application context's WindowManager and clears view, so later
     * calls do nothing until a new window exists; mWindowManager is left set.
     */
    public void removeFloatingYoutube() {

        if (view != null) {
            WindowManager wm = (WindowManager) Objects.requireNonNull(getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
            wm.removeView(view);
            view = null;
        }
    }

    /**
     * true restores the portrait player: panel layout for the current mode, header and include
     * visible, and a player area of one third of the display height, or half plus 60 px when the
     * height is exactly 1080. Example: 1920 gives 640, and 1080 gives 600. false hides header and
     * include and lets the player fill the screen.
     */
    private void managePlayerControl(boolean isActioN) {
        RelativeLayout includeLayout = (RelativeLayout) findViewById(R.id.includeLayout);
        RelativeLayout rlPlayerParent = (RelativeLayout) findViewById(R.id.rlPlayerParent);
        if (isActioN) {
            Log.e("rlPlayerHeader", "rlPlayerHeader true");
            hideAndShowPlayerView(false, isYoutubePlaylist);
            rlPlayerHeader.setVisibility(View.VISIBLE);
            includeLayout.setVisibility(View.VISIBLE);
            int height = getWindowManager().getDefaultDisplay().getHeight();

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPlayerParent.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = height / 3;
            if (height == 1080) {
                lp.height = (height / 2) + 60;
            }

            rlPlayerParent.setLayoutParams(lp);


        } else {
            Log.e("rlPlayerHeader", "rlPlayerHeader false");
            rlPlayerHeader.setVisibility(View.GONE);
            includeLayout.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPlayerParent.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            rlPlayerParent.setLayoutParams(lp);

        }

    }

    /**
     * Maps a player state to icons and side effects. 1 shows pause for video; for audio it pauses
     * a leftover YouTube player when flag is "2", shows icons per isPlaying and pauses audio when
     * isAutoPlay is clear. 2 shows play for video and follows isPlaying for audio. 0 advances in
     * playlist mode and otherwise shows play. Other states change nothing.
     */
    private void updatePlayPauseState(int state) {
        if (state == 1) {

            if (!isVideoPlay) {

                if (flag.equals("2")) {
                    if (mYouTubePlayer != null) {
                        mYouTubePlayer.pause();
                    }

                }
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    imgPlayPause.setImageResource(R.drawable.pause_without_bg);
                    imgSmallPlayerPlayPause.setImageResource(R.drawable.pause_without_bg);
                    playPauseSong.setImageResource(R.drawable.pause_without_bg);
                    if (imgPlayWindowView != null) {
                        imgPlayWindowView.setImageResource(R.drawable.pause_without_bg);
                    }
                } else {

                    imgPlayPause.setImageResource(R.drawable.play_plyr);
                    imgSmallPlayerPlayPause.setImageResource(R.drawable.play_plyr);
                    playPauseSong.setImageResource(R.drawable.play_plyr);
                    if (imgPlayWindowView != null) {
                        imgPlayWindowView.setImageResource(R.drawable.play_plyr);
                    }
                }
                if (!isAutoPlay) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }

                }
            } else {

                imgPlayPause.setImageResource(R.drawable.pause_without_bg);
                imgSmallPlayerPlayPause.setImageResource(R.drawable.pause_without_bg);
                playPauseSong.setImageResource(R.drawable.pause_without_bg);
                if (imgPlayWindowView != null) {
                    imgPlayWindowView.setImageResource(R.drawable.pause_without_bg);
                }
            }
        } else if (state == 2) {
            if (!isVideoPlay) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                    imgPlayPause.setImageResource(R.drawable.pause_without_bg);
                    imgSmallPlayerPlayPause.setImageResource(R.drawable.pause_without_bg);
                    playPauseSong.setImageResource(R.drawable.pause_without_bg);
                    if (imgPlayWindowView != null) {
                        imgPlayWindowView.setImageResource(R.drawable.pause_without_bg);
                    }
                } else {
                    imgPlayPause.setImageResource(R.drawable.play_plyr);
                    imgSmallPlayerPlayPause.setImageResource(R.drawable.play_plyr);
                    playPauseSong.setImageResource(R.drawable.play_plyr);
                    if (imgPlayWindowView != null) {
                        imgPlayWindowView.setImageResource(R.drawable.play_plyr);
                    }
                }
            } else {
                imgPlayPause.setImageResource(R.drawable.play_plyr);
                imgSmallPlayerPlayPause.setImageResource(R.drawable.play_plyr);
                playPauseSong.setImageResource(R.drawable.play_plyr);
                if (imgPlayWindowView != null) {
                    imgPlayWindowView.setImageResource(R.drawable.play_plyr);
                }
            }
        } else if (state == 0) {

            if (isYoutubePlaylist) {
                if (!isShuffle) {
                    callForwardVideo(songList);
                } else {
                    callForwardVideo(suffleSongList);
                }
            } else {
                stateChanged = 2;
                playPauseSong.setImageResource(R.drawable.play_plyr);
                imgSmallPlayerPlayPause.setImageResource(R.drawable.play_plyr);
                imgSmallPlayerPlayPause.setImageResource(R.drawable.play_plyr);
                if (imgPlayWindowView != null) {
                    imgPlayWindowView.setImageResource(R.drawable.play_plyr);
                }
            }
        }

    }

    /**
     * Activity-level listener from the implemented interface; it starts playback and refreshes
     * icons. playAudio attaches its own anonymous listener to each new player.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        updatePlayPauseState(1);
    }

    /**
     * Hides the soft keyboard for the focused view; getCurrentFocus is dereferenced, so some view
     * must hold focus.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), 0);

    }

    /**
     * The isShown check keeps repeated calls from restarting the indicator; the container also
     * blocks taps on the list.
     */
    public void showProgressDialog() {
        if (!loader.isShown()) {
            loaderContainer.setVisibility(View.VISIBLE);
            loader.setVisibility(View.VISIBLE);
            loader.show();
        }
    }

    /**
     * Hides only when shown, so the chained YouTube and SoundCloud requests can both call it.
     */
    public void hideProgressDialog() {

        if (loader.isShown()) {
            loader.hide();
            loader.setVisibility(View.GONE);
            loaderContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls the playlist track list so the given index is in view.
     */
    public void scrollSelectedItem(int position) {

        playerStaggeredManager.scrollToPosition(position);
    }

    /**
     * Jumps to a playlist entry by index in songList: highlight and arrows update first with
     * autoPlay set, then the track plays by hoster and the title follows.
     */
    public void playeSelectVideo(String track_Id, String title, int position) {
        this.position = position;
        autoPlay = true;
        if (playlistAdapter != null) {
            playlistAdapter.updatePositio(songList.get(position).getId());
            playlistAdapter.updatePlayPause(true);
        }


        updateButtons();


        if (songList.get(position).getHoster().equals("soundcloud")) {

            playAudio(songList.get(position).getHosterTrackId());

        } else {

            playYoutubeVideo(songList.get(position).getHosterTrackId());

        }
        tvSongTitle.setText(songList.get(position).getTitle());
    }

    /**
     * Arrow visibility for both control sets. With one track or none all arrows hide; shuffle or
     * repeat shows all; otherwise back hides at index 0 and forward at the last index. Example: 3
     * tracks at position 2 with neither mode shows back and hides forward.
     */
    public void updateButtons() {
        if (songList.size() > 1) {
            if (isShuffle || isRepeart) {
                imgReversPlay.setVisibility(View.VISIBLE);
                img_reversePlay.setVisibility(View.VISIBLE);
                imgForwardPlay.setVisibility(View.VISIBLE);
                img_forwardPlay.setVisibility(View.VISIBLE);
            } else {
                if (position == 0) {
                    imgReversPlay.setVisibility(View.GONE);
                    img_reversePlay.setVisibility(View.GONE);
                } else {
                    imgReversPlay.setVisibility(View.VISIBLE);
                    img_reversePlay.setVisibility(View.VISIBLE);
                }
                if (position == songList.size() - 1) {
                    imgForwardPlay.setVisibility(View.GONE);
                    img_forwardPlay.setVisibility(View.GONE);
                } else {
                    imgForwardPlay.setVisibility(View.VISIBLE);
                    img_forwardPlay.setVisibility(View.VISIBLE);
                }
            }

        } else {
            imgReversPlay.setVisibility(View.GONE);
            img_reversePlay.setVisibility(View.GONE);
            imgForwardPlay.setVisibility(View.GONE);
            img_forwardPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a YouTube playlist. Ids are rewritten, the add icons follow the tapped result at
     * position in youTubeList, songList becomes a copy of the tracks with a shuffled twin, the
     * panel shows playlist controls, and the first entry of the active order plays. The playing
     * index restarts at 0 regardless of the tapped row.
     */
    public void playYoutubePlaylist(List<TrackList> songList, String albumtitle, int position) {
        for (int i = 0; i < songList.size(); i++) {
            // Ids become "0" plus the index, e.g. "00", "01" and "010" for index 10, so every
            // entry gets a distinct id for the highlight and the shuffle skip check.
            String idString = "0" + i;
            songList.get(i).setId(idString);
        }

        if (youTubeList.get(position).getSelected()) {
            imgAddPlaysong.setImageResource(R.drawable.tick_in);
            imgSmallAddSong.setImageResource(R.drawable.tick_circle);
        } else {
            imgAddPlaysong.setImageResource(R.drawable.add_btn_withbg);
            imgSmallAddSong.setImageResource(R.drawable.add_btn);
        }
        autoPlay = true;
        isLastTrackreload = false;
        if (this.songList.size() > 0) {
            this.songList.clear();
        }

        stateChanged = 1;
        isYoutubePlaylist = true;

        hideAndShowPlayerView(false, true);

        stringAlbumTitle = albumtitle;

        this.position = 0;

        this.songList.addAll(songList);
        // Built after songList is filled, so the shuffled copy holds the same tracks.
        callSuffleList(this.songList);

        tvAlbumTitle.setText(albumtitle);
        tvSongName.setText(this.songList.get(this.position).getTitle());
        setPlaylistAdopter();
        updateButtons();

        if (!albumtitle.equals("")) {
            tvAlbumTitle.setText(albumtitle);
        }
        if (!isShuffle) {

            playlistAdapter.updatePositio(this.songList.get(this.position).getId());
            if (this.songList.get(this.position).getHoster().equals("soundcloud")) {

                isVideoPlay = false;

                playAudio(this.songList.get(this.position).getHosterTrackId());

            } else {

                isVideoPlay = true;
                playYoutubeVideo(this.songList.get(this.position).getHosterTrackId());
            }
        } else {

            playlistAdapter.updatePositio(suffleSongList.get(this.position).getId());
            if (suffleSongList.get(this.position).getHoster().equals("soundcloud")) {

                isVideoPlay = false;

                playAudio(suffleSongList.get(this.position).getHosterTrackId());

            } else {

                isVideoPlay = true;
                playYoutubeVideo(suffleSongList.get(this.position).getHosterTrackId());
            }
        }

    }

    /**
     * Refills suffleSongList with the same track objects as songList and randomizes their order
     * with Collections.shuffle.
     */
    private void callSuffleList(List<TrackList> songList) {
        if (suffleSongList.size() > 0) {
            suffleSongList.clear();

        }
        suffleSongList.addAll(songList);

        Collections.shuffle(suffleSongList);
    }

    /**
     * Creates the playlist adapter on first use, otherwise swaps in songList and the current
     * index.
     */
    private void setPlaylistAdopter() {
        if (playlistAdapter == null) {
            playlistAdapter = new PlaylistAdapter(AddNewPlaylistActivity.this, this.songList, this.position);
            player_recyclerView.setAdapter(playlistAdapter);
        } else {
            playlistAdapter.swapItem(this.songList, this.position);
        }

    }


    /**
     * Offline with no results replaces the list with the offline message; offline with results
     * keeps the list and shows the popup; online hides the message. Everything goes through
     * runOnUiThread, so callers on other threads are handled.
     */
    public void offlineText(boolean isOffline) {
        if (isOffline) {
            if (youTubeList != null && youTubeList.size() <= 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setVisibility(View.INVISIBLE);
                        llOfflineText.setVisibility(View.VISIBLE);

                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(AddNewPlaylistActivity.this);


                    }
                });
            }


        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llOfflineText.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);

                }
            });
        }

    }

    /**
     * Drag handler for the floating window: down records the start, move shifts params by the raw
     * finger delta, up without any move opens the app. Example: window at (0, 0), finger down at
     * (100, 500) and moved to (160, 450) puts the window at (60, -50).
     */
    private final View.OnTouchListener moveListener = new View.OnTouchListener() {

        private float initialTouchX;
        private float initialTouchY;
        private int initialX;
        private int initialY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e("ontouch", "yes");
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:


                    Log.e("ontouch", "ACTION_DOWN");

                    isMove = false;
                    initialX = params.x;
                    initialY = params.y;
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();


                    return true;
                case MotionEvent.ACTION_UP:
                    Log.e("ontouch", "ACTION_UP");
                    if (!isMove) {
                        openApp();
                    }


                    return true;
                case MotionEvent.ACTION_MOVE:

                    isMove = true;
                    params.x = initialX
                            + (int) (event.getRawX() - initialTouchX);
                    params.y = initialY
                            + (int) (event.getRawY() - initialTouchY);
                    // The last dragged position is also kept in mXGlobal and mYGlobal.
                    mXGlobal = params.x;
                    mYGlobal = params.y;
                    mWindowManager.updateViewLayout(view, params);


                    return true;


            }
            return false;
        }


    };

    /**
     * Fetches search suggestions for the typed text on a background thread and fills listView on
     * the UI thread. The request goes to Google's suggestion endpoint with the text URL-encoded,
     * and the string from HttpHandler.makeServiceCall is returned; an IOException makes the result
     * null.
     */
    private class GetStateFromZipcodeAsyncTask extends AsyncTask<String, Void, String> {
        String stSearch = "";

        /**
         * stSearch keeps the text passed here; the request itself uses the argument given to
         * execute.
         */
        public GetStateFromZipcodeAsyncTask(String string) {
            stSearch = string;
        }

        @Override
        protected String doInBackground(String... strings) {
            Log.v("string", strings[0] + " " + strings);
            try {
                // URLEncoder with UTF-8 turns spaces into "+", e.g. "lo fi" is sent as "lo+fi".
                url = new URL("http://suggestqueries.google.com/complete/search?hl=en&ds=yt&client=youtube&hjson=t&cp=1&q=" + URLEncoder.encode(strings[0], "UTF-8"));
                HttpHandler sh = new HttpHandler();
                String jsonStr = sh.makeServiceCall(url);
                return jsonStr;

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.v("CatalogClient onPost2", "server response : " + s);
            if (s != null) {
                try {
                    if (textList != null && textList.size() > 0) {
                        textList.clear();
                    }

                    // The response is read as a JSON array whose element 1 is a list of entries,
                    // each an array whose first item is the suggestion text. Example: ["q", [["a",
                    // 0], ["b", 0]]] yields a and b.
                    JSONArray jsonArray = new JSONArray(s);
                    JSONArray jsonArray1 = jsonArray.getJSONArray(1);

                    // Throws when the list is empty or its first item is not an array, which jumps
                    // to the catch with textList already cleared.
                    jsonArray1.getJSONArray(0);

                    for (int i = 0; i < jsonArray1.length(); i++) {

                        JSONArray jsonObject2 = jsonArray1.getJSONArray(i);
                        textList.add(jsonObject2.get(0).toString());

                    }
                    // relatedTextlist now refers to textList itself, so the next response's clear
                    // also empties what the adapter was given.
                    relatedTextlist = textList;

                } catch (Exception e) {
                    Log.v("CatalogClient onPost5", "" + e);
                    e.printStackTrace();
                }

            }
            // An empty or failed result hides the suggestion list; a non-empty one feeds the
            // adapter but does not by itself make the list visible, since only a click on etSearch
            // shows it.
            if (relatedTextlist != null && relatedTextlist.size() > 0) {
                if (autoSuggetionAdapter == null) {
                    autoSuggetionAdapter = new AutoSuggetionAdapter(AddNewPlaylistActivity.this, relatedTextlist);
                    listView.setAdapter(autoSuggetionAdapter);
                } else {
                    autoSuggetionAdapter.swapItems(relatedTextlist);
                }

            } else {

                listView.setVisibility(View.GONE);

            }

        }

    }
}
