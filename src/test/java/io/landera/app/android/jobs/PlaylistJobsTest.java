package io.landera.app.android.jobs;

import static io.landera.app.android.JobSupport.popup;
import static io.landera.app.android.JobSupport.top;
import static io.landera.app.android.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.landera.app.android.JobSupport;
import io.landera.app.android.JobSupport.Outcome;
import io.landera.app.android.R;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.PlaylistItems;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.User;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.bean.YoutubeData;
import io.landera.app.android.fragments.AddNewPlaylistFragment;
import io.landera.app.android.fragments.CheckSuggestionsFragment;
import io.landera.app.android.fragments.ImportYotubePlaylistFragment;
import io.landera.app.android.fragments.MyStuffMyPlaylistFragment;
import io.landera.app.android.fragments.NewPlaylistFragment;
import io.landera.app.android.fragments.NotificationFragment;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.ui.activity.BaseFragment;
import io.landera.app.android.util.ManagedplayedSongPosition;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.YoutubePlaylistHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** 15-17: create, edit, delete a playlist, its songs and suggestions, and the YouTube import, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistJobsTest {
    private User me;
    private BaseBottomActivity activity;

    @Before
    public void signInAndOpenMainScreen() throws Exception {
        // The search screen's suggestions come from an outside host: its task is not run.
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        me = JobSupport.register("Nia Playlists");
        JobSupport.freshInstall();
        JobSupport.signIn(me);
        activity = Robolectric.buildActivity(BaseBottomActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private List<UserAlbums> myPlaylists() throws Exception {
        Outcome o = new Outcome();
        MyStrimzRequest.getInstance().callMyPlaylist(me.getAccessToken(), me.getId(), 0, o);
        AlbumData data = o.get();
        return data.getAlbums() == null ? new ArrayList<>() : data.getAlbums();
    }

    private UserAlbums myOnlyPlaylist() throws Exception {
        List<UserAlbums> all = myPlaylists();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private UserAlbums asOwnerSees(String albumId) throws Exception {
        Outcome o = new Outcome();
        MyStrimzRequest.getInstance().callsinglePlaylist(me.getAccessToken(), albumId, "1", o);
        return o.<AlbumData>get().getAlbums().get(0);
    }

    /** Each track as "title:suggestion status" ("title:" for a track that was never a suggestion). */
    private static List<String> titles(List<TrackList> tracks) {
        List<String> out = new ArrayList<>();
        for (TrackList t : tracks) out.add(t.getTitle() + (t.getSc_real_status() == null ? "" : ":" + t.getSc_real_status()));
        return out;
    }

    /** The rows of My Stuff's "My playlists" tab once it shows the given number. */
    private RecyclerView myPlaylistRows(int rows) throws Exception {
        List<RecyclerView> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    for (Fragment g : c.getChildFragmentManager().getFragments()) {
                        if (g instanceof MyStuffMyPlaylistFragment && g.isVisible()) found.add(g.getView().findViewById(R.id.recyclerViewPlaylist));
                    }
                }
            }
            return found.size() == 1 && found.get(0).getChildCount() == rows;
        });
        return found.get(0);
    }

    /** The drawer's "My playlists". */
    private RecyclerView openMyPlaylists(int rows) throws Exception {
        top(activity, BaseFragment.class).getView().findViewById(R.id.burger).performClick();
        activity.findViewById(R.id.rlMyPlaylist).performClick();
        return myPlaylistRows(rows);
    }

    /** The drawer's "New playlist". */
    private void newPlaylist() throws Exception {
        top(activity, BaseFragment.class).getView().findViewById(R.id.burger).performClick();
        activity.findViewById(R.id.rlNewPlaylist).performClick();
    }

    private void play(UserAlbums album) throws Exception {
        openMyPlaylists(1).getChildAt(0).findViewById(R.id.img_playlist).performClick();
        waitFor(() -> ManagedplayedSongPosition.getInstance().getAlbumId().equals(album.getId()));
    }

    /** 15 and 16: a new playlist with two songs from the search, then renamed on the edit screen. */
    @Test
    public void createsAPlaylistWithTwoSongsAndRenamesIt() throws Exception {
        newPlaylist();
        View screen = top(activity, NewPlaylistFragment.class).getView();
        ((EditText) screen.findViewById(R.id.etPlayListName)).setText("Night Drive");
        screen.findViewById(R.id.tvAddSongs).performClick();

        AddNewPlaylistFragment search = top(activity, AddNewPlaylistFragment.class);
        ((EditText) search.getView().findViewById(R.id.etSearch)).setText("Kilo Summit");
        search.searchText();
        RecyclerView results = search.getView().findViewById(R.id.recycleview);
        waitFor(() -> results.getChildCount() >= 2);
        results.getChildAt(0).findViewById(R.id.add_list).performClick();
        results.getChildAt(1).findViewById(R.id.add_list).performClick();
        search.getView().findViewById(R.id.tvDone).performClick();

        screen = top(activity, NewPlaylistFragment.class).getView();
        assertEquals(2, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
        screen.findViewById(R.id.tvSave).performClick();
        waitFor(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof NewPlaylistFragment));
        UserAlbums created = myOnlyPlaylist();
        assertEquals("Night Drive", created.getTitle());
        assertEquals(2, created.getTracks().size());

        // Saving leads to My playlists, where the row's option sheet edits it.
        myPlaylistRows(1).getChildAt(0).findViewById(R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llEditPlaylist).performClick();
        screen = top(activity, NewPlaylistFragment.class).getView();
        EditText name = screen.findViewById(R.id.etPlayListName);
        assertEquals("Night Drive", name.getText().toString());
        name.setText("Night Drive II");
        screen.findViewById(R.id.tvSave).performClick();
        waitFor(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof NewPlaylistFragment));
        UserAlbums edited = myOnlyPlaylist();
        assertEquals(created.getId(), edited.getId());
        assertEquals("Night Drive II", edited.getTitle());
        assertEquals(2, edited.getTracks().size());
    }

    /** 16: My playlists › a row's menu › Delete playlist › Yes. */
    @Test
    public void deletesAPlaylistFromMyPlaylists() throws Exception {
        JobSupport.playlist(me, "Old Mix", "Oli Brook");
        RecyclerView rows = openMyPlaylists(1);
        rows.getChildAt(0).findViewById(R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llDeletePlaylist).performClick();
        popup().findViewById(R.id.rlYes).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(myPlaylists().isEmpty());
    }

    /** 16: play my playlist, add a song through the player's option sheet, then remove the playing song. */
    @Test
    public void addsASongToThePlayingPlaylistAndRemovesThePlayingSong() throws Exception {
        UserAlbums mine = JobSupport.playlist(me, "Summit", "Kilo Summit");
        assertEquals(2, mine.getTracks().size());
        play(mine);

        activity.findViewById(R.id.optionList).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llAddSong).performClick();
        AddNewPlaylistFragment search = top(activity, AddNewPlaylistFragment.class);
        ((EditText) search.getView().findViewById(R.id.etSearch)).setText("Paper Satellites");
        search.searchText();
        RecyclerView results = search.getView().findViewById(R.id.recycleview);
        waitFor(() -> results.getChildCount() == 1);
        results.getChildAt(0).findViewById(R.id.add_list).performClick();
        search.getView().findViewById(R.id.tvDone).performClick();
        waitFor(() -> asOwnerSees(mine.getId()).getTracks().size() == 3);
        assertTrue(titles(asOwnerSees(mine.getId()).getTracks()).get(2).startsWith("Mira Vale - Paper Satellites"));

        String playing = mine.getTracks().get(0).getTitle();
        activity.findViewById(R.id.imgRemoveSong).performClick();
        popup().findViewById(R.id.rlYes).performClick();
        waitFor(() -> asOwnerSees(mine.getId()).getTracks().size() == 2);
        assertTrue(!titles(asOwnerSees(mine.getId()).getTracks()).toString().contains(playing));
    }

    /** 16: two songs suggested by another user; the notification opens the suggestions, one is accepted, one dismissed. */
    @Test
    @Config(qualifiers = "h800dp")
    public void acceptsOneSuggestionAndDismissesTheOther() throws Exception {
        // The player must hold another playlist than the suggested one.
        play(JobSupport.playlist(me, "Playing Mix", "Sam Okafor"));
        UserAlbums mine = JobSupport.playlist(me, "Open Mix", "Oli Brook");
        User sol = JobSupport.register("Sol Suggests");
        Outcome found = new Outcome();
        UserRequest.getInstance().callYoutubesearch("Mira Vale", "", "0", found);
        Outcome suggested = new Outcome();
        UserRequest.getInstance().addSCTracks(JobSupport.part(sol.getAccessToken()), JobSupport.part(mine.getId()),
                JobSupport.part(new Gson().toJson(found.<YoutubeData>get().getTracks())), suggested);
        suggested.get();

        top(activity, BaseFragment.class).getView().findViewById(R.id.burger).performClick();
        activity.findViewById(R.id.rlNotification).performClick();
        RecyclerView notes = top(activity, NotificationFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> notes.getChildCount() == 1);
        notes.getChildAt(0).performClick();

        View screen = top(activity, CheckSuggestionsFragment.class).getView();
        assertEquals("2", ((TextView) screen.findViewById(R.id.tvSuggestionsCount)).getText().toString());
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 4);
        rows.getChildAt(2).findViewById(R.id.imgAccepted).performClick();
        waitFor(() -> titles(asOwnerSees(mine.getId()).getTracks()).toString().contains(":accepted"));
        rows.getChildAt(3).findViewById(R.id.imgDecline).performClick();
        waitFor(() -> titles(asOwnerSees(mine.getId()).getTracks()).toString().contains(":declined"));
        assertEquals(View.GONE, screen.findViewById(R.id.llFooter).getVisibility());
        List<String> now = titles(asOwnerSees(mine.getId()).getTracks());
        assertEquals(4, now.size());
        assertTrue(now.get(2), now.get(2).endsWith(":accepted"));
        assertTrue(now.get(3), now.get(3).endsWith(":declined"));
    }

    /** 16: a playlist needs a name, and the player keeps a playlist's last song. */
    @Test
    public void refusesANamelessPlaylistAndRemovingTheSoleSong() throws Exception {
        newPlaylist();
        View screen = top(activity, NewPlaylistFragment.class).getView();
        screen.findViewById(R.id.tvSave).performClick();
        assertEquals(activity.getString(R.string.enter_playlist_name), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.imgBackArrow).performClick();

        UserAlbums single = JobSupport.playlist(me, "Single", "Dena Roux");
        assertEquals(1, single.getTracks().size());
        play(single);
        activity.findViewById(R.id.imgRemoveSong).performClick();
        assertEquals("You can not remove the sole track", ShadowToast.getTextOfLatestToast());
        assertEquals(1, asOwnerSees(single.getId()).getTracks().size());
    }

    /**
     * 17: New playlist › Import from YouTube needs Google Play services and the YouTube Data API, which stop here;
     * the account's playlists, as the API lists them, are handed to the import screen as NewPlaylistFragment's task
     * does. One is picked and imported; My playlists then shows it, and the import screen marks it as imported.
     */
    @Test
    public void importsAPickedYoutubePlaylist() throws Exception {
        newPlaylist();
        top(activity, NewPlaylistFragment.class).getView().findViewById(R.id.tvImportYoutube).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        String fromYoutube = "[{\"id\":\"PLDenaRoux\",\"snippet\":{\"title\":\"Dena live\"}},"
                + "{\"id\":\"PLJayloCross\",\"snippet\":{\"title\":\"Jaylo\"}}]";
        View screen = openImport(fromYoutube);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, screen.findViewById(R.id.tvDone).getVisibility());
        rows.getChildAt(0).performClick();
        screen.findViewById(R.id.tvDone).performClick();
        RecyclerView mine = myPlaylistRows(1);
        assertEquals("Dena live", ((TextView) mine.getChildAt(0).findViewById(R.id.playListName)).getText().toString());
        assertEquals(1, myOnlyPlaylist().getTracks().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlImportYoutube).getVisibility());

        RecyclerView again = openImport(fromYoutube).findViewById(R.id.recyclerView);
        waitFor(() -> again.getChildAt(0).findViewById(R.id.viewImported).getVisibility() == View.VISIBLE);
        again.getChildAt(0).performClick();
        assertEquals(View.GONE, top(activity, ImportYotubePlaylistFragment.class).getView().findViewById(R.id.tvDone).getVisibility());
    }

    private View openImport(String playlistsJson) throws Exception {
        List<PlaylistItems> list = new Gson().fromJson(playlistsJson, new TypeToken<List<PlaylistItems>>() { }.getType());
        YoutubePlaylistHelper.getInstance().setPlaylistList(list);
        Utility.rePlaceFragment(new ImportYotubePlaylistFragment(), activity, true, false, activity.getSupportFragmentManager());
        View screen = top(activity, ImportYotubePlaylistFragment.class).getView();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        return screen;
    }
}
