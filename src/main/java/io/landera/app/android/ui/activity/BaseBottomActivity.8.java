package io.landera.app.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wang.avi.AVLoadingIndicatorView;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PlayerListAdopter;
import io.landera.app.android.bean.TagsData;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.broadCastService.PhoneLock;
import io.landera.app.android.http.listeners.BaseBottomActivityCallBack;
import io.landera.app.android.http.listeners.PlayerListener;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OnSwipeTouchListener;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen that hosts the sliding player panel, the side menu and the fragment area, and
 * answers the player, menu, list-option and Google API callbacks itself.
 */
public class BaseBottomActivity extends AppCompatActivity implements BaseBottomActivityCallBack,
        PlayerListener, Animation.AnimationListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, PlayerListAdopter.OnClickListOption,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener {

    private int width;
    public  int height;
    private String accessToken;
    private List<TagsData> tags ;
    private List<UserAlbums> nextPlaylist, saveList;
    private ImageView reversPlay, playPause, forwardPlay, img_palyPause,
            img_reversPlay, img_optionList, img_forwardPlay, img_dropDownPlayer, img_likeList, imgShuffleList, imgAddSongToWishList, imgRepeatList, imgSmallAddSong, imgAddPlaysong, imgRemoveSong, imgCloseSmallPlayer, img_shuffelList, imgBackArrow, imgStickyClose, imgOpenPlayer;
    private TextView tvAlbumTitle, tvSongName, logOut, tv_totalLikes, tv_totalViews, tvCopyright, tvSongTitle, tvUpdateNow,
            tvFixNow, tvFindEM, tvStickyTitle, tv_userNamepullScreen, tvSuggestionsCount, tvNotificationsCount, tvPlayListContributorCount;
    private LinearLayout ll_everyOneFollow,youTubePlayerView,llLoveMyPlaylist,llFollowMe,loaderContainer, ll_approveManually,rlSmallPlayerAddSong,rlSmallPlayerFindSong,side_menu_toolbar;
    private RelativeLayout rlStickyBarLookingFr, rlAddYoutubePlaylistToPlaylist,rlSuggestionsUpdate, rlPlayListBy, rlAddSongToPlaylist, rlUpdateInfo, rlPrivacyPolicy, rlUsers, rlAllowLandeRaOnTop, rlWishList, rlFollow, rlFeed, rlFavorite, rlNewPlaylist, rlMyPlaylist, rlSmallPlayerbuttonView, rlTrending, rlCategories, rlRecentPlaylist, rlTopShadow,rlBottomPlayerButton, llBottomPlayerView, rlOpenPlayer, rlBigPlayerButtonsView, rlNotification, rlSettingAndMore, rlPlayerList, rlShareMystrimz, rlShare, rlContactUs, rlIndicator, ll_navigation;
    private LinearLayoutManager linearLayoutManager;
    private MediaPlayer mediaPlayer;
    private SlidingUpPanelLayout mLayout;
    private RelativeLayout dragView, playerView, rl_totalTimeTrack,player_gesture,fullPlayerTitle;
    private TelephonyManager telephonyManager;
    private AudioManager audioManager;
    private int result;
    private List<TrackList> songList, suffleSongList, actualList;
    private View viWhiteBorder,viewBlankView;

    private FullScreenManager fullScreenManager;
    private ImageView im_lovedPlaylist, im_followMe, im_everyOnefollow, im_approveMenualy, sound_cloudImage,imgProfile,profile_image,imgStickyLogo,imgWishList,
            imgPlayPauseSingleSong,imgPlayPauseSingleSongFullMode;
    private RecyclerView recyclerView;
    private PhoneLock phoneLock;
    private FragmentManager fragmentManager;
    public FrameLayout frame_layout;
    private AppSharedPrefrences appSharedPrefrences;
    private AVLoadingIndicatorView loader,AVIndicator;
    private TextView userName,tvFollow;


    /**
     * Binds the views and starts the audio side: a screen on/off receiver, audio focus, call-state
     * listening and a MediaPlayer. appSharedPrefrences is assigned before the first preference
     * read or write, so it must stay above them.
     */
    private void init() {

        viewBlankView = findViewById(R.id.viewBlankView);
        llFollowMe = findViewById(R.id.llFollowMe);
        llLoveMyPlaylist = findViewById(R.id.llLoveMyPlaylist);
        //Setting receiver to get lock screen call backs
        phoneLock = new PhoneLock();
        // Screen on/off broadcasts only reach receivers registered at runtime, not ones declared
        // in the manifest, so this registration is the only way phoneLock hears them. It needs a
        // matching unregisterReceiver before the activity goes away.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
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

        // Screen size is in dp, not pixels.
        width = Utility.getScreenWidthInDPs(this);
        height = Utility.getScreenHeightInDPs(this);
        density = Utility.getDensity(this);

        Log.e("WidthHeightDencity", "width :" + width + " height :" + height + " density :" + density);

        // Height is saved so it can be read without a reference to this activity.
        appSharedPrefrences.setInt("height",height);

        fragmentManager = getSupportFragmentManager();

        // A restored back stack means the activity was recreated: restart from the splash screen
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // finish() does not return, so the rest of init still runs after this branch and the
            // later lookups must not depend on it.
            removeFloatingYoutube();
            Intent intent = new Intent(this, SplashActivty.class);
            // If SplashActivty is already in the task, the activities above it are cleared and
            // that instance gets onNewIntent instead of a new one being created.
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
        // result is AUDIOFOCUS_REQUEST_GRANTED or AUDIOFOCUS_REQUEST_FAILED. Later focus loss or
        // gain arrives through focusChangeListener, not through this value.
        result = audioManager.requestAudioFocus(focusChangeListener, // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService can return null for the telephony service, so listening is skipped
        // rather than crashing.
        if (telephonyManager != null) {
            // Incoming and outgoing call state changes are delivered to phoneStateListener from
            // here on.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        mediaPlayer = new MediaPlayer();
        // The stream type only applies if set before the player is prepared, so it is set right
        // after creation.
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
        // A marquee TextView only scrolls while it is selected, so long song titles need this to
        // move.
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

        // Gives an empty string when no token has been stored.
        accessToken = appSharedPrefrences.getPreference("access_token", "");
        appSharedPrefrences.setPreference("no","yes");


        frame_layout = findViewById(R.id.frame_layout);
        songList = new ArrayList<>();
        suffleSongList = new ArrayList<>();

        // The onboarding status is sent to the server only while the preference is still unset.
        // Marking it right after keeps later launches from sending it again.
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
        // Selected so the album title can marquee.
        tvAlbumTitle.setSelected(true);
        tvSongName = findViewById(R.id.tvSongName);
        tvSongName.setSelected(true);
        recyclerView = findViewById(R.id.recycleview);
        linearLayoutManager = new LinearLayoutManager(this);
        // Tells the list that content changes never alter its own size, so item updates can skip a
        // full relayout.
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
        // Both shuffle buttons start in the normal icon so the small and full players agree.
        img_shuffelList.setImageResource(R.drawable.shuffle_normal);

        imgShuffleList.setImageResource(R.drawable.shuffle_normal);

    }
    /**
     * Wires every part of the player bar so a tap toggles the panel through callSwipUpAndDown and
     * a vertical swipe calls swipeUp or swipeDown.
     */
    private void handleSwapListener() {
        // The arrow only expands the player; it has no collapse action.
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

        // A view's touch listener sees events before its click listener. The click set above fires
        // only if the swipe listener returns false from onTouch.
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

        // The button area takes swipes as well, so a drag that starts on a button still moves the
        // panel.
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

        // The video area forwards vertical swipes too, so the panel can be dragged from it.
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

        // The bottom bar gets the same swipe handling as the title and controls.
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

}
