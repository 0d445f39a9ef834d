package io.landera.app.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wang.avi.AVLoadingIndicatorView;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PlayerListAdopter;
import io.landera.app.android.bean.TagsData;
import io.landera.app.android.bean.TotalPlayed;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.broadCastService.PhoneLock;
import io.landera.app.android.http.apicallback.TotalPlayedCallBack;
import io.landera.app.android.http.listeners.BaseBottomActivityCallBack;
import io.landera.app.android.http.listeners.PlayerListener;
import io.landera.app.android.http.listeners.SingleAlbumCallBack;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.Constants;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Host activity holding the fragment frame, the navigation drawer, the sliding player panel, the
 * floating player window and the YouTube and media players, and receiving their callbacks.
 */
public class BaseBottomActivity extends AppCompatActivity implements BaseBottomActivityCallBack, PlayerListener, Animation.AnimationListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, PlayerListAdopter.OnClickListOption, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "BaseActivity";
    private AppSharedPrefrences appSharedPrefrences;
    private BaseFragment baseFragment;
    private AudioManager audioManager;
    private AVLoadingIndicatorView loader, AVIndicator;
    private LinearLayout loaderContainer, ll_approveManually, ll_everyOneFollow, llchildYoutube, llFollowMe, llSoundCloud, llLoveMyPlaylist;
    private LinearLayout youTubePlayerView;
    private LinearLayout floatingYoutube;
    private RelativeLayout dragView, fullPlayerTitle, rlOpenPlayer, rlStickyBarLookingFr, rl_totalTimeTrack, rlPlayerList, rlSmallPlayerbuttonView, rlBigPlayerButtonsView, rlIndicator, playerView, rlWishList, rlContactUs, rlPrivacyPolicy, rlFavorite, rlNewPlaylist, rlCategories, rlTopShadow, rlSettingAndMore, player_gesture, rlTrending, rlFeed, rlAddSongToPlaylist, rlMyPlaylist, rlRecentPlaylist, rlAddYoutubePlaylistToPlaylist, llBottomPlayerView, rlBottomPlayerButton, rlFollow, rlUsers, rlShareMystrimz, rlPlayListBy, rlAllowLandeRaOnTop, rlUpdateInfo, rlSuggestionsUpdate, rlShare, rlNotification, ll_navigation;
    private LinearLayout linearFloatingControls, rlSmallPlayerAddSong, rlSmallPlayerFindSong, side_menu_toolbar;
    AbstractYouTubePlayerListener listnerPlayer;
    private List<TagsData> tags;
    private Boolean isVideoPlay = true, isLiked = false;
    private Runnable workRunnable;
    private View viewBlankView, viWhiteBorder, view;
    private Boolean iseveryOnefollow = true, isapproveMenualy = true;
    YouTubePlayerView youtubePlayerlocal;
    /**
     * Bound to the looper of the thread that builds the activity, so posted work runs there.
     */
    private Handler handler = new Handler();
    /**
     * Points at the most recently created activity; set in onCreate before anything reads it.
     */
    public static BaseBottomActivity instance;
    private DrawerLayout drawer;
    private FragmentManager fragmentManager;
    private ImageView img_shuffelList, img_reversPlay, img_palyPause, img_forwardPlay, img_likeList, img_optionList, img_dropDownPlayer;
    private RecyclerView recyclerView;
    private ImageView profile_image, imgPlayPauseSingleSongFullMode, imgStickyClose, im_everyOnefollow, im_followMe, im_lovedPlaylist, im_approveMenualy;
    private ImageView imgBackward, imgForward, imgShuffleList, imgRepeatList, imgPlayPauseSingleSong, imgPlayWindowView, imgCloseSmallPlayer, imgRemoveSong, imgSmallAddSong, imgAddPlaysong, imgOpenPlayer, imgBackArrow, imgWishList, imgAddSongToWishList, sound_cloudImage, reversPlay, playPause, forwardPlay, imgProfile, imgStickyLogo;
    private LinearLayoutManager linearLayoutManager;
    private int position = -1;
    private TextView tvAlbumTitle, tvCopyright, tvSongTitle, tvSongName, tv_userNamepullScreen, tvStickyTitle, tv_totalViews, tv_totalLikes, userName, tvFollow, tvNotificationsCount, tvSuggestionsCount, tvPlayListContributorCount, tvFindEM, tvUpdateNow, tvFixNow;
    private String stringAlbumTitle = "", stSongName = "", stringUserName = "", stringTotalViews = "", stringTotalLikes = "", albumId = "", isSharing = "", coverImage = "", accessToken = "", privacySetting = "", loveMyPlayList = "", followMe = "", FollowId = "", userID = "", pendingUser = "", stListenerId = "";
    private TrackList trackListSongs;
    private MediaPlayer mediaPlayer;
    private List<TrackList> actualList, songList, suffleSongList;
    private boolean isShuffle = false, isRepeart = false;
    public boolean isSingleTrackPlay = false, isYoutubePlaylist = false, autoPlay = false, isWishListPlay = false, isLastTrackreload = false, isEndSongwithShuffle = false, isShared = false, isPlaylistPlay = true, isSongPlayFromNewPlaylist = false;
    private int stateChanged = 2;
    private PhoneLock phoneLock;
    private YouTubePlayer mYouTubePlayer;
    private TelephonyManager telephonyManager;
    private int result;
    private boolean isMove = false, isOnPauseCall = false, isPermissionchnaged = true;
    private WindowManager.LayoutParams params;
    private WindowManager mWindowManager;
    private int mXGlobal = 0, mYGlobal = 0;
    private boolean isComeFromFullPlayerMode = false;
    private Boolean isActivitySwitch = false, isApplicationOnBackground = false;
    private int width = -1, height = -1, density = -1;
    private SlidingUpPanelLayout mLayout;
    private int actualCount = -1, pendingCount = -1;
    private float songDuration = 10.0f;
    private List<UserAlbums> nextPlaylist, saveList;
    private long soundCloudDuration = -1;
    private PlayerListAdopter playerListAdopter;

    public FrameLayout frame_layout;

    private double startTime = 0, finalTime = 10;

    private FullScreenManager fullScreenManager;
    private TrackList singleTrack;
    private boolean isNextPlaylistPopUpOpen = false, isAddedPlaySong = false;
    private WebView mWebview;
    private WebSettings webSettings;
    private List<TrackList> wishList = new ArrayList<>();
    private GoogleSignInClient mGoogleSignInClient;
    private TextView logOut;

    // Pauses playback while the phone rings and resumes it once the call state is idle again.
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        boolean isSongPlay = false;

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // The listener only marks a song as paused by the call when it was playing at the
            // first ring, so a call never starts playback that was already stopped.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (autoPlay) {
                    isSongPlay = true;
                    callPauseAudioVideo();
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE && isSongPlay) {
                // Resumes only what the ringing branch paused, then clears the flag so a later
                // idle state does nothing.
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
            switch (focusChange) {
                // Ducking lowers the volume to 20% and keeps playing; a transient loss leaves
                // playback untouched.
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
                // Full volume is restored only when the player is not playing at the moment focus
                // returns.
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
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    initialX = params.x;
                    initialY = params.y;
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_UP:
                    // A tap without a registered move opens the app instead of ending a drag.
                    if (!isMove) {
                        openApp();
                    }
                    return true;
                // New position is the start position plus the finger's raw offset; starting at
                // x=50 and dragging from 300 to 340 gives x=90.
                case MotionEvent.ACTION_MOVE:
                    params.x = initialX + (int) (event.getRawX() - initialTouchX);
                    params.y = initialY + (int) (event.getRawY() - initialTouchY);
                    mXGlobal = params.x;
                    mYGlobal = params.y;
                    // Counts as a move only when both x and y differ from the stored coordinates,
                    // which are rewritten on every move event; going from (100,200) to (105,200)
                    // gives 5*0=0, so no move.
                    if (Math.abs(appSharedPrefrences.getInt("xcoordinate") - params.x)
                            * Math.abs(appSharedPrefrences.getInt("ycoordinate") - params.y) != 0) {
                        isMove = true;
                    }
                    if (view != null && mWindowManager != null) {
                        // A failed layout update is only logged; the new coordinates are still
                        // saved below.
                        try {
                            mWindowManager.updateViewLayout(view, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    appSharedPrefrences.setInt("xcoordinate", params.x);
                    appSharedPrefrences.setInt("ycoordinate", params.y);
                    return true;
                default:
                    return false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_bottom);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must be set before the preferences lookup below, which is passed this instance.
        instance = this;
        appSharedPrefrences = AppSharedPrefrences.getInstance(instance);

        init();
        // The played list starts empty on every creation of the activity.
        AppSharedPrefrences.getInstance(this).setPreferenceList(this, "playedList", new ArrayList<>());

        EventBus.getDefault().register(this);

        handleSwapListener();
        clickListener();
        drawerNavigation();
        addPlayer();
        // With no stored single album, the player is filled from the first album of the user's
        // saved list, or set up empty when that list is null or empty.
        if (appSharedPrefrences.getPreference("singlealbumeid", "").equals("")) {
            List<UserAlbums> userAlbumsList = Utility.getInstance().getDataPerUser(this, appSharedPrefrences.getPreferenceList(this, "list"));
            if (userAlbumsList != null && userAlbumsList.size() > 0) {
                addSongToPlayer(userAlbumsList.get(0), true, false, 0);
            } else {
                setDataInPlayer();
            }
        }

        setCustomSettings();
        setCopyRight();
        createSlideUpPanel();

        // Status is checked only once an album id has been set during setup.
        if (!albumId.equals("")) {
            ApiCallingHelper.getInstance().checkStatus(this, albumId, autoPlay);
        }
    }

    /**
     * Adds the base fragment with an empty tag and puts the transaction on the back stack, and
     * clears the right tab flag first.
     */
    private void addInitialFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Constants.isOpenRightTab = false;
        fragmentTransaction.add(R.id.frame_layout, baseFragment, "");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void getNotificationsCount() {
        ApiCallingHelper.getInstance().notificationCount(accessToken, new TotalPlayedCallBack() {
            @Override
            public void onSuccess(TotalPlayed response) {
                // A count of zero or less hides the badge; errors leave it as it was.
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

    /**
     * Loads the stored single album; a success with tracks sends its first album to the player, a
     * success with no tracks shows a toast, a success with no albums does nothing, and a failure
     * falls back to recently played only on the first call.
     */
    public void callSinglePlaylist(final boolean isFirst, boolean b) {
        String album_id = AppSharedPrefrences.getInstance(BaseBottomActivity.this).getPreference("singlealbumeid", "");
        ApiCallingHelper.getInstance().singleAlbum(BaseBottomActivity.this, album_id, true, "0", isFirst, new
                SingleAlbumCallBack() {
                    @Override
                    public void getData(List<UserAlbums> userAlbums, boolean b) {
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
                    // Offline, a popup is shown and no page is opened.
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link color from the color span but drops the underline.
                ds.setUnderlineText(false);
            }
        };
        // The search for the text in itself yields index 0, so both spans cover the whole string.
        String SignInWith = getResources().getString(R.string.copyRight);
        SpannableString spannableString = new SpannableString(SignInWith);
        int mFirstWordIndex = spannableString.toString().indexOf(SignInWith);
        // Exclusive-inclusive makes text inserted at the end part of the link as well.
        spannableString.setSpan(clickableSpan, mFirstWordIndex, SignInWith.length() + mFirstWordIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.button_color)), mFirstWordIndex, SignInWith.length() + mFirstWordIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCopyright.setText(spannableString);
        // Without this movement method the clickable span would not get clicks.
        tvCopyright.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Skips or goes back only in playlist mode with more than one song; with shuffle on it walks
     * the shuffled list, otherwise the normal one. A single track or a list of one song is left
     * unchanged.
     */
    public void callNextPreviousMethodFromServer(boolean isNext) {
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

}
