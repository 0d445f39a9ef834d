package io.landera.app.android.ui.activity;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wang.avi.AVLoadingIndicatorView;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PlayerListAdopter;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.broadCastService.BackgroundService;
import io.landera.app.android.http.listeners.BaseBottomActivityCallBack;
import io.landera.app.android.http.listeners.PlayerListener;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.BottomSheetHelper;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.PopUpWindowHelper;
import io.landera.app.android.util.Utility;
import java.util.List;

/**
 * Activity that hosts the music and video player and moves it between three window layouts: docked
 * in the panel, full screen, and a small floating overlay. The overlay is shown when the activity
 * is paused. Every layout method rebuilds the shared params field and then applies it to view
 * through mWindowManager.
 */
public class BaseBottomActivity extends AppCompatActivity implements BaseBottomActivityCallBack, PlayerListener,
        Animation.AnimationListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        PlayerListAdopter.OnClickListOption, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    YouTubePlayerView youtubePlayerlocal;
    private boolean isComeFromFullPlayerMode;
    private final View.OnTouchListener moveListener;
    public boolean isSingleTrackPlay;
    private AppSharedPrefrences appSharedPrefrences;
    private WindowManager mWindowManager;
    private AVLoadingIndicatorView loader;
    private LinearLayout youTubePlayerView;
    private RelativeLayout rlAllowLandeRaOnTop;
    private WebView mWebview;
    private YouTubePlayer mYouTubePlayer;
    private WindowManager.LayoutParams params;
    private SlidingUpPanelLayout mLayout;
    private RelativeLayout playerView;
    private int position;
    private View view;
    private FullScreenManager fullScreenManager;
    private Boolean isVideoPlay;
    private String userID;
    private LinearLayout loaderContainer, linearFloatingControls;
    private boolean isShuffle;
    public boolean autoPlay;
    public boolean isPlaylistPlay;
    public boolean isYoutubePlaylist;
    public boolean isWishListPlay;
    public boolean isShared;
    private LinearLayout llchildYoutube;
    private int stateChanged;
    private Boolean isApplicationOnBackground;
    private boolean isOnPauseCall;
    private List<TrackList> songList;
    private List<TrackList> suffleSongList;
    private Boolean isActivitySwitch;
    private double startTime;
    private float songDuration;
    private Handler handler;
    AbstractYouTubePlayerListener listnerPlayer;
    private String albumId;
    private boolean isNextPlaylistPopUpOpen;
    private List<UserAlbums> nextPlaylist;
    private int width;

    /**
     * Chooses the overlay window type from the API level and whether overlay permission is
     * granted. Before M the permission is granted at install, so the banner stays hidden. If a
     * constructor throws, params keeps its previous value, which may still be null.
     */
    public void windowManagerPremissionSetting() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With permission, the window can float over other apps. On O and later that requires
            // TYPE_APPLICATION_OVERLAY, because TYPE_SYSTEM_ALERT is no longer allowed for this.
            if (Settings.canDrawOverlays(this)) {
                rlAllowLandeRaOnTop.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        int layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                        int flagNotFocusable = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        int flagNotTouchModal = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                        int flagAltFocusableIm = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                        // Not focusable, so key input stays with the window underneath. Not touch
                        // modal, so touches outside the player fall through to that window.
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
                // Without permission, the banner asking for it is shown and the player falls back
                // to an attached-dialog window. Both API branches below build identical params.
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

    /**
     * Last known floating position in pixels. outerWindowManagerParams reloads these from
     * preferences.
     */
    private int mXGlobal, mYGlobal;

    private void internalWindowManagerParams() {
        // After leaving full screen, the floating player is rebuilt first. The flag is cleared so
        // the next call takes the permission path again.
        if (isComeFromFullPlayerMode) {
            createFloatingPlayer(isVideoPlay);
            isComeFromFullPlayerMode = false;
        } else {

            windowManagerPremissionSetting();
        }
        // params is null only if every window-type constructor above threw.
        if (params != null) {
            params.gravity = Gravity.TOP;
            int yPosition = 0;
            if (!isYoutubePlaylist && !isSingleTrackPlay) {
                if (isWishListPlay) {
                    // Top offset depends on the play mode: 60, 126 or 50 dp. For example, 126 dp
                    // at density 3.0 gives 378 px.
                    yPosition = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
                } else {
                    yPosition = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 126, getResources().getDisplayMetrics()));
                }
            } else {
                yPosition = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
            }

            params.y = yPosition;
            // Same 220 dp height that managePlayerControl gives playerView in the normal screen,
            // so the window and the layout slot line up.
            int finalHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics()));

            params.height = finalHeight;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;

            // updateViewLayout throws if view isn't attached to the window manager. That case is
            // caught so a detached player doesn't crash the layout change.
            if (mWindowManager != null && view != null) {
                try {
                    mWindowManager.updateViewLayout(view, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Dragging is only allowed in the floating mode, so the move listener and the floating
        // controls are removed here.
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

    /**
     * Full-screen variant. Below O with permission it adds FLAG_LAYOUT_IN_SCREEN so the window can
     * cover the whole screen. In every other case it falls back to the same params as
     * windowManagerPremissionSetting and only widens them.
     */
    private void internalWindowFullManagerParams() {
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

    /**
     * Shrinks the player to the small floating window used while the app is in the background.
     * Setting isApplicationOnBackground makes the next-playlist check add the next album directly
     * instead of showing a popup.
     */
    public void outerWindowManagerParams() {
        isApplicationOnBackground = true;
        // Called for its banner visibility. The params it builds are replaced just below.
        windowManagerPremissionSetting();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A stored 0 is treated as "no saved position", so a window saved exactly at x or y 0
        // keeps the current mXGlobal or mYGlobal.
        if (appSharedPrefrences.getInt("xcoordinate") != 0) {
            mXGlobal = appSharedPrefrences.getInt("xcoordinate");
        }
        if (appSharedPrefrences.getInt("ycoordinate") != 0) {
            mYGlobal = appSharedPrefrences.getInt("ycoordinate");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                int layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                int flagNotFocusable = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                int flagNotTouchModal = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                int flagAltFocusableIm = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                int flagKeepScreenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

                // FLAG_KEEP_SCREEN_ON stops the screen from timing out while the floating player
                // is visible.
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
            // Size is derived from width as a dp count. For example, width 400 gives a height of
            // 150 dp and a width of 220 dp, which is 300 × 440 px at density 2.0.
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
        // Only this mode attaches the move listener and shows the floating controls. The other
        // modes detach them.
        if (moveListener != null) {
            if (llchildYoutube != null && linearFloatingControls != null) {
                llchildYoutube.setOnTouchListener(moveListener);
                linearFloatingControls.setOnTouchListener(moveListener);
                linearFloatingControls.setVisibility(View.VISIBLE);
            }
        }
        // Play/pause and full-screen buttons are hidden in the small window. The floating controls
        // are shown instead.
        if (youtubePlayerlocal != null) {
            youtubePlayerlocal.getPlayerUIController().showMenuButton(false);  //to hide settings
            youtubePlayerlocal.getPlayerUIController().showFullscreenButton(false);
            youtubePlayerlocal.getPlayerUIController().showPlayPauseButton(false);

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        isOnPauseCall = true;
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
        KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // With the device locked, playback is paused rather than moved to an overlay.
        if (myKM.isKeyguardLocked()) {
            callPauseAudioVideo();
        } else {
            // isActivitySwitch is a Boolean and is unboxed here, so it must be set before the
            // first pause.
            if (!isActivitySwitch) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        if (autoPlay) {
                            outerWindowManagerParams();
                        } else {
                            invisibleWindowManager(true);
                        }
                    } else {
                        // Without overlay permission there is nowhere to keep showing the player.
                        // Playback is paused unless a share is in progress.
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

    /**
     * Sets isShared, which makes onPause keep playback running when overlay permission is missing.
     */
    public void callIssharing(boolean isSharing) {
        isShared = true;
    }

    /*
     * Pauses the video or the audio widget if it is currently playing (state 1).
     * */
    @SuppressLint("WrongConstant")
    public void callPauseAudioVideo() {
        // Cleared first so that the next onReady cues the video instead of starting it.
        autoPlay = false;
        if (isVideoPlay) {

            if (stateChanged == 1) {
                if (mYouTubePlayer != null) {
                    if ((mYouTubePlayer.getCurrentState() == 1)) {
                        mYouTubePlayer.pause();
                    }
                }
            }

        } else {
            if (stateChanged == 1) {
                if (mWebview != null) {
                    // The audio player is a web widget, so it is paused through its pauseWidget
                    // JavaScript function.
                    mWebview.loadUrl("javascript:pauseWidget()");
                }
            }
        }
    }

    /**
     * Initialises the embedded YouTube player for id and wires the full-screen, progress, error
     * and state callbacks.
     */
    private void setupYoutube(final String id) {
        try {

            youtubePlayerlocal.initialize(new YouTubePlayerInitListener() {
                @Override
                public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {
                    // Only the first initialised player is kept. A later init does not replace it.
                    if (mYouTubePlayer == null) {
                        mYouTubePlayer = initializedYouTubePlayer;
                    }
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
                                    // Returning from full screen restores the window that matches
                                    // the panel. Any other panel state leaves params as full
                                    // screen until the next layout change.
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
                                // loadVideo starts playing at once, while cueVideo only prepares
                                // the video, so autoPlay decides whether playback begins without a
                                // tap.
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
                            songDuration = duration;
                            // Each new video resets the timing used by the last-track check.
                            startTime = 0;
                        }

                        @Override
                        public void onCurrentSecond(float second) {
                            super.onCurrentSecond(second);
                            // Runs only on the last track of songList, during its final 7 seconds.
                            // For example, a 180 s track triggers from 173 s.
                            if (position == songList.size() - 1) {
                                if (second >= (songDuration - 7)) {
                                    nextPlaylist = Utility.getInstance().getNextAlbum(albumId);


                                    if (!isNextPlaylistPopUpOpen && nextPlaylist != null && nextPlaylist.size() > 0 && isPlaylistPlay) {
                                        // Pushes the threshold past the end of the track, from 173
                                        // to 193 s in the example above, so later ticks skip the
                                        // check. isNextPlaylistPopUpOpen also blocks a second
                                        // popup.
                                        songDuration = songDuration + 20;
                                        isNextPlaylistPopUpOpen = true;
                                        BottomSheetHelper.getInstance().hideBottomSheet();
                                        // In the foreground the user picks the next playlist. In
                                        // the background the first suggested album is queued
                                        // directly.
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
                            // The activity handles the state before the base listener does.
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

    /**
     * State 0 ends the track. Outside single-track play, the player is released and every
     * reference is cleared, so later code must expect youtubePlayerlocal to be null. The early
     * return skips the autoPlay update.
     */
    private void onStateChangedYoutube(int state) {
        if (!isSingleTrackPlay) {
            if (state == 0) {
                if (youtubePlayerlocal != null) {
                    youtubePlayerlocal.release();
                    listnerPlayer = null;
                    mYouTubePlayer = null;
                    youtubePlayerlocal = null;
                    youTubePlayerView.removeAllViews();
                    changeButtonState(state);
                    return;
                }
            }

        }

        // State 1 turns autoPlay on only while the app is in the foreground, so a video started in
        // the background doesn't force autoplay later.
        if (!Utility.isApplicationSentToBackground(BaseBottomActivity.this)) {
            if (state == 1) {
                autoPlay = true;
            }
        }
        changeButtonState(state);
    }

    private void onErrorYoutube() {
        displayToast("The owner of the requested video does not allow it to be played in embedded players");
        if (!isSingleTrackPlay) {

            // If tracks remain, the player skips to the next one in whichever order is active,
            // shuffled or not.
            if (position < songList.size() - 1) {
                if (!isShuffle) {
                    callForwardVideo(songList);
                } else {
                    callForwardVideo(suffleSongList);
                }
            } else {
                // On the last track, the next-playlist dialog opens after 2000 ms instead of at
                // once.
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
        // Colour and visibility are set only when the loader is hidden, so repeat calls don't
        // restart it. Color.parseColor throws IllegalArgumentException on a string it cannot
        // parse.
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

    /**
     * Switches playerView between the 220 dp slot and full screen, and hides the views around it
     * in full screen. The cast requires playerView to sit inside a RelativeLayout.
     */
    private void managePlayerControl(boolean isNormalScreen) {
        LinearLayout llMayBeYouLike = findViewById(R.id.includeLayout);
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


}
