package io.landera.app.android.ui.activity;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PlayerListAdopter;
import io.landera.app.android.http.listeners.BaseBottomActivityCallBack;
import io.landera.app.android.http.listeners.PlayerListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the sliding bottom player and shows or hides its views for each playback mode: single
 * track, YouTube playlist, wishlist or playlist.
 */
public class BaseBottomActivity extends AppCompatActivity implements BaseBottomActivityCallBack,
        PlayerListener, Animation.AnimationListener,
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, PlayerListAdopter.OnClickListOption,
        GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

    private SlidingUpPanelLayout mLayout;

    private WindowManager mWindowManager;
    private int density;

    private TextView tvSongName;
    private TextView tvAlbumTitle;
    private TextView tvSongTitle;

    private ImageView img_dropDownPlayer;



    private RelativeLayout ll_navigation;
    private RelativeLayout fullPlayerTitle;
    private RelativeLayout rlTopShadow;


    private RelativeLayout rlOpenPlayer;
    private RelativeLayout rlBigPlayerButtonsView;
    private RelativeLayout rlSmallPlayerbuttonView;
    private RelativeLayout player_gesture;
    private ImageView imgOpenPlayer;
    private RelativeLayout rlPlayerList;
    private RecyclerView recyclerView;
    private RelativeLayout rlBottomPlayerButton;
    private View viWhiteBorder;


    /**
     * Public mode flags. hideAndShowView keeps exactly one of the first four true, and the slide
     * listener chooses which views to animate from them.
     */
    public boolean isSingleTrackPlay;
    public boolean isYoutubePlaylist;
    public boolean isWishListPlay;
    public boolean isPlaylistPlay;
    public boolean isSongPlayFromNewPlaylist;

    private ImageView imgAddPlaysong;
    private ImageView imgCloseSmallPlayer;
    private ImageView imgWishList;
    private ImageView imgPlayPauseSingleSong;
    private ImageView imgAddSongToWishList;
    private RelativeLayout rlAddSongToPlaylist;
    private RelativeLayout rlAddYoutubePlaylistToPlaylist;
    private RelativeLayout rl_totalTimeTrack;

    private DrawerLayout drawer;

    // Fades the player views in and out as the bottom panel slides, depending on the playback mode.
    private void createSlideUpPanel() {

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // This branch is the single-track layout. It is also used when every mode flag is
                // still false, before hideAndShowView has run.
                if (!isPlaylistPlay && !isWishListPlay && !isYoutubePlaylist) {

                    // The thresholds are staggered: 0.2 for the song name, 0.3 for navigation and
                    // the bottom buttons, 0.4 for the gesture bar and open-player views, and 0.5
                    // for play/pause and extras. Views change at different points of the drag
                    // rather than all at once.
                    if (slideOffset > 0.5) {
                        // Each fade runs only when visibility actually flips. onPanelSlide fires
                        // on every drag frame, and without this check the animation would restart
                        // on each frame.
                        if (imgPlayPauseSingleSong.getVisibility() == View.VISIBLE) {
                            // The fade-out starts before the view is set GONE, and fade-ins start
                            // after it is made VISIBLE, so the animation plays while the view is
                            // still drawn. Keep this order when adding views.
                            imgPlayPauseSingleSong.startAnimation(AnimationUtils.loadAnimation(
                                    BaseBottomActivity.this, R.anim.fade_out));
                            imgPlayPauseSingleSong.setVisibility(View.GONE);
                            tvSongTitle.setSelected(false);
                        }
                        // This converts dp to pixels, rounded to the nearest pixel. At density
                        // 2.0, 5 * 2.0 + 0.5 = 10.5 gives 10 px. At density 2.625 it gives 13 px.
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

                    if (slideOffset > 0.5) {
                        // The total-time row fades in only in playlist mode. Below 0.5 it is
                        // hidden in every list mode.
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

                    if (slideOffset > 0.2) {
                        if (tvSongName.getVisibility() == View.VISIBLE) {
                            tvAlbumTitle.setSelected(false);
                            tvSongName.startAnimation(AnimationUtils.loadAnimation(
                                    BaseBottomActivity.this, R.anim.fade_out));
                            tvSongName.setVisibility(View.GONE);
                            int paddingBottom = (int) (10 * getResources().getDisplayMetrics()
                                    .density + 0.5f);
                            // Only new-playlist playback adjusts rlAbovePlayer. It uses 10 dp on
                            // both sides once the song name is hidden, and 25 dp top / 10 dp
                            // bottom while it is shown. These match the paddings set in
                            // hideAndShowView.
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

                    // Navigation fades in only in playlist mode, but it fades out below 0.3 in any
                    // list mode.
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

                    // In list modes the gesture bar follows the drag only when playing from a new
                    // playlist. Otherwise its visibility stays as hideAndShowView left it.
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

                // This block applies in every playback mode.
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



                // Any panel state change, including reaching COLLAPSED, locks the navigation
                // drawer closed.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                // Window parameters change only when a drag starts. Leaving COLLAPSED switches to
                // internalWindowManagerParams, and leaving EXPANDED switches to
                // bottomWindowManagerParams. Transitions out of DRAGGING leave them unchanged, and
                // nothing happens while mWindowManager is null.
                if (mWindowManager != null) {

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
     * Mode precedence is isSingleSong, then isYoutube, then isWishList, and playlist is the
     * fallback when all three are false. Each call sets exactly one of the four mode flags true
     * and the rest false. The slide listener reads these flags, so call this before the panel is
     * dragged.
     */
    private void hideAndShowView(boolean isSingleSong, boolean isYoutube, boolean isWishList, boolean isPlayFromNewPlaylist) {
        // This is stored before any branch because the slide listener reads it later. Only the
        // single-song and YouTube layouts change with it here.
        isSongPlayFromNewPlaylist=isPlayFromNewPlaylist;
        // This local float shadows the int field of the same name; only the local is used here.
        float density = getResources().getDisplayMetrics().density;
        // At density 3.0, paddingBottom is 10 * 3 + 0.5 = 30.5, giving 30 px, and paddingTop is 25
        // * 3 + 0.5 = 75.5, giving 75 px.
        int paddingBottom = (int) (10 * density + 0.5f);
        int paddingTop = (int) (25 * density + 0.5f);
        if (isSingleSong) {
            findViewById(R.id.rlAbovePlayer).setPadding(0, paddingBottom, 0, paddingBottom);
            // A new-playlist single song shows the add-to-playlist row and a cancel icon instead
            // of the options and back icons.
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
            // Single-song, YouTube and wishlist modes post "playSingleSong", while playlist mode
            // posts "playAlbum". Subscribers receive a plain String event from the default bus.
            EventBus.getDefault().post("playSingleSong");
            viWhiteBorder.setVisibility(View.GONE);
            rlPlayerList.setBackgroundColor(getResources().getColor(R.color.dark_black));
            rlBigPlayerButtonsView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            ll_navigation.setVisibility(View.GONE);
            rlTopShadow.setVisibility(View.VISIBLE);
            rlSmallPlayerbuttonView.setVisibility(View.VISIBLE);
            rlBottomPlayerButton.setVisibility(View.GONE);
            // Only single-song mode starts with the gesture bar visible. The list modes hide it,
            // except YouTube from a new playlist.
            player_gesture.setVisibility(View.VISIBLE);
            fullPlayerTitle.setVisibility(View.GONE);
            findViewById(R.id.rl_totalTrackWithLikes).setVisibility(View.GONE);
            findViewById(R.id.imgRemoveSong).setVisibility(View.GONE);
        } else if (isYoutube) {

            // YouTube from a new playlist uses the taller top padding and hides the open-player
            // icon, matching the slide listener's new-playlist handling.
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
            // Only playlist mode shows the add-to-wishlist button.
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
            // The remove-song button appears only in playlist mode.
            findViewById(R.id.imgRemoveSong).setVisibility(View.VISIBLE);
        }
    }

}
