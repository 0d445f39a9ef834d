package io.landera.app.android.jobs;

import static io.landera.app.android.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.dpizarro.autolabel.library.Label;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import io.landera.app.android.JobSupport;
import io.landera.app.android.JobSupport.Outcome;
import io.landera.app.android.R;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.User;
import io.landera.app.android.bean.YoutubeData;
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
import io.landera.app.android.fragments.TrendingFragment;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.ui.activity.BaseFragment;
import io.landera.app.android.util.ApiCallingHelper;

import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    /** The main screen, started once the test's data is on the backend. */
    private BaseFragment open() throws Exception {
        activity = Robolectric.buildActivity(BaseBottomActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return JobSupport.top(activity, BaseFragment.class);
    }

    private static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    /** Saves a public playlist of the user's with the first catalogue song found for the phrase. */
    static String playlist(User owner, String title, String tags, String song) throws Exception {
        Outcome found = new Outcome();
        UserRequest.getInstance().callYoutubesearch(song, "", "0", found);
        Outcome saved = new Outcome();
        UserRequest.getInstance().callAddPlaylistwithImage(null, part(owner.getAccessToken()), part(title), part("public"),
                part(new Gson().toJson(Collections.singletonList(found.<YoutubeData>get().getTracks().get(0)))), part(tags), part("0"), saved);
        saved.get();
        Outcome mine = new Outcome();
        MyStrimzRequest.getInstance().callMyPlaylist(owner.getAccessToken(), owner.getId(), 0, mine);
        return mine.<AlbumData>get().getAlbums().get(0).getId();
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

    @Test
    public void searchesPlaylistsUsersTagsAndTheWeb() throws Exception {
        User quill = JobSupport.register("Quill Harbour");
        playlist(quill, "Evening Ferries", "[\"harbourside\"]", "slow tide");
        open().getView().findViewById(R.id.imgSearch).performClick();
        SearchModuleFragment search = JobSupport.top(activity, SearchModuleFragment.class);
        EditText box = search.getView().findViewById(R.id.etSearch);
        box.setText("harbour");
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
        String theirs = playlist(quill, "Paper Boats", "[]", "paper satellites");
        playlist(me, "Night Drive", "[]", "midnight relay");
        Outcome played = new Outcome();
        UserRequest.getInstance().callPlayTrack(me.getAccessToken(), theirs, played);
        played.get();
        Outcome liked = new Outcome();
        UserRequest.getInstance().callLikeDisLike(me.getAccessToken(), theirs, liked);
        liked.get();

        BaseFragment base = open();
        base.getView().findViewById(R.id.rightTab).performClick();
        FragmentManager inBase = base.getChildFragmentManager();
        View stuff = page(inBase, MyStrimzFragment.class);
        FragmentManager pages = null;
        for (Fragment f : inBase.getFragments()) if (f instanceof MyStrimzFragment) pages = f.getChildFragmentManager();
        TabLayout tabs = stuff.findViewById(R.id.tabLayout);

        assertEquals("Paper Boats", text(page(pages, MyStuffRecentlyPlayFragment.class).findViewById(R.id.recyclerViewPlaylist), 0, R.id.playListName));
        tabs.getTabAt(1).select();
        assertEquals("Night Drive", text(page(pages, MyStuffMyPlaylistFragment.class).findViewById(R.id.recyclerViewPlaylist), 0, R.id.playListName));
        tabs.getTabAt(2).select();
        assertEquals("Paper Boats", text(page(pages, MyStuffFavoriteFragment.class).findViewById(R.id.recyclerViewPlaylist), 0, R.id.playListName));
    }

    @Test
    public void likesAPlaylistFromTrending() throws Exception {
        User quill = JobSupport.register("Quill Likes");
        String id = playlist(quill, "Lantern Walk", "[]", "neon orchard");
        BaseFragment base = open();
        ((TabLayout) base.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView rows = page(activity.getSupportFragmentManager(), TrendingFragment.class).findViewById(R.id.recyclerViewPlaylist);
        assertEquals("Lantern Walk", text(rows, 0, R.id.playListName));
        rows.getChildAt(0).findViewById(R.id.likeAndDislike).performClick();
        waitFor(() -> text(rows, 0, R.id.totalLove).equals("1"));

        Outcome mine = new Outcome();
        MyStrimzRequest.getInstance().callLikedPlayed(me.getAccessToken(), me.getId(), 0, mine);
        assertEquals(id, mine.<AlbumData>get().getAlbums().get(0).getId());
    }

    @Test
    public void showsAPlaylistsCreatorLikersAndListeners() throws Exception {
        User quill = JobSupport.register("Quill Maker");
        User ben = JobSupport.register("Ben Listener");
        String id = playlist(quill, "Tide Tables", "[]", "slow tide");
        Outcome liked = new Outcome();
        UserRequest.getInstance().callLikeDisLike(ben.getAccessToken(), id, liked);
        liked.get();
        Outcome listened = new Outcome();
        ApiCallingHelper.getInstance().callCountDown(ben.getAccessToken(), id, listened);
        listened.get();

        BaseFragment base = open();
        ((TabLayout) base.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView rows = page(activity.getSupportFragmentManager(), TrendingFragment.class).findViewById(R.id.recyclerViewPlaylist);
        assertEquals("Tide Tables", text(rows, 0, R.id.playListName));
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
