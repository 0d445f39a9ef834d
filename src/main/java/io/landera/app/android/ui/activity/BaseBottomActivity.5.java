package io.landera.app.android.ui.activity;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import io.landera.app.android.adapter.PlayerListAdopter;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.http.listeners.BaseBottomActivityCallBack;
import io.landera.app.android.http.listeners.BottomSheetHelperInterface;
import io.landera.app.android.http.listeners.CallAPiListener;
import io.landera.app.android.http.listeners.PlayerListener;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.BottomSheetHelper;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseBottomActivity extends AppCompatActivity implements BaseBottomActivityCallBack, PlayerListener,
        Animation.AnimationListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        PlayerListAdopter.OnClickListOption, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    public static BaseBottomActivity instance;
    private FragmentManager fragmentManager;
    private List<TrackList> songList;
    private List<TrackList> suffleSongList;
    private AppSharedPrefrences appSharedPrefrences;
    private int stateChanged;
    private String albumId;
    private String accessToken;

    private boolean isShuffle;

    private int position;

    private LinearLayout rlSmallPlayerFindSong;
    private LinearLayout rlSmallPlayerAddSong;


    private ImageView imgBackArrow;

    private TextView logOut;

    private LinearLayout ll_approveManually;
    private LinearLayout ll_everyOneFollow;
    private LinearLayout llFollowMe;
    private LinearLayout llLoveMyPlaylist;

    private ImageView img_optionList, img_reversPlay, img_palyPause, img_forwardPlay, img_likeList;
    private ImageView img_shuffelList, img_dropDownPlayer;

    private ImageView reversPlay, playPause, forwardPlay;

    public boolean isEndSongwithShuffle;
    private DrawerLayout drawer;
    private RelativeLayout rlSettingAndMore;
    private RelativeLayout rlFeed, rlTrending, rlNewPlaylist, rlMyPlaylist, rlRecentPlaylist, rlFollow,
            rlSuggestionsUpdate, rlAddYoutubePlaylistToPlaylist, rlCategories, rlUsers, rlFavorite, rlWishList;



    private Boolean iseveryOnefollow;
    private Boolean isapproveMenualy;
    private TextView tvFindEM;
    private RelativeLayout rlIndicator;

    private RelativeLayout rlPlayListBy;

    private LinearLayout side_menu_toolbar;
    private String stringAlbumTitle;

    private RelativeLayout rlUpdateInfo;
    private RelativeLayout rlContactUs;
    private RelativeLayout rlPrivacyPolicy;
    private RelativeLayout rlNotification;

    private RelativeLayout rlAddSongToPlaylist;
    private RelativeLayout rlAllowLandeRaOnTop;
    private RelativeLayout rlShareMystrimz;

    private ImageView imgCloseSmallPlayer;
    public boolean autoPlay;

    private ImageView imgWishList;
    private ImageView imgPlayPauseSingleSong;

    private ImageView imgOpenPlayer;
    private RelativeLayout fullPlayerTitle;

    private ImageView imgPlayPauseSingleSongFullMode;
    private ImageView imgAddSongToWishList;


    private ImageView imgAddPlaysong;
    private ImageView imgRemoveSong;

    private ImageView imgStickyClose;
    private ImageView imgRepeatList;

    private RelativeLayout rlShare;

    private ImageView imgShuffleList;

    private TextView tvUpdateNow, tvFixNow;


    public boolean isShared;


    /**
     * click listener of player
     * return {void}
     */
    private void clickListener() {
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
                    String userID = appSharedPrefrences.getPreference("user_id", "");
                    Utility.getInstance().hitUserProfile(BaseBottomActivity.this, userID,
                            fragmentManager);
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }
        });
    }
}
