package io.landera.app.android.ui.activity;
import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PlayerListAdopter;
import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.TagsData;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.http.apicallback.MyPlaylistCallBack;
import io.landera.app.android.http.listeners.BaseBottomActivityCallBack;
import io.landera.app.android.http.listeners.PlayerListener;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.CountDownTimer;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.SaveRecentAndInlineData;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseBottomActivity extends AppCompatActivity implements BaseBottomActivityCallBack, PlayerListener,
        Animation.AnimationListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        PlayerListAdopter.OnClickListOption, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private String userID;
    public boolean autoPlay;
    private List<UserAlbums> saveList;
    private List<TrackList> songList;
    private String albumId,FollowId;
    private List<TrackList> actualList;
    private String stringUserName;
    private TextView tv_userNamepullScreen;
    private int position;
    private List<TagsData> tags;
    private String stringTotalLikes,stringTotalViews,isSharing;
    private AppSharedPrefrences appSharedPrefrences;
    private String coverImage, stListenerId;
    private TextView tvAlbumTitle,tvSongName,tvSuggestionsCount,tvPlayListContributorCount,tvFollow;
    private Boolean isLiked;
    private PlayerListAdopter playerListAdopter;
    private ImageView imgProfile;
    private int actualCount, pendingCount;
    private double startTime;
    private String pendingUser;
    private String stSongName;
    private String stringAlbumTitle;
    private RelativeLayout rlShare,rlFollow,rlSuggestionsUpdate;
    private boolean isNextPlaylistPopUpOpen,isAddedPlaySong;
    private View viewBlankView;



    /**
     * Starts playback from the cached recently played or inline lists, falling back to the api.
     */
    private void setDataInPlayer() {

        boolean isCallApi = true;

        // Prefer the first cached recently played album that is not "inline" and has tracks. If
        // there is none, use the first track of the first cached inline list. If that is empty
        // too, ask the api.
        if (SaveRecentAndInlineData.getInstance().getRecentlyPlayed() != null && SaveRecentAndInlineData.getInstance().getRecentlyPlayed().size() > 0) {

            for (int i = 0; i < SaveRecentAndInlineData.getInstance().getRecentlyPlayed().size(); i++) {
                if (!SaveRecentAndInlineData.getInstance().getRecentlyPlayed().get(i).getSharing().equals("inline")) {
                    if (SaveRecentAndInlineData.getInstance().getRecentlyPlayed().get(i).getTracks() != null && SaveRecentAndInlineData.getInstance().getRecentlyPlayed().get(i).getTracks().size() > 0) {
                        isCallApi = false;
                        addSongToPlayer(SaveRecentAndInlineData.getInstance().getRecentlyPlayed().get(i), false, false, 0);
                        break;
                    }
                }

            }
            if (isCallApi) {
                if (SaveRecentAndInlineData.getInstance().getLinearList().size() > 0 && SaveRecentAndInlineData.getInstance().getLinearList().get(0).getTracks() != null && SaveRecentAndInlineData.getInstance().getLinearList().get(0).getTracks().size() > 0) {
                    playSingleTrackSmallPlayer(SaveRecentAndInlineData.getInstance().getLinearList().get(0).getTracks().get(0), false, false);
                } else {
                    displayToast("This playlist is empty");
                    callRecentlyPlayList(true, false);
                }
            }

        } else {
            if (SaveRecentAndInlineData.getInstance().getLinearList() != null) {
                if (SaveRecentAndInlineData.getInstance().getLinearList().size() > 0 && SaveRecentAndInlineData.getInstance().getLinearList().get(0).getTracks() != null && SaveRecentAndInlineData.getInstance().getLinearList().get(0).getTracks().size() > 0) {
                    playSingleTrackSmallPlayer(SaveRecentAndInlineData.getInstance().getLinearList().get(0).getTracks().get(0), false, false);
                } else {
                    displayToast("This playlist is empty");
                    callRecentlyPlayList(true, false);
                }

            } else {
                callRecentlyPlayList(true, false);
            }
        }

    }

    /**
     * Call RecentlyPlay api to get RecentlyPlay.
     *
     * @param isRecentlyPlay true for RecentlyPlay.
     * @param isContinueApi  shows the loader when isRecentlyPlay is true.
     */
    public void callRecentlyPlayList(final boolean isRecentlyPlay, boolean isContinueApi) {

        // The loader always shows when isRecentlyPlay is false. When it is true, it shows only if
        // isContinueApi is also true.
        if (!isRecentlyPlay) {
            showLoader("#f89717");
        } else {
            if (isContinueApi) {
                showLoader("#f89717");
            }
        }

        final String token = appSharedPrefrences.getPreference("access_token", "");
        String userId = appSharedPrefrences.getPreference("user_id", "");
        MyStrimzRequest.getInstance().callRecentlyPlayed(token, userId, 0, new AlbumCallBack() {
            @Override
            public void onSuccess(final AlbumData albumData) {
                hideLoader();
                List<UserAlbums> getList = Utility.getInstance().getSongList(albumData, BaseBottomActivity.this);

                // Initial load: play the first non-inline album that has tracks. If every album is
                // inline, play the first track of the first album. If the list is empty, fall back
                // to the inline list.
                if (isRecentlyPlay) {
                    if (getList.size() > 0) {
                        boolean isInline = true;
                        for (int i = 0; i < getList.size(); i++) {
                            if (!getList.get(i).getSharing().equals("inline")) {
                                if (getList.get(i).getTracks() != null && getList.get(i).getTracks().size() > 0) {
                                    isInline = false;
                                    addSongToPlayer(getList.get(i), false, autoPlay, 0);
                                    break;
                                }
                            }

                        }
                        if (isInline) {

                            if (getList.get(0).getTracks() != null && getList.get(0).getTracks().size() > 0) {
                                playSingleTrackSmallPlayer(getList.get(0).getTracks().get(0), false, false);
                            }else{
                                displayToast("This playlist is empty");
                            }
                        }
                    } else {
                        callInlinePlayList(true);
                    }
                } else {
                    if (getList.size() > 0) {
                        boolean isInline = true;
                        for (int i = 0; i < getList.size(); i++) {
                            if (!getList.get(i).getSharing().equals("inline")) {
                                if (getList.get(i).getTracks() != null && getList.get(i).getTracks().size() > 0) {
                                    isInline = false;
                                    // This branch moves to the next album from history, so the
                                    // played-song flag and the extra views are reset before the
                                    // album is loaded.
                                    isAddedPlaySong=false;
                                    hideAndShowView(false, false, false,false);
                                    // addSongToPlayer sets position again from its last argument,
                                    // here 0.
                                    position = -1;
                                    addSongToPlayer(getList.get(i), false, autoPlay, 0);
                                    break;
                                }
                            }
                        }
                        if (isInline) {
                            displayToast("There are no more albums in history");
                        }
                    } else {
                        displayToast("There are no more albums in history");
                    }
                }
            }

            @Override
            public void onError(String error) {
                hideLoader();
                // Any error other than an expired session falls back to the inline playlist.
                if (error.equals(getString(R.string.session_expired))) {
                    callSessionExpired();
                } else {
                    callInlinePlayList(true);
                }
            }
        });
    }

    /**
     * Call InlinePlayList api to get InlinePlayList list.
     */
    private void callInlinePlayList(final boolean refresh) {
        // Cleared before the request, so whatever this chain starts playing, including albums
        // reached through callMyPlaylist, starts with autoPlay false.
        autoPlay = false;
        String userToken = appSharedPrefrences.getPreference("access_token", "");
        MyStrimzRequest.getInstance().callInlinePlayed(userToken, new MyPlaylistCallBack() {
            @Override
            public void onSuccess(List<UserAlbums> getList) {
                if (getList.size() > 0) {
                    if (getList.get(0).getTracks() != null && getList.get(0).getTracks().size() > 0) {
                        playSingleTrackSmallPlayer(getList.get(0).getTracks().get(0), autoPlay, false);
                    }else{
                        displayToast("This playlist is empty");
                    }

                } else {
                    // An empty inline list hands over to the user's own playlists.
                    callMyPlaylist(true);
                }
            }

            @Override
            public void onError(String error) {
                if (error.equals(getString(R.string.session_expired))) {
                    callSessionExpired();
                }
            }
        });
    }

    /**
     * Call myPlaylist api to get myPlaylist list.
     */
    private void callMyPlaylist(final boolean refresh) {

        String userToken = appSharedPrefrences.getPreference("access_token", "");
        String userId = appSharedPrefrences.getPreference("user_id", "");
        MyStrimzRequest.getInstance().callMyPlaylist(userToken, userId, 0, new AlbumCallBack() {
            @Override
            public void onSuccess(final AlbumData albumData) {

                if (albumData.getAlbums().size() > 0) {

                    boolean isInline = true;
                    // Unlike the other lookups, the first non-inline album is used here even if it
                    // has no tracks.
                    for (int i = 0; i < albumData.getAlbums().size(); i++) {
                        if (!albumData.getAlbums().get(i).getSharing().equals("inline")) {
                            isInline = false;
                            addSongToPlayer(albumData.getAlbums().get(i), false, autoPlay, 0);
                            break;
                        }
                    }
                    if (isInline) {
                        playSingleTrackSmallPlayer(albumData.getAlbums().get(0).getTracks().get(0), autoPlay, false);
                    }

                } else {
                    callInlinePlayList(true);
                }
            }

            @Override
            public void onError(String error) {
                if (error.equals(getString(R.string.session_expired))) {
                    callSessionExpired();
                }
            }
        });

    }

    /**
     * To set Data In Player.
     *
     * @param albums to get current album.
     */
    @SuppressLint("SetTextI18n")
    public void addSongToPlayer(UserAlbums albums, boolean isStop, boolean autoPlay, int p) {

        isAddedPlaySong = false;
        startTime = 0;
        isNextPlaylistPopUpOpen = false;
        hideAndShowView(false, false, false,false);
        swipeDown();
        this.autoPlay = autoPlay;

        // saveList only ever holds the album being played, and it is stored under "list" right
        // after.
        if (saveList != null) {
            saveList.clear();
        } else {
            saveList = new ArrayList<>();
        }
        saveList.add(albums);

        saveAlbumInSharedPreferences();
        if (songList.size() > 0) {
            songList.clear();
        }

        FollowId = albums.getFollowerId();
        // userID must be set before getTrackList runs below, because that method compares it with
        // the signed-in user to choose which of the owner and follower controls to show.
        userID = albums.getUserId();
        // An album without a listener id keeps the previous stListenerId.
        if (albums.getListener_id() != null && !albums.getListener_id().equals("")) {
            stListenerId = albums.getListener_id();
        }

        setParticipate(albums.getParticipants());

        pendingUser = albums.getPending_participants();

        // An empty follower id means the user does not follow this album yet.
        if (FollowId.equals("")) {
            tvFollow.setText("FOLLOW");
        } else {
            tvFollow.setText("UNFOLLOW");
        }


        // songList is rebuilt in non-pending-then-pending order. The index p stored in position
        // and used at the end of this method refers to this reordered list, not to the order
        // returned by albums.getTracks().
        songList = getTrackList(albums.getTracks());
        stringAlbumTitle = albums.getTitle();
        Log.e("Title", stringAlbumTitle);
        stringUserName = albums.getUserName();
        stringTotalViews = albums.getListenTimes();
        stringTotalLikes = albums.getLikes();

        albumId = albums.getId();


        // Any non-empty user-like value counts as liked.
        if (albums.getUserLike().equals("")) {
            isLiked = false;
        } else {
            isLiked = true;
        }

        appSharedPrefrences.setPreference("playlistname", stringAlbumTitle);

        if (albums.getTags() != null) {
            tags.addAll(albums.getTags());
        }
        isSharing = albums.getSharing();
        coverImage = albums.getCoverImg();

        Utility.getInstance().setUserImage(albums.getUserImage(), imgProfile, BaseBottomActivity.this);

        position = p;

        // Private albums hide the share option. Every other sharing value shows it.
        if (isSharing.equals("private")) {
            rlShare.setVisibility(View.GONE);
        } else {
            rlShare.setVisibility(View.VISIBLE);
        }

        callSuffleList(songList);
        setAdapter();
        setData(true);

        // When isStop is true, the album is loaded without calling the play-track api.
        if (!isStop) {
            callPlayTrackApi(albumId);
        }

        changeLike(isLiked);
        if (!stringAlbumTitle.equals("")) {
            Log.e("Title1", stringAlbumTitle);
            tvAlbumTitle.setText(stringAlbumTitle);
        }
        Utility.getInstance().addAlbumToPlayedList(this, albums);
        Utility.getInstance().callNextPlayList(this, albumId, userID, stListenerId);

        if (!stringUserName.equals("")) {
            // The current user's own albums show "You", and so does an album with an empty user
            // name.
            if (stringUserName.equals(appSharedPrefrences.getPreference("user_name"))) {
                tv_userNamepullScreen.setText("You");
            } else {
                tv_userNamepullScreen.setText(stringUserName);
            }
        } else {
            tv_userNamepullScreen.setText("You");
        }
        updateButtons();

        // p must be a valid index into the reordered songList, or this lookup throws. A track
        // whose sc_delete_status is "true" is not played directly; callForwardVideo gets the whole
        // list instead.
        if (songList.get(position).getSc_delete_status().equals("true")) {
            callForwardVideo(songList);
        } else {
            playSongWithSelectedPosition();
        }

        // The timer for this album is created and then paused straight away, so it does not run
        // until something resumes it.
        CountDownTimer.getInstance().countDown(this, albumId);
        CountDownTimer.getInstance().pauseTimer();

    }

    /**
     * Update the participants count.
     *
     * @param count Particpants count.
     */
    private void setParticipate(String count) {
        // A null count or "0" clears the label. For example, "3" shows as "+3".
        if (count != null && !count.equals("0")) {
            tvPlayListContributorCount.setText("+" + count);
        } else {
            tvPlayListContributorCount.setText("");
        }
    }

    /**
     * Separate the pending tracks from the others.
     *
     * @param list Get the list parameter.
     * @return The non-pending tracks followed by the pending ones.
     */
    public List<TrackList> getTrackList(List<TrackList> list) {
        // Example: statuses [pending, null, pending, "ok"] give actualCount 2 and pendingCount 2,
        // and the result is [track 2, track 4, track 1, track 3]. A null status counts as
        // non-pending.
        List<TrackList> singleList = new ArrayList<>();
        // actualList is a field shared with the rest of the activity. It is cleared and refilled
        // here, so it always holds the non-pending tracks of the last list passed in.
        actualList.clear();
        List<TrackList> pedingList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSc_real_status() != null && list.get(i).getSc_real_status().equals("pending")) {
                pedingList.add(list.get(i));
            } else {
                actualList.add(list.get(i));
            }
        }
        actualCount = actualList.size();
        pendingCount = pedingList.size();

        // Only the album owner sees the pending-suggestions count and never the follow button.
        // Everyone else sees follow and never the suggestions row.
        if (userID.equals(appSharedPrefrences.getPreference("user_id", ""))) {
            if (pendingCount > 0) {
                rlSuggestionsUpdate.setVisibility(View.VISIBLE);
            } else {
                rlSuggestionsUpdate.setVisibility(View.GONE);
            }
            rlFollow.setVisibility(View.GONE);
            tvSuggestionsCount.setText(pendingCount + "");
        } else {
            rlFollow.setVisibility(View.VISIBLE);
            rlSuggestionsUpdate.setVisibility(View.GONE);
        }
        singleList.addAll(actualList);
        singleList.addAll(pedingList);
        return singleList;
    }

    /**
     * To set the song positioning.
     */
    private void playSongWithSelectedPosition() {
        Log.e("baseBottomActivity", "callAudioVideoPlayer !!!!!!:"+autoPlay);

        stSongName = songList.get(position).getTitle();
        tvSongName.setText(songList.get(position).getTitle());
        playerListAdopter.updatePosition(songList.get(position).getId());

        // The shared position object is updated before it is posted, so subscribers receive the
        // new track and album ids.
        ManagedplayedSongPosition.getInstance().setTrackId(songList.get(position).getId());
        ManagedplayedSongPosition.getInstance().setAlbumId(albumId);
        EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());

        callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster());
    }

    /**
     * Saves the current album list in shared preferences.
     */
    private void saveAlbumInSharedPreferences() {
        appSharedPrefrences.setPreferenceList(this, "list", saveList);
    }

    /**
     * To set Shadow Background.
     */
    public void hideShadowImage(boolean isGray) {
        // isGray forces the gray shadow regardless of the back stack.
        if (isGray) {
            viewBlankView.setBackgroundResource(R.drawable.gradient_view_gray);
        } else {
            // With one entry or none on the back stack the shadow is always white. With more than
            // one, it is gray only when the top entry is named after CheckSuggestionsFragment.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
                if (tag != null) {
                    if (tag.equals("io.landera.app.android.fragments.CheckSuggestionsFragment")) {
                        viewBlankView.setBackgroundResource(R.drawable.gradient_view_gray);
                    } else {
                        viewBlankView.setBackgroundResource(R.drawable.gradient_view_white);
                    }
                } else {
                    viewBlankView.setBackgroundResource(R.drawable.gradient_view_white);
                }

            } else {
                viewBlankView.setBackgroundResource(R.drawable.gradient_view_white);
            }
        }
    }
}
