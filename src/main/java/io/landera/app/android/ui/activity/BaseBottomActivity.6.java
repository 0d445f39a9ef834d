package io.landera.app.android.ui.activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wang.avi.AVLoadingIndicatorView;

import io.landera.app.android.R;
import io.landera.app.android.adapter.PlayerListAdopter;
import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.EditPlaylistBean;
import io.landera.app.android.bean.TagsData;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.fragments.NewPlaylistFragment;
import io.landera.app.android.http.apicallback.SimpleMessageCallBack;
import io.landera.app.android.http.listeners.BaseBottomActivityCallBack;
import io.landera.app.android.http.listeners.BooleanCallBack;
import io.landera.app.android.http.listeners.EditPlaylistCallBack;
import io.landera.app.android.http.listeners.FollowUnFollowCallBack;
import io.landera.app.android.http.listeners.MessageCallBack;
import io.landera.app.android.http.listeners.PlayerListener;
import io.landera.app.android.http.listeners.PlaylistOptionCallBack;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.BottomSheetHelper;
import io.landera.app.android.util.CustomDialogHelper;
import io.landera.app.android.util.EditPlaylist;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.PopUpWindowHelper;
import io.landera.app.android.util.SocialCreationHelper;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseBottomActivity extends AppCompatActivity implements BaseBottomActivityCallBack,
        PlayerListener, Animation.AnimationListener, NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener , PlayerListAdopter.OnClickListOption
        ,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{


    public static BaseBottomActivity instance ;

    //region Variable
    private DrawerLayout drawer;
    private SlidingUpPanelLayout mLayout;
    private FragmentManager fragmentManager;
    private BaseFragment baseFragment;
    private AppSharedPrefrences appSharedPrefrences;
    private PlayerListAdopter playerListAdopter;
    private String isSharing,userID,FollowId,albumId,
            stringUserName,pendingUser,coverImage,stringAlbumTitle,accessToken;

    private List<TrackList> songList,actualList,suffleSongList;
    private List<UserAlbums> saveList;
    private List<TagsData> tags;
    public boolean isSingleTrackPlay,isYoutubePlaylist,isWishListPlay, isPlaylistPlay;
    private TrackList singleTrack;

    private int position,actualCount,pendingCount;
    private boolean isShuffle,isAddedPlaySong;

    private WindowManager mWindowManager;
    private View view;
    private Boolean isVideoPlay,isApplicationOnBackground,isLiked;

    private TextView tvFollow;
    private RelativeLayout rlIndicator;
    private AVLoadingIndicatorView AVIndicator;
    //endregion

    public void closeSmallPlayer() {
        isAddedPlaySong = false;
        changeButtonState(2);
        // Albums saved under "list" are filtered per user. With none left, the recently played
        // list is loaded instead.
        List<UserAlbums> userAlbums = Utility.getInstance().getDataPerUser(this, appSharedPrefrences.getPreferenceList(this, "list"));
        if (userAlbums!=null && userAlbums.size() > 0){
            hideAndShowView(false, false, false, false);
            // position is reset to -1 before the first saved album is loaded into the player.
            position = -1;
            addSongToPlayer(userAlbums.get(0), true, false, 0);
        }else {
            callRecentlyPlayList(false,false);
        }
    }


    private void showAlert(final boolean isFromActivity) {
        // Deleting needs a connection; offline, only the offline popup is shown.
        if (Utility.getInstance().isOnline(this)) {
            PopUpWindowHelper.getInstance().deletePlayList(this, albumId, false, new MessageCallBack() {
                @Override
                public void findList(String message) {
                    clearWishListIfPlayling(isFromActivity);
                }
            });

        }else{
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
        }
    }
    public void clearWishListIfPlayling(boolean isFromActivity){
        // Coming from the activity, the panel collapses, recents reload, an event is posted and
        // the wish list is cleared. Otherwise recents reload only while the wish list is playing.
        if (isFromActivity){
            swipeDown();
            callRecentlyPlayList(true,false);
            EventBus.getDefault().post(ApiCallingHelper.getInstance());
            ApiCallingHelper.getInstance().callClearWishList(this);
        }else if (isWishListPlay){
            callRecentlyPlayList(true, false);
        }
    }
    private void callFollowUnFollowApi(){
        rlIndicator.setVisibility(View.VISIBLE);
        AVIndicator.setVisibility(View.VISIBLE);
        String access_token = appSharedPrefrences.getPreference("access_token", "");
        // FollowId works as a flag: empty means not following ("0"), any other value means
        // following ("1").
        String status = FollowId.equals("") ? "0": "1";
        ApiCallingHelper.getInstance().callFollowUnFollowAPi(this, userID, access_token, status, new FollowUnFollowCallBack() {
            @Override
            public void userFollow(UserData userData,boolean isSuccess) {
                if (isSuccess){
                    // The loader is hidden whether the call succeeds or fails.
                    rlIndicator.setVisibility(View.GONE);
                    AVIndicator.setVisibility(View.GONE);
                    if (userData.getAmIFollowYou() == 1) {
                        // Any non-empty value marks the user as followed. Only emptiness is
                        // checked.
                        FollowId = "123";
                        tvFollow.setText("UNFOLLOW");
                    } else {
                        FollowId = "";
                        tvFollow.setText("FOLLOW");
                    }
                }else{
                    rlIndicator.setVisibility(View.GONE);
                    AVIndicator.setVisibility(View.GONE);
                }
            }
        });
    }
    private void callFindPlaylistWithSong() {
        String playedAddumId = "";
        String hosterTrackId = "";
        // YouTube playlists and single tracks send an empty album id. A single track takes its
        // track id from singleTrack, not songList.
        if (isYoutubePlaylist) {
            playedAddumId = "";
            hosterTrackId = songList.get(position).getHosterTrackId();
        } else if (isSingleTrackPlay) {
            playedAddumId = "";
            hosterTrackId = singleTrack.getHosterTrackId();
        } else {
            playedAddumId = albumId;
            hosterTrackId = songList.get(position).getHosterTrackId();
        }
        // The anonymous callback can only capture effectively final locals, and both locals are
        // reassigned above. So they are copied into finals first.
        final  String  finalPlyedIlbumID =  playedAddumId;
        final String finalHosterTrackId = hosterTrackId;
        ApiCallingHelper.getInstance().getSimilarPlaylist(this, accessToken, playedAddumId, hosterTrackId, 0, new AlbumCallBack() {
            @Override
            public void onSuccess(AlbumData albumData) {
                swipeDown();
                // The fragment is put in place before similarPlaylist is called on it.
                Utility.rePlaceFragment(baseFragment, BaseBottomActivity.this, false, false, fragmentManager);
                baseFragment.similarPlaylist(finalPlyedIlbumID, finalHosterTrackId, albumData);
            }

            @Override
            public void onError(String data) {

            }
        });

    }

    private void callUpdateLogoInfo() {
        ApiCallingHelper.getInstance().updateLogoInfo(this, new MessageCallBack() {
            @Override
            public void findList(String message) {
                setCustomSettings();
            }
        });
    }

    public void callSessionExpired() {
        displayToast(getString(R.string.session_expired));
    }

    //region PlayList
    private void CallAddSongAnotherList(final int postion){
        ApiCallingHelper.getInstance().callAddSongAnotherList(this,isPlaylistPlay,albumId, new MessageCallBack() {
            @Override
            public void findList(String listName) {
                // An empty list name means no list was chosen, so a new playlist is created.
                // Otherwise the song goes into the named list.
                if (listName.equals("")) {
                    Utility.getInstance().callAddnewPlaylist(BaseBottomActivity.this, isSingleTrackPlay, songList, postion, singleTrack, tags, isYoutubePlaylist);
                } else {
                    Utility.getInstance().CallAddSongAnotherListApi(BaseBottomActivity.this,listName,appSharedPrefrences.getPreference("access_token"), isSingleTrackPlay,songList, postion, singleTrack, isYoutubePlaylist);
                }
            }
        });
    }
    //endregion

    //region RemoveTracks
    private void showDialogForRemoveTrack(final int postion) {
        // A track can only be removed while more than one remains. The owner must also keep at
        // least one track in actualList and confirm a dialog. Other users remove without
        // confirming, but not the last track still unmarked.
        if (songList.size()> 1){
            if (userID.equals(appSharedPrefrences.getPreference("user_id"))){
                if (actualList.size() > 1){
                    Utility.getInstance().ShowDeleteTrackDialog(BaseBottomActivity.this, new BooleanCallBack() {
                        @Override
                        public void onClicked(boolean isPositiveButtonClicked) {
                            if (isPositiveButtonClicked) {
                                deleteTrack(postion);
                            }
                        }
                    });
                }else{
                    displayToast("You can not remove the sole track");
                }
            }else {
                int size = 0;
                for (int i =0 ; i < songList.size(); i++){
                    if (songList.get(i).getSc_delete_status().equals("true")){
                        size = size + 1;
                    }
                }
                // Counts tracks already marked deleted. Example: with 4 tracks and 3 marked, 3 ==
                // 4 - 1, so the remaining one is kept.
                if (size == songList.size()-1){
                    displayToast("You can not remove the sole track");
                }else{
                    deleteTrack(postion);
                }
            }
        }else{
            displayToast("You can not remove the sole track");
        }

    }
    private void deleteTrack(final int postion) {

        // The owner path sends the whole songList to the server. It removes the track locally only
        // after success.
        if (userID.equals(appSharedPrefrences.getPreference("user_id"))){
            ApiCallingHelper.getInstance().deleteTrack(BaseBottomActivity.this,songList, coverImage, stringAlbumTitle, userID, albumId,
                    isSharing, tags,new EditPlaylistCallBack() {
                        @Override
                        public void onSuccess(EditPlaylistBean editPlaylistBean) {
                            removeTrack(postion);
                            EventBus.getDefault().post(SocialCreationHelper.getInstance());

                        }
                        @Override
                        public void onError(String result) {
                            if (result != null)
                                displayToast(result);
                        }
                    });
        }else{
            // Non-owners only mark the track as deleted, so songList keeps its length and every
            // index stays valid.
            String hostedTrackId = songList.get(postion).getId();
            ApiCallingHelper.getInstance().scDeleteTrack(BaseBottomActivity.this, accessToken, albumId, hostedTrackId, new SimpleMessageCallBack() {
                @Override
                public void onSuccess(String message) {
                    songList.get(postion).setSc_delete_status("true");
                    callSuffleList(songList);
                    // Assumes saveList holds at least one album; its first entry receives the
                    // updated track list.
                    saveList.get(0).setTracks(songList);
                    saveAlbumInSharedPreferences();
                    playerListAdopter.notifyDataSetChanged();
                    // Both branches forward through the shuffled order when shuffle is on. They
                    // differ only in resetting position to -1 when the current track is the last
                    // one.
                    if (position < songList.size()-1){
                        if (!isShuffle){
                            callForwardVideo(songList);
                        }else {
                            callForwardVideo(suffleSongList);
                        }
                    }else{
                        position = -1;
                        if (!isShuffle){
                            callForwardVideo(songList);
                        }else {
                            callForwardVideo(suffleSongList);
                        }
                    }

                    EventBus.getDefault().post(SocialCreationHelper.getInstance());
                }
                @Override
                public void onError(String result) {
                    if (result != null)
                        displayToast(result);
                }

            });

        }
    }
    /**
     * Updates songList, the adapter, the shuffle list and saveList before forwarding.
     * callForwardVideo then sees the shortened list.
     */
    private void removeTrack(int pos){
        EventBus.getDefault().post(SocialCreationHelper.getInstance());
        songList.remove(pos);
        songList = getTrackList(songList);
        playerListAdopter.swapItem(songList, userID, stringUserName,actualCount, pendingCount, isPlaylistPlay, pendingUser);
        callSuffleList(songList);
        saveList.get(0).setTracks(songList);
        // The removal is persisted only when a playlist is playing.
        if (isPlaylistPlay){
            saveAlbumInSharedPreferences();
        }
        // Keeps position on the same track when an earlier one is removed: position 3, removing 1,
        // gives 2. When the current track itself is removed, position drops to the one before it.
        // Removing index 0 while at 0 gives -1.
        if (position == pos || position > pos){
            position--;
        }
        if (isShuffle){
            callForwardVideo(suffleSongList);
        }else {
            callForwardVideo(songList);
        }
    }
    //endregion

    //region OpenListDetail
    private void openOptionList(ImageView iv_addbottom) {

        boolean isPendingTrack = false;
        // Pending tracks are only looked for when the viewer owns the list. One pending track is
        // enough to set the flag.
        if (userID.equals(AppSharedPrefrences.getInstance(this).getPreference("user_id"))) {
            for (int i = 0; i < songList.size(); i++) {
                if (songList.get(i).getSc_real_status().equals("pending")) {
                    isPendingTrack = true;
                }
            }
        }
        BottomSheetHelper.getInstance().playlistOptionListBottomSheet(this, isSharing, userID, true, isLiked, isPendingTrack, new PlaylistOptionCallBack() {
            @Override
            public void playThisPlaylist() {

            }
            @Override
            public void sharePlaylist() {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    Utility.getInstance().shareAlbum(BaseBottomActivity.this, albumId, false, stringAlbumTitle, "shareAlbum", "");
                }else{
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }

            @Override
            public void reportContent() {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    Utility.getInstance().reportContent(BaseBottomActivity.this, albumId, "#f89717", 0);
                }else{
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }

            @Override
            public void deletePlaylist() {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    PopUpWindowHelper.getInstance().deletePlayList(BaseBottomActivity.this, albumId, true, new MessageCallBack() {
                        @Override
                        public void findList(String message) {
                            // Leaves saveList empty but non-null before it is saved and the inline
                            // list reloads.
                            if (saveList!= null && saveList.size() > 0){
                                saveList.clear();
                            }else {
                                saveList = new ArrayList<>();
                            }
                            saveAlbumInSharedPreferences();
                            callInlinePlayList(false);
                            EventBus.getDefault().post(true);
                            swipeDown();
                            displayToast(message);

                        }
                    });
                }else{
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }

            @Override
            public void editPlaylist() {
                if (Utility.getInstance().isOnline(BaseBottomActivity.this)) {
                    // The shared EditPlaylist holder is filled with the current list's data before
                    // the playlist screen is opened.
                    EditPlaylist.getInstance().setSaveEditList(true);
                    EditPlaylist.getInstance().setEditPlaylist(songList);
                    EditPlaylist.getInstance().setAlbum_id(albumId);
                    EditPlaylist.getInstance().setAlbumTitle(stringAlbumTitle);
                    EditPlaylist.getInstance().setTags(tags);
                    EditPlaylist.getInstance().setCoverImg(coverImage);
                    EditPlaylist.getInstance().setShare(isSharing);
                    callNewPlaylistActivity("editplaylist");
                }else{
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(BaseBottomActivity.this);
                }
            }

            @Override
            public void addSong() {
                addSongToPlaylist();
            }

            @Override
            public void likePlaylist() {
                callLikeAlbum();
            }

            @Override
            public void copyLink() {
                CustomDialogHelper.getInstance().copyLink(BaseBottomActivity.this, albumId);
            }
        });
    }


    //endregion

    public void displayToast(String message) {
        // Hides the loader first, so any path that shows a toast also clears the spinner.
        hideLoader();
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        // Lifts the toast 100 dp above the bottom, rounded to pixels. At density 2.0 that is
        // 200.5, so 200 px; at 1.5 it is 150 px.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (100 * getResources().getDisplayMetrics().density + 0.5f));
        toast.show();
    }
    public void callNewPlaylistActivity(String edit) {

        if (Utility.getInstance().isOnline(this)) {
            swipeDown();
            Utility.rePlaceFragment(new NewPlaylistFragment(), BaseBottomActivity.this, true, false, fragmentManager);
        }else{
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1010 rebuilds the floating player after returning from the overlay
        // permission screen. The work runs 500 ms later on a new Handler.
        if (requestCode == 1010){
            // Settings.canDrawOverlays exists only from API 23 (M). Below that, 1010 results reach
            // no fragment either.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The old floating view is removed only if it is still attached to a
                        // window. The references are then cleared so createFloatingPlayer starts
                        // fresh.
                        if (view.getWindowToken() != null){
                            removeFloatingYoutube();
                        }
                        mWindowManager = null;
                        view = null;
                        createFloatingPlayer(isVideoPlay);
                        // Placement depends on app state. In the background it uses outer params.
                        // An expanded panel uses internal params. A collapsed panel uses bottom
                        // params, or bottom-right params while the drawer is open. Other panel
                        // states get no placement call.
                        if (isApplicationOnBackground) {
                            outerWindowManagerParams();
                        } else {
                            if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                                internalWindowManagerParams();
                            } else if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                                if (!drawer.isDrawerOpen(GravityCompat.START)) {
                                    visiblebottomWindowManager();
                                }else{
                                    bottomRightWindowManagerParams();
                                }
                            }
                        }
                        if (Settings.canDrawOverlays(BaseBottomActivity.this))
                        {
                            // permissionDay moves from 0 to 1 only once; any other value is left
                            // untouched.
                            if (appSharedPrefrences.getInt("permissionDay") == 0){
                                appSharedPrefrences.setInt("permissionDay", 1);
                            }
                            callStickyBar();
                        }
                    }
                }, 500);
                return;
            }
        }else{
            // Every other request code is passed to each fragment from
            // getSupportFragmentManager(). Any exception is logged, not rethrown.
            try {
                List<Fragment> frag = getSupportFragmentManager().getFragments();
                for (Fragment frgmt: frag) {
                    frgmt.onActivityResult(requestCode, resultCode, data);
                }
            }catch (Exception e){
                Log.d("ERROR",e.toString());
            }
        }
    }


}
