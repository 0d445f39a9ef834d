package io.landera.app.android.jobs;

import static io.landera.app.android.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.landera.app.android.JobSupport;
import io.landera.app.android.R;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.DiscoverData;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.User;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.bean.YoutubeData;
import io.landera.app.android.broadCastService.BackgroundService;
import io.landera.app.android.fragments.FeedFragment;
import io.landera.app.android.fragments.WishListFragment;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.http.requests.WishListRequest;
import io.landera.app.android.mediaControllerService.MediaPlayerService;
import io.landera.app.android.ui.activity.BaseBottomActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * The player (job 13), adding its song to other playlists (18) and the wishlist (19), on the backend stand-in.
 * The YouTube stand-in plays every song as a 30-second clip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PlayerJobsTest {
    static final String FIRST = "Mira Vale - Harbour Lights", SECOND = "Mira Vale - Paper Satellites",
            THIRD = "The Ferry Lanterns - Slow Tide";
    final Context app = RuntimeEnvironment.getApplication();
    User me;
    ActivityController<BaseBottomActivity> controller;
    BaseBottomActivity activity;

    @Before
    public void openTheMainScreenWithAPlaylist() throws Exception {
        // Cover images come from outside hosts: those tasks are not run.
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        me = JobSupport.register("Pia Player");
        JobSupport.playlist(me, "Evening Set", "house");
        JobSupport.playlist(me, "Harbour Days", "indie rock");
        JobSupport.signIn(me);
        controller = Robolectric.buildActivity(BaseBottomActivity.class).setup();
        activity = controller.get();
        // With no history the player takes the user's newest playlist, ready to play.
        waitFor(() -> text(R.id.tvSongName).equals(FIRST));
    }

    @After
    public void deleteMyPlaylists() throws Exception {
        // Other tests' similar lists and searches share the backend.
        JobSupport.Outcome mine = new JobSupport.Outcome();
        MyStrimzRequest.getInstance().callMyPlaylist(me.getAccessToken(), me.getId(), 0, mine);
        for (UserAlbums a : mine.<AlbumData>get().getAlbums()) {
            JobSupport.Outcome gone = new JobSupport.Outcome();
            UserRequest.getInstance().callDeleteList(me.getAccessToken(), a.getId(), gone);
            gone.get();
        }
    }

    @Test
    public void playsAPlaylistInTheMiniAndFullPlayerAndGoesThroughItsQueue() throws Exception {
        assertEquals("Harbour Days", text(R.id.tvAlbumTitle));
        assertEquals(R.drawable.play_plyr, icon(R.id.playSong));
        tap(R.id.playSong);
        assertEquals(R.drawable.pause_without_bg, icon(R.id.playSong));
        tap(R.id.img_forwardPlay);
        assertEquals(SECOND, text(R.id.tvSongName));
        tap(R.id.img_reversePlay);
        assertEquals(FIRST, text(R.id.tvSongName));

        slide(R.id.imgOpenPlayer);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        RecyclerView queue = queue();
        assertEquals(THIRD, ((TextView) queue.getChildAt(2).findViewById(R.id.songName)).getText().toString());
        tap(queue.getChildAt(2).findViewById(R.id.llPlayView));
        assertEquals(THIRD, text(R.id.tvSongName));
        assertEquals(View.GONE, activity.findViewById(R.id.img_forwardPlay_t).getVisibility());
        tap(R.id.playSong_t);
        assertEquals(R.drawable.play_plyr, icon(R.id.playSong_t));
        slide(R.id.drop_down);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        // The backend counted the play.
        waitFor(() -> text(R.id.totalViews).equals("1"));
    }

    @Test
    public void aSoundCloudPlaylistPlaysInTheWidgetPageWhoseEventsDriveThePlayer() throws Exception {
        JobSupport.Outcome found = new JobSupport.Outcome();
        UserRequest.getInstance().callSoundClouldsearch("house", "", "0", found);
        List<TrackList> songs = found.<YoutubeData>get().getTracks();
        JobSupport.Outcome saved = new JobSupport.Outcome();
        UserRequest.getInstance().callAddPlaylistwithImage(null, JobSupport.part(me.getAccessToken()), JobSupport.part("Cloud Nights"),
                JobSupport.part("public"), JobSupport.part(new Gson().toJson(songs)), JobSupport.part("[]"), JobSupport.part("0"), saved);
        saved.get();
        // As the next-playlist pop-up hands a playlist to the player.
        activity.addSongToPlayer(mine("Cloud Nights"), false, true, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Cloud Nights", text(R.id.tvAlbumTitle));
        assertEquals(songs.get(0).getTitle(), text(R.id.tvSongName));
        // The player stops at the widget page, which loads nothing here: the test calls the page's bridge as the widget would.
        WebView page = page();
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("api.soundcloud.com/tracks/" + songs.get(0).getHosterTrackId()));
        BaseBottomActivity.WebAppInterface bridge = (BaseBottomActivity.WebAppInterface) shadowOf(page).getJavascriptInterface("Android");
        bridge.pause();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.play_plyr, icon(R.id.playSong));
        tap(R.id.playSong);
        assertEquals("javascript:playWidget()", shadowOf(page).getLastLoadedUrl());
        bridge.finish();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(songs.get(1).getTitle(), text(R.id.tvSongName));
        assertTrue(shadowOf(page()).getLastLoadDataWithBaseURL().data.contains(songs.get(1).getHosterTrackId()));
    }

    @Test
    public void aSongThatEndsHandsOverToTheNextAndTheLastOneToTheCreatorsNextPlaylist() throws Exception {
        tap(R.id.playSong);
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(SECOND, text(R.id.tvSongName));
        // In the last song's final seconds a pop-up offers another playlist of its creator, played five seconds later.
        ShadowLooper.idleMainLooper(55, TimeUnit.SECONDS);
        assertEquals(THIRD, text(R.id.tvSongName));
        ListView offered = popupView(R.id.listView);
        assertEquals(1, offered.getCount());
        View row = offered.getAdapter().getView(0, null, offered);
        assertEquals("Evening Set", ((TextView) row.findViewById(R.id.tvAlbumTitle)).getText().toString());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("Evening Set", text(R.id.tvAlbumTitle));
        assertEquals(R.drawable.pause_without_bg, icon(R.id.playSong));
    }

    @Test
    public void theCreatorsNextPlaylistIsNotPlayedOnceItsPopUpIsClosed() throws Exception {
        tap(R.id.playSong);
        ShadowLooper.idleMainLooper(86, TimeUnit.SECONDS);
        assertEquals(THIRD, text(R.id.tvSongName));
        tap(popupView(R.id.rlOptionList));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("Harbour Days", text(R.id.tvAlbumTitle));
    }

    @Test
    public void shuffleKeepsBothButtonsAndNeverRepeatsThePlayingSong() throws Exception {
        tap(R.id.playSong);
        assertEquals(View.GONE, activity.findViewById(R.id.img_reversePlay).getVisibility());
        slide(R.id.imgOpenPlayer);
        tap(R.id.shuffleList);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_reversePlay).getVisibility());
        for (int i = 0; i < 4; i++) {
            String before = text(R.id.tvSongName);
            tap(R.id.img_forwardPlay_t);
            assertNotEquals(before, text(R.id.tvSongName));
        }
        tap(R.id.shuffleList);
        boolean atFirst = text(R.id.tvSongName).equals(FIRST);
        assertEquals(atFirst ? View.GONE : View.VISIBLE, activity.findViewById(R.id.img_reversePlay).getVisibility());
    }

    @Test
    public void countsAListenAfterSevenMinutesOfPlayingButNotWhilePaused() throws Exception {
        String album = mine("Harbour Days").getId();
        tap(R.id.playSong);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        tap(R.id.playSong);
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertEquals(0, listeners(album).size());
        // Plays on: the user turns down the next playlist and, each time this one has ended, taps play again.
        for (int played = 20; played < 7 * 60 + 5; played += 2) {
            PopupWindow offer = shadowOf((Application) app).getLatestPopupWindow();
            if (offer != null && offer.isShowing()) {
                tap(offer.getContentView().findViewById(R.id.imgCancel));
            }
            if (icon(R.id.playSong) == R.drawable.play_plyr) {
                tap(R.id.playSong);
            }
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        waitFor(() -> listeners(album).size() == 1);
        assertEquals("Pia Player", listeners(album).get(0).getUserName());
    }

    @Test
    public void theNotificationShowsThePlayingSongWithAPauseOrPlayButton() throws Exception {
        tap(R.id.playSong);
        ServiceController<MediaPlayerService> service = Robolectric.buildService(MediaPlayerService.class).create();
        Notification shown = notification(service);
        assertEquals("Harbour Days", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(FIRST, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(android.R.drawable.ic_media_pause, shown.actions[1].getIcon().getResId());
        tap(R.id.img_forwardPlay);
        assertEquals(SECOND, notification(service).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        tap(R.id.playSong);
        assertEquals(android.R.drawable.ic_media_play, notification(service).actions[1].getIcon().getResId());
    }

    @Test
    public void playsOnInTheBackgroundUntilTheScreenGoesOffAndStopsItsServiceOnReturn() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        tap(R.id.playSong);
        controller.pause();
        Intent background = lastStarted(BackgroundService.class);
        assertNotNull(background);
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class, background).create().startCommand(0, 1);
        assertEquals(false, shadowOf(service.get()).isForegroundStopped());
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(SECOND, text(R.id.tvSongName));
        // the floating window holds the live player alone, not the ended one under it
        int players = 0;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews())
            if (window.findViewById(R.id.youtube_player_floating) != null) players += ((ViewGroup) window.findViewById(R.id.youtube_player_floating)).getChildCount();
        assertEquals(1, players);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(R.drawable.play_plyr, icon(R.id.playSong));

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BackgroundService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        controller.resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(BackgroundService.class.getName(), shadowOf((Application) app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void addsThePlayingSongToAnotherAndToANewPlaylistAndFindsPlaylistsWithIt() throws Exception {
        slide(R.id.imgOpenPlayer);
        tap(queue().getChildAt(0).findViewById(R.id.imgOpenBottomSheet));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.llAddSong));
        ListView choices = popupView(R.id.listview);
        assertEquals(1, choices.getCount());
        choices.performItemClick(null, 0, 0);
        waitFor(() -> mine("Evening Set").getTracks().size() == 4);

        // the second row's menu acts on its song, not on the playing one
        tap(queue().getChildAt(1).findViewById(R.id.imgOpenBottomSheet));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.llAddSong));
        tap(popupView(R.id.newPlaylist));
        nameAndSave("Just Satellites");
        waitFor(() -> mine("Just Satellites") != null);
        assertEquals(SECOND, mine("Just Satellites").getTracks().get(0).getTitle());

        tap(queue().getChildAt(1).findViewById(R.id.imgOpenBottomSheet));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.llFindPlaylistWithThisSong));
        waitFor(() -> listed(similar(), "Just Satellites"));
        assertEquals(false, listed(similar(), "Evening Set"));
    }

    @Test
    public void aSongPlayedAloneGoesIntoANewPlaylistFromTheSmallPlayerAndItsPlaylistsAreFound() throws Exception {
        JobSupport.Outcome found = new JobSupport.Outcome();
        UserRequest.getInstance().callYoutubesearch("rainy desk", "", "0", found);
        TrackList song = found.<YoutubeData>get().getTracks().get(0);
        // As a row of the web search does.
        activity.playSingleTrackSmallPlayer(song, true, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(song.getTitle(), text(R.id.tvSongTitle));
        tap(R.id.rlSmallPlayerAddSong);
        assertEquals(2, this.<ListView>popupView(R.id.listview).getCount());
        tap(popupView(R.id.newPlaylist));
        nameAndSave("Alone");
        waitFor(() -> mine("Alone") != null);
        assertEquals(song.getTitle(), mine("Alone").getTracks().get(0).getTitle());

        tap(R.id.rlSmallPlayerFindSong);
        waitFor(() -> listed(similar(), "Alone"));
        assertEquals(false, listed(similar(), "Harbour Days"));
    }

    @Test
    public void keepsSongsInTheWishlistPlaysThemAndTurnsThemIntoAPlaylist() throws Exception {
        slide(R.id.imgOpenPlayer);
        tap(R.id.imgAddSongToWishList);
        waitFor(() -> wishlist().size() == 1);
        tap(R.id.img_forwardPlay_t);
        tap(R.id.imgAddSongToWishList);
        waitFor(() -> wishlist().size() == 2);
        slide(R.id.drop_down);

        tap(R.id.rlWishList);
        View list = JobSupport.top(activity, WishListFragment.class).getView();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        tap(list.findViewById(R.id.imgPlay));
        assertEquals("My Wish List", text(R.id.tvAlbumTitle));
        assertEquals(FIRST, text(R.id.tvSongName));

        tap(list.findViewById(R.id.imgOpenBottomSheet));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.llCreatePlaylist));
        nameAndSave("Keepers");
        waitFor(() -> mine("Keepers") != null);
        assertEquals(2, mine("Keepers").getTracks().size());
        assertEquals(0, wishlist().size());
        waitFor(() -> text(R.id.tvAlbumTitle).equals("Keepers"));
    }

    @Test
    public void theWishlistTakesASongOnceRepeatsInItsPlayerAndIsClearedFromIt() throws Exception {
        slide(R.id.imgOpenPlayer);
        tap(R.id.imgAddSongToWishList);
        waitFor(() -> wishlist().size() == 1);
        tap(R.id.imgAddSongToWishList);
        waitFor(() -> "Song already added to wishlist".equals(ShadowToast.getTextOfLatestToast()));
        tap(R.id.img_forwardPlay_t);
        tap(R.id.imgAddSongToWishList);
        waitFor(() -> wishlist().size() == 2);
        slide(R.id.drop_down);
        tap(R.id.rlWishList);
        View list = JobSupport.top(activity, WishListFragment.class).getView();
        waitFor(() -> list.findViewById(R.id.imgPlay).getVisibility() == View.VISIBLE);
        // The playlist moves on to its next song while the wishlist is open: its play button still plays the wishlist.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(THIRD, text(R.id.tvSongName));
        tap(list.findViewById(R.id.imgPlay));
        assertEquals("My Wish List", text(R.id.tvAlbumTitle));

        slide(R.id.imgOpenPlayer);
        tap(R.id.imgRepeatList);
        tap(R.id.img_forwardPlay_t);
        assertEquals(SECOND, text(R.id.tvSongName));
        tap(R.id.img_forwardPlay_t);
        assertEquals(FIRST, text(R.id.tvSongName));

        tap(R.id.imgWishList);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.llClearWishList));
        tap(popupView(R.id.rlYes));
        waitFor(() -> wishlist().isEmpty() && text(R.id.tvAlbumTitle).equals("Harbour Days"));
    }

    // ---- helpers ----

    UserAlbums mine(String title) throws Exception {
        JobSupport.Outcome o = new JobSupport.Outcome();
        MyStrimzRequest.getInstance().callMyPlaylist(me.getAccessToken(), me.getId(), 0, o);
        for (UserAlbums a : o.<AlbumData>get().getAlbums()) {
            if (a.getTitle().equals(title)) return a;
        }
        return null;
    }

    List<TrackList> wishlist() throws Exception {
        JobSupport.Outcome o = new JobSupport.Outcome();
        WishListRequest.getInstance().callWishList(me.getAccessToken(), o);
        List<UserAlbums> albums = o.<DiscoverData>get().getAlbums();
        return albums.isEmpty() || albums.get(0).getTracks() == null ? new ArrayList<>() : albums.get(0).getTracks();
    }

    List<FollowerFollowing> listeners(String album) throws Exception {
        JobSupport.Outcome o = new JobSupport.Outcome();
        MyStrimzRequest.getInstance().callFevoriteAndPlayedBy(me.getAccessToken(), album, 0, false, o);
        return o.<UserData>get().getViewersAndListeners();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    void tap(int id) {
        tap(activity.findViewById(id));
    }

    void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps, then draws a second of frames: the player panel slides while it is drawn. */
    void slide(int id) {
        tap(id);
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 780, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            activity.getWindow().getDecorView().draw(canvas);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    RecyclerView queue() throws Exception {
        RecyclerView queue = activity.findViewById(R.id.dragView).findViewById(R.id.recycleview);
        waitFor(() -> queue.getChildCount() >= 3);
        return queue;
    }

    /** A view of the pop-up on top, once it shows one with that id. */
    static <T extends View> T popupView(int id) throws Exception {
        waitFor(() -> JobSupport.popup() != null && JobSupport.popup().findViewById(id) != null);
        return JobSupport.popup().findViewById(id);
    }

    void nameAndSave(String name) throws Exception {
        this.<EditText>popupView(R.id.etPlayListName).setText(name);
        tap(popupView(R.id.rlAddList));
    }

    Intent lastStarted(Class<?> service) {
        Intent last = null;
        for (Intent i; (i = shadowOf((Application) app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) last = i;
        }
        return last;
    }

    /** Runs the service's last start by the player; its cover download goes to a closed local port instead of the media host. */
    Notification notification(ServiceController<MediaPlayerService> service) {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            service.withIntent(lastStarted(MediaPlayerService.class)).startCommand(0, 1);
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(command -> { });
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        ShadowLooper.idleMainLooper();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** The SoundCloud page: a WebView in the player's floating window. */
    static WebView page() {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (webView(window) != null) return webView(window);
        }
        return null;
    }

    static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    <T extends Fragment> T find(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return (T) f;
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The Feed's list, which shows the similar playlists. */
    RecyclerView similar() throws Exception {
        waitFor(() -> find(FeedFragment.class) != null && find(FeedFragment.class).getView() != null);
        return find(FeedFragment.class).getView().findViewById(R.id.recyclerViewPlaylist);
    }

    /** Whether a row of the list shows the text once the list is scrolled to it. */
    static boolean listed(RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            ArrayList<View> found = new ArrayList<>();
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return true;
        }
        return false;
    }
}
