/*
 * Runs the main screen: a fragment area, a side drawer with account and privacy settings, and a
 * sliding bottom panel that plays a queue of tracks. Each track plays either through an embedded
 * YouTube player or through a SoundCloud widget page in a WebView that is driven by JavaScript.
 * Loading goes through addSongToPlayer, sendDataBaseActivity, playYoutubePlaylist or
 * playSingleTrackSmallPlayer. Each of these fills songList, picks a mode through hideAndShowView
 * and ends in callAudioVideoPlayer. Player callbacks then feed changeButtonState, which keeps
 * stateChanged, autoPlay and every play/pause icon in step and moves the queue on when a track
 * ends. The visible player sits in a separate window added through WindowManager, which the panel,
 * drawer, orientation and pause/resume handlers move and resize; playback state reaches the rest
 * of the app through EventBus posts, shared preferences and singleton helpers such as
 * ManagedplayedSongPosition and HandlePlayPause.
 */
package io.landera.app.android.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wang.avi.AVLoadingIndicatorView;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PlayerListAdopter;
import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.EditPlaylistBean;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.PushNotificationBean;
import io.landera.app.android.bean.TagsData;
import io.landera.app.android.bean.TotalPlayed;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.broadCastService.BackgroundService;
import io.landera.app.android.broadCastService.PhoneLock;
import io.landera.app.android.fragments.AddNewPlaylistFragment;
import io.landera.app.android.fragments.CreatorFragment;
import io.landera.app.android.fragments.NewPlaylistFragment;
import io.landera.app.android.fragments.NotificationFragment;
import io.landera.app.android.fragments.SearchModuleFragment;
import io.landera.app.android.fragments.WishListFragment;
import io.landera.app.android.http.apicallback.MyPlaylistCallBack;
import io.landera.app.android.http.apicallback.SimpleMessageCallBack;
import io.landera.app.android.http.apicallback.TotalPlayedCallBack;
import io.landera.app.android.http.listeners.BaseBottomActivityCallBack;
import io.landera.app.android.http.listeners.BooleanCallBack;
import io.landera.app.android.http.listeners.BottomSheetHelperInterface;
import io.landera.app.android.http.listeners.CallAPiListener;
import io.landera.app.android.http.listeners.EditPlaylistCallBack;
import io.landera.app.android.http.listeners.FollowUnFollowCallBack;
import io.landera.app.android.http.listeners.MessageCallBack;
import io.landera.app.android.http.listeners.OpenOptionBottomSheetCallBack;
import io.landera.app.android.http.listeners.PlayerListener;
import io.landera.app.android.http.listeners.PlaylistOptionCallBack;
import io.landera.app.android.http.listeners.SingleAlbumCallBack;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.mediaControllerService.MediaPlayerService;
import io.landera.app.android.mediaControllerService.UpdateDataToController;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.BottomSheetHelper;
import io.landera.app.android.util.Constants;
import io.landera.app.android.util.CountDownTimer;
import io.landera.app.android.util.CustomDialogHelper;
import io.landera.app.android.util.EditPlaylist;
import io.landera.app.android.util.HandlePlayPause;
import io.landera.app.android.util.LikedislikeManage;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.OnSwipeTouchListener;
import io.landera.app.android.util.PopUpWindowHelper;
import io.landera.app.android.util.SaveDiscoverData;
import io.landera.app.android.util.SaveEditPlayListData;
import io.landera.app.android.util.SaveMyStrimzData;
import io.landera.app.android.util.SaveRecentAndInlineData;
import io.landera.app.android.util.SaveSelectList;
import io.landera.app.android.util.SearchedDataHelper;
import io.landera.app.android.util.SocialCreationHelper;
import io.landera.app.android.util.SoundCloudHTml;
import io.landera.app.android.util.StickyFooterItemDecoration;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Host activity holding the fragment frame, the navigation drawer, the sliding player panel, the
 * floating player window and the YouTube and media players, and receiving their callbacks.
 *
 * Hosts the sliding bottom player and shows or hides its views for each playback mode: single
 * track, YouTube playlist, wishlist or playlist.
 *
 * Base screen that hosts the sliding player panel, the side menu and the fragment area, and
 * answers the player, menu, list-option and Google API callbacks itself.
 *
 * Activity that hosts the sliding bottom player. It keeps the play queue in songList and a
 * shuffled copy in suffleSongList, and plays each track through either the YouTube player or the
 * WebView widget.
 *
 * Activity that hosts the music and video player and moves it between three window layouts: docked
 * in the panel, full screen, and a small floating overlay. The overlay is shown when the activity
 * is paused. Every layout method rebuilds the shared params field and then applies it to view
 * through mWindowManager.
 *
 * Hosts the drawer, the small and full players and the sticky bar, and routes their clicks, list
 * options and player callbacks.
 */
