package io.landera.app.android.ui.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PlayerListAdopter;
import io.landera.app.android.broadCastService.BackgroundService;
import io.landera.app.android.broadCastService.PhoneLock;
import io.landera.app.android.http.listeners.BaseBottomActivityCallBack;
import io.landera.app.android.http.listeners.PlayerListener;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.PopUpWindowHelper;
import io.landera.app.android.util.SaveMyStrimzData;
import io.landera.app.android.util.Utility;

import org.greenrobot.eventbus.EventBus;

public class BaseBottomActivity extends AppCompatActivity implements BaseBottomActivityCallBack,PlayerListener,
        Animation.AnimationListener,NavigationView.OnNavigationItemSelectedListener,View.OnClickListener,PlayerListAdopter.OnClickListOption,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static BaseBottomActivity instance;
    private View view;
    private YouTubePlayer mYouTubePlayer;
    private MediaPlayer mediaPlayer;
    private PhoneLock phoneLock;
    private ImageView profile_image;
    private TextView userName;
    private AppSharedPrefrences appSharedPrefrences;
    private ImageView im_everyOnefollow,im_approveMenualy,im_lovedPlaylist,im_followMe;
    private String privacySetting,loveMyPlayList,followMe;
    private Boolean iseveryOnefollow,isapproveMenualy;
    private SlidingUpPanelLayout mLayout;
    private int stateChanged;
    private TelephonyManager telephonyManager;
    private DrawerLayout drawer;
    private WindowManager mWindowManager;
    private Boolean isVideoPlay;
    PhoneStateListener phoneStateListener;


    /**
     * Resizes v from its current size to the target size by writing its layout params directly, so
     * v must already have layout params. Height and width run as two separate animators.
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
                // Changing the layout params alone does not trigger a new layout pass.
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
        // Only "1" means everyone can follow. Any other value, including an unset preference,
        // selects manual approval, so exactly one of the two toggles shows on.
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
        // Blank or whitespace-only values show the placeholder image instead of loading one.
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
                bottomRightWindowManagerParams();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Each close resets the drawer to its main content, so it never reopens on the
                // settings page.
                findViewById(R.id.includeSettingLayout).setVisibility(View.GONE);
                findViewById(R.id.includeDrawerLayout).setVisibility(View.VISIBLE);
                // The floating window is shown again in a form matching the panel. Panel states
                // other than expanded or collapsed leave it as it is.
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
        toggle.setDrawerIndicatorEnabled(false);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Looks up the platform's status bar height. If it is not found, the padding stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        Log.e("result", "" + result);
        // Top padding keeps the drawer content below the status bar.
        navigationView.setPadding(0,result,0,0);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.bringToFront();

    }



    private void addPlayer() {
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeDown();
            }
        });

    }


    @Override
    protected void onDestroy() {
        // Clearing the static reference first keeps other code from reaching this activity while
        // it is torn down.
        instance = null;
        SaveMyStrimzData.getInstance().setMystrimzDataSave(false);
        stopService(new Intent(this, BackgroundService.class));
        Utility.getInstance().removePopUpDialog(this);
        PopUpWindowHelper.getInstance().removePopUpDialog(this);
        OfflineDialogHelper.getInstance().hideDialogPopup();
        callStopAudioVideo();
        removeFloatingYoutube();
        appSharedPrefrences.setPreference("no", "");
        EventBus.getDefault().unregister(this);
        if (telephonyManager != null) {
            // Stops phone-state callbacks so the listener does not outlive the activity.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mWindowManager = null;
        view = null;
        unregisterReceiver(phoneLock);
        // Called last, after all of this activity's own cleanup has run.
        super.onDestroy();

    }

    public void callStopAudioVideo() {

        // With video playing and stateChanged at 1, only the YouTube player is paused. Otherwise
        // the MediaPlayer is stopped and released.
        if (isVideoPlay && stateChanged == 1) {
            if (mYouTubePlayer != null) {
                mYouTubePlayer.pause();
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                // Clearing the field keeps a later call from touching a released player.
                mediaPlayer = null;
            }
        }

    }

}
