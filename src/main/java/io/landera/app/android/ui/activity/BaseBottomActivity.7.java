package io.landera.app.android.ui.activity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PlayerListAdopter;
import io.landera.app.android.bean.PushNotificationBean;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.broadCastService.BackgroundService;
import io.landera.app.android.http.listeners.BaseBottomActivityCallBack;
import io.landera.app.android.http.listeners.MessageCallBack;
import io.landera.app.android.http.listeners.PlayerListener;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.Constants;
import io.landera.app.android.util.LikedislikeManage;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.SaveEditPlayListData;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseBottomActivity extends AppCompatActivity implements BaseBottomActivityCallBack, PlayerListener, Animation.AnimationListener, NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, PlayerListAdopter.OnClickListOption, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private RelativeLayout rlShare;

    private Handler handler;
    private YouTubePlayer mYouTubePlayer;
    private Boolean isVideoPlay;
    private Boolean isActivitySwitch;

    private Boolean isApplicationOnBackground;
    YouTubePlayerView youtubePlayerlocal;
    private SlidingUpPanelLayout mLayout;


    private View view;


    private WindowManager mWindowManager;




    private boolean isShuffle;
    public boolean autoPlay;

    private int position;

    private ImageView playPause;
    private ImageView img_palyPause;
    private ImageView imgPlayPauseSingleSong;
    private ImageView imgPlayPauseSingleSongFullMode;
    private ImageView img_likeList;


    private TextView tv_totalLikes;



    private DrawerLayout drawer;

    private TextView tvAlbumTitle;


    @SuppressWarnings("FieldCanBeLocal")

    private List<TrackList> songList;
    private List<UserAlbums> saveList;
    private PlayerListAdopter playerListAdopter;
    private List<TrackList> suffleSongList;
    private String stringTotalLikes;
    private Boolean isLiked;

    private MediaPlayer mediaPlayer;

    private  boolean isOnPauseCall;
    private RelativeLayout rlAllowLandeRaOnTop;
    private String isSharing;
    public boolean isShared;



    private boolean isPermissionchnaged;

    private AppSharedPrefrences appSharedPrefrences;
    private int stateChanged;
    private String albumId;
    private String coverImage;
    private String accessToken;


    private BaseFragment baseFragment;
    private FragmentManager fragmentManager;

    /**
     * Applies the result of a playlist edit or delete. "yes" refreshes or drops the current album
     * and "no" only redirects. Matching is case-insensitive, and albumId and songList must be
     * non-null.
     */
    public void editAndDeleteList(String type) {
        boolean isRedirectionCall = false;
        if (type.equalsIgnoreCase("yes")) {
            if (!SaveEditPlayListData.getInstance().isListDelete()) {
                // Only an edit of the album now open rebuilds the player. Other edits just
                // redirect.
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
                    // songList must not be null here. It is cleared and then replaced by the
                    // edited tracks.
                    if (songList.size() > 0) {
                        songList.clear();
                    }
                    isSharing = SaveEditPlayListData.getInstance().getIsSharing();
                    if (SaveEditPlayListData.getInstance().getIsSharing().equals("private")) {
                        rlShare.setVisibility(View.GONE);
                    } else {
                        rlShare.setVisibility(View.VISIBLE);
                    }

                    songList = getTrackList(SaveEditPlayListData.getInstance().getTracks());

                    tvAlbumTitle.setText(SaveEditPlayListData.getInstance().getPlayListName());

                    setData(false);
                    setAdapter();

                    // Old index still fits the edited list. With an empty list, size() - 1 is -1,
                    // so this goes to the else branch and nothing is played.
                    if (position <= songList.size() - 1) {
                        boolean isTrackAvailableInEdit = false;
                        for (int i = 0; i < songList.size(); i++) {
                            // If the playing track survived the edit, position follows it to its
                            // new index and playback continues.
                            if (ManagedplayedSongPosition.getInstance().getTrackId().equals(songList.get(i).getId())) {
                                position = i;
                                isTrackAvailableInEdit = true;
                                break;
                            }
                        }
                        if (!isTrackAvailableInEdit) {
                            // The playing track was removed, so position is stepped back one
                            // before callForwardVideo is called.
                            position = position - 1;
                            if (songList.size() > 0) {
                                // In shuffle mode the forward call uses the shuffled list, not the
                                // edited order.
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
                        // The old index is past the end of the shorter list, e.g. position 5 after
                        // editing down to 3 tracks.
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
                // Deleting the album now open closes the panel and reloads the inline playlist
                // instead of redirecting.
                if (albumId.equals(SaveEditPlayListData.getInstance().getAlbumId())) {
                    swipeDown();
                    callInlinePlayList(true);
                    isRedirectionCall = false;
                } else {
                    isRedirectionCall = true;
                }
            }
        } else if (type.equalsIgnoreCase("no")) {
            // A "no" answer redirects only when the youtubeImported preference is non-empty.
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

        // The base fragment is created and added only on the first resume.
        if (baseFragment == null) {
            baseFragment = new BaseFragment();
            addInitialFragment();
        }
        callStickyBar();

        Utility.getInstance().checkSearchFragment(this);

        clearNotification();
        // Extras come from the intent last passed to setIntent, so a notification tap that reuses
        // this activity is read here too.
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
            // Marks the notification as handled, so a later resume with the same intent does not
            // open it again.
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
        // A running BackgroundService is stopped 500 ms after the activity comes to the
        // foreground.
        if (Utility.getInstance().isMyServiceRunning(BackgroundService.class, this)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopService(new Intent(BaseBottomActivity.this, BackgroundService.class));
                }
            }, 500);
        }

        // Settings.canDrawOverlays exists only from API 23, so older devices skip the overlay
        // handling.
        if (Build.VERSION.SDK_INT >= 23) {
            if(Settings.canDrawOverlays(BaseBottomActivity.this)) {
                rlAllowLandeRaOnTop.setVisibility(View.GONE);
                AppSharedPrefrences.getInstance(this).setPreference("startingTime","");
                // isPermissionchnaged turns true after the first granted check, so the floating
                // player is rebuilt only on the first resume after a pause in which the permission
                // is seen as granted.
                if (!isPermissionchnaged && isOnPauseCall) {
                    if(mWindowManager != null && view != null) {
                        // WindowManager.removeView throws for a view that is not attached, so
                        // removal is only tried while the view has a window token.
                        if(view.getWindowToken() != null) {
                            removeFloatingYoutube();
                        }
                        // Both fields are cleared so that createFloatingPlayer builds a new window
                        // and view rather than reusing the old ones.
                        mWindowManager = null;
                        view = null;
                        createFloatingPlayer(isVideoPlay);
                    }
                }
                isPermissionchnaged = true;
            }
            else{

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

                    // The permission dialog is offered only while the stored "permissionDay" count
                    // is 7 or less.
                    if (AppSharedPrefrences.getInstance(this).getInt("permissionDay") <= 7) {
                        Utility.getInstance().checkPremissionToShowDialog(this);
                    }
                }
            }
        }

        isActivitySwitch = false;
        isApplicationOnBackground = false;
        updateMediaState();


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        if (youtubePlayerlocal != null) {
            youtubePlayerlocal.exitFullScreen();
        }
        isShared = false;
        // Places the floating window by panel state: full layout when expanded. When collapsed it
        // goes bottom, or bottom-right if the navigation drawer is open.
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
        // When the update bar is due again, the one-week dismissal is cleared so the check below
        // runs.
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

    /**
     * Asks the server whether this versionName needs an update. If the package lookup fails, an
     * empty version is sent.
     */
    private void checkUpdate() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.e("Version Name",version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApiCallingHelper.getInstance().checkUpdate(this, accessToken, version, "android", new MessageCallBack() {
            @Override
            public void findList(String messageCallList) {
                if (!messageCallList.equals("")) {
                    // Checked again inside the callback, because the user may have dismissed the
                    // bar while the request was running.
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
        // Replaces the stored intent, because getIntent would otherwise keep returning the one
        // that first started the activity.
        setIntent(intent);
    }

    @SuppressLint("WrongConstant")
    private void updateMediaState() {
        // isVideoPlay is a Boolean and is unboxed here, so it must be set before this runs.
        if (isVideoPlay && mYouTubePlayer != null) {
            // Player state 1 shows the pause icon on all four buttons. Any other state shows play.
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
            // For MediaPlayer playback the last recorded stateChanged value is used, with the same
            // 1-means-pause-icon rule.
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


    /**
     * Toggles the like locally before the server call. stringTotalLikes must parse as an int, e.g.
     * "12" becomes "13" on like and "11" on unlike. An empty albumId does nothing.
     */
    private void callLikeAlbum() {


        if (!albumId.equals("")) {
            int likesCount;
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
            // The shared LikedislikeManage instance is filled before it is posted, so EventBus
            // subscribers read the new album id and state.
            LikedislikeManage.getInstance().setAlbumId(albumId);
            LikedislikeManage.getInstance().setLiked(isLiked);
            EventBus.getDefault().post(LikedislikeManage.getInstance());
            ApiCallingHelper.getInstance().likeUnLikeAlbum(this, albumId);
        }
    }




}