public class BaseBottomActivity extends AppCompatActivity implements BaseBottomActivityCallBack, PlayerListener, Animation.AnimationListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, PlayerListAdopter.OnClickListOption, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    //region Variable
    private static final String TAG = "BaseActivity";
    /**
     * Key-value store used across the class for the access token, user settings, the saved album
     * under "list", the floating window coordinates and one-shot hand-off values such as
     * "singlealbumeid" and "shareduserid", which onResume reads and then clears to empty.
     */
    private AppSharedPrefrences appSharedPrefrences;
    private BaseFragment baseFragment;
    private AudioManager audioManager;
    private AVLoadingIndicatorView loader, AVIndicator;
    /**
     * Drawer setting rows; each one toggles a single server-side setting through hitApiSaveState
     * and is only acted on while online.
     */
    private LinearLayout loaderContainer, ll_approveManually, ll_everyOneFollow, llchildYoutube, llFollowMe, llSoundCloud, llLoveMyPlaylist;
    private LinearLayout youTubePlayerView;
    private LinearLayout floatingYoutube;
    /**
     * Panel, drawer and sticky-bar containers bound in init. hideAndShowView and the slide
     * listener change their visibility, so a view's state depends on both the playback mode and
     * how far the panel is open.
     */
    private RelativeLayout dragView, fullPlayerTitle, rlOpenPlayer, rlStickyBarLookingFr, rl_totalTimeTrack, rlPlayerList, rlSmallPlayerbuttonView, rlBigPlayerButtonsView, rlIndicator, playerView, rlWishList, rlContactUs, rlPrivacyPolicy, rlFavorite, rlNewPlaylist, rlCategories, rlTopShadow, rlSettingAndMore, player_gesture, rlTrending, rlFeed, rlAddSongToPlaylist, rlMyPlaylist, rlRecentPlaylist, rlAddYoutubePlaylistToPlaylist, llBottomPlayerView, rlBottomPlayerButton, rlFollow, rlUsers, rlShareMystrimz, rlPlayListBy, rlAllowLandeRaOnTop, rlUpdateInfo, rlSuggestionsUpdate, rlShare, rlNotification, ll_navigation;
    private LinearLayout linearFloatingControls, rlSmallPlayerAddSong, rlSmallPlayerFindSong, side_menu_toolbar;
    AbstractYouTubePlayerListener listnerPlayer;
    private List<TagsData> tags;
    /**
     * isVideoPlay is true while the current track plays in the YouTube player and false while it
     * plays in the WebView widget; callPlayAndPauseVideo, callPauseAudioVideo, callStopAudioVideo
     * and createFloatingPlayer branch on it to reach the right player. isLiked mirrors the
     * viewer's like on the loaded album.
     */
    private Boolean isVideoPlay = true, isLiked = false;
    /**
     * Pending scroll task of scrollSelectedItem, kept so that a newer request can cancel the older
     * one before it runs.
     */
    private Runnable workRunnable;
    /**
     * view is the root of the floating player window inflated by createFloatingPlayer; it stays
     * null until then and is cleared in onDestroy and whenever the window is rebuilt.
     */
    private View viewBlankView, viWhiteBorder, view;
    private Boolean iseveryOnefollow = true, isapproveMenualy = true;
    /**
     * Player view created anew for each YouTube track by callAudioVideoPlayer and registered as a
     * lifecycle observer; it is moved between the panel container and the floating window, so it
     * must be detached before it is added elsewhere.
     */
    YouTubePlayerView youtubePlayerlocal;
    /**
     * Main-thread handler for delayed work: the 1 s list-scroll debounce, the 2 s wait before
     * offering the next playlist and the 500 ms deferred stop of BackgroundService.
     */
    private Handler handler = new Handler();
    /**
     * Set in onCreate and reset to null in onDestroy, so code that reaches the activity through
     * this field outside that span finds null.
     */
    public static BaseBottomActivity instance;
    private DrawerLayout drawer;
    private FragmentManager fragmentManager;
    private ImageView img_shuffelList, img_reversPlay, img_palyPause, img_forwardPlay, img_likeList, img_optionList, img_dropDownPlayer;
    private RecyclerView recyclerView;
    private ImageView profile_image, imgPlayPauseSingleSongFullMode, imgStickyClose, im_everyOnefollow, im_followMe, im_lovedPlaylist, im_approveMenualy;
    private ImageView imgBackward, imgForward, imgShuffleList, imgRepeatList, imgPlayPauseSingleSong, imgPlayWindowView, imgCloseSmallPlayer, imgRemoveSong, imgSmallAddSong, imgAddPlaysong, imgOpenPlayer, imgBackArrow, imgWishList, imgAddSongToWishList, sound_cloudImage, reversPlay, playPause, forwardPlay, imgProfile, imgStickyLogo;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Index of the current track in songList, or in suffleSongList while shuffle is on. -1 means
     * before the first track, so the next callForwardVideo step lands on index 0; several methods
     * set -1 on purpose before stepping forward.
     */
    private int position = -1;
    private TextView tvAlbumTitle, tvCopyright, tvSongTitle, tvSongName, tv_userNamepullScreen, tvStickyTitle, tv_totalViews, tv_totalLikes, userName, tvFollow, tvNotificationsCount, tvSuggestionsCount, tvPlayListContributorCount, tvFindEM, tvUpdateNow, tvFixNow;
    /**
     * Details of the loaded album kept as strings; every one starts empty so the equals("") checks
     * elsewhere work before an album is loaded. FollowId is non-empty exactly when the viewer
     * follows the album owner, and stListenerId is passed on when asking for the next playlist.
     */
    private String stringAlbumTitle = "", stSongName = "", stringUserName = "", stringTotalViews = "", stringTotalLikes = "", albumId = "", isSharing = "", coverImage = "", accessToken = "", privacySetting = "", loveMyPlayList = "", followMe = "", FollowId = "", userID = "", pendingUser = "", stListenerId = "";
    private TrackList trackListSongs;
    /**
     * Separate player that only the audio-focus listener, callStopAudioVideo and onDestroy touch;
     * the YouTube and widget players are not controlled through it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * suffleSongList holds the same tracks as songList in random order, so an index that is valid
     * in one is valid in the other.
     */
    private List<TrackList> actualList, songList, suffleSongList;
    /**
     * isShuffle makes next and previous walk suffleSongList; isRepeart makes both ends of the list
     * wrap around instead of stopping. Both also decide which skip buttons updateButtons shows.
     */
    private boolean isShuffle = false, isRepeart = false;
    /**
     * Public mode flags. hideAndShowView keeps exactly one of isSingleTrackPlay, isYoutubePlaylist,
     * isWishListPlay and isPlaylistPlay true, and the slide listener chooses which views to animate
     * from them.
     */
    public boolean isSingleTrackPlay = false, isYoutubePlaylist = false, autoPlay = false, isWishListPlay = false, isLastTrackreload = false, isEndSongwithShuffle = false, isShared = false, isPlaylistPlay = true, isSongPlayFromNewPlaylist = false;
    /**
     * Last player state applied by changeButtonState, with the codes listed above that method. It
     * starts at 2 (paused), so the first toggle through callPlayAndPauseVideo asks the player to
     * play.
     */
    private int stateChanged = 2;
    private PhoneLock phoneLock;
    private YouTubePlayer mYouTubePlayer;
    private TelephonyManager telephonyManager;
    /**
     * Result of the audio-focus request made in init; stored only.
     */
    private int result;
    /**
     * isMove is reset at each touch-down of the floating window and set once the finger moves it.
     * isOnPauseCall turns true at the first onPause. isPermissionchnaged records whether overlay
     * permission was granted at the last onResume, letting onResume notice when it has just been
     * granted.
     */
    private boolean isMove = false, isOnPauseCall = false, isPermissionchnaged = true;
    /**
     * Layout of the floating window. windowManagerPremissionSetting and the full-screen and
     * outside layouts replace the object; the callers then set gravity, size and position on it
     * and push it with updateViewLayout. It stays null if construction threw, so every user checks
     * for null first.
     */
    private WindowManager.LayoutParams params;
    private WindowManager mWindowManager;
    /**
     * Last drag position of the floating window in pixels. outerWindowManagerParams reloads them
     * from the "xcoordinate" and "ycoordinate" preferences, but only when those are non-zero, so a
     * window dragged back to exactly 0 keeps the value held here.
     */
    private int mXGlobal = 0, mYGlobal = 0;
    /**
     * Set when the player goes full screen; the next internalWindowManagerParams call then
     * rebuilds the floating window through createFloatingPlayer before sizing it, and clears the
     * flag.
     */
    private boolean isComeFromFullPlayerMode = false;
    /**
     * isActivitySwitch makes onPause hide the floating window instead of moving it outside the
     * app; the window's close button sets it. isApplicationOnBackground is true from
     * outerWindowManagerParams until the next onResume and selects the outside layout and the
     * automatic start of the next playlist.
     */
    private Boolean isActivitySwitch = false, isApplicationOnBackground = false;
    /**
     * Screen width and density from Utility, read once in init. outerWindowManagerParams passes
     * width to a dp conversion when sizing the outside window.
     */
    private int width = -1, density = -1;
    /**
     * Screen height, also saved under the "height" preference for other screens.
     */
    public int height = -1;
    private SlidingUpPanelLayout mLayout;
    /**
     * Counts of non-pending and pending tracks from the last getTrackList call; the list adapter
     * and the suggestions scroll use them. Both are -1 until the first album is loaded.
     */
    private int actualCount = -1, pendingCount = -1;
    /**
     * Length of the current YouTube video in seconds, replaced by onVideoDuration. Between tracks
     * the code only raises it, which keeps the near-end check in onCurrentSecond from matching
     * against the previous track's length before the new one is known.
     */
    private float songDuration = 10.0f;
    /**
     * saveList holds the single loaded album and is written to the "list" preference so a later
     * start can reload it; nextPlaylist holds the albums Utility suggests playing after this one.
     */
    private List<UserAlbums> nextPlaylist, saveList;
    /**
     * Widget track length as last reported through WebAppInterface.duration; callAudioVideoPlayer
     * raises it by 70000 at each track change, as songDuration is raised for the YouTube check.
     */
    private long soundCloudDuration = -1;
    private PlayerListAdopter playerListAdopter;

    public FrameLayout frame_layout;

    private double startTime = 0, finalTime = 10;

    private FullScreenManager fullScreenManager;
    /**
     * Track shown in single-track mode. Only playSingleTrackSmallPlayer sets it, and
     * setPlayPauseValue, the add and find actions and updateTrack read it while that mode is
     * active.
     */
    private TrackList singleTrack;
    /**
     * isNextPlaylistPopUpOpen stops the next-playlist offer from repeating within one album and is
     * reset when a new album loads. isAddedPlaySong tracks whether the single track shown from the
     * new-playlist screen has been added, which picks the tick or plus icon.
     */
    private boolean isNextPlaylistPopUpOpen = false, isAddedPlaySong = false;
    /**
     * Widget page for non-YouTube tracks; destroyed and recreated for each such track, and
     * destroyed when a YouTube track takes over.
     */
    private WebView mWebview;
    private WebSettings webSettings;
    /**
     * Local copy of the wish list; setAddSongWishList appends the last track sent to the server
     * and stores the list under "wishlist".
     */
    private List<TrackList> wishList = new ArrayList<>();
    private GoogleSignInClient mGoogleSignInClient;
    private TextView logOut;

    // Pauses playback while the phone rings and resumes it once the call state is idle again.
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Remembers that this listener paused playback, so an idle call state only resumes what a
        // ringing call interrupted and nothing the user paused.
        boolean isSongPlay = false;

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // Only playback that is running, signalled by autoPlay, is paused and remembered.
                if (autoPlay) {
                    isSongPlay = true;
                    callPauseAudioVideo();
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE && isSongPlay) {
                // callPlayAndPauseVideo toggles by stateChanged; once the pause above has been
                // reported back as state 2, this call starts playback again.
                callPlayAndPauseVideo(1);
                isSongPlay = false;
            }
            super.onCallStateChanged(state, phoneNumber);
        }
    };

    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioManager systemAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // A short loss that allows ducking drops the MediaPlayer to 20% volume, a short loss
            // without ducking is ignored, a permanent loss pauses it, and regaining focus restores
            // full volume only while it is not playing. These cases act on mediaPlayer alone, not
            // on the YouTube or widget players.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(0.2f, 0.2f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        mediaPlayer.setVolume(1.0f, 1.0f);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // Drags the floating player window, stores its position and opens the app on a tap without movement.
    private final View.OnTouchListener moveListener = new View.OnTouchListener() {
        private float initialTouchX;
        private float initialTouchY;
        private int initialX;
        private int initialY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Records where the window and the finger started; every later move is an offset
                // from these, so the window follows the finger without jumping to it.
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    initialX = params.x;
                    initialY = params.y;
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    return true;
                // A press and release without any counted move is a tap, which brings the app to
                // the front.
                case MotionEvent.ACTION_UP:
                    if (!isMove) {
                        openApp();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // New position is start position plus finger travel; a window at (40, 300)
                    // whose finger moved from (200, 500) to (260, 520) goes to (100, 320).
                    params.x = initialX + (int) (event.getRawX() - initialTouchX);
                    params.y = initialY + (int) (event.getRawY() - initialTouchY);
                    mXGlobal = params.x;
                    mYGlobal = params.y;
                    // Counts as a move when x or y differs from the stored coordinates, which are
                    // rewritten on every move event; going from (100,200) to (105,200) gives
                    // 5+0=5, so a move.
                    if (Math.abs(appSharedPrefrences.getInt("xcoordinate") - params.x)
                            + Math.abs(appSharedPrefrences.getInt("ycoordinate") - params.y) != 0) {
                        isMove = true;
                    }
                    // Only pushed while the window exists; layout errors are logged and the drag
                    // goes on.
                    if (view != null && mWindowManager != null) {
                        try {
                            mWindowManager.updateViewLayout(view, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Saved on every move so outerWindowManagerParams can put the window back
                    // where the user left it the next time the app goes to the background.
                    appSharedPrefrences.setInt("xcoordinate", params.x);
                    appSharedPrefrences.setInt("ycoordinate", params.y);
                    return true;
                default:
                    return false;
            }
        }
    };
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_bottom);
        // Portrait is forced here and again in onResume; only the YouTube full-screen listener
        // switches to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        instance = this;
        appSharedPrefrences = AppSharedPrefrences.getInstance(instance);

        // init must run first: it binds every view and creates the lists and players that the
        // listener setup and the player loading below use.
        init();
        // Empties the history of played albums kept under "playedList" at each start;
        // addSongToPlayer appends to it later.
        AppSharedPrefrences.getInstance(this).setPreferenceList(this, "playedList", new ArrayList<>());

        // Registers the @Subscribe handlers of this class; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        handleSwapListener();
        clickListener();
        drawerNavigation();
        addPlayer();
        // A pending "singlealbumeid" means onResume will load that album, so the default loading
        // is skipped here to avoid loading twice.
        if (appSharedPrefrences.getPreference("singlealbumeid", "").equals("")) {
            List<UserAlbums> userAlbumsList = Utility.getInstance().getDataPerUser(this, appSharedPrefrences.getPreferenceList(this, "list"));
            if (userAlbumsList != null && userAlbumsList.size() > 0) {
                // Restores the last saved album without playing: isStop true skips the play-count
                // call and autoPlay false makes the player cue the track instead of starting it.
                addSongToPlayer(userAlbumsList.get(0), true, false, 0);
            } else {
                // No saved album: fall back to cached recent or inline lists, then the server.
                setDataInPlayer();
            }
        }

        setCustomSettings();
        setCopyRight();
        createSlideUpPanel();

        // albumId is only set at this point when an album was loaded synchronously above; loads
        // that wait for the server finish later and are not checked here.
        if (!albumId.equals("")) {
            ApiCallingHelper.getInstance().checkStatus(this, albumId, autoPlay);
        }
    }

    private void addInitialFragment() {
        // Adds the root fragment once and puts it on the back stack. onResume calls this only
        // while baseFragment is null, and back handling pops only while more than one entry
        // exists, so this entry is never popped by it.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Constants.isOpenRightTab = false;
        fragmentTransaction.add(R.id.frame_layout, baseFragment, "");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void getNotificationsCount() {
        // Shows the badge with the server count and hides it for zero; on error the badge keeps
        // whatever it showed before.
        ApiCallingHelper.getInstance().notificationCount(accessToken, new TotalPlayedCallBack() {
            @Override
            public void onSuccess(TotalPlayed response) {
                if (response.getCount() > 0) {
                    tvNotificationsCount.setVisibility(View.VISIBLE);
                    tvNotificationsCount.setText(response.getCount() + "");

                } else {
                    tvNotificationsCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String err) {

            }
        });
    }

    public void callSinglePlaylist(final boolean isFirst, boolean b) {
        // Loads the album whose id another screen left in "singlealbumeid" and plays it with the
        // current autoPlay. An empty album only shows a toast; a failed lookup falls back to
        // recently played albums when isFirst is true, so the first open does not end with an
        // empty player.
        String album_id = AppSharedPrefrences.getInstance(BaseBottomActivity.this).getPreference("singlealbumeid", "");
        ApiCallingHelper.getInstance().singleAlbum(BaseBottomActivity.this, album_id, true, "0", isFirst, new
                SingleAlbumCallBack() {
                    @Override
                    public void getData(List<UserAlbums> userAlbums, boolean b) {
                        // b is the success flag from the request, not the b argument of this
                        // method.
                        if (b) {
                            if (userAlbums != null && userAlbums.size() > 0) {
                                if (userAlbums.get(0).getTracks() != null && userAlbums.get(0).getTracks().size() > 0) {
                                    changeButtonState(1);
                                    addSongToPlayer(userAlbums.get(0), false, autoPlay, 0);
                                } else {
                                    displayToast("This playlist is empty");
                                }
                            }
                        } else {
                            if (isFirst)
                                callRecentlyPlayList(true, true);
                        }
                    }
                });
    }

    // Makes the whole copyright text a link to the copyright page.
    private void setCopyRight() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    hideKeyboard();
                    isActivitySwitch = false;
                    Intent intent = new Intent(BaseBottomActivity.this, TermsAndServicesActivity.class);
                    intent.putExtra("TypeService", "copyright");
                    startActivity(intent);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour from the colour span but drops the default underline.
                ds.setUnderlineText(false);
            }
        };
        String SignInWith = getResources().getString(R.string.copyRight);
        SpannableString spannableString = new SpannableString(SignInWith);
        // Searching the string inside itself always gives 0, so both spans cover the whole text; a
        // 20-character string gets spans from 0 to 20.
        int mFirstWordIndex = spannableString.toString().indexOf(SignInWith);
        spannableString.setSpan(clickableSpan, mFirstWordIndex, SignInWith.length() + mFirstWordIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.button_color)), mFirstWordIndex, SignInWith.length() + mFirstWordIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCopyright.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvCopyright.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void callNextPreviousMethodFromServer(boolean isNext) {
        // Next and previous requests from outside the activity. Nothing happens in single-track
        // mode or with fewer than two tracks, and the shuffled copy is walked while shuffle is on.
        if (isNext) {
            if (!isSingleTrackPlay) {
                if (songList.size() > 1) {
                    if (!isShuffle) {
                        callForwardVideo(songList);
                    } else {
                        callForwardVideo(suffleSongList);
                    }
                }
            }
        } else {
            if (!isSingleTrackPlay) {
                if (songList.size() > 1) {
                    if (!isShuffle) {
                        callReversVideo(songList);
                    } else {
                        callReversVideo(suffleSongList);
                    }
                }
            }
        }
    }

    /**
     * Starts playback from the cached recently played or inline lists, falling back to the api.
     */
    private void setDataInPlayer() {

        boolean isCallApi = true;

        // The cached recent list is scanned for the first album that is not inline and has tracks;
        // that album is restored stopped and the rest of the method is skipped.
        if (SaveRecentAndInlineData.getInstance().getRecentlyPlayed() != null && SaveRecentAndInlineData.getInstance().getRecentlyPlayed().size() > 0) {

            for (int i = 0; i < SaveRecentAndInlineData.getInstance().getRecentlyPlayed().size(); i++) {
                if (!SaveRecentAndInlineData.getInstance().getRecentlyPlayed().get(i).getSharing().equals("inline")) {
                    if (SaveRecentAndInlineData.getInstance().getRecentlyPlayed().get(i).getTracks() != null && SaveRecentAndInlineData.getInstance().getRecentlyPlayed().get(i).getTracks().size() > 0) {
                        isCallApi = false;
                        addSongToPlayer(SaveRecentAndInlineData.getInstance().getRecentlyPlayed().get(i), false, false, 0);
                        break;
                    }
                }

            }
            // No usable album in the cache: play the first track of the first inline list on its
            // own, stopped; if that list is empty, ask the server for recent albums with the
            // loader shown.
            if (isCallApi) {
                if (SaveRecentAndInlineData.getInstance().getLinearList().size() > 0 && SaveRecentAndInlineData.getInstance().getLinearList().get(0).getTracks() != null && SaveRecentAndInlineData.getInstance().getLinearList().get(0).getTracks().size() > 0) {
                    playSingleTrackSmallPlayer(SaveRecentAndInlineData.getInstance().getLinearList().get(0).getTracks().get(0), false, false);
                } else {
                    displayToast("This playlist is empty");
                    callRecentlyPlayList(true, false);
                }
            }

        } else {
            // Nothing cached as recent: same inline fallback, or the server when the inline cache
            // is missing too.
            if (SaveRecentAndInlineData.getInstance().getLinearList() != null) {
                if (SaveRecentAndInlineData.getInstance().getLinearList().size() > 0 && SaveRecentAndInlineData.getInstance().getLinearList().get(0).getTracks() != null && SaveRecentAndInlineData.getInstance().getLinearList().get(0).getTracks().size() > 0) {
                    playSingleTrackSmallPlayer(SaveRecentAndInlineData.getInstance().getLinearList().get(0).getTracks().get(0), false, false);
                } else {
                    displayToast("This playlist is empty");
                    callRecentlyPlayList(true, false);
                }

            } else {
                callRecentlyPlayList(true, false);
            }
        }

    }

    /**
     * Call RecentlyPlay api to get RecentlyPlay.
     *
     * @param isRecentlyPlay true for RecentlyPlay.
     * @param isContinueApi  shows the loader when isRecentlyPlay is true.
     */
    public void callRecentlyPlayList(final boolean isRecentlyPlay, boolean isContinueApi) {

        // The loader appears for every load that is not the startup fallback, and for the startup
        // fallback only when isContinueApi is set.
        if (!isRecentlyPlay) {
            showLoader("#f89717");
        } else {
            if (isContinueApi) {
                showLoader("#f89717");
            }
        }

        final String token = appSharedPrefrences.getPreference("access_token", "");
        String userId = appSharedPrefrences.getPreference("user_id", "");
        // Always asks for the first page (offset 0) of recently played albums.
        MyStrimzRequest.getInstance().callRecentlyPlayed(token, userId, 0, new AlbumCallBack() {
            @Override
            public void onSuccess(final AlbumData albumData) {
                hideLoader();
                List<UserAlbums> getList = Utility.getInstance().getSongList(albumData, BaseBottomActivity.this);

                // Startup path: pick the first non-inline album with tracks; otherwise play the
                // first album's first track alone; with no albums at all, move on to the inline
                // list, then to the user's playlists.
                if (isRecentlyPlay) {
                    if (getList.size() > 0) {
                        boolean isInline = true;
                        for (int i = 0; i < getList.size(); i++) {
                            if (!getList.get(i).getSharing().equals("inline")) {
                                if (getList.get(i).getTracks() != null && getList.get(i).getTracks().size() > 0) {
                                    isInline = false;
                                    addSongToPlayer(getList.get(i), false, autoPlay, 0);
                                    break;
                                }
                            }

                        }
                        if (isInline) {

                            if (getList.get(0).getTracks() != null && getList.get(0).getTracks().size() > 0) {
                                playSingleTrackSmallPlayer(getList.get(0).getTracks().get(0), false, false);
                            }else{
                                displayToast("This playlist is empty");
                            }
                        }
                    } else {
                        callInlinePlayList(true);
                    }
                } else {
                    // Path used when the small player is closed: switch back to playlist mode and
                    // load the first usable album, or tell the user there is nothing left in
                    // history.
                    if (getList.size() > 0) {
                        boolean isInline = true;
                        for (int i = 0; i < getList.size(); i++) {
                            if (!getList.get(i).getSharing().equals("inline")) {
                                if (getList.get(i).getTracks() != null && getList.get(i).getTracks().size() > 0) {
                                    isInline = false;
                                    // Clears single-track state and resets position before loading
                                    // so addSongToPlayer starts from a clean playlist layout.
                                    isAddedPlaySong=false;
                                    hideAndShowView(false, false, false,false);
                                    position = -1;
                                    addSongToPlayer(getList.get(i), false, autoPlay, 0);
                                    break;
                                }
                            }
                        }
                        if (isInline) {
                            displayToast("There are no more albums in history");
                        }
                    } else {
                        displayToast("There are no more albums in history");
                    }
                }
            }

            @Override
            public void onError(String error) {
                hideLoader();
                // Any error except an expired session still tries the inline list, so a failed
                // request does not leave the player empty.
                if (error.equals(getString(R.string.session_expired))) {
                    callSessionExpired();
                } else {
                    callInlinePlayList(true);
                }
            }
        });
    }

    /**
     * Call InlinePlayList api to get InlinePlayList list.
     */
    private void callInlinePlayList(final boolean refresh) {
        // autoPlay is cleared so the fallback track is cued but not started.
        autoPlay = false;
        String userToken = appSharedPrefrences.getPreference("access_token", "");
        MyStrimzRequest.getInstance().callInlinePlayed(userToken, new MyPlaylistCallBack() {
            @Override
            public void onSuccess(List<UserAlbums> getList) {
                if (getList.size() > 0) {
                    if (getList.get(0).getTracks() != null && getList.get(0).getTracks().size() > 0) {
                        playSingleTrackSmallPlayer(getList.get(0).getTracks().get(0), autoPlay, false);
                    }else{
                        displayToast("This playlist is empty");
                    }

                } else {
                    // No inline tracks either: last fallback is the user's own playlists.
                    callMyPlaylist(true);
                }
            }

            @Override
            public void onError(String error) {
                if (error.equals(getString(R.string.session_expired))) {
                    callSessionExpired();
                }
            }
        });
    }

    /**
     * Call myPlaylist api to get myPlaylist list.
     */
    private void callMyPlaylist(final boolean refresh) {

        String userToken = appSharedPrefrences.getPreference("access_token", "");
        String userId = appSharedPrefrences.getPreference("user_id", "");
        MyStrimzRequest.getInstance().callMyPlaylist(userToken, userId, 0, new AlbumCallBack() {
            @Override
            public void onSuccess(final AlbumData albumData) {

                // An empty result ends the chain with nothing loaded and no message.
                if (albumData.getAlbums().size() > 0) {

                    boolean isInline = true;
                    // As in the other lookups, the first non-inline album with tracks is used
                    // here.
                    for (int i = 0; i < albumData.getAlbums().size(); i++) {
                        if (!albumData.getAlbums().get(i).getSharing().equals("inline")
                                && albumData.getAlbums().get(i).getTracks() != null && albumData.getAlbums().get(i).getTracks().size() > 0) {
                            isInline = false;
                            addSongToPlayer(albumData.getAlbums().get(i), false, autoPlay, 0);
                            break;
                        }
                    }
                    // Every album was inline or empty: play the first album's first track on its
                    // own, or report an empty playlist.
                    if (isInline) {
                        if (albumData.getAlbums().get(0).getTracks() != null && albumData.getAlbums().get(0).getTracks().size() > 0) {
                            playSingleTrackSmallPlayer(albumData.getAlbums().get(0).getTracks().get(0), autoPlay, false);
                        } else {
                            displayToast("This playlist is empty");
                        }
                    }

                }
            }

            @Override
            public void onError(String error) {
                if (error.equals(getString(R.string.session_expired))) {
                    callSessionExpired();
                }
            }
        });

    }

    /**
     * To set Data In Player.
     *
     * @param albums to get current album.
     */
    @SuppressLint("SetTextI18n")
    public void addSongToPlayer(UserAlbums albums, boolean isStop, boolean autoPlay, int p) {

        // Per-album state is reset first: the next-playlist offer may appear again for this album,
        // the added-song flag clears and the panel returns to playlist layout and collapses.
        isAddedPlaySong = false;
        startTime = 0;
        isNextPlaylistPopUpOpen = false;
        hideAndShowView(false, false, false,false);
        swipeDown();
        this.autoPlay = autoPlay;

        // saveList ends up holding only this album, and it is persisted at once so the next start
        // can reload it.
        if (saveList != null) {
            saveList.clear();
        } else {
            saveList = new ArrayList<>();
        }
        saveList.add(albums);

        saveAlbumInSharedPreferences();
        // Clearing the old list here only matters for holders of the old reference; songList is
        // replaced by a new list from getTrackList below.
        if (songList.size() > 0) {
            songList.clear();
        }

        FollowId = albums.getFollowerId();
        userID = albums.getUserId();
        // The previous listener id is kept when the album carries none.
        if (albums.getListener_id() != null && !albums.getListener_id().equals("")) {
            stListenerId = albums.getListener_id();
        }

        setParticipate(albums.getParticipants());

        pendingUser = albums.getPending_participants();

        // An empty follower id shows FOLLOW; any other value shows UNFOLLOW, and
        // callFollowUnFollowApi sends the opposite action.
        if (FollowId.equals("")) {
            tvFollow.setText("FOLLOW");
        } else {
            tvFollow.setText("UNFOLLOW");
        }


        // Pending suggestions are moved behind the normal tracks; see getTrackList.
        songList = getTrackList(albums.getTracks());
        stringAlbumTitle = albums.getTitle();
        Log.e("Title", stringAlbumTitle);
        stringUserName = albums.getUserName();
        stringTotalViews = albums.getListenTimes();
        stringTotalLikes = albums.getLikes();

        albumId = albums.getId();


        // An empty user-like value means the viewer has not liked the album.
        if (albums.getUserLike().equals("")) {
            isLiked = false;
        } else {
            isLiked = true;
        }

        appSharedPrefrences.setPreference("playlistname", stringAlbumTitle);

        // tags is kept as the same list object and refilled, so holders of the reference see the
        // new tags.
        tags.clear();
        if (albums.getTags() != null) {
            tags.addAll(albums.getTags());
        }
        isSharing = albums.getSharing();
        coverImage = albums.getCoverImg();

        Utility.getInstance().setUserImage(albums.getUserImage(), imgProfile, BaseBottomActivity.this);

        // p indexes the reordered songList, so callers must pass an index in that order and the
        // album must have at least one track; callers here pass 0.
        position = p;

        // Private albums hide the share button.
        if (isSharing.equals("private")) {
            rlShare.setVisibility(View.GONE);
        } else {
            rlShare.setVisibility(View.VISIBLE);
        }

        // The shuffled copy and the adapter are rebuilt before playback, so position lookups and
        // list highlighting match the new tracks.
        callSuffleList(songList);
        setAdapter();
        setData(true);

        // isStop skips the play-count request, used when an album is only restored and not chosen
        // by the user.
        if (!isStop) {
            callPlayTrackApi(albumId);
        }

        changeLike(isLiked);
        if (!stringAlbumTitle.equals("")) {
            Log.e("Title1", stringAlbumTitle);
            tvAlbumTitle.setText(stringAlbumTitle);
        }
        // Records the album in the played history and asks for the playlist to suggest after it.
        Utility.getInstance().addAlbumToPlayedList(this, albums);
        Utility.getInstance().callNextPlayList(this, albumId, userID, stListenerId);

        if (!stringUserName.equals("")) {
            if (stringUserName.equals(appSharedPrefrences.getPreference("user_name"))) {
                tv_userNamepullScreen.setText("You");
            } else {
                tv_userNamepullScreen.setText(stringUserName);
            }
        } else {
            tv_userNamepullScreen.setText("You");
        }
        updateButtons();

        // A first track marked deleted by this viewer is skipped through callForwardVideo, which
        // keeps stepping past deleted tracks.
        if (songList.get(position).getSc_delete_status().equals("true")) {
            callForwardVideo(songList);
        } else {
            playSongWithSelectedPosition();
        }

        // A countdown is set up for the album and held paused; changeButtonState resumes it once
        // playback actually starts.
        CountDownTimer.getInstance().countDown(this, albumId);
        CountDownTimer.getInstance().pauseTimer();

    }

    /**
     * Update the participants count.
     *
     * @param count Particpants count.
     */
    private void setParticipate(String count) {
        // null or "0" clears the label; "3" shows "+3".
        if (count != null && !count.equals("0")) {
            tvPlayListContributorCount.setText("+" + count);
        } else {
            tvPlayListContributorCount.setText("");
        }
    }

    /**
     * Separate the pending tracks from the others.
     *
     * @param list Get the list parameter.
     * @return The non-pending tracks followed by the pending ones.
     */
    public List<TrackList> getTrackList(List<TrackList> list) {
        // Rebuilds actualList and both counts. Tracks [A, B pending, C] give actualList [A, C],
        // counts 2 and 1, and the result [A, C, B]; order inside each group is kept.
        List<TrackList> singleList = new ArrayList<>();
        actualList.clear();
        List<TrackList> pedingList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSc_real_status() != null && list.get(i).getSc_real_status().equals("pending")) {
                pedingList.add(list.get(i));
            } else {
                actualList.add(list.get(i));
            }
        }
        actualCount = actualList.size();
        pendingCount = pedingList.size();

        // Only the album owner sees the suggestions bar with the pending count; everyone else sees
        // the follow button instead.
        if (userID.equals(appSharedPrefrences.getPreference("user_id", ""))) {
            if (pendingCount > 0) {
                rlSuggestionsUpdate.setVisibility(View.VISIBLE);
            } else {
                rlSuggestionsUpdate.setVisibility(View.GONE);
            }
            rlFollow.setVisibility(View.GONE);
            tvSuggestionsCount.setText(pendingCount + "");
        } else {
            rlFollow.setVisibility(View.VISIBLE);
            rlSuggestionsUpdate.setVisibility(View.GONE);
        }
        singleList.addAll(actualList);
        singleList.addAll(pedingList);
        return singleList;
    }

    /**
     * To set the song positioning.
     */
    private void playSongWithSelectedPosition() {
        Log.e("baseBottomActivity", "callAudioVideoPlayer !!!!!!:"+autoPlay);

        // Requires position to be a valid index into songList.
        stSongName = songList.get(position).getTitle();
        tvSongName.setText(songList.get(position).getTitle());
        // Highlights the row by track id, not by index.
        playerListAdopter.updatePosition(songList.get(position).getId());

        ManagedplayedSongPosition.getInstance().setTrackId(songList.get(position).getId());
        ManagedplayedSongPosition.getInstance().setAlbumId(albumId);
        // ManagedplayedSongPosition holds the id of the track now playing; shuffle, edit and list
        // code find the current track through this id rather than by index, and other screens get
        // it through EventBus.
        EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());

        callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster());
    }

    /**
     * Saves the current album list in shared preferences.
     */
    private void saveAlbumInSharedPreferences() {
        // Writes saveList as a whole under "list"; an empty saveList means nothing is restored at
        // the next start.
        appSharedPrefrences.setPreferenceList(this, "list", saveList);
    }

    /**
     * To set Shadow Background.
     */
    public void hideShadowImage(boolean isGray) {
        // Gray gradient when asked for, or when the top back stack entry is named after
        // CheckSuggestionsFragment; white otherwise, including when only the root entry exists or
        // the entry has no name.
        if (isGray) {
            viewBlankView.setBackgroundResource(R.drawable.gradient_view_gray);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
                if (tag != null) {
                    if (tag.equals("io.landera.app.android.fragments.CheckSuggestionsFragment")) {
                        viewBlankView.setBackgroundResource(R.drawable.gradient_view_gray);
                    } else {
                        viewBlankView.setBackgroundResource(R.drawable.gradient_view_white);
                    }
                } else {
                    viewBlankView.setBackgroundResource(R.drawable.gradient_view_white);
                }

            } else {
                viewBlankView.setBackgroundResource(R.drawable.gradient_view_white);
            }
        }
    }

    // Fades the player views in and out as the bottom panel slides, depending on the playback mode.
    private void createSlideUpPanel() {

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // Single-track layout, when none of the list modes is set.
                if (!isPlaylistPlay && !isWishListPlay && !isYoutubePlaylist) {

                    if (slideOffset > 0.5) {
                        // Each fade runs only when visibility actually changes, so the many slide
                        // events during one drag start each animation once.
                        if (imgPlayPauseSingleSong.getVisibility() == View.VISIBLE) {
                            imgPlayPauseSingleSong.startAnimation(AnimationUtils.loadAnimation(
                                    BaseBottomActivity.this, R.anim.fade_out));
                            imgPlayPauseSingleSong.setVisibility(View.GONE);
                            tvSongTitle.setSelected(false);
                        }
                        // Converts dp to pixels with rounding; at density 2.75, 5 dp gives 5 ×
                        // 2.75 + 0.5 = 14.25, stored as 14 px.
                        int padding = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                        rlSmallPlayerbuttonView.setPadding(0, 0, 0, padding);

                    } else {
                        if (imgPlayPauseSingleSong.getVisibility() == View.GONE) {
                            imgPlayPauseSingleSong.startAnimation(AnimationUtils.loadAnimation(
                                    BaseBottomActivity.this, R.anim.fade_in));
                            imgPlayPauseSingleSong.setVisibility(View.VISIBLE);
                            tvSongTitle.setSelected(true);
                        }
                        int padding = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
                        rlSmallPlayerbuttonView.setPadding(0, padding, 0, padding);
                    }


                    // The swipe hint fades out past 0.4 of the slide and back in below it.
                    if (slideOffset > 0.4f) {
                        if (player_gesture.getVisibility() == View.VISIBLE) {
                            player_gesture.startAnimation(AnimationUtils.loadAnimation(
                                    BaseBottomActivity.this, R.anim.fade_out));
                            player_gesture.setVisibility(View.GONE);
                        }
                    } else {
                        if (player_gesture.getVisibility() == View.GONE) {
                            player_gesture.setVisibility(View.VISIBLE);
                            player_gesture.startAnimation(AnimationUtils.loadAnimation(
                                    BaseBottomActivity.this, R.anim.fade_in));
                        }
                    }
                } else {

                    // List modes: past half way the duration row (playlist mode only) and the
                    // wishlist icon (wishlist mode only) fade in; below half way both fade out.
                    if (slideOffset > 0.5) {
                        if (isPlaylistPlay) if (rl_totalTimeTrack.getVisibility() == View.GONE) {
                            rl_totalTimeTrack.setVisibility(View.VISIBLE);
                            rl_totalTimeTrack.startAnimation(AnimationUtils.loadAnimation(
                                    BaseBottomActivity.this, R.anim.fade_in));
                        }
                        if (isWishListPlay) {
                            if (imgWishList.getVisibility() == View.GONE) {
                                imgWishList.setVisibility(View.VISIBLE);
                                imgWishList.startAnimation(AnimationUtils.loadAnimation(
                                        BaseBottomActivity.this, R.anim.fade_in));
                            }
                        } else {
                            if (imgWishList.getVisibility() == View.VISIBLE) {
                                imgWishList.startAnimation(AnimationUtils.loadAnimation(
                                        BaseBottomActivity.this, R.anim.fade_out));
                                imgWishList.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (imgWishList.getVisibility() == View.VISIBLE) {
                            imgWishList.startAnimation(AnimationUtils.loadAnimation(
                                    BaseBottomActivity.this, R.anim.fade_out));
                            imgWishList.setVisibility(View.GONE);
                        }
                        if (rl_totalTimeTrack.getVisibility() == View.VISIBLE) {
                            rl_totalTimeTrack.startAnimation(AnimationUtils.loadAnimation(
                                    BaseBottomActivity.this, R.anim.fade_out));
                            rl_totalTimeTrack.setVisibility(View.GONE);
                        }

                    }

                    // Past 0.2 the song name under the album title fades out and the title stops
                    // scrolling; in new-playlist mode the header padding shrinks to match.
                    if (slideOffset > 0.2) {
                        if (tvSongName.getVisibility() == View.VISIBLE) {
                            tvAlbumTitle.setSelected(false);
                            tvSongName.startAnimation(AnimationUtils.loadAnimation(
                                    BaseBottomActivity.this, R.anim.fade_out));
                            tvSongName.setVisibility(View.GONE);
                            int paddingBottom = (int) (10 * getResources().getDisplayMetrics()
                                    .density + 0.5f);
                            if(isSongPlayFromNewPlaylist)
                                findViewById(R.id.rlAbovePlayer).setPadding(0, paddingBottom, 0, paddingBottom);
                        }
                    } else {
                        if (tvSongName.getVisibility() == View.GONE) {
                            tvAlbumTitle.setSelected(true);
                            tvSongName.setVisibility(View.VISIBLE);
                            tvSongName.startAnimation(AnimationUtils.loadAnimation(
                                    BaseBottomActivity.this, R.anim.fade_in));
                            int paddingBottom = (int) (10 * getResources().getDisplayMetrics()
                                    .density + 0.5f);
                            int paddingTop = (int) (25 * getResources().getDisplayMetrics().density
                                    + 0.5f);
                            if(isSongPlayFromNewPlaylist)
                                findViewById(R.id.rlAbovePlayer).setPadding(0, paddingTop, 0, paddingBottom);
                        }
                    }

                    // Past 0.3 the full navigation row (playlist mode only) replaces the small
                    // bottom buttons; below 0.3 the reverse.
                    if (slideOffset > 0.3) {
                        if (isPlaylistPlay) {
                            if (ll_navigation.getVisibility() == View.GONE) {
                                ll_navigation.setVisibility(View.VISIBLE);
                                ll_navigation.startAnimation(AnimationUtils.loadAnimation(
                                        BaseBottomActivity.this, R.anim.fade_in));
                            }
                        }
                        if (rlBottomPlayerButton.getVisibility() == View.VISIBLE) {
                            rlBottomPlayerButton.startAnimation(AnimationUtils.loadAnimation(
                                    BaseBottomActivity.this, R.anim.fade_out));
                            rlBottomPlayerButton.setVisibility(View.GONE);
                        }

                    } else {

                        if (ll_navigation.getVisibility() == View.VISIBLE) {
                            ll_navigation.startAnimation(AnimationUtils.loadAnimation(
                                    BaseBottomActivity.this, R.anim.fade_out));
                            ll_navigation.setVisibility(View.GONE);
                        }

                        if (rlBottomPlayerButton.getVisibility() == View.GONE) {
                            rlBottomPlayerButton.setVisibility(View.VISIBLE);
                            rlBottomPlayerButton.startAnimation(AnimationUtils.loadAnimation(
                                    BaseBottomActivity.this, R.anim.fade_in));
                        }
                    }

                    // In new-playlist mode the swipe hint follows the same 0.4 rule as in
                    // single-track mode.
                    if(isSongPlayFromNewPlaylist){
                       if (slideOffset > 0.4f) {
                           if (player_gesture.getVisibility() == View.VISIBLE) {
                               player_gesture.startAnimation(AnimationUtils.loadAnimation(
                                       BaseBottomActivity.this, R.anim.fade_out));
                               player_gesture.setVisibility(View.GONE);
                           }
                       } else {
                           if (player_gesture.getVisibility() == View.GONE) {
                               player_gesture.setVisibility(View.VISIBLE);
                               player_gesture.startAnimation(AnimationUtils.loadAnimation(
                                       BaseBottomActivity.this, R.anim.fade_in));
                           }
                       }
                   }


                }

                // Shared by every mode: past 0.4 the open-player controls and the top shadow fade
                // out and the drop-down arrow fades in; below 0.4 the reverse.
                if (slideOffset > 0.4f) {
                    if (rlOpenPlayer.getVisibility() == View.VISIBLE) {
                        rlOpenPlayer.startAnimation(AnimationUtils.loadAnimation(
                                BaseBottomActivity.this, R.anim.fade_out));
                        rlOpenPlayer.setVisibility(View.GONE);
                    }
                    if (rlTopShadow.getVisibility() == View.VISIBLE) {
                        rlTopShadow.startAnimation(AnimationUtils.loadAnimation(
                                BaseBottomActivity.this, R.anim.fade_out));
                        rlTopShadow.setVisibility(View.GONE);
                    }
                    if (imgOpenPlayer.getVisibility() == View.VISIBLE) {
                        imgOpenPlayer.startAnimation(AnimationUtils.loadAnimation(
                                BaseBottomActivity.this, R.anim.fade_out));
                        imgOpenPlayer.setVisibility(View.GONE);
                    }
                    if (img_dropDownPlayer.getVisibility() == View.GONE) {
                        img_dropDownPlayer.setVisibility(View.VISIBLE);
                        img_dropDownPlayer.startAnimation(AnimationUtils.loadAnimation(
                                BaseBottomActivity.this, R.anim.fade_in));
                    }
                } else {
                    if (rlOpenPlayer.getVisibility() == View.GONE) {
                        rlOpenPlayer.setVisibility(View.VISIBLE);
                        rlOpenPlayer.startAnimation(AnimationUtils.loadAnimation(
                                BaseBottomActivity.this, R.anim.fade_in));
                    }
                    if (rlTopShadow.getVisibility() == View.GONE) {
                        rlTopShadow.setVisibility(View.VISIBLE);
                        rlTopShadow.startAnimation(AnimationUtils.loadAnimation(
                                BaseBottomActivity.this, R.anim.fade_in));
                    }

                    // In new-playlist mode the open-player arrow stays hidden even when collapsed.
                    if(!isSongPlayFromNewPlaylist) {
                        if (imgOpenPlayer.getVisibility() == View.GONE) {
                            imgOpenPlayer.setVisibility(View.VISIBLE);
                            imgOpenPlayer.startAnimation(AnimationUtils.loadAnimation(
                                    BaseBottomActivity.this, R.anim.fade_in));
                        }
                    }else
                        imgOpenPlayer.setVisibility(View.GONE);


                    if (img_dropDownPlayer.getVisibility() == View.VISIBLE) {
                        img_dropDownPlayer.startAnimation(AnimationUtils.loadAnimation(
                                BaseBottomActivity.this, R.anim.fade_out));
                        img_dropDownPlayer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {



                // Runs on every panel state change, so the drawer cannot be swiped open once the
                // panel has moved.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                if (mWindowManager != null) {

                    // The floating window follows the panel: leaving COLLAPSED moves it to the
                    // in-panel layout, leaving EXPANDED moves it back to the small corner layout.
                    if (previousState == SlidingUpPanelLayout.PanelState.COLLAPSED && newState == SlidingUpPanelLayout.PanelState.DRAGGING) {

                        internalWindowManagerParams();

                    } else if (previousState == SlidingUpPanelLayout.PanelState.EXPANDED && newState == SlidingUpPanelLayout.PanelState.DRAGGING) {

                        bottomWindowManagerParams();
                    }
                }
            }
        });

    }

    /**
     * Switches the panel to one of four layouts, checked in the order single song, YouTube list,
     * wishlist, playlist, and sets the matching mode flag. isPlayFromNewPlaylist is stored for the
     * slide listener; in the single and YouTube layouts it swaps the back and options controls for
     * the add-to-playlist ones. Every call with all false selects the playlist layout.
     */
    private void hideAndShowView(boolean isSingleSong, boolean isYoutube, boolean isWishList, boolean isPlayFromNewPlaylist) {
        isSongPlayFromNewPlaylist=isPlayFromNewPlaylist;
        float density = getResources().getDisplayMetrics().density;
        // At density 3 these give 10 × 3 + 0.5 = 30.5 → 30 px and 25 × 3 + 0.5 = 75.5 → 75 px.
        int paddingBottom = (int) (10 * density + 0.5f);
        int paddingTop = (int) (25 * density + 0.5f);
        if (isSingleSong) {
            findViewById(R.id.rlAbovePlayer).setPadding(0, paddingBottom, 0, paddingBottom);
            if(isPlayFromNewPlaylist){
                imgAddPlaysong.setVisibility(View.VISIBLE);
                imgAddPlaysong.setImageResource(R.drawable.add_btn_withbg);
                imgCloseSmallPlayer.setImageResource(R.drawable.cncl_btn);
                rlAddSongToPlaylist.setVisibility(View.VISIBLE);
                findViewById(R.id.llAddAndFindSingleSong).setVisibility(View.GONE);
            }else{
                imgAddPlaysong.setVisibility(View.VISIBLE);
                imgAddPlaysong.setImageResource(R.drawable.single_player_option);
                imgCloseSmallPlayer.setImageResource(R.drawable.back);
                rlAddSongToPlaylist.setVisibility(View.GONE);
                findViewById(R.id.llAddAndFindSingleSong).setVisibility(View.VISIBLE);
            }
            imgWishList.setVisibility(View.GONE);
            imgOpenPlayer.setVisibility(View.GONE);
            rlAddYoutubePlaylistToPlaylist.setVisibility(View.GONE);
            isPlaylistPlay=false;
            isSingleTrackPlay=true;
            isYoutubePlaylist=false;
            isWishListPlay=false;
            imgAddSongToWishList.setVisibility(View.GONE);
            findViewById(R.id.llButtonShuffleRepeat).setVisibility(View.GONE);
            findViewById(R.id.rlAddAndFindsong).setVisibility(View.VISIBLE);
            // Subscribers elsewhere receive "playSingleSong" for the single, YouTube and wishlist
            // layouts and "playAlbum" only for the playlist layout.
            EventBus.getDefault().post("playSingleSong");
            viWhiteBorder.setVisibility(View.GONE);
            rlPlayerList.setBackgroundColor(getResources().getColor(R.color.dark_black));
            rlBigPlayerButtonsView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            ll_navigation.setVisibility(View.GONE);
            rlTopShadow.setVisibility(View.VISIBLE);
            rlSmallPlayerbuttonView.setVisibility(View.VISIBLE);
            rlBottomPlayerButton.setVisibility(View.GONE);
            player_gesture.setVisibility(View.VISIBLE);
            fullPlayerTitle.setVisibility(View.GONE);
            // The duration row starts hidden in every mode; the slide listener shows it in
            // playlist mode past half way.
            findViewById(R.id.rl_totalTrackWithLikes).setVisibility(View.GONE);
            findViewById(R.id.imgRemoveSong).setVisibility(View.GONE);
        } else if (isYoutube) {

            if (isPlayFromNewPlaylist) {

                findViewById(R.id.rlAbovePlayer).setPadding(0, paddingTop, 0, paddingBottom);
                imgOpenPlayer.setVisibility(View.GONE);
                player_gesture.setVisibility(View.VISIBLE);
                imgAddPlaysong.setVisibility(View.VISIBLE);
                rlAddYoutubePlaylistToPlaylist.setVisibility(View.VISIBLE);
                imgCloseSmallPlayer.setImageResource(R.drawable.cncl_btn);

            } else {
                findViewById(R.id.rlAbovePlayer).setPadding(0, paddingBottom, 0, paddingBottom);
                imgOpenPlayer.setVisibility(View.VISIBLE);
                rlAddYoutubePlaylistToPlaylist.setVisibility(View.GONE);
                player_gesture.setVisibility(View.GONE);
                imgAddPlaysong.setVisibility(View.GONE);
                imgCloseSmallPlayer.setImageResource(R.drawable.back);

            }
            imgWishList.setVisibility(View.GONE);
            isPlaylistPlay = false;
            isSingleTrackPlay = false;
            isYoutubePlaylist = true;
            isWishListPlay = false;
            imgAddSongToWishList.setVisibility(View.GONE);
            findViewById(R.id.llButtonShuffleRepeat).setVisibility(View.VISIBLE);
            findViewById(R.id.rlAddAndFindsong).setVisibility(View.GONE);
            EventBus.getDefault().post("playSingleSong");
            viWhiteBorder.setVisibility(View.VISIBLE);
            rlPlayerList.setBackgroundColor(getResources().getColor(R.color.color_toolbar));
            rlBigPlayerButtonsView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            ll_navigation.setVisibility(View.GONE);
            rlTopShadow.setVisibility(View.VISIBLE);
            rlSmallPlayerbuttonView.setVisibility(View.GONE);
            rlBottomPlayerButton.setVisibility(View.VISIBLE);
            fullPlayerTitle.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_totalTrackWithLikes).setVisibility(View.GONE);
            findViewById(R.id.imgRemoveSong).setVisibility(View.GONE);
        } else if (isWishList) {
            findViewById(R.id.rlAbovePlayer).setPadding(0, paddingBottom, 0, paddingBottom);
            imgOpenPlayer.setVisibility(View.VISIBLE);
            isPlaylistPlay=false;
            isSingleTrackPlay=false;
            isYoutubePlaylist=false;
            isWishListPlay=true;
            rlAddYoutubePlaylistToPlaylist.setVisibility(View.GONE);
            imgAddSongToWishList.setVisibility(View.GONE);
            findViewById(R.id.llButtonShuffleRepeat).setVisibility(View.VISIBLE);
            findViewById(R.id.rlAddAndFindsong).setVisibility(View.GONE);
            EventBus.getDefault().post("playSingleSong");
            viWhiteBorder.setVisibility(View.VISIBLE);
            rlPlayerList.setBackgroundColor(getResources().getColor(R.color.color_toolbar));
            rlBigPlayerButtonsView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            ll_navigation.setVisibility(View.GONE);
            rlTopShadow.setVisibility(View.VISIBLE);
            rlSmallPlayerbuttonView.setVisibility(View.GONE);
            rlBottomPlayerButton.setVisibility(View.VISIBLE);
            player_gesture.setVisibility(View.GONE);
            fullPlayerTitle.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_totalTrackWithLikes).setVisibility(View.GONE);
            findViewById(R.id.imgRemoveSong).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rlAbovePlayer).setPadding(0, paddingBottom, 0, paddingBottom);
            imgWishList.setVisibility(View.GONE);
            isPlaylistPlay=true;
            isSingleTrackPlay=false;
            isYoutubePlaylist=false;
            isWishListPlay=false;
            imgOpenPlayer.setVisibility(View.VISIBLE);
            rlAddYoutubePlaylistToPlaylist.setVisibility(View.GONE);
            imgAddSongToWishList.setVisibility(View.VISIBLE);
            findViewById(R.id.llButtonShuffleRepeat).setVisibility(View.GONE);
            findViewById(R.id.rlAddAndFindsong).setVisibility(View.GONE);
            EventBus.getDefault().post("playAlbum");
            viWhiteBorder.setVisibility(View.VISIBLE);
            rlPlayerList.setBackgroundColor(getResources().getColor(R.color.color_toolbar));
            rlBigPlayerButtonsView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            ll_navigation.setVisibility(View.GONE);
            rlTopShadow.setVisibility(View.VISIBLE);
            rlSmallPlayerbuttonView.setVisibility(View.GONE);
            rlBottomPlayerButton.setVisibility(View.VISIBLE);
            player_gesture.setVisibility(View.GONE);
            fullPlayerTitle.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_totalTrackWithLikes).setVisibility(View.GONE);
            // Only playlist mode offers removing the current track from the panel.
            findViewById(R.id.imgRemoveSong).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves a view's layout height and width from their current values to the targets with two
     * ValueAnimators; each update writes the layout param and requests a layout. With the zero
     * durations set below the targets are applied at once.
     */
    public static void expandWidthAndHeight( final View v, int targetHeight, int targetWidth){
        final int origHeight = v.getHeight();
        final int origWidth = v.getWidth();
        final ValueAnimator heightAnimator = ValueAnimator.ofInt(origHeight, targetHeight);
        final ValueAnimator widthAnimator = ValueAnimator.ofInt(origWidth, targetWidth);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                v.getLayoutParams().height = val;
                v.requestLayout();
            }
        });

        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                v.getLayoutParams().width = val;
                v.requestLayout();
            }
        });


        heightAnimator.setInterpolator(new DecelerateInterpolator());
        // milliseconds
        heightAnimator.setDuration(0);
        heightAnimator.start();

        widthAnimator.setInterpolator(new DecelerateInterpolator());
        widthAnimator.setDuration(0);
        widthAnimator.start();

    }

    private void setCustomSettings() {
        privacySetting = appSharedPrefrences.getPreference("privacy","");
        loveMyPlayList = appSharedPrefrences.getPreference("loveplaylist","");
        followMe = appSharedPrefrences.getPreference("followme","");
        userName.setText(appSharedPrefrences.getPreference("user_name",""));
        setImage();
        // "1" means anyone can follow; any other value, empty included, selects manual approval.
        // The two switches are always set opposite to each other.
        if (privacySetting.equals("1")){
            iseveryOnefollow = true;
            isapproveMenualy = false;
            im_approveMenualy.setImageResource(R.drawable.off);
            im_everyOnefollow.setImageResource(R.drawable.on);
        } else {
            iseveryOnefollow = false;
            isapproveMenualy = true;
            im_approveMenualy.setImageResource(R.drawable.on);
            im_everyOnefollow.setImageResource(R.drawable.off);
        }
        // Notification switches: "1" is on, anything else off.
        if (loveMyPlayList.equals("1")){
           im_lovedPlaylist.setImageResource(R.drawable.on_dr);
        } else {
            im_lovedPlaylist.setImageResource(R.drawable.off_dr);

        }
        if (followMe.equals("1")){
            im_followMe.setImageResource(R.drawable.on_dr);
        } else {
            im_followMe.setImageResource(R.drawable.off_dr);
        }
    }

    private void setImage() {
        String profile = appSharedPrefrences.getPreference("profile", "");
        // A profile stored as a relative path gets the site host put in front, and a bare file
        // name also gets the upload folder, so Utility receives an absolute address; a value that
        // already contains an https prefix passes unchanged. An empty value shows the placeholder
        // picture.
        if (!profile.trim().equals("")) {
            String s = profile.trim();
            if (!s.contains("https://")) {
                if (s.contains("/assets/uploads/images/user/")){
                    s = "https://www.player.example" + profile.trim();
                }else {
                    s = "https://www.player.example/assets/uploads/images/user/" + profile.trim();
                }
            }
            Utility.getInstance().setUserImage(BaseBottomActivity.this, profile_image, s);
        } else {
            profile_image.setImageResource(R.drawable.placepic_profile);
        }
    }


    private void drawerNavigation() {
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();
        drawer.addDrawerListener(toggle);
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {

            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                // While the drawer is open the floating player sits in the bottom-right corner.
                bottomRightWindowManagerParams();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Closing always returns the drawer to its main page and puts the floating player
                // back where the panel state needs it.
                findViewById(R.id.includeSettingLayout).setVisibility(View.GONE);
                findViewById(R.id.includeDrawerLayout).setVisibility(View.VISIBLE);
                if (mWindowManager != null) {
                    if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        visibleWindowManager();
                    } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        visiblebottomWindowManager();
                    }
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // The toggle's icon is turned off; the drawer is opened from code through openDrawer.
        toggle.setDrawerIndicatorEnabled(false);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Pads the navigation view by the status bar height, or by 0 when that resource is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        Log.e("result", "" + result);
        navigationView.setPadding(0,result,0,0);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.bringToFront();

    }



    private void addPlayer() {
        // Tapping the dimmed content while the panel is open collapses it.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeDown();
            }
        });

    }


    @Override
    protected void onDestroy() {
        // Clears the static reference first; playback, popups, audio focus, the floating window
        // and the listeners follow. mWindowManager and view are nulled so later callbacks skip the
        // window.
        instance = null;
        SaveMyStrimzData.getInstance().setMystrimzDataSave(false);
        stopService(new Intent(this, BackgroundService.class));
        Utility.getInstance().removePopUpDialog(this);
        PopUpWindowHelper.getInstance().removePopUpDialog(this);
        OfflineDialogHelper.getInstance().hideDialogPopup();
        callStopAudioVideo();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
        removeFloatingYoutube();
        appSharedPrefrences.setPreference("no", "");
        EventBus.getDefault().unregister(this);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mWindowManager = null;
        view = null;
        // Matches the registerReceiver call in init.
        unregisterReceiver(phoneLock);
        super.onDestroy();

    }

    public void callStopAudioVideo() {

        // A playing YouTube track is only paused; in every other case the MediaPlayer is stopped
        // and released, and later calls find it null and skip this step.
        if (isVideoPlay && stateChanged == 1) {
            if (mYouTubePlayer != null) {
                mYouTubePlayer.pause();
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

    }

    /**
     * click listener of player
     * return {void}
     */
    private void clickListener() {
        // These views are handled by the onClick switch of this activity; the rest get their own
        // listeners below.
        rlSuggestionsUpdate.setOnClickListener(this);
        rlAddYoutubePlaylistToPlaylist.setOnClickListener(this);
        rlAddSongToPlaylist.setOnClickListener(this);
        imgAddPlaysong.setOnClickListener(this);
        imgRemoveSong.setOnClickListener(this);

        rlPlayListBy.setOnClickListener(this);
        imgPlayPauseSingleSongFullMode.setOnClickListener(this);
        rlSmallPlayerFindSong.setOnClickListener(this);
        rlSmallPlayerAddSong.setOnClickListener(this);
        rlAllowLandeRaOnTop.setOnClickListener(this);
        imgAddSongToWishList.setOnClickListener(this);
        imgShuffleList.setOnClickListener(this);

        imgRepeatList.setOnClickListener(this);
        rlSettingAndMore.setOnClickListener(this);
        imgBackArrow.setOnClickListener(this);
        tvFindEM.setOnClickListener(this);
        imgStickyClose.setOnClickListener(this);
        tvUpdateNow.setOnClickListener(this);
        tvFixNow.setOnClickListener(this);
        rlNotification.setOnClickListener(this);
        rlRecentPlaylist.setOnClickListener(this);
        rlMyPlaylist.setOnClickListener(this);
        rlFavorite.setOnClickListener(this);
        rlNewPlaylist.setOnClickListener(this);
        rlFeed.setOnClickListener(this);
        rlTrending.setOnClickListener(this);
        rlCategories.setOnClickListener(this);
        rlUsers.setOnClickListener(this);
        rlWishList.setOnClickListener(this);

        // Opens the wishlist sheet with actions to play, turn the wish list into a playlist, or
        // clear it.
        imgWishList.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.O)
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    BottomSheetHelper.getInstance().openBottomSheet(BaseBottomActivity.this, true, new BottomSheetHelperInterface() {
                        @Override
                        public void playButtonClicked() {
                            if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                                callPlayAndPauseVideo(0);
                            } else {
                                OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                            }
                        }

                        @Override
                        public void turnWishListToPlaylist() {
                            Utility.getInstance().turnWishListToPlaylist(BaseBottomActivity.this, false, new CallAPiListener() {
                                @Override
                                public void callAPi(String title, String description) {
                                    EventBus.getDefault().post(ApiCallingHelper.getInstance());
                                    // After the conversion, the panel collapses and the user's
                                    // playlists open 200 ms later.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeDown();
                                            callRedirectMyStrimFragment(true);
                                        }
                                    }, 200);
                                }
                            });
                        }

                        @Override
                        public void clearWishList() {
                            showAlert(true);
                        }
                    });
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
        rlIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rlFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    callFollowUnFollowApi();
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
        rlContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    Utility.getInstance().contactUS(BaseBottomActivity.this);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
        rlUpdateInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    callUpdateLogoInfo();
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
        rlPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    Intent intent = new Intent(BaseBottomActivity.this, TermsAndServicesActivity.class);
                    intent.putExtra("TypeService", "privacyPolicy");
                    startActivity(intent);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
        imgPlayPauseSingleSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPlayAndPauseVideo(1);
            }
        });
        imgCloseSmallPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    closeSmallPlayer();
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
        ll_approveManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    // Only sends a change when manual approval is not already selected; the other
                    // privacy row does the same for automatic follows.
                    if (!isapproveMenualy) {
                        hitApiSaveState(accessToken, "privacy", "follow_auto", "0");
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
        ll_everyOneFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    if (!iseveryOnefollow) {
                        hitApiSaveState(accessToken, "privacy", "follow_auto", "1");
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
        llLoveMyPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    // Sends the opposite of the stored value, so each tap flips the setting.
                    if (appSharedPrefrences.getPreference("loveplaylist", "").equals("1")) {
                        hitApiSaveState(accessToken, "notify", "liked", "0");
                    } else {
                        hitApiSaveState(accessToken, "notify", "liked", "1");
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
        llFollowMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    if (appSharedPrefrences.getPreference("followme", "").equals("1")) {
                        hitApiSaveState(accessToken, "notify", "follows", "0");
                    } else {
                        hitApiSaveState(accessToken, "notify", "follows", "1");
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
        logOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    callLogOut();
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
        rlShareMystrimz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    // isShared blocks a second share sheet until onResume resets it; it also keeps
                    // onPause from pausing playback while sharing.
                    if (!isShared) {
                        isShared = true;
                        Log.e("Title2", stringAlbumTitle);
                        Utility.getInstance().shareAlbum(BaseBottomActivity.this, albumId, true,
                                stringAlbumTitle, "shareApp", "");
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });

        imgOpenPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeUp();
            }
        });
        fullPlayerTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeUp();
            }
        });

        img_dropDownPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeDown();
            }
        });

        forwardPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    isEndSongwithShuffle = false;
                    // Forward needs at least two tracks; autoPlay is set so the next track starts
                    // instead of being cued.
                    if (songList.size() > 1) {
                        autoPlay = true;
                        if (!isShuffle) {
                            callForwardVideo(songList);
                        } else {
                            // In shuffle at the last shuffled index the order is reshuffled and
                            // position set to -1, so the step lands on index 0 of the new order;
                            // forwardVideo skips index 0 when it holds the track already playing.
                            if (position == suffleSongList.size() - 1) {
                                position = -1;
                                callSuffleList(songList);
                            }
                            callForwardVideo(suffleSongList);
                        }
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
        reversPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    if (songList.size() > 1) {
                        autoPlay = true;
                        if (!isShuffle) {
                            callReversVideo(songList);
                        } else {
                            callReversVideo(suffleSongList);
                        }
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the list is empty.
                if (songList.size() > 0) {
                    callPlayAndPauseVideo(1);
                }
            }
        });

        img_likeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    callLikeAlbum();
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    if (!isShared) {
                        isShared = true;
                        Utility.getInstance().shareAlbum(BaseBottomActivity.this, albumId, false,
                                stringAlbumTitle, "shareAlbum", "");
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }

            }
        });
        img_optionList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    openOptionList(img_optionList);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }

            }
        });
        img_shuffelList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shuffleList();
            }
        });
        img_palyPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (songList.size() > 0) {
                    // callPlayAndPauseVideo decides from stateChanged itself; the argument passed
                    // here does not change the result.
                    callPlayAndPauseVideo(stateChanged);
                }
            }
        });

        img_reversPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    if (songList.size() > 1) {
                        autoPlay = true;
                        if (isShuffle) {
                            callReversVideo(suffleSongList);
                        } else {
                            callReversVideo(songList);
                        }
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });

        img_forwardPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    isEndSongwithShuffle = false;
                    if (songList.size() > 1) {
                        autoPlay = true;
                        if (!isShuffle) {
                            callForwardVideo(songList);
                        } else {
                            if (position == suffleSongList.size() - 1) {
                                position = -1;
                                callSuffleList(songList);
                            }

                            callForwardVideo(suffleSongList);
                        }
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
        side_menu_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    try {
                        if (drawer.isDrawerOpen(GravityCompat.START)) {
                            drawer.closeDrawer(Gravity.LEFT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Opens the signed-in user's own profile, not the album owner's.
                    String userID = appSharedPrefrences.getPreference("user_id", "");
                    Utility.getInstance().hitUserProfile(BaseBottomActivity.this, userID,
                            fragmentManager);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
    }

    public void closeSmallPlayer() {
        // Leaves single-track mode: reloads the saved album stopped, or, with none saved, asks the
        // server for recent albums through the non-startup branch of callRecentlyPlayList.
        isAddedPlaySong = false;
        changeButtonState(2);
        List<UserAlbums> userAlbums = Utility.getInstance().getDataPerUser(this, appSharedPrefrences.getPreferenceList(this, "list"));
        if (userAlbums!=null && userAlbums.size() > 0){
            hideAndShowView(false, false, false, false);
            position = -1;
            addSongToPlayer(userAlbums.get(0), true, false, 0);
        }else {
            callRecentlyPlayList(false,false);
        }
    }


    private void showAlert(final boolean isFromActivity) {
        if (Utility.getInstance().isOnline(this)) {
            // Confirms deleting the list with the current albumId and, once deleted, clears the
            // wish list state.
            PopUpWindowHelper.getInstance().deletePlayList(this, albumId, false, new MessageCallBack() {
                @Override
                public void findList(String message) {
                    clearWishListIfPlayling(isFromActivity);
                }
            });

        }else{
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
        }
    }
    public void clearWishListIfPlayling(boolean isFromActivity){
        // From the wishlist sheet: collapse, load recent albums, notify subscribers and clear the
        // wish list on the server. From elsewhere: replace the player content only when the wish
        // list is what is playing.
        if (isFromActivity){
            swipeDown();
            callRecentlyPlayList(true,false);
            EventBus.getDefault().post(ApiCallingHelper.getInstance());
            ApiCallingHelper.getInstance().callClearWishList(this);
        }else if (isWishListPlay){
            callRecentlyPlayList(true, false);
        }
    }
    private void callFollowUnFollowApi(){
        rlIndicator.setVisibility(View.VISIBLE);
        AVIndicator.setVisibility(View.VISIBLE);
        String access_token = appSharedPrefrences.getPreference("access_token", "");
        // "0" is sent while not following and "1" while following; the server reply decides the
        // new label.
        String status = FollowId.equals("") ? "0": "1";
        ApiCallingHelper.getInstance().callFollowUnFollowAPi(this, userID, access_token, status, new FollowUnFollowCallBack() {
            @Override
            public void userFollow(UserData userData,boolean isSuccess) {
                if (isSuccess){
                    rlIndicator.setVisibility(View.GONE);
                    AVIndicator.setVisibility(View.GONE);
                    // Any non-empty FollowId counts as followed, so a fixed non-empty value is
                    // stored instead of a real id.
                    if (userData.getAmIFollowYou() == 1) {
                        FollowId = "123";
                        tvFollow.setText("UNFOLLOW");
                    } else {
                        FollowId = "";
                        tvFollow.setText("FOLLOW");
                    }
                }else{
                    rlIndicator.setVisibility(View.GONE);
                    AVIndicator.setVisibility(View.GONE);
                }
            }
        });
    }
    private void callFindPlaylistWithSong(int position) {
        String playedAddumId = "";
        String hosterTrackId = "";
        // YouTube lists and single tracks send no album id, only the hoster track id; playlists
        // send albumId with the track at position. In single-track mode position is not read.
        if (isYoutubePlaylist) {
            playedAddumId = "";
            hosterTrackId = songList.get(position).getHosterTrackId();
        } else if (isSingleTrackPlay) {
            playedAddumId = "";
            hosterTrackId = singleTrack.getHosterTrackId();
        } else {
            playedAddumId = albumId;
            hosterTrackId = songList.get(position).getHosterTrackId();
        }
        final  String  finalPlyedIlbumID =  playedAddumId;
        final String finalHosterTrackId = hosterTrackId;
        ApiCallingHelper.getInstance().getSimilarPlaylist(this, accessToken, playedAddumId, hosterTrackId, 0, new AlbumCallBack() {
            @Override
            public void onSuccess(AlbumData albumData) {
                swipeDown();
                // Results are shown in the root fragment after the panel collapses.
                Utility.rePlaceFragment(baseFragment, BaseBottomActivity.this, false, false, fragmentManager);
                baseFragment.similarPlaylist(finalPlyedIlbumID, finalHosterTrackId, albumData);
            }

            @Override
            public void onError(String data) {

            }
        });

    }

    private void callUpdateLogoInfo() {
        ApiCallingHelper.getInstance().updateLogoInfo(this, new MessageCallBack() {
            @Override
            public void findList(String message) {
                setCustomSettings();
            }
        });
    }

    public void callSessionExpired() {
        displayToast(getString(R.string.session_expired));
    }

    //region PlayList
    private void CallAddSongAnotherList(final int postion){
        ApiCallingHelper.getInstance().callAddSongAnotherList(this,isPlaylistPlay,albumId, new MessageCallBack() {
            @Override
            public void findList(String listName) {
                // An empty name means the user chose to create a new playlist; otherwise the track
                // is added to the named one.
                if (listName.equals("")) {
                    Utility.getInstance().callAddnewPlaylist(BaseBottomActivity.this, isSingleTrackPlay, songList, postion, singleTrack, tags, isYoutubePlaylist);
                } else {
                    Utility.getInstance().CallAddSongAnotherListApi(BaseBottomActivity.this,listName,appSharedPrefrences.getPreference("access_token"), isSingleTrackPlay,songList, postion, singleTrack, isYoutubePlaylist);
                }
            }
        });
    }
    //endregion

    //region RemoveTracks
    private void showDialogForRemoveTrack(final int postion) {
        if (songList.size()> 1){
            // The owner may remove a track only while more than one non-pending track would be
            // left; the removal is confirmed by a dialog.
            if (userID.equals(appSharedPrefrences.getPreference("user_id"))){
                if (actualList.size() > 1){
                    Utility.getInstance().ShowDeleteTrackDialog(BaseBottomActivity.this, new BooleanCallBack() {
                        @Override
                        public void onClicked(boolean isPositiveButtonClicked) {
                            if (isPositiveButtonClicked) {
                                deleteTrack(postion);
                            }
                        }
                    });
                }else{
                    displayToast("You can not remove the sole track");
                }
            }else {
                // Non-owners only mark tracks deleted for themselves; with 4 tracks of which 3 are
                // already marked, size is 3 = 4 − 1, so the last visible one is refused.
                int size = 0;
                for (int i =0 ; i < songList.size(); i++){
                    if (songList.get(i).getSc_delete_status().equals("true")){
                        size = size + 1;
                    }
                }
                if (size == songList.size()-1){
                    displayToast("You can not remove the sole track");
                }else{
                    deleteTrack(postion);
                }
            }
        }else{
            displayToast("You can not remove the sole track");
        }

    }
    private void deleteTrack(final int postion) {

        // Owners delete on the server and then drop the track locally through removeTrack.
        if (userID.equals(appSharedPrefrences.getPreference("user_id"))){
            ApiCallingHelper.getInstance().deleteTrack(BaseBottomActivity.this,songList, coverImage, stringAlbumTitle, userID, albumId,
                    isSharing, tags,new EditPlaylistCallBack() {
                        @Override
                        public void onSuccess(EditPlaylistBean editPlaylistBean) {
                            removeTrack(postion);
                            EventBus.getDefault().post(SocialCreationHelper.getInstance());

                        }
                        @Override
                        public void onError(String result) {
                            if (result != null)
                                displayToast(result);
                        }
                    });
        }else{
            String hostedTrackId = songList.get(postion).getId();
            ApiCallingHelper.getInstance().scDeleteTrack(BaseBottomActivity.this, accessToken, albumId, hostedTrackId, new SimpleMessageCallBack() {
                @Override
                public void onSuccess(String message) {
                    // Non-owners get a soft delete: the track stays in the list marked "true", the
                    // shuffled copy and the saved album are refreshed, and playback moves on past
                    // it.
                    songList.get(postion).setSc_delete_status("true");
                    callSuffleList(songList);
                    saveList.get(0).setTracks(songList);
                    saveAlbumInSharedPreferences();
                    playerListAdopter.notifyDataSetChanged();
                    // Not at the end: step forward, which skips marked tracks. At the end:
                    // position -1 so the step wraps to the first track.
                    if (position < songList.size()-1){
                        if (!isShuffle){
                            callForwardVideo(songList);
                        }else {
                            callForwardVideo(suffleSongList);
                        }
                    }else{
                        position = -1;
                        if (!isShuffle){
                            callForwardVideo(songList);
                        }else {
                            callForwardVideo(suffleSongList);
                        }
                    }

                    EventBus.getDefault().post(SocialCreationHelper.getInstance());
                }
                @Override
                public void onError(String result) {
                    if (result != null)
                        displayToast(result);
                }

            });

        }
    }
    private void removeTrack(int pos){
        EventBus.getDefault().post(SocialCreationHelper.getInstance());
        // getTrackList is rerun so the pending ordering and both counts match the shorter list.
        songList.remove(pos);
        songList = getTrackList(songList);
        playerListAdopter.swapItem(songList, userID, stringUserName,actualCount, pendingCount, isPlaylistPlay, pendingUser);
        callSuffleList(songList);
        saveList.get(0).setTracks(songList);
        // Only playlists are persisted here; other modes keep the shorter list in memory.
        if (isPlaylistPlay){
            saveAlbumInSharedPreferences();
        }
        // Removing the playing track at index 2 sets position to 1, and the forward step then
        // plays the new index 2, the track that followed the removed one.
        if (position == pos || position > pos){
            position--;
        }
        if (isShuffle){
            callForwardVideo(suffleSongList);
        }else {
            callForwardVideo(songList);
        }
    }
    //endregion

    //region OpenListDetail
    private void openOptionList(ImageView iv_addbottom) {

        boolean isPendingTrack = false;
        // Only the owner is told about pending tracks, which can change the options offered in the
        // sheet.
        if (userID.equals(AppSharedPrefrences.getInstance(this).getPreference("user_id"))) {
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getSc_real_status().equals("pending")) {
                    isPendingTrack = true;
                }
            }
        }
        BottomSheetHelper.getInstance().playlistOptionListBottomSheet(this, isSharing, userID, true, isLiked, isPendingTrack, new PlaylistOptionCallBack() {
            @Override
            public void playThisPlaylist() {

            }
            @Override
            public void sharePlaylist() {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    Utility.getInstance().shareAlbum(BaseBottomActivity.this, albumId, false, stringAlbumTitle, "shareAlbum", "");
                }else{
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }

            @Override
            public void reportContent() {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    Utility.getInstance().reportContent(BaseBottomActivity.this, albumId, "#f89717", 0);
                }else{
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }

            @Override
            public void deletePlaylist() {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    PopUpWindowHelper.getInstance().deletePlayList(BaseBottomActivity.this, albumId, true, new MessageCallBack() {
                        @Override
                        public void findList(String message) {
                            // After a delete the saved album is emptied and persisted, so the next
                            // start does not restore the deleted list.
                            if (saveList!= null && saveList.size() > 0){
                                saveList.clear();
                            }else {
                                saveList = new ArrayList<>();
                            }
                            saveAlbumInSharedPreferences();
                            callInlinePlayList(false);
                            // A plain true is posted on EventBus for subscribers that refresh
                            // after a deletion.
                            EventBus.getDefault().post(true);
                            swipeDown();
                            displayToast(message);

                        }
                    });
                }else{
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }

            @Override
            public void editPlaylist() {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    // The edit screen reads the album from the EditPlaylist singleton, so every
                    // field is set before it opens.
                    EditPlaylist.getInstance().setSaveEditList(true);
                    EditPlaylist.getInstance().setEditPlaylist(songList);
                    EditPlaylist.getInstance().setAlbum_id(albumId);
                    EditPlaylist.getInstance().setAlbumTitle(stringAlbumTitle);
                    EditPlaylist.getInstance().setTags(tags);
                    EditPlaylist.getInstance().setCoverImg(coverImage);
                    EditPlaylist.getInstance().setShare(isSharing);
                    callNewPlaylistActivity("editplaylist");
                }else{
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }

            @Override
            public void addSong() {
                addSongToPlaylist();
            }

            @Override
            public void likePlaylist() {
                callLikeAlbum();
            }

            @Override
            public void copyLink() {
                CustomDialogHelper.getInstance().copyLink(BaseBottomActivity.this, albumId);
            }
        });
    }


    //endregion

    public void displayToast(String message) {
        // Hides the loader first, so code that ends a request with a message also clears the
        // spinner.
        hideLoader();
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        // Raised 100 dp above the bottom edge so it does not sit on the player bar.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (100 * getResources().getDisplayMetrics().density + 0.5f));
        toast.show();
    }
    public void callNewPlaylistActivity(String edit) {

        // Online only: collapses the panel and opens NewPlaylistFragment on the back stack.
        if (Utility.getInstance().isOnline(this)) {
            swipeDown();
            Utility.rePlaceFragment(new NewPlaylistFragment(), BaseBottomActivity.this, true, false, fragmentManager);
        }else{
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1010 the floating window is rebuilt 500 ms later and placed for the
        // current panel and drawer state; all other results are handed to every fragment.
        if (requestCode == 1010){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The old window is removed only while still attached; both references are
                        // then cleared so createFloatingPlayer inflates and adds a new one with
                        // the window type that fits the current permission.
                        if (view.getWindowToken() != null){
                            removeFloatingYoutube();
                        }
                        mWindowManager = null;
                        view = null;
                        createFloatingPlayer(isVideoPlay);
                        if (isApplicationOnBackground) {
                            outerWindowManagerParams();
                        } else {
                            if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                                internalWindowManagerParams();
                            } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                                if (!drawer.isDrawerOpen(GravityCompat.START)) {
                                    visiblebottomWindowManager();
                                }else{
                                    bottomRightWindowManagerParams();
                                }
                            }
                        }
                        if (Settings.canDrawOverlays(BaseBottomActivity.this))
                        {
                            // permissionDay moves from 0 to 1 once permission is granted, which
                            // changes what the sticky bar shows.
                            if (appSharedPrefrences.getInt("permissionDay") == 0){
                                appSharedPrefrences.setInt("permissionDay", 1);
                            }
                            callStickyBar();
                        }
                    }
                }, 500);
                return;
            }
        }else{
            try {
                List<Fragment> frag = getSupportFragmentManager().getFragments();
                // Forwards the result to each attached fragment; an error in one is logged and
                // stops the rest.
                for (Fragment frgmt: frag) {
                    frgmt.onActivityResult(requestCode, resultCode, data);
                }
            }catch (Exception e){
                Log.d("ERROR",e.toString());
            }
        }
    }

    public void editAndDeleteList(String type) {
        boolean isRedirectionCall = false;
        // "yes" means the edit screen saved changes; "no" means it closed without saving.
        if (type.equalsIgnoreCase("yes")) {
            if (!SaveEditPlayListData.getInstance().isListDelete()) {
                // Only the album now in the player is refreshed; edits to other albums only
                // trigger the redirect.
                if (albumId.equals(SaveEditPlayListData.getInstance().getAlbumId())) {
                    hideAndShowView(false, false, false, false);
                    if(saveList != null && saveList.size() > 0) {
                        saveList.clear();
                    }
                    else{
                        saveList = new ArrayList<>();
                    }

                    saveList.add(SaveEditPlayListData.getInstance().getAlbum_details());
                    coverImage = SaveEditPlayListData.getInstance().getAlbum_details().getCoverImg();
                    saveAlbumInSharedPreferences();
                    if (songList.size() > 0) {
                        songList.clear();
                    }
                    isSharing = SaveEditPlayListData.getInstance().getIsSharing();
                    if (SaveEditPlayListData.getInstance().getIsSharing().equals("private")) {
                        rlShare.setVisibility(View.GONE);
                    } else {
                        rlShare.setVisibility(View.VISIBLE);
                    }

                    // Rebuilt through getTrackList so the edited tracks keep the pending-last
                    // order.
                    songList = getTrackList(SaveEditPlayListData.getInstance().getTracks());

                    tvAlbumTitle.setText(SaveEditPlayListData.getInstance().getPlayListName());

                    setData(false);
                    setAdapter();

                    // Finds the playing track in the edited list by id. If it was removed,
                    // position steps back one and the forward step plays whatever now sits at the
                    // old index: playing index 4 with that track removed gives position 3, then 4.
                    if (position <= songList.size() - 1) {
                        boolean isTrackAvailableInEdit = false;
                        for (int i = 0; i < songList.size(); i++) {
                            if (ManagedplayedSongPosition.getInstance().getTrackId().equals(songList.get(i).getId())) {
                                position = i;
                                isTrackAvailableInEdit = true;
                                break;
                            }
                        }
                        if (!isTrackAvailableInEdit) {
                            position = position - 1;
                            if (songList.size() > 0) {
                                if (!isShuffle) {
                                    callForwardVideo(songList);
                                } else {
                                    callForwardVideo(suffleSongList);
                                }
                            }
                        } else {
                            playerListAdopter.updatePosition(ManagedplayedSongPosition.getInstance().getTrackId());
                            playerListAdopter.updatePlayPause(autoPlay);
                        }
                    } else {
                        // position is past the end of the shorter list, so playback restarts from
                        // the first track.
                        position = -1;
                        if (songList.size() > 0) {
                            if (!isShuffle) {
                                callForwardVideo(songList);
                            } else {
                                callForwardVideo(suffleSongList);
                            }
                        }
                    }
                    updateButtons();
                }

                isRedirectionCall = true;

            } else {
                // The playing album was deleted: collapse and fall back to the inline list instead
                // of redirecting.
                if (albumId.equals(SaveEditPlayListData.getInstance().getAlbumId())) {
                    swipeDown();
                    callInlinePlayList(true);
                    isRedirectionCall = false;
                } else {
                    isRedirectionCall = true;
                }
            }
        } else if (type.equalsIgnoreCase("no")) {
            // An imported YouTube playlist, recorded under "youtubeImported", still leads to the
            // user's playlists even without a save.
            if (appSharedPrefrences.getPreference("youtubeImported") != null && !appSharedPrefrences.getPreference("youtubeImported").equals("")) {
                isRedirectionCall = true;
            }
        }
        if (isRedirectionCall) {
            callRedirectMyStrimFragment(true);
        }
    }



    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onResume() {
        super.onResume();

        // The root fragment is created on the first resume only, not in onCreate.
        if (baseFragment == null) {
            baseFragment = new BaseFragment();
            addInitialFragment();
        }
        callStickyBar();

        Utility.getInstance().checkSearchFragment(this);

        // Clears every notification of the app each time the screen resumes.
        clearNotification();
        // A notification tap arrives as string extras, which are copied into a bean for Utility to
        // route. The extra is then set to "false" so resuming again does not handle the same
        // notification twice.
        if (getIntent() != null && getIntent().hasExtra(Constants.FROM_NOTIFICATION) && getIntent().getStringExtra(Constants.FROM_NOTIFICATION).equalsIgnoreCase("true")) {

            PushNotificationBean pushNotificationBean = new PushNotificationBean();
            pushNotificationBean.setType(getIntent().getStringExtra("type"));
            pushNotificationBean.setStatus(getIntent().getStringExtra("status"));
            pushNotificationBean.setNotificationId(getIntent().getStringExtra("notification_id"));
            pushNotificationBean.setUserName(getIntent().getStringExtra("user_name"));
            pushNotificationBean.setUserImage(getIntent().getStringExtra("user_image"));
            pushNotificationBean.setUserId(getIntent().getStringExtra("user_id"));
            pushNotificationBean.setCreated(getIntent().getStringExtra("created"));
            pushNotificationBean.setIsFollow(getIntent().getStringExtra("is_follow"));
            pushNotificationBean.setAlbumId(getIntent().getStringExtra("album_id"));
            pushNotificationBean.setAlbumTitle(getIntent().getStringExtra("album_title"));
            pushNotificationBean.setListenTimes(getIntent().getStringExtra("listen_times"));
            pushNotificationBean.setTotalLikes(getIntent().getStringExtra("total_likes"));
            if (mWindowManager == null) {
                Utility.getInstance().callListener(pushNotificationBean, BaseBottomActivity.this, true);
            } else {
                Utility.getInstance().callListener(pushNotificationBean, BaseBottomActivity.this, true);
            }
            getIntent().putExtra(Constants.FROM_NOTIFICATION, "false");

        } else if (!appSharedPrefrences.getPreference("singlealbumeid", "").equals("")) {
            this.autoPlay = true;
            if (mWindowManager == null) {
                callSinglePlaylist(true, false);
            } else {
                if (!appSharedPrefrences.getPreference("singlealbumeid").equals(albumId)) {
                    callSinglePlaylist(false, false);
                }
            }
            appSharedPrefrences.setPreference("singlealbumeid", "");
        } else if (!appSharedPrefrences.getPreference("shareduserid", "").equals("")) {
            String shareuserid = appSharedPrefrences.getPreference("shareduserid", "");
            Utility.getInstance().hitUserProfile( BaseBottomActivity.this, shareuserid, fragmentManager);

            swipeDown();
            Log.e("onResume BaseBottom", "OnResume BaseBottom");
            appSharedPrefrences.setPreference("shareduserid", "");
        } else {
            Log.e("onResume", "else");
        }
        // BackgroundService is started in onPause; it is stopped 500 ms after the screen returns.
        if (Utility.getInstance().isMyServiceRunning(BackgroundService.class, this)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopService(new Intent(BaseBottomActivity.this, BackgroundService.class));
                }
            }, 500);
        }

        if (Build.VERSION.SDK_INT >= 23) {
            if(Settings.canDrawOverlays(BaseBottomActivity.this)) {
                rlAllowLandeRaOnTop.setVisibility(View.GONE);
                AppSharedPrefrences.getInstance(this).setPreference("startingTime","");
                // Permission granted now but missing at the last resume, after a pause: the window
                // is rebuilt so it gets the overlay window type.
                if (!isPermissionchnaged && isOnPauseCall) {
                    if(mWindowManager != null && view != null) {
                        if(view.getWindowToken() != null) {
                            removeFloatingYoutube();
                        }
                        mWindowManager = null;
                        view = null;
                        createFloatingPlayer(isVideoPlay);
                    }
                }
                isPermissionchnaged = true;
            }
            else{

                // No permission: the window is rebuilt with the attached-dialog type unless a
                // share is in progress, and the permission dialog is offered while permissionDay
                // is at most 7.
                isPermissionchnaged = false;
                if(isOnPauseCall) {
                    if (!isShared) {
                        if(mWindowManager != null && view != null) {
                            if(view.getWindowToken() != null) {
                                removeFloatingYoutube();
                            }
                            mWindowManager = null;
                            view = null;
                            createFloatingPlayer(isVideoPlay);
                        }
                    }

                    if (AppSharedPrefrences.getInstance(this).getInt("permissionDay") <= 7) {
                        Utility.getInstance().checkPremissionToShowDialog(this);
                    }
                }
            }
        }

        // Back in the foreground, so onPause and the layout code use the in-app layouts again.
        isActivitySwitch = false;
        isApplicationOnBackground = false;
        updateMediaState();


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // Leaves any YouTube full screen, since the screen is forced to portrait above.
        if (youtubePlayerlocal != null) {
            youtubePlayerlocal.exitFullScreen();
        }
        isShared = false;
        // Puts the floating player back over the panel, in the corner, or at the bottom right if
        // the drawer is open.
        if (mWindowManager != null && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            visibleWindowManager();
        }
        else if (mWindowManager != null && mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            if (!drawer.isDrawerOpen(GravityCompat.START)) {
                visiblebottomWindowManager();
            }
            else {
                bottomRightWindowManagerParams();
            }

        }
        // When Utility says the update bar may show again, the one-week snooze is cleared, which
        // lets checkUpdate run below.
        if(Utility.getInstance().showAppUpdateBar(this)) {
            Log.e("ShowDateAndTime", "if");
            appSharedPrefrences.setPreference(Constants.UPDATE_APP_CLOSED_FOR_ONE_WEEK, "");
            appSharedPrefrences.setPreference("closedTime", "");
        }
        else{
            Log.e("ShowDateAndTime", "else");
        }
        if(appSharedPrefrences.getPreference(Constants.UPDATE_APP_CLOSED_FOR_ONE_WEEK, "").equals("")){
            checkUpdate();
        }
    }

    private void checkUpdate() {
        String version = "";
        try {
            // The installed version name is sent; if the lookup fails an empty version is sent.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.e("Version Name",version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApiCallingHelper.getInstance().checkUpdate(this, accessToken, version, "android", new MessageCallBack() {
            @Override
            public void findList(String messageCallList) {
                // A non-empty reply refreshes the sticky bar unless the update bar is snoozed.
                if (!messageCallList.equals("")) {
                    if(appSharedPrefrences.getPreference(Constants.UPDATE_APP_CLOSED_FOR_ONE_WEEK, "").equals("")) {
                        callStickyBar();
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so onResume, which reads getIntent, sees the new extras.
        setIntent(intent);
    }

    @SuppressLint("WrongConstant")
    private void updateMediaState() {
        // Called on resume to redraw the play/pause icons from the player's own state: YouTube
        // state 1, or stateChanged 1 for the MediaPlayer path, shows pause icons, anything else
        // play icons.
        if (isVideoPlay && mYouTubePlayer != null) {
            if (mYouTubePlayer.getCurrentState() == 1) {
                img_palyPause.setImageResource(R.drawable.pause_without_bg);
                playPause.setImageResource(R.drawable.pause_without_bg);
                imgPlayPauseSingleSong.setImageResource(R.drawable.pause_without_bg);
                imgPlayPauseSingleSongFullMode.setImageResource(R.drawable.pause_without_bg);
            } else {
                img_palyPause.setImageResource(R.drawable.play_plyr);
                playPause.setImageResource(R.drawable.play_plyr);
                imgPlayPauseSingleSong.setImageResource(R.drawable.play_plyr);
                imgPlayPauseSingleSongFullMode.setImageResource(R.drawable.play_plyr);
            }
        } else if (mediaPlayer != null) {
            if (stateChanged == 1) {
                img_palyPause.setImageResource(R.drawable.pause_without_bg);
                playPause.setImageResource(R.drawable.pause_without_bg);
                imgPlayPauseSingleSong.setImageResource(R.drawable.pause_without_bg);
                imgPlayPauseSingleSongFullMode.setImageResource(R.drawable.pause_without_bg);
            } else {
                img_palyPause.setImageResource(R.drawable.play_plyr);
                playPause.setImageResource(R.drawable.play_plyr);
                imgPlayPauseSingleSong.setImageResource(R.drawable.play_plyr);
                imgPlayPauseSingleSongFullMode.setImageResource(R.drawable.play_plyr);
            }
        }
    }


    private void callLikeAlbum() {


        // Nothing happens before an album is loaded.
        if (!albumId.equals("")) {
            int likesCount;
            // The count is changed locally before the server call and shared through
            // LikedislikeManage, e.g. "12" becomes 13 when liking; stringTotalLikes must hold a
            // whole number.
            if (isLiked) {
                isLiked = false;
                likesCount = Integer.parseInt(stringTotalLikes) - 1;
                stringTotalLikes = String.valueOf(likesCount);
                tv_totalLikes.setText(likesCount + "");
                img_likeList.setImageResource(R.drawable.heart_unlike);
            } else {
                displayToast("Added to Playlist I liked");
                isLiked = true;
                likesCount = Integer.parseInt(stringTotalLikes) + 1;
                stringTotalLikes = String.valueOf(likesCount);
                tv_totalLikes.setText(likesCount + "");
                img_likeList.setImageResource(R.drawable.heart_like);
            }
            LikedislikeManage.getInstance().setAlbumId(albumId);
            LikedislikeManage.getInstance().setLiked(isLiked);
            EventBus.getDefault().post(LikedislikeManage.getInstance());
            // The server call only names the album; the new like state is implied by the toggle.
            ApiCallingHelper.getInstance().likeUnLikeAlbum(this, albumId);
        }
    }

    private void init() {

        viewBlankView = findViewById(R.id.viewBlankView);
        llFollowMe = findViewById(R.id.llFollowMe);
        llLoveMyPlaylist = findViewById(R.id.llLoveMyPlaylist);
        //Setting receiver to get lock screen call backs
        phoneLock = new PhoneLock();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Unregistered in onDestroy.
        registerReceiver(phoneLock, intentFilter);

        actualList = new ArrayList<>();

        side_menu_toolbar = findViewById(R.id.side_menu_toolbar);
        rlAddYoutubePlaylistToPlaylist = findViewById(R.id.rlAddYoutubePlaylistToPlaylist);
        imgSmallAddSong = findViewById(R.id.imgSmallAddSong);
        rlAddSongToPlaylist = findViewById(R.id.rlAddSongToPlaylist);
        imgAddPlaysong = findViewById(R.id.imgAddPlaysong);
        nextPlaylist = new ArrayList<>();
        tvSuggestionsCount = findViewById(R.id.tvSuggestionsCount);
        rlSuggestionsUpdate = findViewById(R.id.rlSuggestionsUpdate);
        imgRemoveSong = findViewById(R.id.imgRemoveSong);
        saveList = new ArrayList<>();
        tvNotificationsCount = findViewById(R.id.tvNotificationsCount);
        tvPlayListContributorCount = findViewById(R.id.tvPlayListContributorCount);
        rlPlayListBy = findViewById(R.id.rlPlayListBy);

        appSharedPrefrences = AppSharedPrefrences.getInstance(this);
        // Marks the main screen as reached; LogOutFromSplash clears it again.
        appSharedPrefrences.setPreference("basebottom", "baseBottom");

        imgProfile = findViewById(R.id.imgProfile);

        rlSmallPlayerFindSong = findViewById(R.id.rlSmallPlayerFindSong);
        rlSmallPlayerAddSong = findViewById(R.id.rlSmallPlayerAddSong);

        rlAllowLandeRaOnTop = findViewById(R.id.rlAllowLandeRaOnTop);

        imgAddSongToWishList = findViewById(R.id.imgAddSongToWishList);

        imgShuffleList = findViewById(R.id.imgShuffleList);

        imgRepeatList = findViewById(R.id.imgRepeatList);

        rlRecentPlaylist = findViewById(R.id.rlRecentPlaylist);
        rlMyPlaylist = findViewById(R.id.rlMyPlaylist);
        rlFavorite = findViewById(R.id.rlFavorite);

        rlNewPlaylist = findViewById(R.id.rlNewPlaylist);

        rlFeed = findViewById(R.id.rlFeed);
        rlTrending = findViewById(R.id.rlTrending);
        rlCategories = findViewById(R.id.rlCategories);
        rlUsers = findViewById(R.id.rlUsers);
        rlWishList = findViewById(R.id.rlWishList);
        rlStickyBarLookingFr = findViewById(R.id.rlStickyBarLookingFr);
        imgStickyLogo = findViewById(R.id.imgStickyLogo);
        imgStickyClose = findViewById(R.id.imgStickyClose);
        tvStickyTitle = findViewById(R.id.tvStickyTitle);
        tvFindEM = findViewById(R.id.tvFindEM);
        tvUpdateNow =  findViewById(R.id.tvUpdateNow);
        tvFixNow = findViewById(R.id.tvFixNow);


        rlOpenPlayer = findViewById(R.id.rlOpenPlayer);
        rlNotification = findViewById(R.id.rlNotification);
        rlSettingAndMore = findViewById(R.id.rlSettingAndMore);
        imgBackArrow = findViewById(R.id.imgBackArrow);
        imgWishList = findViewById(R.id.imgWishList);

        rlFollow = findViewById(R.id.rlFollow);
        rlIndicator = findViewById(R.id.rlIndicator);
        AVIndicator = findViewById(R.id.AVIndicator);
        tvFollow = findViewById(R.id.tvFollow);

        // Width and height are taken in dp; outerWindowManagerParams depends on that unit.
        width = Utility.getScreenWidthInDPs(this);
        height = Utility.getScreenHeightInDPs(this);
        density = Utility.getDensity(this);

        Log.e("WidthHeightDencity", "width :" + width + " height :" + height + " density :" + density);

        appSharedPrefrences.setInt("height",height);

        fragmentManager = getSupportFragmentManager();

        // A restored back stack means the activity was recreated: restart from the splash screen
        if (fragmentManager.getBackStackEntryCount() > 0) {
            removeFloatingYoutube();
            Intent intent = new Intent(this, SplashActivty.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
        llBottomPlayerView = findViewById(R.id.llBottomPlayerView);
        rlContactUs = findViewById(R.id.rlContactUs);
        tvCopyright = findViewById(R.id.tvCopyright);
        viWhiteBorder = findViewById(R.id.viWhiteBorder);

        rlPlayerList = findViewById(R.id.rlPlayerList);
        rlShareMystrimz = findViewById(R.id.rlShareMystrimz);
        rlBigPlayerButtonsView = findViewById(R.id.rlBigPlayerButtonsView);
        //check for focus
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Asks for lasting focus on the music stream; the result is stored but not checked.
        result = audioManager.requestAudioFocus(focusChangeListener, // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Call state changes go to phoneStateListener until onDestroy stops them with
            // LISTEN_NONE.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        fullScreenManager = new FullScreenManager(BaseBottomActivity.this);
        rlUpdateInfo = findViewById(R.id.rlUpdateInfo);

        rlPrivacyPolicy = findViewById(R.id.rlPrivacyPolicy);

        youTubePlayerView =   findViewById(R.id.youtube_player);

        ll_everyOneFollow = findViewById(R.id.ll_everyOneFollow);
        ll_approveManually = findViewById(R.id.ll_approveManually);

        rlSmallPlayerbuttonView =  findViewById(R.id.rlSmallPlayerbuttonView);
        imgPlayPauseSingleSong = findViewById(R.id.imgPlayPauseSingleSong);
        imgPlayPauseSingleSongFullMode = findViewById(R.id.imgPlayPauseSingleSongFullMode);
        tvSongTitle = findViewById(R.id.tvSongTitle);
        tvSongTitle.setSelected(true);
        player_gesture = findViewById(R.id.player_gesture);
        imgCloseSmallPlayer = findViewById(R.id.imgCloseSmallPlayer);
        fullPlayerTitle = findViewById(R.id.rl_title);
        playerView = findViewById(R.id.playerView);
        tv_totalViews = findViewById(R.id.totalViews);
        tv_totalLikes = findViewById(R.id.totalLikes);
        im_lovedPlaylist = findViewById(R.id.love_my_playlist);
        im_followMe = findViewById(R.id.followMe);
        profile_image = findViewById(R.id.profile_image);
        userName = findViewById(R.id.user_name);
        tv_userNamepullScreen = findViewById(R.id.userNamefull);
        logOut = findViewById(R.id.logOut);
        im_everyOnefollow = findViewById(R.id.every_one_can_follow);
        im_approveMenualy = findViewById(R.id.approve_menualy);
        tags  = new ArrayList<>();
        img_dropDownPlayer = findViewById(R.id.drop_down);
        ll_navigation =  findViewById(R.id.ll_navigation);
        rl_totalTimeTrack =  findViewById(R.id.rl_totalTrackWithLikes);
        rlTopShadow =  findViewById(R.id.rlTopShadow);
        rlBottomPlayerButton = findViewById(R.id.rlBottomPlayerButton);

        mLayout = findViewById(R.id.sliding_layout);
        dragView = findViewById(R.id.dragView);

        // Read once here; later requests in this class use this copy, except the few that read the
        // preference again.
        accessToken = appSharedPrefrences.getPreference("access_token", "");
        appSharedPrefrences.setPreference("no","yes");


        frame_layout = findViewById(R.id.frame_layout);
        songList = new ArrayList<>();
        suffleSongList = new ArrayList<>();

        // Tells the server once that onboarding is finished; the preference then keeps it from
        // running again.
        if (appSharedPrefrences.getPreference("onboarding","").equals("")){
            ApiCallingHelper.getInstance().updateOnBoardingStatus(this);
        }
        appSharedPrefrences.setPreference("onboarding","userLoged");

        imgOpenPlayer = findViewById(R.id.imgOpenPlayer);
        forwardPlay = findViewById(R.id.img_forwardPlay);
        reversPlay = findViewById(R.id.img_reversePlay);
        playPause = findViewById(R.id.playSong);
        sound_cloudImage = findViewById(R.id.sound_clouldImage);
        tvAlbumTitle = findViewById(R.id.tvAlbumTitle);
        tvAlbumTitle.setSelected(true);
        tvSongName = findViewById(R.id.tvSongName);
        tvSongName.setSelected(true);
        recyclerView = findViewById(R.id.recycleview);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        img_palyPause = findViewById(R.id.playSong_t);
        img_reversPlay = findViewById(R.id.img_reversePlay_t);
        img_forwardPlay = findViewById(R.id.img_forwardPlay_t);
        img_likeList = findViewById(R.id.likeList);
        rlShare = findViewById(R.id.rlShare);
        img_optionList = findViewById(R.id.optionList);
        img_shuffelList = findViewById(R.id.shuffleList);
        loader = findViewById(R.id.loader);
        loader.setIndicatorColor(Color.parseColor("#ff586e"));
        loaderContainer = findViewById(R.id.loader_container);
        // Swallow clicks so views beneath the loader can't be tapped
        loaderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        img_shuffelList.setImageResource(R.drawable.shuffle_normal);

        imgShuffleList.setImageResource(R.drawable.shuffle_normal);

    }
    private void handleSwapListener() {
        // Gives the panel's header areas both tap-to-toggle and swipe up or down gestures, so any
        // of them can open or close the panel.
        findViewById(R.id.imgArrowUPBG).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeUp();

            }
        });

        findViewById(R.id.llSmallPlayerTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSwipUpAndDown();
            }
        });

        findViewById(R.id.llSmallPlayerTitle).setOnTouchListener(new OnSwipeTouchListener(BaseBottomActivity.this) {
            @Override
            public void onSwipeUp() {
                swipeUp();
            }

            @Override
            public void onSwipeDown() {
                swipeDown();
            }
        });

        rlSmallPlayerbuttonView.setOnTouchListener(new OnSwipeTouchListener(BaseBottomActivity.this) {
            @Override
            public void onSwipeUp() {
                swipeUp();
            }

            @Override
            public void onSwipeDown() {
                swipeDown();
            }
        });

        rlSmallPlayerbuttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSwipUpAndDown();
            }
        });

        findViewById(R.id.rlAbovePlayer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSwipUpAndDown();
            }
        });

        findViewById(R.id.rlAbovePlayer).setOnTouchListener(new OnSwipeTouchListener(BaseBottomActivity.this) {
            @Override
            public void onSwipeUp() {
                swipeUp();
            }

            @Override
            public void onSwipeDown() {
                swipeDown();
            }
        });


        findViewById(R.id.rlAbovePlayer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSwipUpAndDown();
            }
        });

        findViewById(R.id.rlSongNamewitController).setOnTouchListener(new OnSwipeTouchListener(BaseBottomActivity.this) {
            @Override
            public void onSwipeUp() {
                swipeUp();
            }

            @Override
            public void onSwipeDown() {
                swipeDown();
            }
        });

        findViewById(R.id.rlSongNamewitController).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSwipUpAndDown();
            }
        });

        dragView.setOnTouchListener(new OnSwipeTouchListener(BaseBottomActivity.this) {
            @Override
            public void onSwipeUp() {
                swipeUp();
            }

            @Override
            public void onSwipeDown() {
                swipeDown();
            }
        });

        youTubePlayerView.setOnTouchListener(new OnSwipeTouchListener(BaseBottomActivity.this) {
            @Override
            public void onSwipeUp() {
                swipeUp();
            }

            @Override
            public void onSwipeDown() {
                swipeDown();
            }
        });

        llBottomPlayerView.setOnTouchListener(new OnSwipeTouchListener(BaseBottomActivity.this) {
            @Override
            public void onSwipeUp() {
                swipeUp();
            }

            @Override
            public void onSwipeDown() {
                swipeDown();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private void callSwipUpAndDown() {
        // Any state other than COLLAPSED, such as EXPANDED or DRAGGING, counts as open and
        // collapses.
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            swipeUp();
        } else {
            swipeDown();
        }
    }

    public void swipeUp() {
        if (Utility.getInstance().isOnline(this)){
            // With a fragment above the root: an AddNewPlaylistFragment showing suggested songs
            // opens its own box instead, unless a single track plays. Otherwise the panel expands.
            // Offline, the panel stays closed.
            if (fragmentManager.getBackStackEntryCount() > 1) {
                try {
                    Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                    if (f instanceof AddNewPlaylistFragment) {
                        if (((AddNewPlaylistFragment) f).isSuggestedSong()) {
                            if (isSingleTrackPlay) {
                                expand();
                            } else {
                                ((AddNewPlaylistFragment) f).openBox(false);
                            }
                        } else {
                            expand();
                        }
                    } else {
                        expand();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                expand();
            }
        }else {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
        }
    }

    private void expand() {
        // Only a collapsed panel expands; a hidden or anchored panel stays as it is.
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    public void swipeDown() {
        // In landscape the panel is left as it is, so full-screen video is not collapsed.
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    public void callPlayAndPauseVideo(int isCallFromPlayerList) {
        // Toggles by stateChanged: 1 pauses, 2 or anything else plays. For YouTube both play paths
        // need the network; for the widget only the catch-all path checks it.
        if (isVideoPlay) {
            if (mYouTubePlayer != null) {
                if (stateChanged == 1) {
                    autoPlay = false;
                    mYouTubePlayer.pause();
                    changeButtonState(2);
                } else if (stateChanged == 2) {
                    if (Utility.getInstance().isOnline(this)){
                        autoPlay = true;
                        mYouTubePlayer.play();
                        changeButtonState(1);
                    }else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                    }
                } else {
                    if (Utility.getInstance().isOnline(this)){
                        autoPlay = true;
                        mYouTubePlayer.play();
                        changeButtonState(1);
                    }else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                    }
                }
            }
        } else {
            if (mWebview != null) {
                if (stateChanged == 1) {
                    // The widget is driven by JavaScript functions defined in the page built by
                    // SoundCloudHTml.
                    mWebview.loadUrl("javascript:pauseWidget()");
                    autoPlay = false;
                    changeButtonState(2);
                } else if (stateChanged == 2) {
                    autoPlay = true;
                    mWebview.loadUrl("javascript:playWidget()");
                    changeButtonState(1);
                } else {
                    if (Utility.getInstance().isOnline(this)){
                        autoPlay = true;
                        mWebview.loadUrl("javascript:playWidget()");
                        changeButtonState(1);
                    }else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                    }
                }
            }
        }

    }

    /**
     * finalTime and songDuration are raised at every step, so the near-end check in
     * onCurrentSecond cannot match the old track before the new length arrives.
     */
    private void callForwardVideo(List<TrackList> songList) {
        isLastTrackreload = false;
        finalTime=finalTime+10;
        autoPlay = true;
        songDuration = songDuration + 10;
        if (songList.size() > 0) {
            // Steps forward, recursing past tracks marked deleted: at position 1 in [A, B, C
            // deleted, D] it goes to 2, sees C marked, recurses to 3 and plays D.
            if (position < songList.size() - 1) {
                position++;
                if(songList.get(position).getSc_delete_status().equals("true")){
                    callForwardVideo(songList);
                }else {
                    forwardVideo(songList);
                }
            } else {
                // At the end with repeat on, position -1 makes the recursion start again at index
                // 0.
                if (isRepeart) {
                    position = -1;
                    callForwardVideo(songList);

                } else {
                    // Without repeat, the last track is loaded again with isLastTrackreload set;
                    // for a YouTube track, changeButtonState pauses it as soon as it starts, so
                    // the queue stops on the last track.
                    updateButtons();
                    isLastTrackreload = true;
                    position = (this.songList.size() - 1);
                    // A last track marked deleted can't be replayed, so the next-playlist offer
                    // opens 2 s later instead.
                    if(songList.get(position).getSc_delete_status().equals("true")){
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                callOpenNextPlaylistDialog();
                            }
                        }, 2000);
                    }else {
                        if(playerListAdopter != null){
                            playerListAdopter.updatePosition(songList.get(position).getId());
                            if(autoPlay){
                                playerListAdopter.updatePlayPause(true);
                            }else {
                                playerListAdopter.updatePlayPause(false);
                            }
                        }
                        ManagedplayedSongPosition.getInstance().setTrackId(songList.get(position).getId());
                        ManagedplayedSongPosition.getInstance().setAlbumId(albumId);
                        EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());
                        stSongName = songList.get(position).getTitle();
                        callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster());
                    }
                }
            }
            // The title comes from the list passed in, which in shuffle is the shuffled copy.
            tvSongName.setText(songList.get(position).getTitle());
        }
    }

    private void forwardVideo(List<TrackList> songList) {
        // In shuffle the chosen slot may hold the track already playing, which is common right
        // after shuffle is turned on; it is then skipped, wrapping from the last index to 0.
        if (isShuffle) {
            if (songList.get(position).getId().equals(ManagedplayedSongPosition.getInstance().getTrackId())) {
                if (position < (songList.size() - 1)) {
                    position++;
                } else {
                    position = 0;
                }
            }
        }
        // The slot reached by the skip may itself be marked deleted, so the forward walk starts
        // again.
        if(songList.get(position).getSc_delete_status().equals("true")){
            callForwardVideo(songList);
        }else {
            if(playerListAdopter != null){
                playerListAdopter.updatePosition(songList.get(position).getId());
                playerListAdopter.updatePlayPause(autoPlay);
            }
            ManagedplayedSongPosition.getInstance().setTrackId(songList.get(position).getId());
            ManagedplayedSongPosition.getInstance().setAlbumId(albumId);
            EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());
            updateButtons();
            stSongName = songList.get(position).getTitle();
            callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster());
        }
    }

    private void callReversVideo(List<TrackList> songList) {
        isLastTrackreload = false;
        autoPlay = true;
        if (songList.size() > 0) {
            // Steps back, recursing past marked tracks. A marked track at index 0 sets position to
            // the list size, so the next step lands on the last index.
            if (position > 0) {
                position = position - 1;
                if (songList.get(position).getSc_delete_status().equals("true")) {
                    // a deleted first track wraps around to the end of the list
                    if (position == 0) {
                        position = songList.size();
                        callReversVideo(songList);
                    } else {
                        callReversVideo(songList);
                    }
                } else {
                    reversPlay(songList);
                }
            } else {
                // At the start: repeat wraps to the end.
                if (isRepeart) {
                    position = songList.size();
                    callReversVideo(songList);
                } else if (!isShuffle) {
                    updateButtons();
                } else {
                    updateButtons();
                    position = (songList.size() - 1);
                    if (songList.get(position).getSc_delete_status().equals("true")) {
                        callReversVideo(suffleSongList);
                    } else {
                        if(playerListAdopter != null){
                            playerListAdopter.updatePosition(songList.get(position).getId());
                            if(autoPlay){
                                playerListAdopter.updatePlayPause(true);
                            }else {
                                playerListAdopter.updatePlayPause(false);
                            }
                        }
                        ManagedplayedSongPosition.getInstance().setTrackId(songList.get(position).getId());
                        ManagedplayedSongPosition.getInstance().setAlbumId(albumId);
                        EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());
                        stSongName = songList.get(position).getTitle();
                        callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster());
                    }
                }
            }
            tvSongName.setText(songList.get(position).getTitle());
        }
    }

    private void reversPlay(List<TrackList> songList) {
        // In shuffle a slot holding the track already playing is skipped one step further back.
        if (isShuffle) {
            if (songList.get(position).getId().equals(ManagedplayedSongPosition.getInstance().getTrackId())) {
                position = position-1;
            }
        }
        if (songList.get(position).getSc_delete_status().equals("true")) {
            callReversVideo(songList);
        }else {
            if(playerListAdopter != null){
                playerListAdopter.updatePosition(songList.get(position).getId());
                if(autoPlay){
                    playerListAdopter.updatePlayPause(true);
                }else {
                    playerListAdopter.updatePlayPause(false);
                }
            }
            ManagedplayedSongPosition.getInstance().setTrackId(songList.get(position).getId());
            ManagedplayedSongPosition.getInstance().setAlbumId(albumId);
            EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());
            updateButtons();
            stSongName = songList.get(position).getTitle();
            callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster());
        }
    }


    private void callSuffleList(List<TrackList> songList) {

        // Refills the shuffled copy in place and shuffles it; suffleSongList keeps its identity,
        // so code holding the reference sees the new order. Every caller passes songList, keeping
        // both lists the same length.
        if (suffleSongList.size() > 0) {
            suffleSongList.clear();
        }
        suffleSongList.addAll(songList);
        Collections.shuffle(suffleSongList);
    }

    /**
     * Loads an album picked in a fragment and starts it with autoPlay on; position is applied to
     * the list after getTrackList has moved pending tracks to the end. Like addSongToPlayer, it
     * saves the album, resets the follow label, shuffled copy and adapter, and starts the paused
     * countdown.
     */
    @Override
    public void sendDataBaseActivity(List<TrackList> trackListList, int position, String title, String userName, String totalViews, String totalLikes, String albumId, boolean status, int size, String coverImage, List<TagsData> tags, String participations, String textrow, String followStatus, String userID, UserAlbums landeraLibreryAlbums, String userImage) {
        finalTime=finalTime+10;
        songDuration = songDuration + 10;
        if (saveList != null) {
            saveList.clear();
        }else {
            saveList = new ArrayList<>();
        }
        isNextPlaylistPopUpOpen =false;
        saveList.add(landeraLibreryAlbums);
        saveAlbumInSharedPreferences();

        this.FollowId = followStatus;
        this.userID = userID;
        this.stListenerId = landeraLibreryAlbums.getListener_id();

        if (followStatus.equals("")) {
            tvFollow.setText("FOLLOW");
        }else {
            tvFollow.setText("UNFOLLOW");
        }

        isLastTrackreload = false;
        if (songList.size() > 0) {
            songList.clear();
        }
        // The "albumid" preference lets other code see which album is in the player.
        appSharedPrefrences.setPreference("albumid", albumId);

        autoPlay = true;
        // stateChanged is set to playing before the player confirms it, so a toggle right away
        // pauses.
        stateChanged = 1;
        hideAndShowView(false, false, false,false);
        this.stringAlbumTitle = title;
        this.stringUserName = userName;
        this.stringTotalViews = totalViews;
        this.stringTotalLikes = totalLikes;
        this.albumId = albumId;
       setParticipate(landeraLibreryAlbums.getParticipants());
        pendingUser = landeraLibreryAlbums.getPending_participants();
        changeButtonState(1);
        this.tags.clear();
        if (tags != null) {
            this.tags.addAll(tags);
        }
        this.isSharing = participations;
        this.coverImage = coverImage;
        Utility.getInstance().setUserImage(userImage,imgProfile,this);

        this.position = position;

        songList = getTrackList(trackListList);

        callSuffleList(songList);
        setAdapter();
        setData(true);
        callPlayTrackApi(this.albumId);


        appSharedPrefrences.setPreference("playlistname", stringAlbumTitle);

        if (isSharing.equals("private")){
            rlShare.setVisibility(View.GONE);
        }else {
            rlShare.setVisibility(View.VISIBLE);
        }

        changeLike(status);
        if (!title.equals("")) {
            tvAlbumTitle.setText(title);
        }
        if (!stringUserName.equals("")) {
            if(stringUserName.equals(appSharedPrefrences.getPreference("user_name"))){
                tv_userNamepullScreen.setText("You");
            }else {
                tv_userNamepullScreen.setText(stringUserName);
            }

        }
        updateButtons();
        // A starting track marked deleted is skipped forward.
        if(songList.get(position).getSc_delete_status().equals("true")){
            callForwardVideo(songList);
        }else {
            playSongWithSelectedPosition();
        }
        Utility.getInstance().addAlbumToPlayedList(this,landeraLibreryAlbums);
        Utility.getInstance().callNextPlayList(this, this.albumId, userID,stListenerId);
        CountDownTimer.getInstance().countDown(this,this.albumId);
        CountDownTimer.getInstance().pauseTimer();

    }

    private void changeLike(boolean status) {
        if (status) {
            isLiked = true;
            img_likeList.setImageResource(R.drawable.heart_like);
        } else {
            isLiked = false;
            img_likeList.setImageResource(R.drawable.heart_unlike);
        }
    }

    private void callPlayTrackApi(String albumId) {
        // Reports a play of the album and shows the view count the server returns.
        ApiCallingHelper.getInstance().playTrackApi(this,albumId, new MessageCallBack() {
            @Override
            public void findList(String viewCount) {
                tv_totalViews.setText(viewCount);
                stringTotalViews = viewCount;
            }
        });
    }

    @Override
    public void playPauseStateCheck() {
        callPlayAndPauseVideo(1);
    }
    @Override
    public void updateLikes() {
        // Applies a like change made elsewhere to the loaded album; the shared object is then
        // posted on EventBus whether or not it matched.
        if (albumId.equals(LikedislikeManage.getInstance().getAlbumId())){
            if (LikedislikeManage.getInstance().isLiked()){
                int likes = Integer.parseInt(stringTotalLikes);
                likes = likes + 1;
                displayToast("Added to Playlist I liked");
                stringTotalLikes= String.valueOf(likes);
                tv_totalLikes.setText(stringTotalLikes);
                changeLike(true);
            }else {
                int unLikes = Integer.parseInt(stringTotalLikes);
                unLikes = unLikes - 1;
                stringTotalLikes= String.valueOf(unLikes);
                tv_totalLikes.setText(stringTotalLikes);
                changeLike(false);
            }
        }
        EventBus.getDefault().post(LikedislikeManage.getInstance());
    }

    @Override
    public void updateChildPosition(int positionId, boolean changePlayButton) {
        // Out-of-range indexes are ignored. changePlayButton is passed as the wishlist flag, so
        // true gives the wishlist layout and false the playlist layout.
        if (positionId < songList.size()) {
            position = positionId;
            isAddedPlaySong = false;
            hideAndShowView(false, false,changePlayButton,false);
            autoPlay = true;
        // A tapped track marked deleted is skipped forward instead of played.
        if(songList.get(position).getSc_delete_status().equals("true")){
            if (isShuffle) {
                callForwardVideo(suffleSongList);
            }else {
                callForwardVideo(songList);
            }
        }else {
            playerListAdopter.updatePosition(songList.get(position).getId());
            ManagedplayedSongPosition.getInstance().setTrackId(songList.get(position).getId());
            ManagedplayedSongPosition.getInstance().setAlbumId(albumId);
            EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());
            updateButtons();
            stSongName = songList.get(position).getTitle();
            callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster());
            tvSongName.setText(songList.get(position).getTitle());
        }
            // The tap gives an index into songList; in shuffle it is turned into the index of the
            // same track in the shuffled copy so the next step follows the shuffled order.
            if(isShuffle) {
                for(int i=0; i < suffleSongList.size(); i++){
                    if(ManagedplayedSongPosition.getInstance().getTrackId().equals(suffleSongList.get(i).getId())){
                        position = i;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void updatePlaypausePlayerList() {
        callPlayAndPauseVideo(1);
    }

    public void playYoutubePlaylist(List<TrackList> playListSongue, String title, boolean share, int position, String id,boolean isSongPlayFromNewPlaylist) {
        isAddedPlaySong = false;
        CountDownTimer.getInstance().stopTimer();
        updateAddSongView();
        // Unshared YouTube lists get ids made from their index, "0" + index, so index 12 becomes
        // "012"; highlighting and shuffle lookups can then find tracks by id. The album id becomes
        // "-1".
        if (!share) {
            for (int id_value = 0; id_value < playListSongue.size(); id_value++) {
                String id_repeart = "0" + id_value;
                playListSongue.get(id_value).setId(id_repeart);
            }
            albumId = "-1";
            imgWishList.setVisibility(View.GONE);
            hideAndShowView(false, true, false,isSongPlayFromNewPlaylist);
        } else {
            // A shared list keeps its server id and uses the wishlist layout.
            albumId = id;
            hideAndShowView(false, false, true,isSongPlayFromNewPlaylist);
        }
        autoPlay = true;
        isLastTrackreload = false;
        if (songList.size() > 0) {
            songList.clear();
        }
        // Marked playing before the player confirms it; changeButtonState(1) also shows the pause
        // icons at once.
        stateChanged = 1;
        this.stringAlbumTitle = title;
        changeButtonState(1);
        this.position = position;

        songList.addAll(playListSongue);
        callSuffleList(songList);
        setAdapter();
        setData(false);

        if (!title.equals("")) {
            tvAlbumTitle.setText(title);
        }
        updateButtons();
        // position must be a valid index into the given list.
        stSongName = songList.get(position).getTitle();
        tvSongName.setText(songList.get(position).getTitle());
        playerListAdopter.updatePosition(songList.get(position).getId());
        ManagedplayedSongPosition.getInstance().setTrackId(songList.get(position).getId());
        ManagedplayedSongPosition.getInstance().setAlbumId(this.albumId);
        EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());
        callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster());
    }

    public void playSingleTrackSmallPlayer(TrackList trackList, boolean autoPlay,boolean isSongPlayFromNewPlaylist) {
        CountDownTimer.getInstance().stopTimer();
        // autoPlay decides whether the track is loaded and started or only cued, and sets the
        // icons to match before the player answers.
        if (autoPlay) {
            this.autoPlay = true;
            changeButtonState(1);
        } else {
            this.autoPlay = false;
            changeButtonState(2);
        }
        isLastTrackreload = false;
        singleTrack =trackList;
        hideAndShowView(true, false,false,isSongPlayFromNewPlaylist);
        // From the new-playlist screen the add icon reflects whether the track is already selected
        // there.
        if(isSongPlayFromNewPlaylist){
            isAddedPlaySong = trackList.getSelected();
            updateAddSongView();
        }
        tvSongTitle.setText(trackList.getTitle());
        callAudioVideoPlayer(singleTrack.getHosterTrackId(), singleTrack.getHoster());
    }

    @Override
    public void updateNewAlbum(String id) {
        // The deleted or changed album is the one playing: the saved album is dropped and the
        // inline list takes over. The next-playlist suggestion is refreshed either way.
        if (this.albumId.equals(id)) {
            if (saveList != null && saveList.size() > 0) {
                saveList.clear();
            } else {
                saveList = new ArrayList<>();
            }
            saveAlbumInSharedPreferences();
            callInlinePlayList(false);
        }
        Utility.getInstance().callNextPlayList(this,albumId,userID,stListenerId);

    }

    public void callAudioVideoPlayer(String url, String type) {
        // finalTime, soundCloudDuration and songDuration are raised before each track so neither
        // near-end check matches the previous track's length.
        finalTime = finalTime + 20.00;
        soundCloudDuration = soundCloudDuration + 70000;
        songDuration = songDuration + 20;
        appSharedPrefrences.setPreference("albumid", albumId);
        setPlayPauseValue(autoPlay);
        // In playlist mode, a pending track added by someone else can't be wishlisted or removed
        // from the panel.
        if (isPlaylistPlay) {
            if (!isSongAddedByLoggedUser() && songList.get(position).getSc_real_status().equals("pending")) {

                imgAddSongToWishList.setVisibility(View.GONE);
                imgRemoveSong.setVisibility(View.GONE);
            } else {

                imgAddSongToWishList.setVisibility(View.VISIBLE);
                imgRemoveSong.setVisibility(View.VISIBLE);

            }
        }
            // Any hoster other than "soundcloud" goes to YouTube. The widget is destroyed and a
            // fresh YouTubePlayerView replaces the old one, which is detached, released and
            // unregistered first.
            if (!type.equals("soundcloud")) {
                if (mWebview != null) {
                    mWebview.destroy();
                    mWebview = null;
                }

                sound_cloudImage.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.VISIBLE);
                isVideoPlay = true;
                if (youtubePlayerlocal != null) {
                    if (youtubePlayerlocal.getParent() != null) ((ViewGroup) youtubePlayerlocal.getParent()).removeView(youtubePlayerlocal);
                    youtubePlayerlocal.release();
                    getLifecycle().removeObserver(youtubePlayerlocal);
                    listnerPlayer = null;
                    mYouTubePlayer = null;
                    youtubePlayerlocal = null;
                    youTubePlayerView.removeAllViews();
                }
                youtubePlayerlocal = new YouTubePlayerView(this);
                getLifecycle().addObserver(youtubePlayerlocal);

                youTubePlayerView = findViewById(R.id.youtube_player);
                youTubePlayerView.addView(youtubePlayerlocal, 0,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));

                // Cleared so the player from onInitSuccess is taken for this track instead of a
                // stale one.
                mYouTubePlayer = null;
                setupYoutube(url);
                // Moves the new player view into the floating window and places it for the current
                // orientation and panel state.
                checkOverlayPermission(true);
            } else {

                // The widget path: the YouTube view is hidden and the widget page is built, then
                // moved into the floating window like the video player.
                loadSoundCloudUrl(url);
                checkOverlayPermission(false);


            }
        }


    public boolean isSongAddedByLoggedUser() {
        boolean IsAddedByLoginUser = false;
        // True when the signed-in user id is among the users recorded on the current track;
        // requires position to be valid.
        List<FollowerFollowing> followerFollowings = songList.get(position).getSc_users();
        for (FollowerFollowing userFollowing : followerFollowings) {
            if (appSharedPrefrences.getPreference("user_id", "").equals(userFollowing.getUserId())) {
                IsAddedByLoginUser = true;
                break;
            }
        }
        return IsAddedByLoginUser;
    }


    public void loadSoundCloudUrl(String url) {

        String html = null;

        isVideoPlay = false;
        youTubePlayerView.setVisibility(View.GONE);
        sound_cloudImage.setVisibility(View.GONE);
        if (youtubePlayerlocal != null)
            youtubePlayerlocal.release();

        // A YouTube track still marked playing is paused, as its view is no longer shown.
        if (stateChanged == 1) {
            if (mYouTubePlayer != null)
                mYouTubePlayer.pause();
        }
        if (mWebview != null) {
            mWebview.destroy();
            mWebview = null;
        }

        // Always true here, since any old widget was destroyed just above.
        if (mWebview == null) {
            mWebview = new WebView(this);
            webSettings = mWebview.getSettings();
            html = SoundCloudHTml.getHtml(url, autoPlay);

            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36");
            webSettings.setMediaPlaybackRequiresUserGesture(false);


            // The page gets an empty base URL; it reports back through the object registered below
            // as "Android", whose methods drive changeButtonState and the queue.
            mWebview.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

            mWebview.addJavascriptInterface(new WebAppInterface(this), "Android");
        }

    }


    public void readyAndroid(boolean isPlay) {
        // Only posts a delayed log line; playback state arrives through the other bridge methods.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("BasebottomActivity", "pause");
                    }
                }, 1000);


            }
        });


    }
    /*-----------------------------window manager and floating player tasks  ----------------------------------*/


    private void checkOverlayPermission(boolean isVideoPlay) {
        int o = getResources().getConfiguration().orientation;

        // Both branches create the floating player and pick its layout the same way, except that
        // only the branch with overlay permission, or below API 23, can pick the outside layout.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {

            createFloatingPlayer(isVideoPlay);

            // In landscape, video goes full screen over everything; audio has no full screen, so
            // the screen returns to portrait and the player takes its panel or corner place.
            if (o == Configuration.ORIENTATION_LANDSCAPE) {
                if (isVideoPlay) {
                    if (youtubePlayerlocal != null) {
                        youtubePlayerlocal.enterFullScreen();
                    }
                    managePlayerControl(false);
                    internalWindowFullManagerParams();
                    isComeFromFullPlayerMode = true;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullScreenManager.exitFullScreen();
                    if (youtubePlayerlocal != null) {
                        youtubePlayerlocal.exitFullScreen();
                    }
                    managePlayerControl(true);
                    if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        bottomWindowManagerParams();
                    } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        internalWindowManagerParams();
                    }
                }
            } else {

                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    bottomRightWindowManagerParams();
                } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    internalWindowManagerParams();
                } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    bottomWindowManagerParams();
                }
            }
        } else {
            createFloatingPlayer(isVideoPlay);

            if (o == Configuration.ORIENTATION_LANDSCAPE) {

                if (isVideoPlay) {
                    if (youtubePlayerlocal != null) {
                        youtubePlayerlocal.enterFullScreen();
                    }
                    managePlayerControl(false);
                    internalWindowFullManagerParams();
                    isComeFromFullPlayerMode = true;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullScreenManager.exitFullScreen();
                    if (youtubePlayerlocal != null) {
                        youtubePlayerlocal.exitFullScreen();
                    }
                    managePlayerControl(true);
                    if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        bottomWindowManagerParams();
                    } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        internalWindowManagerParams();
                    }

                }

            } else {
                if (isApplicationOnBackground) {
                    outerWindowManagerParams();
                } else if (drawer.isDrawerOpen(GravityCompat.START)) {
                    bottomRightWindowManagerParams();
                } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    internalWindowManagerParams();
                } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    bottomWindowManagerParams();
                }

            }
        }
    }

    public void removeFloatingYoutube() {
        // Removes the window only while it is attached; the references stay set, so callers that
        // want a new window clear them afterwards.
        if (mWindowManager != null && view != null && view.getWindowToken() != null) {
            WindowManager wm = (WindowManager) Objects.requireNonNull(getApplicationContext().getSystemService(WINDOW_SERVICE));
            wm.removeView(view);
        }
    }

    public void invisibleWindowManager(Boolean isAppSwitched) {
        // Hiding the window also pauses playback; the argument does not change anything.
        callPauseAudioVideo();
        if (view != null && mWindowManager != null) {

            view.setVisibility(View.INVISIBLE);
            try {
                mWindowManager.updateViewLayout(view, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    public void visibleWindowManager() {

        if (view != null) {
            view.setVisibility(View.VISIBLE);
            internalWindowManagerParams();
        }
    }

    public void visiblebottomWindowManager() {

        if (view != null) {
            view.setVisibility(View.VISIBLE);
            bottomWindowManagerParams();
        }
    }

    private void createFloatingPlayer(final boolean isVideoPlay) {

        Log.e("createFloatingPlayer", "is called");
        // params is rebuilt first so the delayed addView below uses a layout that fits the current
        // permission.
        windowManagerPremissionSetting();

        // The window is inflated only once per WindowManager reference; callers clear
        // mWindowManager and view to get a new one.
        if (mWindowManager == null) {
            view = null;
            LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflate.inflate(R.layout.floating_youtube, null);
            linearFloatingControls = view.findViewById(R.id.linearFloatingControls);
            mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    if (view != null) {

                        try {
                            Log.e("createFloatingPlayer", "add view");
                            mWindowManager.addView(view, params);
                        } catch (Exception e) {
                            Log.e("createFloatingPlayer", "is called" + e.toString());
                            e.printStackTrace();
                        }
                    } else {
                        Log.e("callOnDestroy", "createwindowView else");
                    }
                }
            };

            // addView runs 500 ms later, and failures are logged rather than thrown; until then
            // the layout methods update a window that is not yet attached.
            handler.postDelayed(r, 500);
        }
        // Child lookups and listeners are refreshed on every call, so the controls follow the
        // player that is moved in.
        floatingYoutube = view.findViewById(R.id.youtube_player_floating);
        llchildYoutube = view.findViewById(R.id.llchildYoutube);
        llSoundCloud = view.findViewById(R.id.llSoundCloud);
        RelativeLayout rlFloating = view.findViewById(R.id.rlFloating);
        // Video mode moves the YouTube view into the window; audio mode moves the widget WebView,
        // which must already exist.
        if (isVideoPlay) {
            // a view can only have one parent, so detach the player before moving it into the floating window
            if (youtubePlayerlocal.getParent() != null)
                ((ViewGroup) youtubePlayerlocal.getParent()).removeView(youtubePlayerlocal);
            floatingYoutube.addView(youtubePlayerlocal, 0,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            llSoundCloud.setVisibility(View.GONE);
            floatingYoutube.setVisibility(View.VISIBLE);
        } else {
            if (mWebview.getParent() != null)
                ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            llSoundCloud.addView(mWebview, 0,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

            floatingYoutube.setVisibility(View.GONE);
            llSoundCloud.setVisibility(View.VISIBLE);
        }

        ImageView imgOpen = view.findViewById(R.id.imgOpen);
        imgBackward = view.findViewById(R.id.imgBackward);
        imgForward = view.findViewById(R.id.imgForward);
        imgPlayWindowView = view.findViewById(R.id.imgPlay);
        ImageView imgClose = view.findViewById(R.id.imgClose);

        updateWindowMediacontrollerState(imgBackward, imgForward);
        imgOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp();
            }
        });

        imgBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (songList.size() > 1) {
                    if (!isShuffle)
                        callReversVideo(songList);
                    else
                        callReversVideo(suffleSongList);
                }


            }
        });
        imgForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isSingleTrackPlay) {

                    if (songList.size() > 1) {

                        if (!isShuffle)
                            callForwardVideo(songList);
                        else {

                            if (position == suffleSongList.size() - 1) {
                                position = -1;
                                callSuffleList(songList);
                            }
                            callForwardVideo(suffleSongList);

                        }


                    }
                }
            }
        });
        imgPlayWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callPlayAndPauseVideo(1);
            }
        });


        // Hides the window and pauses; isActivitySwitch keeps onPause from showing it again
        // outside the app.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isActivitySwitch = true;
                invisibleWindowManager(true);

            }
        });
    }

    private void updateWindowMediacontrollerState(ImageView backward, ImageView forward) {
        // Hidden in single-track mode and for lists under two tracks. Shuffle or repeat shows
        // both; otherwise each end hides one, e.g. position 0 of 5 hides back and keeps forward.
        if (!isSingleTrackPlay) {
            if (songList.size() > 1) {
                if (isShuffle || isRepeart) {
                    backward.setVisibility(View.VISIBLE);
                    forward.setVisibility(View.VISIBLE);
                } else {
                    if (position == 0) {
                        backward.setVisibility(View.INVISIBLE);
                    } else {
                        backward.setVisibility(View.VISIBLE);
                    }
                    if (position == songList.size() - 1) {
                        forward.setVisibility(View.INVISIBLE);
                    } else {
                        forward.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                backward.setVisibility(View.INVISIBLE);
                forward.setVisibility(View.INVISIBLE);
            }
        } else {
            backward.setVisibility(View.INVISIBLE);
            forward.setVisibility(View.INVISIBLE);
        }
    }

    private void openApp() {
        // Sent as a PendingIntent with NEW_TASK so a tap on the outside window brings the activity
        // back to the front.
        Intent intent = new Intent(getApplicationContext(), BaseBottomActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    private void bottomWindowManagerParams() {
        windowManagerPremissionSetting();
        if (params != null) {
            // Small corner player: 150 × 100 dp at bottom-left, e.g. 300 × 200 px at density 2.
            params.gravity = Gravity.START | Gravity.BOTTOM;
            int yYotube = 100;
            int xYoutube = 150;
            int yYoutubeInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yYotube, getResources().getDisplayMetrics());
            int xYoutubeInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xYoutube, getResources().getDisplayMetrics());
            params.height = yYoutubeInDp;
            params.width = xYoutubeInDp;
            params.y = 0;
            params.x = 0;
            if (mWindowManager != null && view != null) {

                try {
                    mWindowManager.updateViewLayout(view, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // In-app layouts drop the drag handler and hide the outside controls; only
        // outerWindowManagerParams turns them on.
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

    private void bottomRightWindowManagerParams() {
        windowManagerPremissionSetting();
        if (params != null) {
            // Same size as the bottom-left layout, anchored at bottom-right.
            params.gravity = Gravity.END | Gravity.BOTTOM;
            int yYotube = 100;
            int xYoutube = 150;
            int yYoutubeInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yYotube, getResources().getDisplayMetrics());
            int xYoutubeInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xYoutube, getResources().getDisplayMetrics());
            params.height = yYoutubeInDp;
            params.width = xYoutubeInDp;
            params.y = 0;
            params.x = 0;

            if (mWindowManager != null && view != null) {

                try {
                    mWindowManager.updateViewLayout(view, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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

    public void onKeyboardShowWindowManagerParams() {
        windowManagerPremissionSetting();
        if (params != null) {
            // Square 100 dp player at bottom-left.
            params.gravity = Gravity.START | Gravity.BOTTOM;
            int yYotube = 100;
            int yYoutubeInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yYotube, getResources().getDisplayMetrics());
            params.height = yYoutubeInDp;
            params.width = yYoutubeInDp;
            params.y = 0;
            params.x = 0;
            if (mWindowManager != null && view != null) {

                try {
                    mWindowManager.updateViewLayout(view, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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

    public void windowManagerPremissionSetting() {

        // API 23 and up with overlay permission: an overlay window (system alert below API 26).
        // Without permission: an attached dialog window. Below API 23: system alert. Every variant
        // is non-focusable and not touch-modal, so touches outside it reach the windows behind and
        // it never takes the keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                // The drawer row asking for the overlay permission shows only while it is missing.
                rlAllowLandeRaOnTop.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        int layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                        int flagNotFocusable = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        int flagNotTouchModal = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                        int flagAltFocusableIm = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                        int flags = flagNotFocusable | flagNotTouchModal | flagAltFocusableIm;
                        params = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                layoutType,
                                flags,
                                PixelFormat.TRANSLUCENT
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        int layoutType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                        int flagNotFocusable = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        int flagNotTouchModal = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                        int flagAltFocusableIm = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

                        int flags = flagNotFocusable | flagNotTouchModal | flagAltFocusableIm;

                        params = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                layoutType,
                                flags,
                                PixelFormat.TRANSLUCENT
                        );

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                rlAllowLandeRaOnTop.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        int layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                        int flagNotFocusable = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        int flagNotTouchModal = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                        int flagAltFocusableIm = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

                        int flags = flagNotFocusable | flagNotTouchModal | flagAltFocusableIm;

                        params = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                layoutType,
                                flags,
                                PixelFormat.TRANSLUCENT
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        int layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                        int flagNotFocusable = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        int flagNotTouchModal = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                        int flagAltFocusableIm = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

                        int flags = flagNotFocusable | flagNotTouchModal | flagAltFocusableIm;

                        params = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                layoutType,
                                flags,
                                PixelFormat.TRANSLUCENT
                        );

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            try {
                rlAllowLandeRaOnTop.setVisibility(View.GONE);
                int layoutType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                int flagNotFocusable = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                int flagNotTouchModal = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                int flagAltFocusableIm = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

                int flags = flagNotFocusable | flagNotTouchModal | flagAltFocusableIm;

                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        layoutType,
                        flags,
                        PixelFormat.TRANSLUCENT
                );

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void internalWindowManagerParams() {
        // Coming back from full screen, the window is rebuilt first, which also rebuilds params.
        if (isComeFromFullPlayerMode) {
            createFloatingPlayer(isVideoPlay);
            isComeFromFullPlayerMode = false;
        } else {

            windowManagerPremissionSetting();
        }
        if (params != null) {
            params.gravity = Gravity.TOP;
            int yPosition = 0;
            // Distance from the top depends on the mode's header: 50 dp for single tracks and
            // YouTube lists, 60 dp for the wishlist, 126 dp for playlists. The player is 220 dp
            // tall across the full width.
            if (!isYoutubePlaylist && !isSingleTrackPlay) {
                if (isWishListPlay) {
                    yPosition = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
                } else {
                    yPosition = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 126, getResources().getDisplayMetrics()));
                }
            } else {
                yPosition = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
            }

            params.y = yPosition;
            int finalHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics()));

            params.height = finalHeight;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            if (mWindowManager != null && view != null) {
                try {
                    mWindowManager.updateViewLayout(view, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (llchildYoutube != null && linearFloatingControls != null) {
            llchildYoutube.setOnTouchListener(null);
            linearFloatingControls.setOnTouchListener(null);
            linearFloatingControls.setVisibility(View.GONE);
        }
        if (youtubePlayerlocal != null) {
            youtubePlayerlocal.getPlayerUIController().showMenuButton(false);  //to hide settings
            // Only the in-panel and full-screen layouts show the full-screen button.
            youtubePlayerlocal.getPlayerUIController().showFullscreenButton(true);
        }
    }

    private void internalWindowFullManagerParams() {
        // Before API 26 with permission, a system alert window that may cover the whole screen is
        // built; in the other API 23+ cases the normal params are used. The window then fills the
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (Settings.canDrawOverlays(this)) {
                    try {
                        int layoutType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                        int flagNotFocusable = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        int flagNotTouchModal = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                        int flagAltFocusableIm = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                        int flagLayoutInScreen = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                        int flags = flagNotFocusable | flagNotTouchModal | flagAltFocusableIm | flagLayoutInScreen;

                        params = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                layoutType,
                                flags,
                                PixelFormat.TRANSLUCENT
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    windowManagerPremissionSetting();
                }
            } else {
                windowManagerPremissionSetting();
            }
        } else {
            try {
                int layoutType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                int flagNotFocusable = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                int flagNotTouchModal = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                int flagAltFocusableIm = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                int flagLayoutInScreen = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

                int flags = flagNotFocusable | flagNotTouchModal | flagAltFocusableIm | flagLayoutInScreen;

                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        layoutType,
                        flags,
                        PixelFormat.TRANSLUCENT
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (params != null) {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            if (mWindowManager != null && view != null) {
                try {
                    mWindowManager.updateViewLayout(view, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (llchildYoutube != null && linearFloatingControls != null) {
                llchildYoutube.setOnTouchListener(null);
                linearFloatingControls.setOnTouchListener(null);
                linearFloatingControls.setVisibility(View.GONE);
            }
            if (youtubePlayerlocal != null) {
                youtubePlayerlocal.getPlayerUIController().showMenuButton(false);  //to hide settings
                youtubePlayerlocal.getPlayerUIController().showFullscreenButton(true);
            }

        }
    }

    public void outerWindowManagerParams() {
        // Marks the app as backgrounded, which the next-playlist checks and checkOverlayPermission
        // read.
        isApplicationOnBackground = true;
        windowManagerPremissionSetting();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A zero coordinate counts as unset, so the value held in mXGlobal or mYGlobal stays.
        if (appSharedPrefrences.getInt("xcoordinate") != 0) {
            mXGlobal = appSharedPrefrences.getInt("xcoordinate");
        }
        if (appSharedPrefrences.getInt("ycoordinate") != 0) {
            mYGlobal = appSharedPrefrences.getInt("ycoordinate");
        }

        // The outside window is built as an overlay (system alert before API 26) that also keeps
        // the screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                int layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                int flagNotFocusable = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                int flagNotTouchModal = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                int flagAltFocusableIm = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                int flagKeepScreenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

                int flags = flagNotFocusable | flagNotTouchModal | flagAltFocusableIm | flagKeepScreenOn;

                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        layoutType,
                        flags,
                        PixelFormat.TRANSLUCENT
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
        /*
         * Initialize the parameters for the WindowManager.LayoutParams
         * */
                int layoutType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                int flagNotFocusable = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                int flagNotTouchModal = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                int flagAltFocusableIm = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                int flagKeepScreenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

                int flags = flagNotFocusable | flagNotTouchModal | flagAltFocusableIm | flagKeepScreenOn;

                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        layoutType,
                        flags,
                        PixelFormat.TRANSLUCENT
                );

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (params != null) {
            params.gravity = Gravity.TOP;
            params.y = mYGlobal;
            params.x = mXGlobal;
            // Sized from the screen width in dp: at 360 dp wide it is (180 − 50) = 130 dp high and
            // (180 + 20) = 200 dp wide.
            int finalHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width / 2) - 50, getResources().getDisplayMetrics()));
            int finalWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (width / 2) + 20, getResources().getDisplayMetrics()));
            params.width = finalWidth;
            params.height = finalHeight;
            if (mWindowManager != null && view != null) {
                try {
                    mWindowManager.updateViewLayout(view, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the outside layout can be dragged, and its own controls are shown.
        if (moveListener != null) {
            if (llchildYoutube != null && linearFloatingControls != null) {
                llchildYoutube.setOnTouchListener(moveListener);
                linearFloatingControls.setOnTouchListener(moveListener);
                linearFloatingControls.setVisibility(View.VISIBLE);
            }
        }
        // The outside player hides the library's menu, full-screen and play/pause buttons; the
        // window's own controls take their place.
        if (youtubePlayerlocal != null) {
            youtubePlayerlocal.getPlayerUIController().showMenuButton(false);  //to hide settings
            youtubePlayerlocal.getPlayerUIController().showFullscreenButton(false);
            youtubePlayerlocal.getPlayerUIController().showPlayPauseButton(false);

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Read by onResume to know the window may need rebuilding after a permission change.
        isOnPauseCall = true;
        // Android 8 and up need startForegroundService for a service started from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(BaseBottomActivity.this, BackgroundService.class));
        } else {
            startService(new Intent(BaseBottomActivity.this, BackgroundService.class));
        }
/*
         * Removed the PopUpDialog
         * */
        Utility.getInstance().removePopUpDialog(this);
        PopUpWindowHelper.getInstance().removePopUpDialog(BaseBottomActivity.this);
        OfflineDialogHelper.getInstance().hideDialogPopup();
        BottomSheetHelper.getInstance().hideBottomSheet();
        // Locking the screen always pauses.
        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (myKM.isKeyguardLocked()) {
            callPauseAudioVideo();
        } else {
            // Leaving the app with permission: playing media moves to the outside window, paused
            // media hides it. Without permission, playback pauses unless a share sheet is open.
            // The window's close button forces the hidden state.
            if (!isActivitySwitch) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        if (autoPlay) {
                            outerWindowManagerParams();
                        } else {
                            invisibleWindowManager(true);
                        }
                    } else {
                        if (!isShared) {
                            callPauseAudioVideo();
                        }
                    }
                } else if (autoPlay) {
                    outerWindowManagerParams();
                } else {
                    invisibleWindowManager(true);
                }
            } else {
                invisibleWindowManager(true);
            }


        }
    }

    public void callIssharing(boolean isSharing) {
        // Marks a share in progress so onPause does not pause playback; the argument is not read
        // and onResume clears the mark.
        isShared = true;
    }

    /*
     * Pauses the video or the audio widget if it is currently playing (state 1).
     * */
    @SuppressLint("WrongConstant")
    public void callPauseAudioVideo() {
        // autoPlay is cleared even when nothing is playing, so the next track is cued rather than
        // started.
        autoPlay = false;
        if (isVideoPlay) {

            if (stateChanged == 1) {
                if (mYouTubePlayer != null) {
                    // For YouTube, pauses only when both stateChanged and the player report state
                    // 1.
                    if ((mYouTubePlayer.getCurrentState() == 1)) {
                        mYouTubePlayer.pause();
                    }
                }
            }

        } else {
            if (stateChanged == 1) {
                if (mWebview != null) {
                    mWebview.loadUrl("javascript:pauseWidget()");
                }
            }
        }
    }

    private void setupYoutube(final String id) {
        try {

            // The listener and full-screen callbacks are attached once the player is ready; any
            // exception in setup is logged.
            youtubePlayerlocal.initialize(new YouTubePlayerInitListener() {
                @Override
                public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {
                    // Keeps a player already set for this view instead of replacing it.
                    if (mYouTubePlayer == null) {
                        mYouTubePlayer = initializedYouTubePlayer;
                    }
                    // Entering full screen forces landscape and stretches the window over the
                    // screen; leaving it forces portrait and puts the player back for the panel
                    // state.
                    youtubePlayerlocal.addFullScreenListener(
                            new YouTubePlayerFullScreenListener() {
                                @Override
                                public void onYouTubePlayerEnterFullScreen() {

                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    fullScreenManager.enterFullScreen();
                                    managePlayerControl(false);
                                    internalWindowFullManagerParams();
                                    isComeFromFullPlayerMode = true;
                                }

                                @Override
                                public void onYouTubePlayerExitFullScreen() {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    fullScreenManager.exitFullScreen();
                                    youtubePlayerlocal.exitFullScreen();
                                    managePlayerControl(true);
                                    if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                                        bottomWindowManagerParams();
                                    } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                                        internalWindowManagerParams();
                                    }
                                }
                            });

                    listnerPlayer = new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady() {
                            try {
                                // loadVideo starts playback at 0 s; cueVideo only prepares the
                                // video, matching autoPlay.
                                if (autoPlay) {
                                    mYouTubePlayer.loadVideo(id, 0);
                                } else {
                                    mYouTubePlayer.cueVideo(id, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onVideoDuration(float duration) {
                            super.onVideoDuration(duration);
                            // Replaces the raised placeholder with the real length of the new
                            // video.
                            songDuration = duration;
                            startTime = 0;
                        }

                        @Override
                        public void onCurrentSecond(float second) {
                            super.onCurrentSecond(second);
                            // Within 7 s of the end of the last track: fetch the next album and,
                            // in playlist mode, offer it, or start it right away while the app is
                            // in the background. songDuration is raised so the check does not
                            // repeat for this track.
                            if (position == songList.size() - 1) {
                                if (second >= (songDuration - 7)) {
                                    nextPlaylist = Utility.getInstance().getNextAlbum(albumId);


                                    if (!isNextPlaylistPopUpOpen && nextPlaylist != null && nextPlaylist.size() > 0 && isPlaylistPlay) {
                                        songDuration = songDuration + 20;
                                        isNextPlaylistPopUpOpen = true;
                                        BottomSheetHelper.getInstance().hideBottomSheet();
                                        if (!isApplicationOnBackground) {
                                            PopUpWindowHelper.getInstance().nextPlaylist(BaseBottomActivity.this, nextPlaylist, userID);
                                        } else {
                                            if (nextPlaylist != null && nextPlaylist.size() > 0) {
                                                addSongToPlayer(nextPlaylist.get(0), false, autoPlay, 0);
                                            }

                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(int error) {
                            super.onError(error);
                            onErrorYoutube();


                        }

                        @Override
                        public void onStateChange(int state) {
                            onStateChangedYoutube(state);
                            super.onStateChange(state);
                        }
                    };
                    initializedYouTubePlayer.addListener(listnerPlayer);

                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void onStateChangedYoutube(int state) {
        if (!isSingleTrackPlay) {
            // A video that ended (0) in a list mode has its view torn down before
            // changeButtonState(0) moves to the next track, which builds a new view.
            if (state == 0) {
                if (youtubePlayerlocal != null) {
                    if (youtubePlayerlocal.getParent() != null) ((ViewGroup) youtubePlayerlocal.getParent()).removeView(youtubePlayerlocal);
                    youtubePlayerlocal.release();
                    getLifecycle().removeObserver(youtubePlayerlocal);
                    listnerPlayer = null;
                    mYouTubePlayer = null;
                    youtubePlayerlocal = null;
                    youTubePlayerView.removeAllViews();
                    changeButtonState(state);
                    return;
                }
            }

        }

        // In the foreground a started video (1) turns autoPlay on; in the background it does not,
        // so changeButtonState only treats it as playing when autoPlay was already on.
        if (!Utility.isApplicationSentToBackground(BaseBottomActivity.this)) {
            if (state == 1) {
                autoPlay = true;
            }
        }
        changeButtonState(state);
    }

    private void onErrorYoutube() {
        displayToast("The owner of the requested video does not allow it to be played in embedded players");
        // Lists skip to the next track, or after the last one offer the next playlist 2 s later; a
        // single track just shows as paused.
        if (!isSingleTrackPlay) {

            if (position < songList.size() - 1) {
                if (!isShuffle) {
                    callForwardVideo(songList);
                } else {
                    callForwardVideo(suffleSongList);
                }
            } else {
                handler.postDelayed
                        (new Runnable() {
                            @Override
                            public void run() {
                                callOpenNextPlaylistDialog();
                            }
                        }, 2000);

            }

        } else {
            changeButtonState(2);
        }
    }

    public void showLoader(String loaderColor) {
        // Guarded by isShown, so repeated show or hide calls do nothing.
        if (loader != null && !loader.isShown()) {
            loader.setIndicatorColor(Color.parseColor(loaderColor));
            loaderContainer.setVisibility(View.VISIBLE);
            loader.setVisibility(View.VISIBLE);
            loader.show();
        }
    }

    public void hideLoader() {
        if (loader != null && loader.isShown()) {

            loader.hide();
            loader.setVisibility(View.GONE);
            loaderContainer.setVisibility(View.GONE);

        }
    }

    private void managePlayerControl(boolean isNormalScreen) {
        LinearLayout llMayBeYouLike = findViewById(R.id.includeLayout);
        // Normal screen gives the player 220 dp and shows the header and suggestions; full screen
        // hides both and lets the player fill its parent.
        if (isNormalScreen) {
            findViewById(R.id.rlAbovePlayer).setVisibility(View.VISIBLE);
            llMayBeYouLike.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams mParams;
            getWindowManager().getDefaultDisplay().getHeight();
            mParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mParams.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics()));
            playerView.setLayoutParams(mParams);
        } else {
            findViewById(R.id.rlAbovePlayer).setVisibility(View.GONE);
            llMayBeYouLike.setVisibility(View.GONE);
            RelativeLayout.LayoutParams mParams;
            mParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(mParams);
        }
    }

    /*------------------ Player state codes: 1 playing, 2 paused, 5 cued, 0 ended -------------------------*/
    private void changeButtonState(int state) {

        // Playing (1) with autoPlay: record it, resume the countdown, show pause icons everywhere,
        // publish the state and keep the screen on. Playing without autoPlay hands over to
        // callPauseAudioVideo and leaves stateChanged as it was.
        if (state == 1) {
            if (autoPlay) {


                stateChanged = state;

                // Second half of the end-of-list stop set up in callForwardVideo: the reloaded
                // last track is paused as soon as it starts.
                if (!isSingleTrackPlay && isLastTrackreload) {
                    if (mYouTubePlayer != null) {
                        mYouTubePlayer.pause();
                        autoPlay = false;
                        isLastTrackreload = false;
                    }
                }
                CountDownTimer.getInstance().resumeTimer();
                playPause.setImageResource(R.drawable.pause_without_bg);
                img_palyPause.setImageResource(R.drawable.pause_without_bg);
                imgPlayPauseSingleSong.setImageResource(R.drawable.pause_without_bg);

                imgPlayPauseSingleSongFullMode.setImageResource(R.drawable.pause_without_bg);

                if (imgPlayWindowView != null) {
                    imgPlayWindowView.setImageResource(R.drawable.pause_without_bg);
                }
                setPlayPauseValue(true);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            } else {
                callPauseAudioVideo();
            }

        } else if (state != 2 && state != 5) {
            if (state == 0) {


                if (!isSingleTrackPlay) {
                    if (!isShuffle) {

                        callForwardVideo(songList);
                    } else {
                        callForwardVideo(suffleSongList);
                    }


                } else {
                    stateChanged = 2;

                    autoPlay = false;

                    CountDownTimer.getInstance().pauseTimer();

                    playPause.setImageResource(R.drawable.play_plyr);
                    img_palyPause.setImageResource(R.drawable.play_plyr);
                    imgPlayPauseSingleSong.setImageResource(R.drawable.play_plyr);
                    imgPlayPauseSingleSongFullMode.setImageResource(R.drawable.play_plyr);

                    if (imgPlayWindowView != null) {
                        imgPlayWindowView.setImageResource(R.drawable.play_plyr);
                    }
                    setPlayPauseValue(false);

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                }

            }

        } else {
            // Paused (2) and cued (5) both show play icons, stop the countdown, clear autoPlay and
            // let the screen turn off.
            CountDownTimer.getInstance().pauseTimer();
            stateChanged = state;

            autoPlay = false;
            playPause.setImageResource(R.drawable.play_plyr);

            img_palyPause.setImageResource(R.drawable.play_plyr);
            imgPlayPauseSingleSong.setImageResource(R.drawable.play_plyr);
            imgPlayPauseSingleSongFullMode.setImageResource(R.drawable.play_plyr);

            if (imgPlayWindowView != null) {
                imgPlayWindowView.setImageResource(R.drawable.play_plyr);
            }
            setPlayPauseValue(false);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        }


    }

    private void setPlayPauseValue(boolean isPlayed) {


        // Publishes the state through HandlePlayPause on EventBus and to the media controller
        // service, which is started with the foreground action on every call. In single-track mode
        // singleTrack must be set, as its title is read.
        HandlePlayPause.getInstance().setPlayed(isPlayed);
        HandlePlayPause.getInstance().setAlbumId(albumId);
        HandlePlayPause.getInstance().setSinglePlay(isSingleTrackPlay);
        HandlePlayPause.getInstance().setWishListPlay(isWishListPlay);
        HandlePlayPause.getInstance().setPlaylistPlay(isPlaylistPlay);
        EventBus.getDefault().post(HandlePlayPause.getInstance());
        UpdateDataToController.getInstance().setAlbumTitle(stringAlbumTitle);
        UpdateDataToController.getInstance().setSongTilte(isSingleTrackPlay ? singleTrack.getTitle() : stSongName);
        UpdateDataToController.getInstance().setCoverImage(coverImage);
        // Static flag the service reads to know the change came from this activity.
        MediaPlayerService.isPlayPauseFromActivity = isPlayed;
        startService(new Intent(this, MediaPlayerService.class).setAction(MediaPlayerService.ACTION_STARTFOREGROUND));

        if (playerListAdopter != null) {
            playerListAdopter.updatePlayPause(isPlayed);
        }


    }

    /*------------------ Sync like state of the current album -------------------------*/
    @Subscribe
    public void onEvent(LikedislikeManage likedislikeManage) {


        // Only like changes for the loaded album change the heart.
        if (albumId.equals(likedislikeManage.getAlbumId())) {
            changeLike(likedislikeManage.isLiked());
        }

    }


    private void setAdapter() {
        // The first call creates the adapter and adds the footer decoration; later calls swap
        // data, so the decoration is added once.
        if (playerListAdopter == null) {
            playerListAdopter = new PlayerListAdopter(BaseBottomActivity.this, songList, position, BaseBottomActivity.this, userID, stringUserName
                    , actualCount, pendingCount, isPlaylistPlay, pendingUser);
            recyclerView.setAdapter(playerListAdopter);
            recyclerView.addItemDecoration(new StickyFooterItemDecoration());
        } else {
            playerListAdopter.swapItem(songList, userID, stringUserName, actualCount, pendingCount, isPlaylistPlay, pendingUser);
        }
    }

    /*------------------ Open left drawer-------------------------*/
    public void openDrawer() {
        // Refreshes the notification badge and hides the keyboard before opening.
        getNotificationsCount();
        hideKeyboard();
        try {
            Thread.sleep(100);
            drawer.openDrawer(Gravity.START);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /*------------------ Play the track selected from the list-------------------------*/
    @Override
    public void playeSelectVideo(String url, String host, int position) {

        Log.e("play select video ", String.valueOf(position));
        // position arrives as an index into songList; in shuffle it is turned into the index in
        // the shuffled copy after playback starts.
        this.position = position;
        finalTime = finalTime + 10.0;
        songDuration = songDuration + 10.0f;
        autoPlay = true;

        if (playerListAdopter != null) {
            playerListAdopter.updatePosition(songList.get(this.position).getId());
            playerListAdopter.updatePlayPause(true);
        }
        ManagedplayedSongPosition.getInstance().setTrackId(songList.get(this.position).getId());
        ManagedplayedSongPosition.getInstance().setAlbumId(albumId);
        EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());


        updateButtons();

        stSongName = songList.get(position).getTitle();
        tvSongName.setText(songList.get(position).getTitle());

        // The hoster value is trimmed before the "soundcloud" comparison.
        callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster().trim());
        if (isShuffle) {
            for (int i = 0; i < suffleSongList.size(); i++) {
                if (ManagedplayedSongPosition.getInstance().getTrackId().equals(suffleSongList.get(i).getId())) {
                    this.position = i;

                    break;
                }
            }
        }


    }


    private void updateWishList() {
        if (songList.size() > 0) {
            if (appSharedPrefrences.getPreferenceWishList(this, "wishlist") != null) {
                if (appSharedPrefrences.getPreferenceWishList(this, "wishlist").size() > 0) {
                    wishList = appSharedPrefrences.getPreferenceWishList(this, "wishlist");
                    for (TrackList trackList : wishList) {
                        if (songList.get(position).getHosterTrackId().equalsIgnoreCase(trackList.getHosterTrackId())) {
                            return;
                        } else {
                            imgAddSongToWishList.setBackgroundResource(R.drawable.star);
                        }
                    }

                }

            }
        }
    }


    private void callLogOut() {
        // Logout only happens after the YES button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.log_out_of_landera);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LogOutFromSplash(true);
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        builder.show();
    }

    public void LogOutFromSplash(boolean isLaunchWelortLoginActivity) {


        // A Google sign-in client is built only to sign out; Facebook login is also logged out
        // below.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // A YouTube track is paused; a widget track's WebView is destroyed.
        if (isVideoPlay && mYouTubePlayer != null) {
            mYouTubePlayer.pause();

        } else {
            if (mWebview != null) {
                mWebview.destroy();
                mWebview = null;
            }
        }


        appSharedPrefrences.setPreference("accountName", "");
        removeFloatingYoutube();
        stopService(new Intent(BaseBottomActivity.this, BackgroundService.class));
        clearNotification();
        mGoogleSignInClient.signOut();

        LoginManager.getInstance().logOut();
        // Clearing the token and the main-screen marker means later starts do not treat the user
        // as signed in.
        AppSharedPrefrences.getInstance(BaseBottomActivity.this).setPreference("access_token", "");
        AppSharedPrefrences.getInstance(BaseBottomActivity.this).setPreference("basebottom", "");
        SearchedDataHelper.getInstance().setPhrase("");
        SaveDiscoverData.getInstance().setDiscoverDataSave(false);
        SaveMyStrimzData.getInstance().setMystrimzDataSave(false);
        // The caller chooses whether the welcome screen opens; the activity finishes either way.
        if (isLaunchWelortLoginActivity) {
            Intent s = new Intent(BaseBottomActivity.this, WelcomeActivity.class);
            s.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(s);
        }

        finish();
    }

    /*--------------- Clear notification----------------------------- */
    public void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Cancels every notification of the app, including any player notification.
            notificationManager.cancelAll();
        } else {
            Log.e("NotificationManager", "NotificationManager null");
        }

    }

    /*----------------- Update data  -------------------------*/
    private void setData(boolean isCalledFromClickKnob) {

        // Counters are written only when the flag is true; callers that pass false keep the old
        // counters.
        if (isCalledFromClickKnob) {
            tv_totalViews.setText(stringTotalViews);
            tv_totalLikes.setText(stringTotalLikes);

        }

    }

    /*------------ Follow unfollow like, unlike call api -------------------------*/
    private void hitApiSaveState(String userId, final String scope, final String name, final String value) {
        // The first argument is sent as the user token; callers here pass accessToken.
        showLoader("#f89717");
        UserRequest.getInstance().callSaveState(userId, scope, name, value, new SimpleMessageCallBack() {
            @Override
            public void onSuccess(String message) {
                hideLoader();
                // A privacy change sets both switches; follows and liked set their own switch and
                // preference, using "1" for on and "0" for off.
                if (scope.equals("privacy")) {
                    if (value.equals("1")) {
                        appSharedPrefrences.setPreference("privacy", "1");
                        iseveryOnefollow = true;
                        isapproveMenualy = false;
                        im_everyOnefollow.setImageResource(R.drawable.on);
                        im_approveMenualy.setImageResource(R.drawable.off);
                    } else {
                        appSharedPrefrences.setPreference("privacy", "0");

                        iseveryOnefollow = false;
                        isapproveMenualy = true;
                        im_everyOnefollow.setImageResource(R.drawable.off);
                        im_approveMenualy.setImageResource(R.drawable.on);
                    }
                }

                if (name.equals("follows")) {
                    if (value.equals("0")) {
                        appSharedPrefrences.setPreference("followme", "0");
                        im_followMe.setImageResource(R.drawable.off_dr);
                    } else {
                        appSharedPrefrences.setPreference("followme", "1");
                        im_followMe.setImageResource(R.drawable.on_dr);
                    }
                }
                if (name.equals("liked")) {
                    if (value.equals("0")) {
                        appSharedPrefrences.setPreference("loveplaylist", "0");
                        im_lovedPlaylist.setImageResource(R.drawable.off_dr);
                    } else {
                        appSharedPrefrences.setPreference("loveplaylist", "1");
                        im_lovedPlaylist.setImageResource(R.drawable.on_dr);
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                hideLoader();

                if (errorMessage.equals(getString(R.string.session_expired))) {
                    callSessionExpired();
                }
            }
        });
    }

    /*--------- On backPressed popbackstack or finish activity-------------------------*/
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBackPressed() {
        // The search fragment handles back itself. Otherwise an open drawer closes, landscape
        // returns to portrait, and portrait pops the back stack or sends the task to the
        // background.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        if (f instanceof SearchModuleFragment) {
            ((SearchModuleFragment) f).popBackStack(true);

        } else {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.LEFT);
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullScreenManager.exitFullScreen();
                    if (youtubePlayerlocal != null) {
                        youtubePlayerlocal.exitFullScreen();
                    }
                    managePlayerControl(true);
                    if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        bottomWindowManagerParams();
                    } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        internalWindowManagerParams();
                    }
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                    if (fragmentManager.getBackStackEntryCount() > 1) {
                        fragmentManager.popBackStack();
                    } else {
                        // With music playing, no overlay permission and permissionDay 1, the
                        // permission dialog is shown instead of leaving.
                        if (stateChanged == 1
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && !Settings.canDrawOverlays(BaseBottomActivity.this)) {
                            if (appSharedPrefrences.getInt("permissionDay") == 1) {
                                CustomDialogHelper.getInstance().showPermissionDialog(this, false);
                            } else {
                                moveTaskToBack(true);
                            }
                        } else {
                            moveTaskToBack(true);
                        }

                    }

                }
            }
        }

    }


    public void callRedirectMyStrimFragment(boolean isCalledFromClick) {
        // Forces the user's playlists to reload the next time they are shown, then opens them in
        // the root fragment.
        SaveMyStrimzData.getInstance().setMystrimzDataSave(false);
        SaveMyStrimzData.getInstance().setLoadMyPlalist(true);
        if (isCalledFromClick) {
            swipeDown();
        }
        Utility.rePlaceFragment(baseFragment, this, false, true, getSupportFragmentManager());
        baseFragment.openUserFragment(false, "myPlaylist", true);
    }


    public void updateButtons() {

        // With two or more tracks and neither shuffle nor repeat, the first track hides previous
        // and the last hides next; 5 tracks at position 4 hide next only. Shuffle or repeat shows
        // both; fewer than two tracks hide both.
        if (songList.size() > 1) {
            if (!isShuffle && !isRepeart) {
                if (position == 0) {


                    reversPlay.setVisibility(View.GONE);
                    img_reversPlay.setVisibility(View.GONE);
                } else {

                    reversPlay.setVisibility(View.VISIBLE);
                    img_reversPlay.setVisibility(View.VISIBLE);
                }
                if (position == songList.size() - 1) {

                    forwardPlay.setVisibility(View.GONE);
                    img_forwardPlay.setVisibility(View.GONE);
                } else {

                    forwardPlay.setVisibility(View.VISIBLE);
                    img_forwardPlay.setVisibility(View.VISIBLE);
                }

            } else {
                reversPlay.setVisibility(View.VISIBLE);
                img_reversPlay.setVisibility(View.VISIBLE);
                forwardPlay.setVisibility(View.VISIBLE);
                img_forwardPlay.setVisibility(View.VISIBLE);
            }

        } else {
            reversPlay.setVisibility(View.GONE);
            img_reversPlay.setVisibility(View.GONE);
            forwardPlay.setVisibility(View.GONE);
            img_forwardPlay.setVisibility(View.GONE);
        }

    }


    /*-------------- Scroll the list to the played item after a short delay-------------------------*/

    public void scrollSelectedItem(final int position) {
        // Debounced: each call cancels the pending scroll and schedules a new one 1 s later, so
        // only the last request runs.
        handler.removeCallbacks(workRunnable);
        workRunnable = new Runnable() {
            @Override
            public void run() {
                linearLayoutManager.scrollToPosition(position);
            }
        };
        handler.postDelayed(workRunnable, 1000);

    }

    /*-------------- Keyboard hide function-------------------------*/
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the album title's window token, so this works from any screen of this activity.
            imm.hideSoftInputFromWindow(tvAlbumTitle.getWindowToken(), 0);
        }
    }

    /*--------- update follow value change-------------------------*/
    public void updateFollowUnFollowValue(String followID, int isFollow) {

        // Only a change for the owner of the loaded album updates the label.
        if (userID.equals(followID)) {
            if (isFollow == 1) {
                FollowId = "123";
                tvFollow.setText(R.string.unFollow_text);
            } else {
                FollowId = "";
                tvFollow.setText(R.string.follow_text);
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    public void setPlayerAboveBottomSheet(int offset) {
        // Square 100 dp player at bottom-left, lifted by offset pixels so it sits above a bottom
        // sheet.
        windowManagerPremissionSetting();

        if (params != null) {
            params.gravity = Gravity.BOTTOM | Gravity.START;
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
            params.height = height;
            params.width = height;
            params.y = offset;
            params.x = 0;
            if (mWindowManager != null && view != null) {
                try {
                    mWindowManager.updateViewLayout(view, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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

    @TargetApi(26)
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onClick(View v) {
        // Views set up in clickListener arrive here by id.
        switch (v.getId()) {
            case R.id.rlPlayListBy:
                callPlaylistBY();
                break;
            case R.id.imgShuffleList:
                shuffleList();
                break;
            case R.id.imgRepeatList:
                repeatList();
                break;
            case R.id.imgPlayPauseSingleSongFullMode:
                callPlayAndPauseVideo(0);
                break;
            case R.id.rlSmallPlayerFindSong:
                callFindPlaylistWithSong(position);
                break;
            case R.id.rlSmallPlayerAddSong:
                CallAddSongAnotherList(0);
                break;
            case R.id.imgStickyClose:
                // The first close dismisses the find-friends bar; later closes snooze the update
                // bar, storing the close time for the one-week check.
                if (appSharedPrefrences.getPreference("findem", "").equals("")) {
                    appSharedPrefrences.setPreference("findem", "closed");
                } else {
                    AppSharedPrefrences.getInstance(this).setPreference("updatenow", "");
                    AppSharedPrefrences.getInstance(this).setPreference(Constants.UPDATE_APP_CLOSED_FOR_ONE_WEEK, "yes");
                    AppSharedPrefrences.getInstance(this).setPreference("closedTime", Utility.getInstance().getCurrentData(this));
                }
                callStickyBar();
                break;
            case R.id.rlNotification:
                if (Utility.getInstance().isOnline(this)) {
                    drawer.closeDrawer(Gravity.LEFT);
                    Utility.rePlaceFragment(new NotificationFragment(), this, true, false, fragmentManager);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
                }
                break;
            case R.id.tvFindEM:
                Utility.rePlaceFragment(baseFragment, this, false, false, fragmentManager);
                baseFragment.openUserFragment(true, "users", false);
                appSharedPrefrences.setPreference("findem", "closed");
                callStickyBar();
                break;
            case R.id.tvUpdateNow:
                if (Utility.getInstance().isOnline(this)) {
                    redirectToPlayStore();
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
                }
                break;
            case R.id.rlAddSongToPlaylist:
                callYoutubePlaylistToMyPlaylist();
                break;
            case R.id.rlUsers:
                drawer.closeDrawer(Gravity.LEFT);
                Utility.rePlaceFragment(baseFragment, this, false, false, fragmentManager);
                baseFragment.openUserFragment(true, "users", false);
                break;
            case R.id.rlAddYoutubePlaylistToPlaylist:
                callYoutubePlaylistToMyPlaylist();
                break;

            case R.id.rlWishList:
                if (Utility.getInstance().isOnline(this)) {
                    drawer.closeDrawer(Gravity.LEFT);
                    Utility.rePlaceFragment(new WishListFragment(), this, true, false, fragmentManager);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
                }
                break;
            case R.id.rlAllowLandeRaOnTop:
                drawer.closeDrawer(Gravity.LEFT);
                CustomDialogHelper.getInstance().openPermissionSetting(this);
                break;
            case R.id.rlNewPlaylist:
                drawer.closeDrawer(Gravity.LEFT);
                EditPlaylist.getInstance().setSaveEditList(false);
                callNewPlaylistActivity("fromDiscover");
                break;
            case R.id.imgAddPlaysong:
                // In new-playlist mode this adds or removes the track; otherwise it opens the
                // single player's option sheet.
                if (isSongPlayFromNewPlaylist) {
                    callYoutubePlaylistToMyPlaylist();
                } else {
                    openSheetForSinglePlayer();
                }
                break;
            case R.id.rlSuggestionsUpdate:
                // Pending tracks sit at the end, so the first one is at size − pendingCount: 10
                // tracks with 3 pending scroll to index 7.
                scrollSelectedItem(songList.size() - pendingCount);
                break;
            case R.id.tvFixNow:
                CustomDialogHelper.getInstance().openPermissionSetting(this);
                break;
            case R.id.rlFavorite:
                drawer.closeDrawer(Gravity.LEFT);
                Utility.rePlaceFragment(baseFragment, this, false, false, fragmentManager);
                baseFragment.openUserFragment(false, "favorite", false);
                break;
            case R.id.rlMyPlaylist:
                drawer.closeDrawer(Gravity.LEFT);
                Utility.rePlaceFragment(baseFragment, this, false, false, fragmentManager);
                baseFragment.openUserFragment(false, "myPlaylist", false);
                break;
            case R.id.rlRecentPlaylist:
                drawer.closeDrawer(Gravity.LEFT);
                Utility.rePlaceFragment(baseFragment, this, false, false, fragmentManager);
                baseFragment.openUserFragment(false, "recentPlaylist", false);
                break;
            case R.id.rlCategories:
                drawer.closeDrawer(Gravity.LEFT);
                Utility.rePlaceFragment(baseFragment, this, false, false, fragmentManager);
                baseFragment.openUserFragment(true, "categories", false);
                break;
            case R.id.rlTrending:
                drawer.closeDrawer(Gravity.LEFT);
                Utility.rePlaceFragment(baseFragment, this, false, false, fragmentManager);
                baseFragment.openUserFragment(true, "trending", false);
                break;
            case R.id.imgBackArrow:
                findViewById(R.id.includeSettingLayout)
                        .startAnimation(AnimationUtils.loadAnimation(BaseBottomActivity.this
                                , R.anim.slide_to_right));
                findViewById(R.id.includeSettingLayout).setVisibility(View.GONE);

                findViewById(R.id.includeDrawerLayout)
                        .startAnimation(AnimationUtils.loadAnimation(BaseBottomActivity.this
                                , R.anim.slide_from_left));
                findViewById(R.id.includeDrawerLayout).setVisibility(View.VISIBLE);
                break;
            case R.id.rlSettingAndMore:
                findViewById(R.id.includeSettingLayout)
                        .startAnimation(AnimationUtils.loadAnimation(BaseBottomActivity.this
                                , R.anim.slide_from_right));
                findViewById(R.id.includeSettingLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.includeDrawerLayout).startAnimation(AnimationUtils.
                        loadAnimation(BaseBottomActivity.this, R.anim.slide_to_left));
                findViewById(R.id.includeDrawerLayout).setVisibility(View.GONE);
                break;
            case R.id.rlFeed:
                backToFeed();
                break;
            case R.id.imgAddSongToWishList:
                // The current track is found by the id in ManagedplayedSongPosition, so this also
                // works while position points into the shuffled copy.
                for (int i = 0; i < songList.size(); i++) {
                    if (songList.get(i).getId()
                            .equals(ManagedplayedSongPosition.getInstance().trackId)) {
                        songAddToWishList(i);
                        break;
                    }
                }
                break;
            case R.id.imgRemoveSong:
                for (int i = 0; i < songList.size(); i++) {
                    if (songList.get(i).getId()
                            .equals(ManagedplayedSongPosition.getInstance().trackId)) {
                        showDialogForRemoveTrack(i);
                        break;
                    }
                }
                break;
        }
    }

    private void redirectToPlayStore() {
        String appPackageName = getPackageName();
        // Tries the store app first and falls back to the store web page when no app handles that
        // link.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @TargetApi(26)
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openSheetForSinglePlayer() {
        // Only adding to a playlist and finding playlists with the track act; the wishlist and
        // remove actions do nothing here.
        OpenOptionBottomSheetCallBack openOptionBottomSheetCallBack = new OpenOptionBottomSheetCallBack() {
            @Override
            public void addSongToPlaylist() {
                CallAddSongAnotherList(0);
            }

            @Override
            public void addSongToWishlist() {

            }

            @Override
            public void findPlaylistWithThisSong() {
                callFindPlaylistWithSong(position);
            }

            @Override
            public void removeSong() {
            }
        };
        BottomSheetHelper.getInstance().openBottomSheetForSinglePlayer(this, isYoutubePlaylist, isWishListPlay,
                openOptionBottomSheetCallBack);
    }

    private void callYoutubePlaylistToMyPlaylist() {
        if (Utility.getInstance().isOnline(this)) {
            try {
                // Acts only while AddNewPlaylistFragment is in the frame; any other fragment fails
                // the cast, which is caught and logged.
                AddNewPlaylistFragment myFragment = (AddNewPlaylistFragment) fragmentManager.findFragmentById(R.id.frame_layout);
                if (myFragment.isAdded()) {
                    // A YouTube list is added as a whole; otherwise the single track is toggled
                    // between added and removed and the icon follows.
                    if (isYoutubePlaylist && songList != null && songList.size() > 0) {
                        myFragment.callAddPlaySong(songList);
                    } else {
                        if (isAddedPlaySong) {
                            isAddedPlaySong = false;
                            updateAddSongView();
                            myFragment.callAddSingleSong(singleTrack, false);
                        } else {
                            isAddedPlaySong = true;
                            updateAddSongView();
                            myFragment.callAddSingleSong(singleTrack, true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
        }
    }


    public void updateTrack(TrackList trackList, Boolean isAddSong) {
        // Keeps the add icon in step when the new-playlist screen changes the track that is
        // playing.
        if (isSongPlayFromNewPlaylist) {
            if (trackList.getHosterTrackId().equals(singleTrack.getHosterTrackId())) {
                isAddedPlaySong = isAddSong;
                updateAddSongView();
            }
        }
    }

    public void closeSongWhenItPlayFromNewPlaylist() {
        if (isSongPlayFromNewPlaylist) {
            closeSmallPlayer();
        }
    }

    public void updateAddSongView() {
        // Tick icons mean added, plus icons mean not added.
        if (isAddedPlaySong) {
            imgAddPlaysong.setImageResource(R.drawable.tick_in);
            imgSmallAddSong.setImageResource(R.drawable.tick_circle);
        } else {
            imgAddPlaysong.setImageResource(R.drawable.add_btn_withbg);
            imgSmallAddSong.setImageResource(R.drawable.add_btn);
        }
    }

    public void callPlaylistBY() {
        // With the playlist builder open, it opens its box; with the creator screen open, its data
        // is refreshed in place; otherwise the creator screen opens after a short delay.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            try {
                Fragment myFragment = (Fragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                if (myFragment instanceof AddNewPlaylistFragment) {
                    swipeDown();
                    ((AddNewPlaylistFragment) myFragment).openBox(false);
                } else if (myFragment instanceof CreatorFragment) {
                    opencCreatorFragment(false);
                    ((CreatorFragment) myFragment).replaceData();
                } else {
                    opencCreatorFragment(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            opencCreatorFragment(true);
        }
    }

    private void opencCreatorFragment(boolean isDelay) {
        // CreatorFragment reads the album from the SaveSelectList singleton, so it is filled
        // before the fragment opens.
        SaveSelectList.getInstance().setAlbumId(albumId);
        SaveSelectList.getInstance().setAlbumtitle(stringAlbumTitle);
        SaveSelectList.getInstance().setListenCount(stringTotalViews);
        SaveSelectList.getInstance().setLikesCounts(stringTotalLikes);
        SaveSelectList.getInstance().setOpenLikesTab(false);
        swipeDown();
        // The fragment is replaced 200 ms after the panel starts to collapse.
        if (isDelay) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Fragment fragment = new CreatorFragment();
                    Utility.rePlaceFragment(fragment, BaseBottomActivity.this, true, false, fragmentManager);
                }
            }, 200);
        }
    }


    private void shuffleList() {
        if (Utility.getInstance().isOnline(this)) {
            // Turning shuffle off maps position back to the playing track's index in songList.
            if (isShuffle) {
                isShuffle = false;
                img_shuffelList.setImageResource(R.drawable.shuffle_normal);
                imgShuffleList.setImageResource(R.drawable.shuffle_normal);
                for (int i = 0; i < songList.size(); i++) {
                    if (ManagedplayedSongPosition.getInstance().getTrackId().equals(songList.get(i).getId())) {
                        position = i;
                        break;
                    }
                }
                updateButtons();
                if (imgForward != null && imgBackward != null) {
                    updateWindowMediacontrollerState(imgBackward, imgForward);
                }
            } else {
                // Turning shuffle on reshuffles and sets position -1; the next forward step starts
                // the shuffled order, skipping its first slot if that holds the track already
                // playing.
                isShuffle = true;
                position = -1;
                callSuffleList(songList);
                img_shuffelList.setImageResource(R.drawable.shuffle_clicked);
                imgShuffleList.setImageResource(R.drawable.shuffle_clicked);
                updateButtons();
                if (imgForward != null && imgBackward != null) {
                    updateWindowMediacontrollerState(imgBackward, imgForward);
                }
            }
        } else {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
        }

    }

    private void repeatList() {
        if (Utility.getInstance().isOnline(this)) {
            // Repeat changes which skip buttons updateButtons shows.
            if (isRepeart) {
                isRepeart = false;
                imgRepeatList.setImageResource(R.drawable.repeat);
                updateButtons();
            } else {
                isRepeart = true;
                imgRepeatList.setImageResource(R.drawable.repeat_icon);
                updateButtons();
            }
        } else {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
        }

    }

    private void callStickyBar() {
        // Priority: missing overlay permission with permissionDay 0 shows the fix-now bar without
        // a close button; else a not-yet-closed find-friends bar, which also sets permissionDay to
        // 1; else an update notice if "updatenow" is set; else nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                if (appSharedPrefrences.getInt("permissionDay") == 0) {
                    tvFixNow.setVisibility(View.VISIBLE);
                    tvFindEM.setVisibility(View.GONE);
                    tvUpdateNow.setVisibility(View.GONE);
                    findViewById(R.id.tvOneClickAway).setVisibility(View.GONE);
                    tvStickyTitle.setText(R.string.allow_landera_to_run_on_top);
                    imgStickyLogo.setImageResource(R.drawable.warning);
                    imgStickyClose.setVisibility(View.GONE);
                } else {
                    if (appSharedPrefrences.getPreference("findem", "").equals("")) {
                        appSharedPrefrences.setInt("permissionDay", 1);
                        tvFixNow.setVisibility(View.GONE);
                        tvFindEM.setVisibility(View.VISIBLE);
                        tvUpdateNow.setVisibility(View.GONE);
                        findViewById(R.id.tvOneClickAway).setVisibility(View.VISIBLE);
                        tvStickyTitle.setText(R.string.looking_for_friends);
                        imgStickyLogo.setImageResource(R.drawable.users_dl);
                        imgStickyClose.setVisibility(View.VISIBLE);
                    } else {
                        if (!appSharedPrefrences.getPreference("updatenow", "").equals("")) {
                            rlStickyBarLookingFr.setVisibility(View.VISIBLE);
                            tvFixNow.setVisibility(View.GONE);
                            tvFindEM.setVisibility(View.GONE);
                            findViewById(R.id.tvOneClickAway).setVisibility(View.GONE);
                            tvStickyTitle.setText(R.string.version_not_supported);
                            tvUpdateNow.setVisibility(View.VISIBLE);
                            imgStickyLogo.setImageResource(R.drawable.warning);
                            imgStickyClose.setVisibility(View.GONE);
                        } else {
                            rlStickyBarLookingFr.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (appSharedPrefrences.getPreference("findem", "").equals("")) {
                    appSharedPrefrences.setInt("permissionDay", 1);
                    tvFixNow.setVisibility(View.GONE);
                    tvFindEM.setVisibility(View.VISIBLE);
                    tvUpdateNow.setVisibility(View.GONE);
                    findViewById(R.id.tvOneClickAway).setVisibility(View.VISIBLE);
                    tvStickyTitle.setText(R.string.looking_for_friends);
                    imgStickyLogo.setImageResource(R.drawable.users_dl);
                    imgStickyClose.setVisibility(View.VISIBLE);
                } else {
                    if (!appSharedPrefrences.getPreference("updatenow", "").equals("")) {
                        rlStickyBarLookingFr.setVisibility(View.VISIBLE);
                        tvFixNow.setVisibility(View.GONE);
                        tvFindEM.setVisibility(View.GONE);
                        findViewById(R.id.tvOneClickAway).setVisibility(View.GONE);
                        tvStickyTitle.setText(R.string.version_not_supported);
                        tvUpdateNow.setVisibility(View.VISIBLE);
                        imgStickyLogo.setImageResource(R.drawable.warning);
                        imgStickyClose.setVisibility(View.GONE);
                    } else {
                        rlStickyBarLookingFr.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (appSharedPrefrences.getPreference("findem", "").equals("")) {
                appSharedPrefrences.setInt("permissionDay", 1);
                tvFixNow.setVisibility(View.GONE);
                tvFindEM.setVisibility(View.VISIBLE);
                tvUpdateNow.setVisibility(View.GONE);
                findViewById(R.id.tvOneClickAway).setVisibility(View.VISIBLE);
                tvStickyTitle.setText(R.string.looking_for_friends);
                imgStickyLogo.setImageResource(R.drawable.users_dl);
                imgStickyClose.setVisibility(View.VISIBLE);
            } else {
                if (!appSharedPrefrences.getPreference("updatenow", "").equals("")) {
                    rlStickyBarLookingFr.setVisibility(View.VISIBLE);
                    tvFixNow.setVisibility(View.GONE);
                    tvFindEM.setVisibility(View.GONE);
                    findViewById(R.id.tvOneClickAway).setVisibility(View.GONE);
                    tvStickyTitle.setText(R.string.version_not_supported);
                    tvUpdateNow.setVisibility(View.VISIBLE);
                    imgStickyLogo.setImageResource(R.drawable.warning);
                    imgStickyClose.setVisibility(View.GONE);
                } else {
                    rlStickyBarLookingFr.setVisibility(View.GONE);
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void clickOption(int pos) {
        // Row actions from the track list; pos indexes songList.
        OpenOptionBottomSheetCallBack openOptionBottomSheetCallBack = new OpenOptionBottomSheetCallBack() {
            @Override
            public void addSongToPlaylist() {
                Log.e("addSnogToPlayList", "....");
                CallAddSongAnotherList(pos);
            }

            @Override
            public void addSongToWishlist() {
                Log.e("addSongToWishlist", "....");
                songAddToWishList(pos);
            }

            @Override
            public void findPlaylistWithThisSong() {
                callFindPlaylistWithSong(pos);
            }

            @Override
            public void removeSong() {
                // In wishlist mode the track is deleted on the server, removed from an open
                // wishlist screen, and removed from the player, which closes when it was the only
                // track.
                if (isWishListPlay) {
                    String id = songList.get(pos).getId();
                    Utility.getInstance().ShowDeleteTrackDialog(BaseBottomActivity.this, new BooleanCallBack() {
                        @Override
                        public void onClicked(boolean isYes) {
                            if (isYes) {
                                ApiCallingHelper.getInstance().deleteWishListItem(BaseBottomActivity.this, id, new BooleanCallBack() {
                                    @Override
                                    public void onClicked(boolean isYes) {
                                        Fragment fragment = (Fragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                                        if (fragment instanceof WishListFragment) {
                                            ((WishListFragment) fragment).deleteSong(pos);
                                        }
                                        if (songList.size() > 1) {
                                            removeTrack(pos);
                                        } else {
                                            closeSmallPlayer();
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    showDialogForRemoveTrack(pos);
                }
            }
        };
        BottomSheetHelper.getInstance().openOptionBottomSheet(this, isYoutubePlaylist, isWishListPlay, userID,
                openOptionBottomSheetCallBack);
    }

    private void songAddToWishList(int position) {
        Log.e("songAddToWishList...", String.valueOf(position));
        // Sends a JSON array holding just this track; setAddSongWishList later stores it locally
        // when the request reports back.
        List<TrackList> trackListList = new ArrayList<>();
        Gson gson = new Gson();
        trackListList.add(songList.get(position));
        trackListSongs = songList.get(position);
        String bodyString = gson.toJson(trackListList);
        Log.e("track!!!", bodyString);
        showLoader("#ff586e");
        ApiCallingHelper.getInstance().addSongToWishList(this, bodyString);
    }

    public void setAddSongWishList() {
        // Appends the track sent by songAddToWishList and saves the whole list.
        hideLoader();
        wishList.add(trackListSongs);
        appSharedPrefrences.setPreferenceWishList(this, "wishlist", wishList);
    }


    @Override
    public void addSongBySCCreation() {
        addSongToPlaylist();
    }

    private void addSongToPlaylist() {
        // With the playlist builder open, its box opens; otherwise the builder opens with this
        // album's tracks.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            try {
                Fragment myFragment = (Fragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                if (myFragment instanceof AddNewPlaylistFragment) {
                    swipeDown();
                    ((AddNewPlaylistFragment) myFragment).openBox(false);
                } else {
                    addSCCreation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            addSCCreation();
        }


    }

    private void addSCCreation() {
        SaveSelectList.getInstance().setSCCreation(true);
        SaveSelectList.getInstance().setAlbumtitle(stringAlbumTitle);
        SaveSelectList.getInstance().setSaveList(true);
        // Every track of the album is marked as added so the builder shows them as chosen.
        for (int i = 0; i < songList.size(); i++)
            songList.get(i).setAdded(true);
        SaveSelectList.getInstance().setMySavePlaylist(songList);
        swipeDown();
        Utility.rePlaceFragment(new AddNewPlaylistFragment(), this, true, false, fragmentManager);
    }

    public void addSongSCCreation() {
        // Runs after the builder returns; the selection is sent to the server and the player
        // reloads the returned album.
        if (SaveSelectList.getInstance().isSavedList) {
            if (SaveSelectList.getInstance().getMySavePlaylist() != null) {
                List<TrackList> trackLists = SaveSelectList.getInstance().getMySavePlaylist();
                showLoader("#ff586e");
                ApiCallingHelper.getInstance().addSCTrack(BaseBottomActivity.this, trackLists, albumId, accessToken, new SingleAlbumCallBack() {
                    @Override
                    public void getData(List<UserAlbums> getUserAbumList, boolean isSuccess) {
                        hideLoader();
                        if (isSuccess) {
                            UserAlbums userAlbums = getUserAbumList.get(0);
                            displayToast("The changes have been successfully applied");
                            updateSuggetionsList(userAlbums, true,true);
                        }

                    }
                });
            }
        }
    }

    public void updateSuggetionsList(UserAlbums userAlbum, boolean isUpdatePlayPause, boolean isRemove) {
        if (saveList != null) {
            saveList.clear();
        } else {
            saveList = new ArrayList<>();
        }
        saveList.add(userAlbum);
        saveAlbumInSharedPreferences();
        if (songList.size() > 0) {
            songList.clear();
        }
        setParticipate(userAlbum.getParticipants());
        pendingUser = userAlbum.getPending_participants();
        songList = getTrackList(userAlbum.getTracks());
        callSuffleList(songList);
        updateButtons();
        isSharing = userAlbum.getSharing();
        if (isSharing.equals("private"))
            rlShare.setVisibility(View.GONE);
        else

            rlShare.setVisibility(View.VISIBLE);
        setAdapter();
        // Re-highlights the playing track by id after the list was rebuilt.
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId().equals(ManagedplayedSongPosition.getInstance().getTrackId())) {
                playerListAdopter.updatePosition(songList.get(i).getId());
            }
        }
        playerListAdopter.updatePlayPause(autoPlay);

        if (isUpdatePlayPause) {
            if (userID.equals(appSharedPrefrences.getPreference("user_id", "")))
            {
                if(isRemove)
                    callRedirectMyStrimFragment(false);
            }
            expand();
            // Scrolls near the end of the list, where pending tracks sit: size − 3 with more than
            // two pending, else the last row.
            if (pendingCount > 2) {
                scrollSelectedItem(songList.size() - 3);
            } else {
                scrollSelectedItem(songList.size() - 1);
            }
        }
    }

    @Override
    public void playSingleTrack(TrackList trackList) {

    }

    @Override
    public void removeDeleteStatus(final int pos) {
        // Un-marks a track the viewer had marked deleted, then refreshes the shuffled copy, the
        // saved album and the list.
        ApiCallingHelper.getInstance().scRemoveDeleteTrack(this, accessToken, albumId, songList.get(pos).getId(), new SimpleMessageCallBack() {

            @Override
            public void onSuccess(String message) {
                EventBus.getDefault().post(SocialCreationHelper.getInstance());
                songList.get(pos).setSc_delete_status("false");
                callSuffleList(songList);
                saveList.get(0).setTracks(songList);
                saveAlbumInSharedPreferences();
                playerListAdopter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    @Override
    public void removeAll() {
        // removeTrack shifts later items down, so i is stepped back to check the index again.
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getSc_real_status().equals("pending")) {
                removeTrack(i);
                i--;
            }
        }
        String accessToken = AppSharedPrefrences.getInstance(BaseBottomActivity.this).getPreference("access_token", "");
        ApiCallingHelper.getInstance().dismissAcceptAll(accessToken, albumId, "declined", new TotalPlayedCallBack() {
            @Override
            public void onSuccess(TotalPlayed totalPlayed) {
                setParticipate(totalPlayed.getParticipants());
                pendingUser = totalPlayed.getPending_participants();
                playerListAdopter.swapItem(songList, userID, stringUserName, actualCount, pendingCount, isPlaylistPlay, pendingUser);
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    @Override
    public void acceptAll() {
        // Each pending track is accepted locally before the server is told once for all of them.
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getSc_real_status().equals("pending")) {
                songList.get(i).setSc_real_status("accepted");
                acceptTrack(i);
            }
        }

        String accessToken = AppSharedPrefrences.getInstance(BaseBottomActivity.this).getPreference("access_token", "");
        ApiCallingHelper.getInstance().dismissAcceptAll(accessToken, albumId, "accepted", new TotalPlayedCallBack() {
            @Override
            public void onSuccess(TotalPlayed totalPlayed) {
                setParticipate(totalPlayed.getParticipants());
                pendingUser = totalPlayed.getPending_participants();
                playerListAdopter.swapItem(songList, userID, stringUserName, actualCount, pendingCount, isPlaylistPlay, pendingUser);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void removeWishListPlayingSong(String trackId) {
        if (isWishListPlay) {
            if (songList.size() > 1) {
                for (int i = 0; i < songList.size(); i++) {
                    if (songList.get(i).getId().equals(trackId)) {
                        // Removing the playing track moves playback on; a later track is just
                        // dropped; an earlier one also moves position back by one so it still
                        // points at the playing track.
                        if (i == position) {
                            removeTrack(i);
                            return;
                        } else if (i > position) {
                            EventBus.getDefault().post(SocialCreationHelper.getInstance());
                            songList.remove(i);
                            songList = getTrackList(songList);
                            playerListAdopter.swapItem(songList, userID, stringUserName, actualCount, pendingCount, isPlaylistPlay, pendingUser);
                            callSuffleList(songList);
                            saveList.get(0).setTracks(songList);
                        } else {
                            --position;
                            EventBus.getDefault().post(SocialCreationHelper.getInstance());
                            songList.remove(i);
                            songList = getTrackList(songList);
                            playerListAdopter.swapItem(songList, userID, stringUserName, actualCount, pendingCount, isPlaylistPlay, pendingUser);
                            callSuffleList(songList);
                            saveList.get(0).setTracks(songList);
                        }
                        break;
                    }

                }

            } else {
                closeSmallPlayer();
            }
        }
    }

    private void callOpenNextPlaylistDialog() {
        // Offers the next playlist once per album, in playlist mode only; in the background the
        // first suggestion starts without asking.
        if (!isNextPlaylistPopUpOpen) {
            if (isPlaylistPlay) {
                nextPlaylist = Utility.getInstance().getNextAlbum(albumId);
                isNextPlaylistPopUpOpen = true;
                BottomSheetHelper.getInstance().hideBottomSheet();
                if (!isApplicationOnBackground) {
                    PopUpWindowHelper.getInstance().nextPlaylist(this, nextPlaylist, userID);
                } else {
                    if (nextPlaylist != null && nextPlaylist.size() > 0)
                        addSongToPlayer(nextPlaylist.get(0), false, autoPlay, 0);
                }
            }
        }
    }

    public void declineSuggestion(final int position) {
        // The id is read before removeTrack changes the list.
        final String trackId = songList.get(position).getId();
        removeTrack(position);
        ApiCallingHelper.getInstance().dismissAcceptSuggestion(accessToken, albumId, trackId, "declined", new TotalPlayedCallBack() {
            @Override
            public void onSuccess(TotalPlayed totalPlayed) {
                setParticipate(totalPlayed.getParticipants());
                pendingUser = totalPlayed.getPending_participants();
                playerListAdopter.swapItem(songList, userID, stringUserName, actualCount, pendingCount, isPlaylistPlay, pendingUser);
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    private void acceptTrack(int position1) {
        // Remembers the id of the playing track so it can be found again after the accepted track
        // moves up.
        String itemId = songList.get(position).getId();
        songList.get(position1).setSc_real_status("accepted");
        songList.get(position1).setSc_participate("true");

        songList = getTrackList(songList);
        playerListAdopter.swapItem(songList,
                userID, stringUserName, actualCount, pendingCount, isPlaylistPlay, pendingUser);

        // Keep the currently playing track selected after the list is reordered
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId().equals(itemId)) {
                position = i;
                break;
            }
        }

        if (playerListAdopter != null) {
            playerListAdopter.updatePosition(songList.get(position).getId());
        }
        EventBus.getDefault().post(SocialCreationHelper.getInstance());
        saveAlbumInSharedPreferences();
    }

    public void acceptSuggestion(int position) {
        // The id is read before acceptTrack reorders the list.
        String trackId = songList.get(position).getId();

        acceptTrack(position);

        ApiCallingHelper.getInstance().dismissAcceptSuggestion(accessToken, albumId, trackId, "accepted", new TotalPlayedCallBack() {
            @Override
            public void onSuccess(TotalPlayed totalPlayed) {
                setParticipate(totalPlayed.getParticipants());
                pendingUser = totalPlayed.getPending_participants();
                playerListAdopter.swapItem(songList, userID, stringUserName, actualCount, pendingCount, isPlaylistPlay, pendingUser);

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void backToFeed() {
        drawer.closeDrawer(Gravity.LEFT);
        Utility.rePlaceFragment(baseFragment, this, false, false, fragmentManager);
        baseFragment.openUserFragment(true, "feed", false);
        swipeDown();
    }

    public void acceptAndDeclineFromSuggestionFragment(String albumId, String trackId, boolean isAccept) {
        // Applies an accept or decline made on the suggestions screen when it concerns the loaded
        // album; after a removal, i is stepped back for the shifted items.
        if (this.albumId.equals(albumId)) {
            if (isAccept) {
                for (int i = 0; i < songList.size(); i++) {
                    if (songList.get(i).getId().equals(trackId)) {
                        acceptTrack(i);
                    }
                }
            } else {
                for (int i = 0; i < songList.size(); i++) {
                    if (songList.get(i).getId().equals(trackId)) {
                        removeTrack(i);
                        i--;
                    }
                }
            }
        }
    }

    public void updateSuggestedDJs() {
        baseFragment.refreshSuggestedDJS();
    }

    /**
     * Bridge the widget page calls through the name "Android"; bridge methods run off the main
     * thread, so each one switches to it before touching views or state.
     */
    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void play() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("BasebottomActivity", "play");
                    autoPlay = true;
                    changeButtonState(1);
                }
            });
        }

        @JavascriptInterface
        public void pause() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("BasebottomActivity", "pause");
                    // The widget's pause sets stateChanged before changeButtonState redraws the
                    // icons.
                    stateChanged = 2;
                    changeButtonState(2);
                }
            });
        }

        @JavascriptInterface
        public void ready() {
            readyAndroid(true);
        }

        @JavascriptInterface
        public void finish() {
            // The widget finished a track: move to the next one. If YouTube has taken over by
            // then, only show paused.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isVideoPlay) {
                        if (isShuffle) {
                            callForwardVideo(suffleSongList);
                        } else {
                            callForwardVideo(songList);
                        }
                    } else {
                        stateChanged = 2;
                        changeButtonState(2);
                    }
                }
            });
        }

        @JavascriptInterface
        public void seek(final long seconds) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Near the end of the last track, offer (or start) the next playlist
                    if (position == songList.size() - 1 && seconds >= soundCloudDuration - 7000) {
                        nextPlaylist = Utility.getInstance().getNextAlbum(albumId);
                        if (!isNextPlaylistPopUpOpen) {
                            if (nextPlaylist != null && nextPlaylist.size() > 0) {
                                if (isPlaylistPlay) {
                                    soundCloudDuration += 20000;
                                    isNextPlaylistPopUpOpen = true;
                                    BottomSheetHelper.getInstance().hideBottomSheet();
                                    if (!isApplicationOnBackground) {
                                        PopUpWindowHelper.getInstance().nextPlaylist(BaseBottomActivity.this, nextPlaylist, userID);
                                    } else {
                                        if (nextPlaylist != null && nextPlaylist.size() > 0)
                                            addSongToPlayer(nextPlaylist.get(0), false, autoPlay, 0);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void duration(final long duration) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replaces the raised placeholder with the real length from the widget.
                    soundCloudDuration = duration;
                }
            });
        }

        @JavascriptInterface
        public void error() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only errors while the widget is the active player count: skip to the next
                    // track, offer the next playlist 2 s after the last one, or show a single
                    // track as paused.
                    if (!isVideoPlay) {
                        displayToast("The track requested has been removed (for any reason) or has been marked as private.");
                        if (!isSingleTrackPlay) {
                            if (position < songList.size() - 1) {
                                if (isShuffle) {
                                    callForwardVideo(suffleSongList);
                                } else {
                                    callForwardVideo(songList);
                                }
                            } else {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        callOpenNextPlaylistDialog();
                                    }
                                }, 2000);
                            }
                        } else {
                            autoPlay = false;
                            changeButtonState(2);
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Returning false leaves the tapped item unselected; drawer rows are handled through their
        // own click listeners.
        return false;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

}
