package io.landera.app.android.ui.activity;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PlayerListAdopter;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.broadCastService.BackgroundService;
import io.landera.app.android.fragments.SearchModuleFragment;
import io.landera.app.android.http.apicallback.SimpleMessageCallBack;
import io.landera.app.android.http.listeners.BaseBottomActivityCallBack;
import io.landera.app.android.http.listeners.PlayerListener;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.CountDownTimer;
import io.landera.app.android.util.CustomDialogHelper;
import io.landera.app.android.util.HandlePlayPause;
import io.landera.app.android.util.LikedislikeManage;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.SaveDiscoverData;
import io.landera.app.android.util.SaveMyStrimzData;
import io.landera.app.android.util.SearchedDataHelper;
import io.landera.app.android.util.StickyFooterItemDecoration;
import io.landera.app.android.util.Utility;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseBottomActivity extends AppCompatActivity implements BaseBottomActivityCallBack, PlayerListener,
        Animation.AnimationListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, PlayerListAdopter.OnClickListOption,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private SlidingUpPanelLayout mLayout;
    private int position;
    private DrawerLayout drawer;

    private TextView tvAlbumTitle;
    private TextView tvSongName;
    private ImageView im_approveMenualy;
    private ImageView im_everyOnefollow, im_followMe, im_lovedPlaylist;
    private TextView tvFollow;
    private TextView tv_totalLikes;
    private TextView tv_totalViews;
    private ImageView playPause, reversPlay, forwardPlay, img_palyPause, img_forwardPlay, img_reversPlay;
    private PlayerListAdopter playerListAdopter;
    private List<TrackList> songList, wishList;
    private FragmentManager fragmentManager;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private String albumId, stringTotalViews, stringTotalLikes, stringUserName, stSongName, FollowId, userID, pendingUser;
    private View view;
    private LinearLayout llchildYoutube;
    private LinearLayout linearFloatingControls;
    private float songDuration;
    private Handler handler;
    private Runnable workRunnable;
    private AppSharedPrefrences appSharedPrefrences;
    private boolean isShuffle;
    private boolean isRepeart;
    private BaseFragment baseFragment;
    public boolean isSingleTrackPlay;
    public boolean autoPlay;
    public boolean isWishListPlay;
    public boolean isLastTrackreload;
    public boolean isPlaylistPlay;
    private double finalTime;
    private List<TrackList> suffleSongList;
    private int actualCount, pendingCount;

    private int stateChanged;
    private YouTubePlayer mYouTubePlayer;
    private Boolean isVideoPlay, isapproveMenualy, iseveryOnefollow;
    private FullScreenManager fullScreenManager;
    YouTubePlayerView youtubePlayerlocal;
    private WindowManager.LayoutParams params;
    private WindowManager mWindowManager;
    private ImageView imgPlayWindowView, imgAddSongToWishList;
    private ImageView imgPlayPauseSingleSong;
    private ImageView imgPlayPauseSingleSongFullMode;
    private WebView mWebview;
    private GoogleSignInClient mGoogleSignInClient;

    /*------------------ Player state codes: 1 playing, 2 paused, 5 cued, 0 ended -------------------------*/
    private void changeButtonState(int state) {

        // Only state 1 with autoPlay set counts as real playback; a play event without it is
        // paused again at once. States 2 and 5 show the paused look, 0 moves on or stops, and any
        // other code changes nothing.
        if (state == 1) {
            if (autoPlay) {


                stateChanged = state;

                // After a reload of the last list track, the first play event is paused and both
                // flags are cleared, so this happens only once per reload. A single-track play is
                // never paused here.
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
                // The screen stays on only while playing; every paused or ended path clears this
                // flag again.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            } else {
                callPauseAudioVideo();
            }

        } else if (state != 2 && state != 5) {
            if (state == 0) {


                // When a list track ends, the next one comes from the shuffled list while shuffle
                // is on, else from songList in order.
                if (!isSingleTrackPlay) {
                    if (!isShuffle) {

                        callForwardVideo(songList);
                    } else {
                        callForwardVideo(suffleSongList);
                    }


                } else {
                    // An ended single track is stored as paused (2), so onBackPressed does not
                    // treat it as still playing.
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


        // Every field of the shared HandlePlayPause instance is set before the post, because
        // subscribers get that same instance and not a copy.
        HandlePlayPause.getInstance().setPlayed(isPlayed);
        HandlePlayPause.getInstance().setAlbumId(albumId);
        HandlePlayPause.getInstance().setSinglePlay(isSingleTrackPlay);
        HandlePlayPause.getInstance().setWishListPlay(isWishListPlay);
        HandlePlayPause.getInstance().setPlaylistPlay(isPlaylistPlay);
        EventBus.getDefault().post(HandlePlayPause.getInstance());

        if (playerListAdopter != null) {
            playerListAdopter.updatePlayPause(isPlayed);
        }


    }

    /*------------------ Sync like state of the current album -------------------------*/
    @Subscribe
    public void onEvent(LikedislikeManage likedislikeManage) {


        // albumId must be set before any LikedislikeManage event arrives, or this throws
        // NullPointerException. Events for other albums are ignored.
        if (albumId.equals(likedislikeManage.getAlbumId())) {
            changeLike(likedislikeManage.isLiked());
        }

    }


    private void setAdapter() {
        // The adapter and its sticky footer decoration are created only once. Later calls swap the
        // data, so the decoration is never added a second time.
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
        getNotificationsCount();
        hideKeyboard();
        try {
            // Blocks the calling thread for 100 ms before opening. If the sleep is interrupted,
            // the catch runs and the drawer stays closed.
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
        this.position = position;
        finalTime = finalTime + 10.0;
        songDuration = songDuration + 10.0f;
        autoPlay = true;

        if (playerListAdopter != null) {
            // position is an index into songList here, so songList.get throws if it is out of
            // range.
            playerListAdopter.updatePosition(songList.get(this.position).getId());
            playerListAdopter.updatePlayPause(true);
        }
        ManagedplayedSongPosition.getInstance().setTrackId(songList.get(this.position).getId());
        ManagedplayedSongPosition.getInstance().setAlbumId(albumId);
        EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());


        updateButtons();

        stSongName = songList.get(position).getTitle();
        tvSongName.setText(songList.get(position).getTitle());

        callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster().trim());
        // With shuffle on, position is then remapped to the same track id's index in
        // suffleSongList, so next/previous walk the shuffled order. If no id matches, it keeps the
        // songList index.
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
        // Nothing happens for an empty song list or a null or empty stored wishlist. Matching
        // compares hosterTrackId, ignoring case, and returns at the first match.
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


        // Logout order: stop the player, clear the account, remove the floating player, stop
        // BackgroundService, clear notifications, sign out of Google and Facebook, clear the token
        // and reset the cached search, discover and playlist flags. The activity always finishes
        // at the end.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // isVideoPlay is a Boolean and must be non-null here, since unboxing null throws. A video
        // player is only paused, while the WebView path is destroyed and released.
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
        AppSharedPrefrences.getInstance(BaseBottomActivity.this).setPreference("access_token", "");
        AppSharedPrefrences.getInstance(BaseBottomActivity.this).setPreference("basebottom", "");
        SearchedDataHelper.getInstance().setPhrase("");
        SaveDiscoverData.getInstance().setDiscoverDataSave(false);
        SaveMyStrimzData.getInstance().setMystrimzDataSave(false);
        // With false, no screen is started and this activity still finishes.
        if (isLaunchWelortLoginActivity) {
            Intent s = new Intent(BaseBottomActivity.this, WelcomeActivity.class);
            // CLEAR_TOP removes activities above an existing WelcomeActivity; SINGLE_TOP reuses it
            // when it is already on top.
            s.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(s);
        }

        finish();
    }

    /*--------------- Clear notification----------------------------- */
    public void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, not only the player's.
            notificationManager.cancelAll();
        } else {
            Log.e("NotificationManager", "NotificationManager null");
        }

    }

    /*----------------- Update data  -------------------------*/
    private void setData(boolean isCalledFromClickKnob) {

        // Does nothing unless called from the knob.
        if (isCalledFromClickKnob) {
            tv_totalViews.setText(stringTotalViews);
            tv_totalLikes.setText(stringTotalLikes);

        }

    }

    /*------------ Follow unfollow like, unlike call api -------------------------*/
    private void hitApiSaveState(String userId, final String scope, final String name, final String value) {
        // The loader is hidden on both success and error, so each request shows it once and hides
        // it once.
        showLoader("#f89717");
        UserRequest.getInstance().callSaveState(userId, scope, name, value, new SimpleMessageCallBack() {
            @Override
            public void onSuccess(String message) {
                hideLoader();
                // For the privacy scope, "1" turns on follow-by-everyone and any other value turns
                // on manual approval. The two toggles always end up opposite.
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

                // The name checks do not depend on scope. "0" means off and any other value means
                // on.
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

                // Only the session-expiry message gets handling; other errors just hide the
                // loader.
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
        // Back is handled in this order: the search fragment's own stack, then the open drawer,
        // then leaving landscape fullscreen, then the fragment back stack, and last sending the
        // task to the background.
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
                    // Floating window params are restored only for COLLAPSED or EXPANDED; other
                    // panel states keep the current params.
                    if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        bottomWindowManagerParams();
                    } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        internalWindowManagerParams();
                    }
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                    // Pops only while more than one entry remains, so the root fragment is never
                    // popped.
                    if (fragmentManager.getBackStackEntryCount() > 1) {
                        fragmentManager.popBackStack();
                    } else {
                        // While playing on API 23+ without overlay permission, a stored
                        // "permissionDay" of 1 shows the permission dialog instead of leaving.
                        if (stateChanged == 1
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && !Settings.canDrawOverlays(BaseBottomActivity.this)) {
                            if (appSharedPrefrences.getInt("permissionDay") == 1) {
                                CustomDialogHelper.getInstance().showPermissionDialog(this, false);
                            } else {
                                // moveTaskToBack keeps this activity alive instead of finishing
                                // it.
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
        // The saved playlist data is marked stale and a reload is requested before the fragment is
        // shown.
        SaveMyStrimzData.getInstance().setMystrimzDataSave(false);
        SaveMyStrimzData.getInstance().setLoadMyPlalist(true);
        if (isCalledFromClick) {
            swipeDown();
        }
        Utility.rePlaceFragment(baseFragment, this, false, true, getSupportFragmentManager());
        baseFragment.openUserFragment(false, "myPlaylist", true);
    }


    public void updateButtons() {

        // With one track or none, both skip buttons are hidden.
        if (songList.size() > 1) {
            // In plain order, previous hides at index 0 and next hides at the last index; for
            // example, with 5 tracks, position 4 hides next. With shuffle or repeat on, both stay
            // visible at any position.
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
        // The pending scroll is replaced on each call, so rapid calls scroll only to the last
        // position, 1000 ms after the last call.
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
            imm.hideSoftInputFromWindow(tvAlbumTitle.getWindowToken(), 0);
        }
    }

    /*--------- update follow value change-------------------------*/
    public void updateFollowUnFollowValue(String followID, int isFollow) {

        // userID must be non-null. Only a change for the displayed user applies. isFollow 1 sets
        // the following state and any other value clears it.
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
        // The permission setting runs first. If params is still null afterwards, the window update
        // is skipped.
        windowManagerPremissionSetting();

        if (params != null) {
            params.gravity = Gravity.BOTTOM | Gravity.START;
            // The window is a 100 dp square; for example, at density 3.0 that is 300 px per side.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
            params.height = height;
            params.width = height;
            // With BOTTOM gravity, y is the distance up from the bottom edge, so offset lifts the
            // player above the sheet.
            params.y = offset;
            params.x = 0;
            if (mWindowManager != null && view != null) {
                try {
                    // updateViewLayout throws when view is not attached to mWindowManager; the
                    // catch keeps that from failing the call.
                    mWindowManager.updateViewLayout(view, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (llchildYoutube != null && linearFloatingControls != null) {
            // In this docked position, touch handling is removed from the floating player and its
            // controls are hidden.
            llchildYoutube.setOnTouchListener(null);
            linearFloatingControls.setOnTouchListener(null);
            linearFloatingControls.setVisibility(View.GONE);
        }

        if (youtubePlayerlocal != null) {
            // The menu and fullscreen buttons are hidden as well while the player sits above the
            // sheet.
            youtubePlayerlocal.getPlayerUIController().showMenuButton(false);
            youtubePlayerlocal.getPlayerUIController().showFullscreenButton(false);
        }
    }



}
