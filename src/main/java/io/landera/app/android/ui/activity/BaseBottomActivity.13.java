package io.landera.app.android.ui.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PlayerListAdopter;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.fragments.AddNewPlaylistFragment;
import io.landera.app.android.fragments.CreatorFragment;
import io.landera.app.android.fragments.NotificationFragment;
import io.landera.app.android.fragments.WishListFragment;
import io.landera.app.android.http.listeners.BaseBottomActivityCallBack;
import io.landera.app.android.http.listeners.BooleanCallBack;
import io.landera.app.android.http.listeners.OpenOptionBottomSheetCallBack;
import io.landera.app.android.http.listeners.PlayerListener;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.BottomSheetHelper;
import io.landera.app.android.util.Constants;
import io.landera.app.android.util.CustomDialogHelper;
import io.landera.app.android.util.EditPlaylist;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.SaveSelectList;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the drawer, the small and full players and the sticky bar, and routes their clicks, list
 * options and player callbacks.
 */
public class BaseBottomActivity extends AppCompatActivity implements BaseBottomActivityCallBack,
        PlayerListener, Animation.AnimationListener,
        NavigationView.OnNavigationItemSelectedListener
        , View.OnClickListener, PlayerListAdopter.OnClickListOption, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    private DrawerLayout drawer;
    public FrameLayout frame_layout;
    private BaseFragment baseFragment;
    private FragmentManager fragmentManager;

    public boolean isYoutubePlaylist;
    public boolean isWishListPlay;
    public boolean isSongPlayFromNewPlaylist;
    private boolean isRepeart;
    private boolean isShuffle;
    private List<TrackList> songList;
    private TrackList singleTrack;
    private AppSharedPrefrences appSharedPrefrences;
    private RelativeLayout rlStickyBarLookingFr;
    private TextView tvFixNow;
    private TextView tvFindEM;
    private TextView tvUpdateNow;
    private TextView tvStickyTitle;
    private ImageView imgStickyLogo;
    private ImageView imgStickyClose;
    private ImageView imgForward;
    private ImageView imgBackward;
    private ImageView img_shuffelList;
    private ImageView imgRepeatList;
    private ImageView imgShuffleList;
    private ImageView imgAddPlaysong;
    private ImageView imgSmallAddSong;
    private int position;
    private String stringAlbumTitle;
    private String stringTotalViews;
    private String stringTotalLikes;
    private String albumId;
    private String userID;

    /**
     * Annotated for API 26 because some branches reach methods marked with the same requirement.
     */
    @TargetApi(26)
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onClick(View v) {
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
                callFindPlaylistWithSong();
                break;
            case R.id.rlSmallPlayerAddSong:
                CallAddSongAnotherList(0);
                break;
            case R.id.imgStickyClose:
                // An empty "findem" means the friends prompt is still up, so closing dismisses
                // that first. Any later close dismisses the update banner instead and records the
                // close time.
                if (appSharedPrefrences.getPreference("findem", "").equals("")) {
                    appSharedPrefrences.setPreference("findem", "closed");
                } else {
                    AppSharedPrefrences.getInstance(this).setPreference("updatenow", "");
                    AppSharedPrefrences.getInstance(this).setPreference(Constants.UPDATE_APP_CLOSED_FOR_ONE_WEEK, "yes");
                    AppSharedPrefrences.getInstance(this).setPreference("closedTime", Utility.getInstance().getCurrentData(this));
                }
                // The prefs just changed, so the banner choice is worked out again.
                callStickyBar();
                break;
            case R.id.rlNotification:
                // Online-only screens show the offline popup instead of opening.
                if (Utility.getInstance().isOnline(this)) {
                    drawer.closeDrawer(Gravity.LEFT);
                    Utility.rePlaceFragment(new NotificationFragment(), this, true, false, fragmentManager);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
                }
                break;
            case R.id.tvFindEM:
                // The base fragment is put back first, and then asked to open its users tab.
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
                // The edit flag is cleared before the playlist screen opens from the drawer.
                EditPlaylist.getInstance().setSaveEditList(false);
                callNewPlaylistActivity("fromDiscover");
                break;
            case R.id.imgAddPlaysong:
                // During new-playlist playback this button toggles the track in that playlist.
                // Otherwise it opens the single-player options sheet.
                if (isSongPlayFromNewPlaylist) {
                    callYoutubePlaylistToMyPlaylist();
                } else {
                    openSheetForSinglePlayer();
                }
                break;
            case R.id.rlSuggestionsUpdate:
                // Scrolls to the first of the last pendingCount entries. For example, 12 songs
                // with 4 pending gives index 8.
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
                // Each slide animation starts before the visibility change, so one panel slides
                // out while the other slides in.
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
                // The current track is matched by id, and the first match wins. If there is no
                // match, nothing happens.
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
        try {
            // The market scheme opens the store app. When no activity handles it, the web store
            // page is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @TargetApi(26)
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openSheetForSinglePlayer() {
        // In this sheet the wishlist and remove options do nothing.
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
                callFindPlaylistWithSong();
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
                // Any other fragment in frame_layout makes this cast throw, and a null fragment
                // fails on isAdded. The catch below swallows both, so the tap does nothing.
                AddNewPlaylistFragment myFragment = (AddNewPlaylistFragment) fragmentManager.findFragmentById(R.id.frame_layout);
                if (myFragment.isAdded()) {
                    // A non-empty YouTube list is added whole. Otherwise the single track's added
                    // state flips, the icons update, and the new state goes to the fragment.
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


    /**
     * Applies only in new-playlist playback, and only when the hoster track id matches the current
     * single track. singleTrack must be non-null there.
     */
    public void updateTrack(TrackList trackList, Boolean isAddSong) {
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

    /**
     * The two add icons always reflect isAddedPlaySong, so call this after changing that flag.
     */
    public void updateAddSongView() {
        if (isAddedPlaySong) {
            imgAddPlaysong.setImageResource(R.drawable.tick_in);
            imgSmallAddSong.setImageResource(R.drawable.tick_circle);
        } else {
            imgAddPlaysong.setImageResource(R.drawable.add_btn_withbg);
            imgSmallAddSong.setImageResource(R.drawable.add_btn);
        }
    }

    /**
     * A back stack deeper than one means something sits over the base screen. An open
     * AddNewPlaylistFragment only has its box closed. An open CreatorFragment is refreshed in
     * place rather than stacked again.
     */
    public void callPlaylistBY() {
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

    /**
     * The album details go into SaveSelectList before any CreatorFragment is created. With isDelay
     * false nothing is replaced, and the caller refreshes the fragment already showing.
     */
    private void opencCreatorFragment(boolean isDelay) {
        SaveSelectList.getInstance().setAlbumId(albumId);
        SaveSelectList.getInstance().setAlbumtitle(stringAlbumTitle);
        SaveSelectList.getInstance().setListenCount(stringTotalViews);
        SaveSelectList.getInstance().setLikesCounts(stringTotalLikes);
        SaveSelectList.getInstance().setOpenLikesTab(false);
        swipeDown();
        if (isDelay) {
            // The replacement runs 200 ms after swipeDown has been called, on the looper of the
            // calling thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Fragment fragment = new CreatorFragment();
                    Utility.rePlaceFragment(fragment, BaseBottomActivity.this, true, false, fragmentManager);
                }
            }, 200);
        }
    }


    /**
     * Offline, the popup shows and the shuffle state is left unchanged.
     */
    private void shuffleList() {
        if (Utility.getInstance().isOnline(this)) {
            if (isShuffle) {
                isShuffle = false;
                img_shuffelList.setImageResource(R.drawable.shuffle_normal);
                imgShuffleList.setImageResource(R.drawable.shuffle_normal);
                // When shuffle is turned off, position is found again from the playing track id.
                // If no song matches, position keeps its old value, which is -1 after shuffle was
                // on.
                for (int i = 0; i < songList.size(); i++) {
                    if (ManagedplayedSongPosition.getInstance().getTrackId().equals(songList.get(i).getId())) {
                        position = i;
                        break;
                    }
                }
                updateButtons();
                // The window media controls are refreshed only when both of them exist.
                if (imgForward != null && imgBackward != null) {
                    updateWindowMediacontrollerState(imgBackward, imgForward);
                }
            } else {
                isShuffle = true;
                // position is reset to -1 before the list is shuffled.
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

    /**
     * Decides which banner the sticky bar shows, checked in this order. On API 23 and up, without
     * overlay permission and while "permissionDay" is still 0, it shows the permission warning
     * with no close button. Otherwise an empty "findem" shows the friends prompt. Otherwise a
     * non-empty "updatenow" shows the unsupported-version banner. Otherwise the bar is hidden.
     * Below API 23 the permission check is skipped.
     */
    private void callStickyBar() {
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
                        // Setting "permissionDay" to 1 means a later loss of overlay permission no
                        // longer brings back the warning, because that branch needs the value 0.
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
                callFindPlaylistWithSong();
            }

            @Override
            public void removeSong() {
                if (isWishListPlay) {
                    // The id is read now, so the delete targets the track that was at pos when the
                    // option was picked.
                    String id = songList.get(pos).getId();
                    Utility.getInstance().ShowDeleteTrackDialog(BaseBottomActivity.this, new BooleanCallBack() {
                        @Override
                        public void onClicked(boolean isYes) {
                            if (isYes) {
                                ApiCallingHelper.getInstance().deleteWishListItem(BaseBottomActivity.this, id, new BooleanCallBack() {
                                    @Override
                                    public void onClicked(boolean isYes) {
                                        // After the delete call returns, the row is removed from
                                        // the wish list screen only if that fragment is showing.
                                        // The player drops the track, or closes when it was the
                                        // last one.
                                        Fragment fragment = (Fragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                                        if (fragment instanceof WishListFragment) {
                                            ((WishListFragment) fragment).deleteSong(pos);
                                        }
                                        // With one track left, removing it would leave an empty
                                        // list, so the small player is closed instead.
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

    private TrackList trackListSongs;
    private List<TrackList> wishList;

    /**
     * The request body is a JSON array holding one track. The track is kept in trackListSongs so
     * setAddSongWishList can append it when the call completes. The loader is shown here and
     * hidden there.
     */
    private void songAddToWishList(int position) {
        Log.e("songAddToWishList...", String.valueOf(position));
        List<TrackList> trackListList = new ArrayList<>();
        Gson gson = new Gson();
        trackListList.add(songList.get(position));
        trackListSongs = songList.get(position);
        String bodyString = gson.toJson(trackListList);
        Log.e("track!!!", bodyString);
        showLoader("#ff586e");
        ApiCallingHelper.getInstance().addSongToWishList(this, bodyString);
    }

    /**
     * Must follow a completed addSongToWishList. It appends the remembered track and saves the
     * whole list under "wishlist".
     */
    public void setAddSongWishList() {
        hideLoader();
        wishList.add(trackListSongs);
        appSharedPrefrences.setPreferenceWishList(this, "wishlist", wishList);
    }


    @Override
    public void addSongBySCCreation() {
        addSongToPlaylist();
    }

    private int pendingCount;
    private boolean isAddedPlaySong;

    /**
     * Uses the same back stack check as callPlaylistBY, but falls back to addSCCreation instead of
     * the creator screen.
     */
    private void addSongToPlaylist() {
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
}
