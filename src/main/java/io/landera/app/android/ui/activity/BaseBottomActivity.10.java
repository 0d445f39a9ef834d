package io.landera.app.android.ui.activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PlayerListAdopter;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.http.listeners.BaseBottomActivityCallBack;
import io.landera.app.android.http.listeners.PlayerListener;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.SoundCloudHTml;
import java.util.List;
import java.util.Objects;

public class BaseBottomActivity extends AppCompatActivity implements BaseBottomActivityCallBack, PlayerListener, Animation.AnimationListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, PlayerListAdopter.OnClickListOption,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    AbstractYouTubePlayerListener listnerPlayer;
    private AppSharedPrefrences appSharedPrefrences;
    private DrawerLayout drawer;
    private SlidingUpPanelLayout mLayout;
    private ImageView imgAddSongToWishList, imgRemoveSong;
    private boolean isShuffle, isRepeart;
    public boolean isSingleTrackPlay, autoPlay, isPlaylistPlay;
    private int stateChanged;
    private boolean isComeFromFullPlayerMode;
    private Boolean isVideoPlay, isActivitySwitch, isApplicationOnBackground;
    private ImageView sound_cloudImage;
    private double finalTime;
    private float songDuration;
    private long soundCloudDuration;
    private YouTubePlayer mYouTubePlayer;

    private WebView mWebview;


    private WebSettings webSettings;
    private LinearLayout youTubePlayerView;
    YouTubePlayerView youtubePlayerlocal;


    private ImageView imgBackward, imgForward;
    private List<TrackList> songList, suffleSongList;
    private int position;
    private String albumId;
    private LinearLayout linearFloatingControls;




    public void callAudioVideoPlayer(String url, String type) {
        finalTime = finalTime + 20.00;
        soundCloudDuration = soundCloudDuration + 70000;
        songDuration = songDuration + 20;
        appSharedPrefrences.setPreference("albumid", albumId);
        setPlayPauseValue(autoPlay);
        if (isPlaylistPlay) {
            // Precondition: songList is set and position is a valid index. Add and remove are
            // hidden only for a pending track that the logged-in user did not add.
            if (!isSongAddedByLoggedUser() && songList.get(position).getSc_real_status().equals("pending")) {

                imgAddSongToWishList.setVisibility(View.GONE);
                imgRemoveSong.setVisibility(View.GONE);
            } else {

                imgAddSongToWishList.setVisibility(View.VISIBLE);
                imgRemoveSong.setVisibility(View.VISIBLE);

            }
        }
            // Any type other than "soundcloud" takes the YouTube path; type must not be null.
            if (!type.equals("soundcloud")) {
                if (mWebview != null) {
                    mWebview.destroy();
                    mWebview = null;
                }

                sound_cloudImage.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.VISIBLE);
                isVideoPlay = true;
                // The previous player is released and every reference to it dropped before a new
                // one is built, so only one YouTubePlayerView is attached and observed at a time.
                if (youtubePlayerlocal != null) {
                    youtubePlayerlocal.release();
                    listnerPlayer = null;
                    mYouTubePlayer = null;
                    youtubePlayerlocal = null;
                    youTubePlayerView.removeAllViews();
                }
                youtubePlayerlocal = new YouTubePlayerView(this);
                // Registered as a lifecycle observer so the player follows the activity's
                // lifecycle events.
                getLifecycle().addObserver(youtubePlayerlocal);

                youTubePlayerView = findViewById(R.id.youtube_player);
                youTubePlayerView.addView(youtubePlayerlocal, 0,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));

                mYouTubePlayer = null;
                setupYoutube(url);
                // Called after the new player exists, because createFloatingPlayer moves
                // youtubePlayerlocal into the floating window.
                checkOverlayPermission(true);
            } else {

                loadSoundCloudUrl(url);
                // loadSoundCloudUrl only creates the WebView; it is attached to the screen when
                // createFloatingPlayer adds it to llSoundCloud.
                checkOverlayPermission(false);


            }
        }


    /**
     * True when the stored user_id matches one of the current track's users; an empty user list
     * gives false.
     */
    public boolean isSongAddedByLoggedUser() {
        boolean IsAddedByLoginUser = false;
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

        if (stateChanged == 1) {
            if (mYouTubePlayer != null)
                mYouTubePlayer.pause();
        }
        // Each call builds a fresh WebView; the old one is destroyed first so two embeds never
        // play at once.
        if (mWebview != null) {
            mWebview.destroy();
            mWebview = null;
        }

        if (mWebview == null) {
            mWebview = new WebView(this);
            webSettings = mWebview.getSettings();
            html = SoundCloudHTml.getHtml(url, autoPlay);

            // JavaScript must be on for the generated HTML and for the "Android" bridge added
            // below.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36");
            // Lets the embed start playing without a tap, which autoPlay relies on.
            webSettings.setMediaPlaybackRequiresUserGesture(false);


            mWebview.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

            mWebview.addJavascriptInterface(new WebAppInterface(this), "Android");
        }

    }


    public void readyAndroid(boolean isPlay) {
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

        // Without overlay permission on API 23+ the same placement runs, but the background case
        // is never checked, so the outer placement is only chosen when drawing over other apps is
        // allowed.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {

            createFloatingPlayer(isVideoPlay);

            // In landscape a video goes full screen and hides the activity controls, while audio
            // forces portrait and restores the docked layout.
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

                // Placement order: drawer open first, then expanded panel, then collapsed panel;
                // any other panel state leaves params unchanged.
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
                // When the app is in the background the outer placement wins over drawer and panel
                // state.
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
        // removeView throws for a view that is not attached, so the view is removed only while it
        // has a window token.
        if (mWindowManager != null && view != null && view.getWindowToken() != null) {
            WindowManager wm = (WindowManager) Objects.requireNonNull(getApplicationContext().getSystemService(WINDOW_SERVICE));
            wm.removeView(view);
        }
    }

    public void invisibleWindowManager(Boolean isAppSwitched) {
        // Playback is paused first; the view is hidden, not removed, so visibleWindowManager can
        // show it again without adding it back.
        callPauseAudioVideo();
        if (view != null && mWindowManager != null) {

            view.setVisibility(View.INVISIBLE);
            try {
                // updateViewLayout throws if the view is not attached to the window manager, so
                // failures are only logged.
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

    private WindowManager mWindowManager;
    private LinearLayout floatingYoutube, llchildYoutube, llSoundCloud;
    private ImageView  imgPlayWindowView;

    private View view;



    private WindowManager.LayoutParams params;
    private FullScreenManager fullScreenManager;


    private void createFloatingPlayer(final boolean isVideoPlay) {

        Log.e("createFloatingPlayer", "is called");
        windowManagerPremissionSetting();

        // The window view is inflated and added only once, while mWindowManager is still null;
        // later calls reuse it and only move the current player into it.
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

            // The add is delayed by 500 ms and uses whatever params hold when the runnable runs;
            // if view has been cleared by then, nothing is added.
            handler.postDelayed(r, 500);
        }
        // view is non-null from the first call on, because it is inflated in the same block that
        // sets mWindowManager.
        floatingYoutube = view.findViewById(R.id.youtube_player_floating);
        llchildYoutube = view.findViewById(R.id.llchildYoutube);
        llSoundCloud = view.findViewById(R.id.llSoundCloud);
        RelativeLayout rlFloating = view.findViewById(R.id.rlFloating);
        // youtubePlayerlocal must already exist here when isVideoPlay is true, and mWebview
        // otherwise, so callAudioVideoPlayer builds the player before calling
        // checkOverlayPermission.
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

        // Back and forward visibility is recalculated every time the floating window is rebuilt,
        // because list, position and modes may have changed.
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

                            // At the end of the shuffled list, position moves before the start and
                            // a new shuffle of songList is made before stepping forward.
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


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing hides the window and pauses playback but keeps it attached.
                isActivitySwitch = true;
                invisibleWindowManager(true);

            }
        });
    }

    /**
     * Both buttons are hidden for single-track play or a list of one; shuffle or repeat shows
     * both; otherwise back is hidden at the first track and forward at the last, e.g. with 5
     * tracks at position 4 only back shows. INVISIBLE keeps the buttons' space in the layout.
     */
    private void updateWindowMediacontrollerState(ImageView backward, ImageView forward) {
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

    /**
     * Brings BaseBottomActivity forward from the floating window; NEW_TASK is needed because the
     * start comes from the application context.
     */
    private void openApp() {
        Intent intent = new Intent(getApplicationContext(), BaseBottomActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Docks the window at bottom-left as 150 by 100 dp; the "InDp" values hold pixels, e.g. 300 by
     * 200 at a density of 2.0.
     */
    private void bottomWindowManagerParams() {
        windowManagerPremissionSetting();
        // With no params only the control and button changes below apply.
        if (params != null) {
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
        // The small window drops its touch listeners and floating controls, and the player hides
        // its menu and fullscreen buttons.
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
     * Same size as the bottom placement but anchored at the end side, which the drawer-open case
     * uses.
     */
    private void bottomRightWindowManagerParams() {
        windowManagerPremissionSetting();
        if (params != null) {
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

    /**
     * Shrinks the window to a 100 by 100 dp square at bottom-left.
     */
    public void onKeyboardShowWindowManagerParams() {
        windowManagerPremissionSetting();
        if (params != null) {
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

}
