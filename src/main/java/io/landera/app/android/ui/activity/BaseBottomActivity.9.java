package io.landera.app.android.ui.activity;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PlayerListAdopter;
import io.landera.app.android.bean.TagsData;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.fragments.AddNewPlaylistFragment;
import io.landera.app.android.http.listeners.BaseBottomActivityCallBack;
import io.landera.app.android.http.listeners.MessageCallBack;
import io.landera.app.android.http.listeners.PlayerListener;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.CountDownTimer;
import io.landera.app.android.util.LikedislikeManage;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity that hosts the sliding bottom player. It keeps the play queue in songList and a
 * shuffled copy in suffleSongList, and plays each track through either the YouTube player or the
 * WebView widget.
 */
public class BaseBottomActivity extends AppCompatActivity implements BaseBottomActivityCallBack, PlayerListener, Animation.AnimationListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,  PlayerListAdopter.OnClickListOption, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private YouTubePlayer mYouTubePlayer;
    public boolean isSingleTrackPlay;
      private Boolean isLiked;

    public boolean autoPlay;

    private ImageView imgWishList;
    private ImageView img_likeList;

    /**
     * Playback state read by callPlayAndPauseVideo: 1 means playing (a tap pauses), 2 means paused
     * (a tap resumes), and any other value starts playback.
     */
    private int stateChanged;

    public boolean isLastTrackreload;

    private List<TrackList> songList;
    /**
     * Holds the same tracks as songList in random order, so an index that is valid in one is valid
     * in the other.
     */
    private List<TrackList> suffleSongList;
    private List<UserAlbums> saveList;

    private boolean isShuffle;
    private boolean isRepeart;

    private String stringAlbumTitle;

    private String stringUserName;
    private String stringTotalViews;
    private String stringTotalLikes;
    /**
     * Index of the current track. Under shuffle it can point into suffleSongList instead of
     * songList.
     */
    private int position;
    private TrackList singleTrack;


    private SlidingUpPanelLayout mLayout;
    private PlayerListAdopter playerListAdopter;

    private TextView tvAlbumTitle;
    private TextView tv_userNamepullScreen;
    private List<TagsData> tags;

    private TextView tv_totalViews;
    private TextView tv_totalLikes;
    private AppSharedPrefrences appSharedPrefrences;
    private String albumId;
    private RelativeLayout rlShare;
    private String isSharing;
    private ImageView imgProfile;
    private TextView tvFollow;
    private TextView tvSongName;
    private String stSongName;
    private String coverImage;
    private String FollowId;
    private String userID;
    private WebView mWebview;
    private Boolean isVideoPlay;
    private String pendingUser;
    private TextView tvSongTitle;
    private String stListenerId;
    private float songDuration;
    private ImageView reversPlay;
    private double finalTime;
    private Handler handler;
    private FragmentManager fragmentManager;
    private boolean isNextPlaylistPopUpOpen;
    private boolean isAddedPlaySong;

    /**
     * Toggles the panel: collapsed opens, anything else is asked to close.
     */
    private void callSwipUpAndDown() {
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            swipeUp();
        } else {
            swipeDown();
        }
    }

    public void swipeUp() {
        if (Utility.getInstance().isOnline(this)){
            // With more than one back stack entry, an AddNewPlaylistFragment showing suggested
            // songs takes the tap to open its own box, unless a single track is playing.
            if (fragmentManager.getBackStackEntryCount() > 1) {
                try {
                    Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                    if (f instanceof AddNewPlaylistFragment) {
                        if (((AddNewPlaylistFragment) f).isSuggestedSong()) {
                            if (isSingleTrackPlay) {
                                expand();
                            } else {
                                ((AddNewPlaylistFragment) f).openBox(false);
                            }
                        } else {
                            expand();
                        }
                    } else {
                        expand();
                    }
                } catch (Exception e) {
                    // On failure the panel simply stays as it was.
                    e.printStackTrace();
                }
            } else {
                expand();
            }
        }else {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
        }
    }

    /**
     * Only a collapsed panel is opened, so a panel that is dragging, anchored or hidden is left
     * alone.
     */
    private void expand() {
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    public void swipeDown() {
        // In landscape the panel is never collapsed from here.
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    /**
     * A true isVideoPlay drives the YouTube player. Otherwise the WebView widget is driven through
     * its page's pauseWidget()/playWidget() JavaScript functions.
     */
    public void callPlayAndPauseVideo(int isCallFromPlayerList) {
        if (isVideoPlay) {
            if (mYouTubePlayer != null) {
                if (stateChanged == 1) {
                    autoPlay = false;
                    mYouTubePlayer.pause();
                    changeButtonState(2);
                } else if (stateChanged == 2) {
                    if (Utility.getInstance().isOnline(this)){
                        autoPlay = true;
                        mYouTubePlayer.play();
                        changeButtonState(1);
                    }else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                    }
                } else {
                    if (Utility.getInstance().isOnline(this)){
                        autoPlay = true;
                        mYouTubePlayer.play();
                        changeButtonState(1);
                    }else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                    }
                }
            }
        } else {
            if (mWebview != null) {
                if (stateChanged == 1) {
                    mWebview.loadUrl("javascript:pauseWidget()");
                    autoPlay = false;
                    changeButtonState(2);
                } else if (stateChanged == 2) {
                    autoPlay = true;
                    mWebview.loadUrl("javascript:playWidget()");
                    changeButtonState(1);
                } else {
                    if (Utility.getInstance().isOnline(this)){
                        autoPlay = true;
                        mWebview.loadUrl("javascript:playWidget()");
                        changeButtonState(1);
                    }else {
                        OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                    }
                }
            }
        }

    }

    /**
     * Moves to the next playable track, skipping any whose getSc_delete_status() is "true" by
     * recursing. When called with suffleSongList it steps through the shuffled order.
     */
    private void callForwardVideo(List<TrackList> songList) {
        isLastTrackreload = false;
        finalTime=finalTime+10;
        autoPlay = true;
        songDuration = songDuration + 10;
        if (songList.size() > 0) {
            if (position < songList.size() - 1) {
                position++;
                if(songList.get(position).getSc_delete_status().equals("true")){
                    callForwardVideo(songList);
                }else {
                    forwardVideo(songList);
                }
            } else {
                if (isRepeart) {
                    // Setting -1 lets the recursive call's increment land on index 0, so the queue
                    // restarts from the top.
                    position = -1;
                    callForwardVideo(songList);

                } else {
                    updateButtons();
                    isLastTrackreload = true;
                    // this.songList has the same size as the shuffled copy, so this index also
                    // works when songList is suffleSongList.
                    position = (this.songList.size() - 1);
                    if(songList.get(position).getSc_delete_status().equals("true")){
                        // If the last track is deleted, the next-playlist dialog opens after 2000
                        // ms instead of a track being played.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                callOpenNextPlaylistDialog();
                            }
                        }, 2000);
                    }else {
                        if(playerListAdopter != null){
                            playerListAdopter.updatePosition(songList.get(position).getId());
                            if(autoPlay){
                                playerListAdopter.updatePlayPause(true);
                            }else {
                                playerListAdopter.updatePlayPause(false);
                            }
                        }
                        ManagedplayedSongPosition.getInstance().setTrackId(songList.get(position).getId());
                        ManagedplayedSongPosition.getInstance().setAlbumId(albumId);
                        EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());
                        stSongName = songList.get(position).getTitle();
                        callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster());
                    }
                }
            }
            tvSongName.setText(songList.get(position).getTitle());
        }
    }

    /**
     * Under shuffle, if the shuffled slot holds the track already playing, this steps one further
     * and wraps to 0 after the last slot. For example, position 4 of 5 on the current track
     * becomes 0.
     */
    private void forwardVideo(List<TrackList> songList) {
        if (isShuffle) {
            if (songList.get(position).getId().equals(ManagedplayedSongPosition.getInstance().getTrackId())) {
                if (position < (songList.size() - 1)) {
                    position++;
                } else {
                    position = 0;
                }
            }
        }
        // This check repeats here because the shuffle step can land on a deleted track.
        if(songList.get(position).getSc_delete_status().equals("true")){
            callForwardVideo(songList);
        }else {
            if(playerListAdopter != null){
                playerListAdopter.updatePosition(songList.get(position).getId());
                playerListAdopter.updatePlayPause(autoPlay);
            }
            ManagedplayedSongPosition.getInstance().setTrackId(songList.get(position).getId());
            ManagedplayedSongPosition.getInstance().setAlbumId(albumId);
            EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());
            updateButtons();
            stSongName = songList.get(position).getTitle();
            callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster());
        }
    }

    /**
     * Moves to the previous playable track and skips deleted ones by recursing. Setting position
     * to size() makes the next decrement land on the last index.
     */
    private void callReversVideo(List<TrackList> songList) {
        isLastTrackreload = false;
        autoPlay = true;
        if (songList.size() > 0) {
            if (position > 0) {
                position = position - 1;
                if (songList.get(position).getSc_delete_status().equals("true")) {
                    // a deleted first track wraps around to the end of the list
                    if (position == 0) {
                        position = songList.size();
                        callReversVideo(songList);
                    } else {
                        callReversVideo(songList);
                    }
                } else {
                    reversPlay(songList);
                }
            } else {
                if (isRepeart) {
                    position = songList.size();
                    callReversVideo(songList);
                } else if (!isShuffle) {
                    updateButtons();
                } else {
                    updateButtons();
                    // Under shuffle, stepping back from the first slot jumps to the last one.
                    position = (songList.size() - 1);
                    if (songList.get(position).getSc_delete_status().equals("true")) {
                        callReversVideo(suffleSongList);
                    } else {
                        if(playerListAdopter != null){
                            playerListAdopter.updatePosition(songList.get(position).getId());
                            if(autoPlay){
                                playerListAdopter.updatePlayPause(true);
                            }else {
                                playerListAdopter.updatePlayPause(false);
                            }
                        }
                        ManagedplayedSongPosition.getInstance().setTrackId(songList.get(position).getId());
                        ManagedplayedSongPosition.getInstance().setAlbumId(albumId);
                        EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());
                        stSongName = songList.get(position).getTitle();
                        callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster());
                    }
                }
            }
            tvSongName.setText(songList.get(position).getTitle());
        }
    }

    /**
     * Under shuffle, if the slot holds the track already playing, this steps back one more so the
     * same track is not replayed.
     */
    private void reversPlay(List<TrackList> songList) {
        if (isShuffle) {
            if (songList.get(position).getId().equals(ManagedplayedSongPosition.getInstance().getTrackId())) {
                position = position-1;
            }
        }
        if (songList.get(position).getSc_delete_status().equals("true")) {
            callReversVideo(songList);
        }else {
            if(playerListAdopter != null){
                playerListAdopter.updatePosition(songList.get(position).getId());
                if(autoPlay){
                    playerListAdopter.updatePlayPause(true);
                }else {
                    playerListAdopter.updatePlayPause(false);
                }
            }
            ManagedplayedSongPosition.getInstance().setTrackId(songList.get(position).getId());
            ManagedplayedSongPosition.getInstance().setAlbumId(albumId);
            EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());
            updateButtons();
            stSongName = songList.get(position).getTitle();
            callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster());
        }
    }


    /**
     * Rebuilds the shuffled copy from scratch, so every call gives a new random order of the
     * current queue.
     */
    private void callSuffleList(List<TrackList> songList) {

        if (suffleSongList.size() > 0) {
            suffleSongList.clear();
        }
        suffleSongList.addAll(songList);
        Collections.shuffle(suffleSongList);
    }

    /**
     * Replaces the whole queue with a library album and starts playing it at position.
     */
    @Override
    public void sendDataBaseActivity(List<TrackList> trackListList, int position, String title, String userName, String totalViews, String totalLikes, String albumId, boolean status, int size, String coverImage, List<TagsData> tags, String participations, String textrow, String followStatus, String userID, UserAlbums landeraLibreryAlbums, String userImage) {
        finalTime=finalTime+10;
        songDuration = songDuration + 10;
        if (saveList != null) {
            saveList.clear();
        }else {
            saveList = new ArrayList<>();
        }
        isNextPlaylistPopUpOpen =false;
        // saveList always holds just the album now playing, and it is persisted right away.
        saveList.add(landeraLibreryAlbums);
        saveAlbumInSharedPreferences();

        this.FollowId = followStatus;
        this.userID = userID;
        this.stListenerId = landeraLibreryAlbums.getListener_id();

        // An empty followStatus means the user is not followed yet.
        if (followStatus.equals("")) {
            tvFollow.setText("FOLLOW");
        }else {
            tvFollow.setText("UNFOLLOW");
        }

        isLastTrackreload = false;
        if (songList.size() > 0) {
            songList.clear();
        }
        appSharedPrefrences.setPreference("albumid", albumId);

        autoPlay = true;
        // Playback starts in the playing state. Matching changeButtonState(1) keeps the button in
        // step.
        stateChanged = 1;
        hideAndShowView(false, false, false,false);
        this.stringAlbumTitle = title;
        this.stringUserName = userName;
        this.stringTotalViews = totalViews;
        this.stringTotalLikes = totalLikes;
        this.albumId = albumId;
       setParticipate(landeraLibreryAlbums.getParticipants());
        pendingUser = landeraLibreryAlbums.getPending_participants();
        changeButtonState(1);
        if (tags != null) {
            // Tags are appended, so tags from an earlier album stay in the list.
            this.tags.addAll(tags);
        }
        this.isSharing = participations;
        this.coverImage = coverImage;
        Utility.getInstance().setUserImage(userImage,imgProfile,this);

        // position must be set before the list is built and played, because
        // playSongWithSelectedPosition and the deleted-track check both read it.
        this.position = position;

        songList = getTrackList(trackListList);

        // The shuffled copy is rebuilt before the adapter so both views start from the new queue.
        callSuffleList(songList);
        setAdapter();
        setData(true);
        callPlayTrackApi(this.albumId);


        appSharedPrefrences.setPreference("playlistname", stringAlbumTitle);

        if (isSharing.equals("private")){
            rlShare.setVisibility(View.GONE);
        }else {
            rlShare.setVisibility(View.VISIBLE);
        }

        changeLike(status);
        if (!title.equals("")) {
            tvAlbumTitle.setText(title);
        }
        if (!stringUserName.equals("")) {
            if(stringUserName.equals(appSharedPrefrences.getPreference("user_name"))){
                tv_userNamepullScreen.setText("You");
            }else {
                tv_userNamepullScreen.setText(stringUserName);
            }

        }
        updateButtons();
        // A deleted starting track is skipped forward rather than played.
        if(songList.get(position).getSc_delete_status().equals("true")){
            callForwardVideo(songList);
        }else {
            playSongWithSelectedPosition();
        }
        Utility.getInstance().addAlbumToPlayedList(this,landeraLibreryAlbums);
        Utility.getInstance().callNextPlayList(this, this.albumId, userID,stListenerId);
        // The timer for the new album is created in the paused state.
        CountDownTimer.getInstance().countDown(this,this.albumId);
        CountDownTimer.getInstance().pauseTimer();

    }

    private void changeLike(boolean status) {
        if (status) {
            isLiked = true;
            img_likeList.setImageResource(R.drawable.heart_like);
        } else {
            isLiked = false;
            img_likeList.setImageResource(R.drawable.heart_unlike);
        }
    }

    private void callPlayTrackApi(String albumId) {
        ApiCallingHelper.getInstance().playTrackApi(this,albumId, new MessageCallBack() {
            @Override
            public void findList(String viewCount) {
                tv_totalViews.setText(viewCount);
                stringTotalViews = viewCount;
            }
        });
    }

    @Override
    public void playPauseStateCheck() {
        callPlayAndPauseVideo(1);
    }
    @Override
    public void updateLikes() {
        // Only the album on screen has its count changed. The event is still posted for any album.
        if (albumId.equals(LikedislikeManage.getInstance().getAlbumId())){
            if (LikedislikeManage.getInstance().isLiked()){
                // stringTotalLikes must hold a plain integer, otherwise parseInt throws
                // NumberFormatException.
                int likes = Integer.parseInt(stringTotalLikes);
                likes = likes + 1;
                displayToast("Added to Playlist I liked");
                stringTotalLikes= String.valueOf(likes);
                tv_totalLikes.setText(stringTotalLikes);
                changeLike(true);
            }else {
                int unLikes = Integer.parseInt(stringTotalLikes);
                unLikes = unLikes - 1;
                stringTotalLikes= String.valueOf(unLikes);
                tv_totalLikes.setText(stringTotalLikes);
                changeLike(false);
            }
        }
        EventBus.getDefault().post(LikedislikeManage.getInstance());
    }

    @Override
    public void updateChildPosition(int positionId, boolean changePlayButton) {
        // Out-of-range indexes are ignored.
        if (positionId < songList.size()) {
            position = positionId;
            isAddedPlaySong = false;
            hideAndShowView(false, false,changePlayButton,false);
            autoPlay = true;
        if(songList.get(position).getSc_delete_status().equals("true")){
            // A deleted pick is skipped forward through the list that matches the shuffle mode.
            if (isShuffle) {
                callForwardVideo(suffleSongList);
            }else {
                callForwardVideo(songList);
            }
        }else {
            playerListAdopter.updatePosition(songList.get(position).getId());
            ManagedplayedSongPosition.getInstance().setTrackId(songList.get(position).getId());
            ManagedplayedSongPosition.getInstance().setAlbumId(albumId);
            EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());
            updateButtons();
            stSongName = songList.get(position).getTitle();
            callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster());
            tvSongName.setText(songList.get(position).getTitle());
        }
            // Under shuffle, position is re-pointed at the played track's slot in suffleSongList
            // so next and previous continue in shuffled order. The loop stops at the first match.
            if(isShuffle) {
                for(int i=0; i < suffleSongList.size(); i++){
                    if(ManagedplayedSongPosition.getInstance().getTrackId().equals(suffleSongList.get(i).getId())){
                        position = i;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void updatePlaypausePlayerList() {
        callPlayAndPauseVideo(1);
    }

    /**
     * Loads a playlist that has not been saved as an album. When share is false, each track id is
     * rewritten to "0" plus its index, for example "00", "03", "012", and albumId "-1" marks the
     * queue as having no album.
     */
    public void playYoutubePlaylist(List<TrackList> playListSongue, String title, boolean share, int position, String id,boolean isSongPlayFromNewPlaylist) {
        isAddedPlaySong = false;
        CountDownTimer.getInstance().stopTimer();
        updateAddSongView();
        if (!share) {
            for (int id_value = 0; id_value < playListSongue.size(); id_value++) {
                // These ids are set on the caller's own TrackList objects.
                String id_repeart = "0" + id_value;
                playListSongue.get(id_value).setId(id_repeart);
            }
            albumId = "-1";
            imgWishList.setVisibility(View.GONE);
            hideAndShowView(false, true, false,isSongPlayFromNewPlaylist);
        } else {
            albumId = id;
            hideAndShowView(false, false, true,isSongPlayFromNewPlaylist);
        }
        autoPlay = true;
        isLastTrackreload = false;
        if (songList.size() > 0) {
            songList.clear();
        }
        stateChanged = 1;
        this.stringAlbumTitle = title;
        changeButtonState(1);
        // Unlike the other entry points, this one plays the track at position even if it is marked
        // deleted.
        this.position = position;

        songList.addAll(playListSongue);
        callSuffleList(songList);
        setAdapter();
        setData(false);

        if (!title.equals("")) {
            tvAlbumTitle.setText(title);
        }
        updateButtons();
        stSongName = songList.get(position).getTitle();
        tvSongName.setText(songList.get(position).getTitle());
        playerListAdopter.updatePosition(songList.get(position).getId());
        ManagedplayedSongPosition.getInstance().setTrackId(songList.get(position).getId());
        ManagedplayedSongPosition.getInstance().setAlbumId(this.albumId);
        EventBus.getDefault().post(ManagedplayedSongPosition.getInstance());
        callAudioVideoPlayer(songList.get(position).getHosterTrackId(), songList.get(position).getHoster());
    }

    /**
     * The autoPlay parameter shadows the field. It sets the field and picks button state 1
     * (playing) or 2 (paused).
     */
    public void playSingleTrackSmallPlayer(TrackList trackList, boolean autoPlay,boolean isSongPlayFromNewPlaylist) {
        CountDownTimer.getInstance().stopTimer();
        if (autoPlay) {
            this.autoPlay = true;
            changeButtonState(1);
        } else {
            this.autoPlay = false;
            changeButtonState(2);
        }
        isLastTrackreload = false;
        // The track is stored in singleTrack before playback starts, so it stays the current
        // single track.
        singleTrack =trackList;
        hideAndShowView(true, false,false,isSongPlayFromNewPlaylist);
        if(isSongPlayFromNewPlaylist){
            // In the add-to-playlist flow, the add button reflects whether the track is already
            // selected.
            isAddedPlaySong = trackList.getSelected();
            updateAddSongView();
        }
        tvSongTitle.setText(trackList.getTitle());
        callAudioVideoPlayer(singleTrack.getHosterTrackId(), singleTrack.getHoster());
    }

    @Override
    public void updateNewAlbum(String id) {
        // Only the album now playing is cleared from storage and reloaded. The next-playlist
        // lookup runs for any id.
        if (this.albumId.equals(id)) {
            if (saveList != null && saveList.size() > 0) {
                saveList.clear();
            } else {
                saveList = new ArrayList<>();
            }
            saveAlbumInSharedPreferences();
            callInlinePlayList(false);
        }
        Utility.getInstance().callNextPlayList(this,albumId,userID,stListenerId);

    }
}
