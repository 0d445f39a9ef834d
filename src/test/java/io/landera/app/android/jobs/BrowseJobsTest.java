package io.landera.app.android.jobs;

import static io.landera.app.android.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.dpizarro.autolabel.library.Label;
import com.google.android.material.tabs.TabLayout;

import io.landera.app.android.JobSupport;
import io.landera.app.android.JobSupport.Outcome;
import io.landera.app.android.R;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.User;
import io.landera.app.android.fragments.CreatorAndContributerFragment;
import io.landera.app.android.fragments.CreatorFragment;
import io.landera.app.android.fragments.MyFollowersFragment;
import io.landera.app.android.fragments.MyStrimzFragment;
import io.landera.app.android.fragments.MyStuffFavoriteFragment;
import io.landera.app.android.fragments.MyStuffMyPlaylistFragment;
import io.landera.app.android.fragments.MyStuffRecentlyPlayFragment;
import io.landera.app.android.fragments.PlaylistLikesUsersFragment;
import io.landera.app.android.fragments.SearchModuleFragment;
import io.landera.app.android.fragments.SearchPlaylistFragment;
import io.landera.app.android.fragments.SearchTagFragment;
import io.landera.app.android.fragments.SearchUserFragment;
import io.landera.app.android.fragments.SearchWebFragment;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.ui.activity.BaseFragment;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.SaveMyStrimzData;
import io.landera.app.android.util.SearchedDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Jobs 11, 12, 14 and 21: search, My Stuff, liking a playlist, and who made, liked and played one. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    private User me;
    private BaseBottomActivity activity;

    @Before
    public void start() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        me = JobSupport.register("Rae Browse");
        JobSupport.signIn(me);
    }

    /** The main screens a test started; a test's screen left running would play on with the next test's session. */
    private static final List<ActivityController<BaseBottomActivity>> started = new ArrayList<>();

    @After
    public void close() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<BaseBottomActivity> c : started) c.pause().stop().destroy();
        started.clear();
        // Search and My Stuff keep what they showed for the process's life; the next test is a new start.
        SearchedDataHelper.getInstance().setPhrase("");
        SaveMyStrimzData.getInstance().setRecentlyList(new ArrayList<>());
        SaveMyStrimzData.getInstance().setUserPlaylist(new ArrayList<>());
        SaveMyStrimzData.getInstance().setFavoriteList(new ArrayList<>());
    }

    /** The main screen, started once the test's data is on the backend. */
    static BaseBottomActivity open() throws Exception {
        ActivityController<BaseBottomActivity> controller = Robolectric.buildActivity(BaseBottomActivity.class);
        started.add(controller);
        BaseBottomActivity activity = controller.setup().get();
        ShadowLooper.idleMainLooper();
        JobSupport.top(activity, BaseFragment.class);
        return activity;
    }

    static BaseFragment base(BaseBottomActivity activity) throws Exception {
        return JobSupport.top(activity, BaseFragment.class);
    }

    /** The view of the page of the given type among a pager's fragments, once it is there. */
    static View page(FragmentManager fm, Class<? extends Fragment> type) throws Exception {
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment f : fm.getFragments())
                if (type.isInstance(f)) found[0] = f.getView();
            return found[0] != null;
        });
        return found[0];
    }

    static String text(RecyclerView list, int row, int id) throws Exception {
        waitFor(() -> list.getChildCount() > row);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Waits until one of the list's rows shows the playlist's name. */
    static void shows(RecyclerView list, String name) throws Exception {
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++)
                if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.playListName)).getText().toString())) return true;
            return false;
        });
    }

    /** Opens search from the toolbar and types the phrase. */
    static SearchModuleFragment search(BaseBottomActivity activity, String phrase) throws Exception {
        base(activity).getView().findViewById(R.id.imgSearch).performClick();
        SearchModuleFragment search = JobSupport.top(activity, SearchModuleFragment.class);
        ((EditText) search.getView().findViewById(R.id.etSearch)).setText(phrase);
        return search;
    }

    /** The playlists search finds for the phrase, once there is one. */
    private RecyclerView searchPlaylists(String phrase) throws Exception {
        activity = open();
        FragmentManager pages = search(activity, phrase).getChildFragmentManager();
        RecyclerView rows = page(pages, SearchPlaylistFragment.class).findViewById(R.id.recyclerViewPlaylist);
        waitFor(() -> rows.getChildCount() == 1);
        return rows;
    }

    @Test
    public void searchesPlaylistsUsersTagsAndTheWeb() throws Exception {
        User quill = JobSupport.register("Quill Harbour");
        JobSupport.playlist(quill, "Evening Ferries", "slow tide", "harbourside");
        activity = open();
        SearchModuleFragment search = search(activity, "harbour");
        EditText box = search.getView().findViewById(R.id.etSearch);
        FragmentManager pages = search.getChildFragmentManager();

        RecyclerView playlists = page(pages, SearchPlaylistFragment.class).findViewById(R.id.recyclerViewPlaylist);
        assertEquals("Evening Ferries", text(playlists, 0, R.id.playListName));
        assertEquals("Quill Harbour", text(page(pages, SearchUserFragment.class).findViewById(R.id.recyclerView), 0, R.id.tvUserName));
        RecyclerView web = page(pages, SearchWebFragment.class).findViewById(R.id.recyclerViewPlaylist);
        waitFor(() -> web.getChildCount() == 2);
        assertEquals("Mira Vale - Harbour Lights", text(web, 0, R.id.songs_name));
        assertEquals("Mira Vale - Harbour Lights (Acoustic)", text(web, 1, R.id.songs_name));
        AutoLabelUI tags = page(pages, SearchTagFragment.class).findViewById(R.id.autoLabelUI);
        waitFor(() -> tags.getLabels().size() == 1);

        // A tag searches the playlists that carry it.
        Label tag = tags.getLabels().get(0);
        assertEquals("harbourside", tag.getText());
        tag.performClick();
        assertEquals("#harbourside", box.getText().toString());
        waitFor(() -> playlists.getAdapter().getItemCount() == 0);
        waitFor(() -> playlists.getAdapter().getItemCount() == 1);
        assertEquals("Evening Ferries", text(playlists, 0, R.id.playListName));
    }

    @Test
    public void myStuffShowsRecentlyPlayedMyPlaylistsAndLiked() throws Exception {
        User quill = JobSupport.register("Quill Stuff");
        String theirs = JobSupport.playlist(quill, "Paper Boats", "paper satellites").getId();
        JobSupport.playlist(me, "Night Drive", "midnight relay");
        Outcome played = new Outcome();
        UserRequest.getInstance().callPlayTrack(me.getAccessToken(), theirs, played);
        played.get();
        Outcome liked = new Outcome();
        UserRequest.getInstance().callLikeDisLike(me.getAccessToken(), theirs, liked);
        liked.get();

        activity = open();
        BaseFragment base = base(activity);
        base.getView().findViewById(R.id.rightTab).performClick();
        FragmentManager inBase = base.getChildFragmentManager();
        TabLayout tabs = page(inBase, MyStrimzFragment.class).findViewById(R.id.tabLayout);
        FragmentManager pages = inBase.findFragmentByTag(MyStrimzFragment.class.getName()).getChildFragmentManager();

        // The main screen plays on from what I played last, so "recently played" may hold more.
        shows(page(pages, MyStuffRecentlyPlayFragment.class).findViewById(R.id.recyclerViewPlaylist), "Paper Boats");
        tabs.getTabAt(1).select();
        RecyclerView mine = page(pages, MyStuffMyPlaylistFragment.class).findViewById(R.id.recyclerViewPlaylist);
        shows(mine, "Night Drive");
        assertEquals(1, mine.getAdapter().getItemCount());
        tabs.getTabAt(2).select();
        RecyclerView favorites = page(pages, MyStuffFavoriteFragment.class).findViewById(R.id.recyclerViewPlaylist);
        shows(favorites, "Paper Boats");
        assertEquals(1, favorites.getAdapter().getItemCount());
    }

    @Test
    public void likesAPlaylistFoundBySearch() throws Exception {
        User quill = JobSupport.register("Quill Likes");
        String id = JobSupport.playlist(quill, "Lantern Walk", "neon orchard").getId();
        RecyclerView rows = searchPlaylists("lantern walk");
        assertEquals("0", text(rows, 0, R.id.totalLove));
        rows.getChildAt(0).findViewById(R.id.likeAndDislike).performClick();
        waitFor(() -> text(rows, 0, R.id.totalLove).equals("1"));

        Outcome liked = new Outcome();
        MyStrimzRequest.getInstance().callLikedPlayed(me.getAccessToken(), me.getId(), 0, liked);
        assertEquals(id, liked.<AlbumData>get().getAlbums().get(0).getId());
    }

    @Test
    public void showsAPlaylistsCreatorLikersAndListeners() throws Exception {
        User quill = JobSupport.register("Quill Maker");
        User ben = JobSupport.register("Ben Listener");
        String id = JobSupport.playlist(quill, "Tide Tables", "slow tide").getId();
        Outcome liked = new Outcome();
        UserRequest.getInstance().callLikeDisLike(ben.getAccessToken(), id, liked);
        liked.get();
        Outcome listened = new Outcome();
        ApiCallingHelper.getInstance().callCountDown(ben.getAccessToken(), id, listened);
        listened.get();

        RecyclerView rows = searchPlaylists("tide tables");
        rows.getChildAt(0).findViewById(R.id.imgPlayList).performClick();
        activity.findViewById(R.id.rlPlayListBy).performClick();

        CreatorFragment creator = JobSupport.top(activity, CreatorFragment.class);
        assertEquals("Tide Tables", ((TextView) creator.getView().findViewById(R.id.tvAlbumTitle)).getText().toString());
        FragmentManager pages = creator.getChildFragmentManager();
        assertEquals("Quill Maker", text(page(pages, CreatorAndContributerFragment.class).findViewById(R.id.recyclerView), 0, R.id.tvUserName));
        TabLayout tabs = creator.getView().findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        assertEquals("Ben Listener", text(page(pages, PlaylistLikesUsersFragment.class).findViewById(R.id.recyclerView), 0, R.id.tvUserName));
        tabs.getTabAt(2).select();
        assertEquals("Ben Listener", text(page(pages, MyFollowersFragment.class).findViewById(R.id.recyclerView), 0, R.id.tvUserName));
    }
}
