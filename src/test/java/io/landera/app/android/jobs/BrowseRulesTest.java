package io.landera.app.android.jobs;

import static io.landera.app.android.JobSupport.waitFor;
import static io.landera.app.android.jobs.BrowseJobsTest.base;
import static io.landera.app.android.jobs.BrowseJobsTest.open;
import static io.landera.app.android.jobs.BrowseJobsTest.page;
import static io.landera.app.android.jobs.BrowseJobsTest.search;
import static io.landera.app.android.jobs.BrowseJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.landera.app.android.JobSupport;
import io.landera.app.android.JobSupport.Outcome;
import io.landera.app.android.R;
import io.landera.app.android.adapter.NotificationsAdapter;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.NotificationData;
import io.landera.app.android.bean.User;
import io.landera.app.android.fragments.CreatorAndContributerFragment;
import io.landera.app.android.fragments.CreatorFragment;
import io.landera.app.android.fragments.MyStrimzFragment;
import io.landera.app.android.fragments.MyStuffFavoriteFragment;
import io.landera.app.android.fragments.MyStuffRecentlyPlayFragment;
import io.landera.app.android.fragments.NotificationFragment;
import io.landera.app.android.fragments.PlaylistLikesUsersFragment;
import io.landera.app.android.fragments.SearchModuleFragment;
import io.landera.app.android.fragments.SearchPlaylistFragment;
import io.landera.app.android.fragments.SearchWebFragment;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.ui.activity.BaseFragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The rules that search, My Stuff, likes and a playlist's people screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRulesTest {
    private User me;

    @Before
    public void signIn() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        me = JobSupport.register("Lee Rules");
        JobSupport.signIn(me);
    }

    @After
    public void close() {
        BrowseJobsTest.closeAll();
    }

    private static Fragment top(BaseBottomActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void backClosesSearchOnlyWhenBlankAndSearchReopensOnItsLastPhrase() throws Exception {
        JobSupport.playlist(JobSupport.register("Kai Kelp"), "Kelp Forest", "rainy desk");
        BaseBottomActivity activity = open();
        base(activity).getView().findViewById(R.id.imgSearch).performClick();
        JobSupport.top(activity, SearchModuleFragment.class);
        // Back on a blank box closes search.
        activity.onBackPressed();
        JobSupport.top(activity, BaseFragment.class);

        SearchModuleFragment search = search(activity, "kelp forest");
        RecyclerView rows = page(search.getChildFragmentManager(), SearchPlaylistFragment.class).findViewById(R.id.recyclerViewPlaylist);
        assertEquals("Kelp Forest", text(rows, 0, R.id.playListName));
        // Back with a phrase typed keeps the results; Cancel closes them.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(top(activity) instanceof SearchModuleFragment);
        search.getView().findViewById(R.id.tvCancel).performClick();
        JobSupport.top(activity, BaseFragment.class);

        // Search opens again on the last phrase and its results.
        base(activity).getView().findViewById(R.id.imgSearch).performClick();
        search = JobSupport.top(activity, SearchModuleFragment.class);
        EditText box = search.getView().findViewById(R.id.etSearch);
        waitFor(() -> box.getText().toString().equals("kelp forest"));
        RecyclerView restored = page(search.getChildFragmentManager(), SearchPlaylistFragment.class).findViewById(R.id.recyclerViewPlaylist);
        assertEquals("Kelp Forest", text(restored, 0, R.id.playListName));
        box.setText("");
        activity.onBackPressed();
        JobSupport.top(activity, BaseFragment.class);
    }

    @Test
    public void aPhraseWithNoPlaylistsUsersOrTagsMovesToTheWebWhereSourcesToggle() throws Exception {
        BaseBottomActivity activity = open();
        SearchModuleFragment search = search(activity, "kilo summit");
        TabLayout tabs = search.getView().findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getSelectedTabPosition() == 3);
        View web = page(search.getChildFragmentManager(), SearchWebFragment.class);
        RecyclerView rows = web.findViewById(R.id.recyclerViewPlaylist);
        // Two YouTube tracks, then the SoundCloud one, which unticking SoundCloud takes away.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        web.findViewById(R.id.llFromSoundCloud).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Ticking playlists searches again and puts the channel's YouTube playlist first.
        web.findViewById(R.id.llFromPlaylist).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("Kilo Summit", text(rows, 0, R.id.songs_name));
        assertEquals("Kilo Summit - Neon Orchard", text(rows, 1, R.id.songs_name));
    }

    @Test
    public void drawerOpensMyStuffOnTheTabItNamesAndAnEmptyTabSaysSo() throws Exception {
        String id = JobSupport.playlist(JobSupport.register("Moe Liked"), "Liked Lanes", "warehouse sunrise").getId();
        Outcome liked = new Outcome();
        UserRequest.getInstance().callLikeDisLike(me.getAccessToken(), id, liked);
        liked.get();
        BaseBottomActivity activity = open();

        activity.findViewById(R.id.rlFavorite).performClick();
        FragmentManager inBase = base(activity).getChildFragmentManager();
        TabLayout tabs = page(inBase, MyStrimzFragment.class).findViewById(R.id.tabLayout);
        FragmentManager pages = inBase.findFragmentByTag(MyStrimzFragment.class.getName()).getChildFragmentManager();
        waitFor(() -> tabs.getSelectedTabPosition() == 2);
        assertEquals("Liked Lanes", text(page(pages, MyStuffFavoriteFragment.class).findViewById(R.id.recyclerViewPlaylist), 0, R.id.playListName));

        activity.findViewById(R.id.rlRecentPlaylist).performClick();
        waitFor(() -> tabs.getSelectedTabPosition() == 0);
        View recent = page(pages, MyStuffRecentlyPlayFragment.class);
        waitFor(() -> recent.findViewById(R.id.llBlankText).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSecondTapUnlikesAndLikingADeletedPlaylistSaysWhy() throws Exception {
        User owner = JobSupport.register("Noor Owner");
        String id = JobSupport.playlist(owner, "Fading Signals", "tea at dusk").getId();
        BaseBottomActivity activity = open();
        SearchModuleFragment search = search(activity, "fading signals");
        RecyclerView rows = page(search.getChildFragmentManager(), SearchPlaylistFragment.class).findViewById(R.id.recyclerViewPlaylist);
        assertEquals("0", text(rows, 0, R.id.totalLove));
        rows.getChildAt(0).findViewById(R.id.likeAndDislike).performClick();
        waitFor(() -> text(rows, 0, R.id.totalLove).equals("1"));
        rows.getChildAt(0).findViewById(R.id.likeAndDislike).performClick();
        waitFor(() -> text(rows, 0, R.id.totalLove).equals("0"));
        Outcome liked = new Outcome();
        MyStrimzRequest.getInstance().callLikedPlayed(me.getAccessToken(), me.getId(), 0, liked);
        assertTrue(liked.<AlbumData>get().getAlbums().isEmpty());

        Outcome deleted = new Outcome();
        UserRequest.getInstance().callDeleteList(owner.getAccessToken(), id, deleted);
        deleted.get();
        rows.getChildAt(0).findViewById(R.id.likeAndDislike).performClick();
        waitFor(() -> "This playlist has been deleted or hidden by owner.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLikeNotificationOpensThePlaylistsLikersUnderItsOwnCreator() throws Exception {
        String id = JobSupport.playlist(me, "Morning Ferry", "harbour lights").getId();
        User ben = JobSupport.register("Ben Liker");
        Outcome liked = new Outcome();
        UserRequest.getInstance().callLikeDisLike(ben.getAccessToken(), id, liked);
        liked.get();
        BaseBottomActivity activity = open();

        activity.findViewById(R.id.rlNotification).performClick();
        RecyclerView notes = JobSupport.top(activity, NotificationFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> notes.getChildCount() == 1);
        notes.getChildAt(0).performClick();
        CreatorFragment creator = JobSupport.top(activity, CreatorFragment.class);
        TabLayout tabs = creator.getView().findViewById(R.id.tabLayout);
        assertEquals(1, tabs.getSelectedTabPosition());
        FragmentManager pages = creator.getChildFragmentManager();
        assertEquals("Ben Liker", text(page(pages, PlaylistLikesUsersFragment.class).findViewById(R.id.recyclerView), 0, R.id.tvUserName));
        RecyclerView people = page(pages, CreatorAndContributerFragment.class).findViewById(R.id.recyclerView);
        assertEquals("Lee Rules", text(people, 0, R.id.tvUserName));
        assertEquals(View.GONE, people.getChildAt(0).findViewById(R.id.tvFollow).getVisibility());
    }

    /** A holder that the list recycles shows each row as its own: hidden, not yet followed, liked by no one listed. */
    @Test
    public void aRecycledNotificationRowShowsOnlyItsOwnState() throws Exception {
        User ann = JobSupport.register("Ann Follower");
        BaseBottomActivity activity = open();
        List<NotificationData> rows = new Gson().fromJson("[{'type':'later_kind'},"
                + "{'type':'follow','user_id':'" + ann.getId() + "','user_name':'Ann Follower','is_follow':''},"
                + "{'type':'follow','user_id':'" + me.getId() + "','user_name':'Bo','is_follow':''},"
                + "{'type':'like','album_title':'Morning Ferry'}]", new TypeToken<List<NotificationData>>() { }.getType());
        NotificationsAdapter adapter = new NotificationsAdapter(activity, rows);
        NotificationsAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        TextView follow = holder.itemView.findViewById(R.id.tvFollow);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
        follow.performClick();
        assertEquals("Unfollow", follow.getText().toString());
        adapter.onBindViewHolder(holder, 2);
        assertEquals("Follow", follow.getText().toString());
        adapter.onBindViewHolder(holder, 3);
        assertEquals("0 Users Liked your playlist \"Morning Ferry\"", ((TextView) holder.itemView.findViewById(R.id.tvUserName)).getText().toString());
    }
}
