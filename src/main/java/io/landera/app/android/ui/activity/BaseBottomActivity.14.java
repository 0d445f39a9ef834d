package io.landera.app.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import io.landera.app.android.adapter.PlayerListAdopter;
import io.landera.app.android.bean.TotalPlayed;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.fragments.AddNewPlaylistFragment;
import io.landera.app.android.http.apicallback.SimpleMessageCallBack;
import io.landera.app.android.http.apicallback.TotalPlayedCallBack;
import io.landera.app.android.http.listeners.BaseBottomActivityCallBack;
import io.landera.app.android.http.listeners.PlayerListener;
import io.landera.app.android.http.listeners.SingleAlbumCallBack;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.BottomSheetHelper;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.PopUpWindowHelper;
import io.landera.app.android.util.SaveSelectList;
import io.landera.app.android.util.SocialCreationHelper;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseBottomActivity extends AppCompatActivity implements BaseBottomActivityCallBack, PlayerListener, Animation.AnimationListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, PlayerListAdopter.OnClickListOption, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private AppSharedPrefrences appSharedPrefrences;
    private DrawerLayout drawer;
    private BaseFragment baseFragment;
    private List<TrackList> songList, suffleSongList;
    private PlayerListAdopter playerListAdopter;
    private int position;
    private boolean isShuffle;
    private FragmentManager fragmentManager;
    private List<UserAlbums> saveList, nextPlaylist;
    private String stringAlbumTitle, pendingUser, userID, isSharing, accessToken, stringUserName, albumId;
    private RelativeLayout rlShare;
    private Boolean isVideoPlay, isApplicationOnBackground;
    public boolean isWishListPlay, isPlaylistPlay, autoPlay, isSingleTrackPlay;
    private int actualCount;
    private int pendingCount;
    private long soundCloudDuration;
    private Handler handler;
    private int stateChanged;
    private boolean isNextPlaylistPopUpOpen;


    private void addSCCreation() {
        SaveSelectList.getInstance().setSCCreation(true);
        SaveSelectList.getInstance().setAlbumtitle(stringAlbumTitle);
        SaveSelectList.getInstance().setSaveList(true);
        // Every track is flagged as added before the list is handed to SaveSelectList, so the
        // playlist editor opens with all of them selected.
        for (int i = 0; i < songList.size(); i++)
            songList.get(i).setAdded(true);
        SaveSelectList.getInstance().setMySavePlaylist(songList);
        swipeDown();
        Utility.rePlaceFragment(new AddNewPlaylistFragment(), this, true, false, fragmentManager);
    }

    public void addSongSCCreation() {
        if (SaveSelectList.getInstance().isSavedList) {
            if (SaveSelectList.getInstance().getMySavePlaylist() != null) {
                List<TrackList> trackLists = SaveSelectList.getInstance().getMySavePlaylist();
                showLoader("#ff586e");
                ApiCallingHelper.getInstance().addSCTrack(BaseBottomActivity.this, trackLists, albumId, accessToken, new SingleAlbumCallBack() {
                    @Override
                    public void getData(List<UserAlbums> getUserAbumList, boolean isSuccess) {
                        hideLoader();
                        if (isSuccess) {
                            // Only the first album in the response is used; it replaces the loaded
                            // album.
                            UserAlbums userAlbums = getUserAbumList.get(0);
                            displayToast("The changes have been successfully applied");
                            updateSuggetionsList(userAlbums, true,true);
                        }

                    }
                });
            }
        }
    }

    /**
     * Replaces the loaded album with userAlbum; saveList always holds exactly this one album,
     * which the saveList.get(0) calls elsewhere depend on.
     */
    public void updateSuggetionsList(UserAlbums userAlbum, boolean isUpdatePlayPause, boolean isRemove) {
        if (saveList != null) {
            saveList.clear();
        } else {
            saveList = new ArrayList<>();
        }
        saveList.add(userAlbum);
        saveAlbumInSharedPreferences();
        if (songList.size() > 0) {
            songList.clear();
        }
        setParticipate(userAlbum.getParticipants());
        pendingUser = userAlbum.getPending_participants();
        songList = getTrackList(userAlbum.getTracks());
        // The shuffle list is rebuilt from the new songList so both orders hold the same tracks.
        callSuffleList(songList);
        updateButtons();
        isSharing = userAlbum.getSharing();
        if (isSharing.equals("private"))
            rlShare.setVisibility(View.GONE);
        else

            rlShare.setVisibility(View.VISIBLE);
        setAdapter();
        // Re-marks the playing track by id, because the adapter was rebuilt from a new list.
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId().equals(ManagedplayedSongPosition.getInstance().getTrackId())) {
                playerListAdopter.updatePosition(songList.get(i).getId());
            }
        }
        playerListAdopter.updatePlayPause(autoPlay);

        if (isUpdatePlayPause) {
            if (userID.equals(appSharedPrefrences.getPreference("user_id", "")))
            {
                // Only the album owner is redirected, and only when isRemove is set.
                if(isRemove)
                    callRedirectMyStrimFragment(false);
            }
            expand();
            // With more than two pending suggestions the list scrolls to the third-from-last row
            // instead of the last: 10 tracks scroll to index 7 rather than 9.
            if (pendingCount > 2) {
                scrollSelectedItem(songList.size() - 3);
            } else {
                scrollSelectedItem(songList.size() - 1);
            }
        }
    }

    @Override
    public void playSingleTrack(TrackList trackList) {

    }

    @Override
    public void removeDeleteStatus(final int pos) {
        ApiCallingHelper.getInstance().scRemoveDeleteTrack(this, accessToken, albumId, songList.get(pos).getId(), new SimpleMessageCallBack() {

            @Override
            public void onSuccess(String message) {
                EventBus.getDefault().post(SocialCreationHelper.getInstance());
                songList.get(pos).setSc_delete_status("false");
                callSuffleList(songList);
                // The shuffle list and saved album are refreshed after the status change so all
                // three stay consistent.
                saveList.get(0).setTracks(songList);
                saveAlbumInSharedPreferences();
                playerListAdopter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    @Override
    public void removeAll() {
        // The index steps back after each removal so the entry that shifts into slot i is still
        // checked; this relies on removeTrack removing exactly one entry from songList.
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getSc_real_status().equals("pending")) {
                removeTrack(i);
                i--;
            }
        }
        String accessToken = AppSharedPrefrences.getInstance(BaseBottomActivity.this).getPreference("access_token", "");
        // Tracks are removed locally first; the server reply only refreshes participants and
        // redraws the list.
        ApiCallingHelper.getInstance().dismissAcceptAll(accessToken, albumId, "declined", new TotalPlayedCallBack() {
            @Override
            public void onSuccess(TotalPlayed totalPlayed) {
                // The participant and pending counts come from the server, so the adapter is
                // refreshed after the reply rather than before.
                setParticipate(totalPlayed.getParticipants());
                pendingUser = totalPlayed.getPending_participants();
                playerListAdopter.swapItem(songList, userID, stringUserName, actualCount, pendingCount, isPlaylistPlay, pendingUser);
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    @Override
    public void acceptAll() {
        // Each pending entry is marked accepted before acceptTrack, then a single request accepts
        // them all on the server.
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getSc_real_status().equals("pending")) {
                songList.get(i).setSc_real_status("accepted");
                acceptTrack(i);
            }
        }

        String accessToken = AppSharedPrefrences.getInstance(BaseBottomActivity.this).getPreference("access_token", "");
        ApiCallingHelper.getInstance().dismissAcceptAll(accessToken, albumId, "accepted", new TotalPlayedCallBack() {
            @Override
            public void onSuccess(TotalPlayed totalPlayed) {
                setParticipate(totalPlayed.getParticipants());
                pendingUser = totalPlayed.getPending_participants();
                playerListAdopter.swapItem(songList, userID, stringUserName, actualCount, pendingCount, isPlaylistPlay, pendingUser);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void removeWishListPlayingSong(String trackId) {
        if (isWishListPlay) {
            // With one track or fewer, removing it would leave nothing to play, so the small
            // player is closed.
            if (songList.size() > 1) {
                for (int i = 0; i < songList.size(); i++) {
                    if (songList.get(i).getId().equals(trackId)) {
                        // If the playing track is removed, removeTrack handles it and the method
                        // returns at once.
                        if (i == position) {
                            removeTrack(i);
                            return;
                        } else if (i > position) {
                            EventBus.getDefault().post(SocialCreationHelper.getInstance());
                            songList.remove(i);
                            songList = getTrackList(songList);
                            playerListAdopter.swapItem(songList, userID, stringUserName, actualCount, pendingCount, isPlaylistPlay, pendingUser);
                            callSuffleList(songList);
                            // saveList.get(0) must always mirror songList so the copy saved in
                            // shared preferences stays current.
                            saveList.get(0).setTracks(songList);
                        } else {
                            // A removal before the playing track shifts it down one slot, so
                            // position follows it: playing at 3 and removing 1 leaves it at 2.
                            --position;
                            EventBus.getDefault().post(SocialCreationHelper.getInstance());
                            songList.remove(i);
                            songList = getTrackList(songList);
                            playerListAdopter.swapItem(songList, userID, stringUserName, actualCount, pendingCount, isPlaylistPlay, pendingUser);
                            callSuffleList(songList);
                            saveList.get(0).setTracks(songList);
                        }
                        break;
                    }

                }

            } else {
                closeSmallPlayer();
            }
        }
    }

    private void callOpenNextPlaylistDialog() {
        if (!isNextPlaylistPopUpOpen) {
            if (isPlaylistPlay) {
                nextPlaylist = Utility.getInstance().getNextAlbum(albumId);
                // The flag is raised before the popup shows; while it stays set, later calls do
                // nothing.
                isNextPlaylistPopUpOpen = true;
                BottomSheetHelper.getInstance().hideBottomSheet();
                // No popup is shown while the app is in the background; the first next album is
                // loaded straight away.
                if (!isApplicationOnBackground) {
                    PopUpWindowHelper.getInstance().nextPlaylist(this, nextPlaylist, userID);
                } else {
                    if (nextPlaylist != null && nextPlaylist.size() > 0)
                        addSongToPlayer(nextPlaylist.get(0), false, autoPlay, 0);
                }
            }
        }
    }

    public void declineSuggestion(final int position) {
        // The id is read before removeTrack, since after removal this index refers to another
        // track or lies past the end.
        final String trackId = songList.get(position).getId();
        removeTrack(position);
        ApiCallingHelper.getInstance().dismissAcceptSuggestion(accessToken, albumId, trackId, "declined", new TotalPlayedCallBack() {
            @Override
            public void onSuccess(TotalPlayed totalPlayed) {
                setParticipate(totalPlayed.getParticipants());
                pendingUser = totalPlayed.getPending_participants();
                playerListAdopter.swapItem(songList, userID, stringUserName, actualCount, pendingCount, isPlaylistPlay, pendingUser);
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    private void acceptTrack(int position1) {
        // The id is read at the playing index, not position1, so the playing track can be found
        // again once getTrackList has rebuilt and reordered songList.
        String itemId = songList.get(position).getId();
        songList.get(position1).setSc_real_status("accepted");
        songList.get(position1).setSc_participate("true");

        songList = getTrackList(songList);
        playerListAdopter.swapItem(songList,
                userID, stringUserName, actualCount, pendingCount, isPlaylistPlay, pendingUser);

        // Keep the currently playing track selected after the list is reordered
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getId().equals(itemId)) {
                position = i;
                break;
            }
        }

        if (playerListAdopter != null) {
            playerListAdopter.updatePosition(songList.get(position).getId());
        }
        EventBus.getDefault().post(SocialCreationHelper.getInstance());
        saveAlbumInSharedPreferences();
    }

    public void acceptSuggestion(int position) {
        // The id is read before acceptTrack runs, because acceptTrack replaces and reorders
        // songList and this index may then point at a different track.
        String trackId = songList.get(position).getId();

        acceptTrack(position);

        ApiCallingHelper.getInstance().dismissAcceptSuggestion(accessToken, albumId, trackId, "accepted", new TotalPlayedCallBack() {
            @Override
            public void onSuccess(TotalPlayed totalPlayed) {
                setParticipate(totalPlayed.getParticipants());
                pendingUser = totalPlayed.getPending_participants();
                playerListAdopter.swapItem(songList, userID, stringUserName, actualCount, pendingCount, isPlaylistPlay, pendingUser);

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void backToFeed() {
        // The drawer is closed and the base fragment restored before the feed tab is opened in it.
        drawer.closeDrawer(Gravity.LEFT);
        Utility.rePlaceFragment(baseFragment, this, false, false, fragmentManager);
        baseFragment.openUserFragment(true, "feed", false);
        swipeDown();
    }

    public void acceptAndDeclineFromSuggestionFragment(String albumId, String trackId, boolean isAccept) {
        // Ignored unless the suggestion belongs to the album currently in the player.
        if (this.albumId.equals(albumId)) {
            if (isAccept) {
                for (int i = 0; i < songList.size(); i++) {
                    if (songList.get(i).getId().equals(trackId)) {
                        acceptTrack(i);
                    }
                }
            } else {
                // Every entry with a matching id is removed; the index steps back after each one
                // so the shifted-in entry is not skipped.
                for (int i = 0; i < songList.size(); i++) {
                    if (songList.get(i).getId().equals(trackId)) {
                        removeTrack(i);
                        i--;
                    }
                }
            }
        }
    }

    public void updateSuggestedDJs() {
        baseFragment.refreshSuggestedDJS();
    }

    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void play() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("BasebottomActivity", "play");
                    autoPlay = true;
                    changeButtonState(1);
                }
            });
        }

        @JavascriptInterface
        public void pause() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("BasebottomActivity", "pause");
                    // Pause records state 2; play does not change stateChanged.
                    stateChanged = 2;
                    changeButtonState(2);
                }
            });
        }

        @JavascriptInterface
        public void ready() {
            readyAndroid(true);
        }

        @JavascriptInterface
        public void finish() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For video playback the end of a track stops the player instead of advancing.
                    if (!isVideoPlay) {
                        if (isShuffle) {
                            // The shuffled order is used only while shuffle is on, so the next
                            // track follows what the user hears.
                            callForwardVideo(suffleSongList);
                        } else {
                            callForwardVideo(songList);
                        }
                    } else {
                        stateChanged = 2;
                        changeButtonState(2);
                    }
                }
            });
        }

        @JavascriptInterface
        public void seek(final long seconds) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Near the end of the last track, offer (or start) the next playlist
                    if (position == songList.size() - 1 && seconds >= soundCloudDuration - 7000) {
                        nextPlaylist = Utility.getInstance().getNextAlbum(albumId);
                        if (!isNextPlaylistPopUpOpen) {
                            if (nextPlaylist != null && nextPlaylist.size() > 0) {
                                if (isPlaylistPlay) {
                                    // Adding 20000 moves the trigger point past the track end (to
                                    // 193000 in that example), so later seek ticks stop matching.
                                    soundCloudDuration += 20000;
                                    // Set before the popup is shown so repeated seek or error
                                    // callbacks cannot open it twice.
                                    isNextPlaylistPopUpOpen = true;
                                    BottomSheetHelper.getInstance().hideBottomSheet();
                                    if (!isApplicationOnBackground) {
                                        PopUpWindowHelper.getInstance().nextPlaylist(BaseBottomActivity.this, nextPlaylist, userID);
                                    } else {
                                        if (nextPlaylist != null && nextPlaylist.size() > 0)
                                            addSongToPlayer(nextPlaylist.get(0), false, autoPlay, 0);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void duration(final long duration) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    soundCloudDuration = duration;
                }
            });
        }

        @JavascriptInterface
        public void error() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isVideoPlay) {
                        displayToast("The track requested has been removed (for any reason) or has been marked as private.");
                        if (!isSingleTrackPlay) {
                            // An unplayable track is skipped unless it is the last one; at the end
                            // the next-playlist offer is delayed 2000 ms, leaving time for the
                            // toast.
                            if (position < songList.size() - 1) {
                                if (isShuffle) {
                                    callForwardVideo(suffleSongList);
                                } else {
                                    callForwardVideo(songList);
                                }
                            } else {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        callOpenNextPlaylistDialog();
                                    }
                                }, 2000);
                            }
                        } else {
                            // A single failed track has nothing to skip to, so playback is marked
                            // stopped.
                            autoPlay = false;
                            changeButtonState(2);
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        return false;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

}
