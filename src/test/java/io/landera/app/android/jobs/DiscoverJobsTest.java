package io.landera.app.android.jobs;

import static io.landera.app.android.JobSupport.register;
import static io.landera.app.android.JobSupport.signIn;
import static io.landera.app.android.JobSupport.top;
import static io.landera.app.android.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import io.landera.app.android.JobSupport.Outcome;
import io.landera.app.android.R;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.User;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.bean.YoutubeData;
import io.landera.app.android.fragments.CategoriesFragment;
import io.landera.app.android.fragments.DiscoverMainFragment;
import io.landera.app.android.fragments.FeedFragment;
import io.landera.app.android.fragments.MyFollowersFragment;
import io.landera.app.android.fragments.TopDJsFragment;
import io.landera.app.android.fragments.TrendingFragment;
import io.landera.app.android.fragments.TrendingListFragment;
import io.landera.app.android.fragments.UserIFollowFragment;
import io.landera.app.android.fragments.UsersFragment;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Discover screen's jobs: Feed (and similar playlists), Trending, Categories, Users, follow. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    private BaseBottomActivity activity;

    private static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    /** The user saves a public playlist of the first track that the search finds for the phrase. */
    private static void playlist(User user, String title, String phrase, String... tags) throws Exception {
        Outcome found = new Outcome();
        UserRequest.getInstance().callYoutubesearch(phrase, "", "0", found);
        Outcome saved = new Outcome();
        UserRequest.getInstance().callAddPlaylistwithImage(null, part(user.getAccessToken()), part(title), part("public"),
                part(new Gson().toJson(Collections.singletonList(found.<YoutubeData>get().getTracks().get(0)))),
                part(new Gson().toJson(tags)), part("0"), saved);
        saved.get();
    }

    private static void follow(User me, User other) throws Exception {
        Outcome o = new Outcome();
        UserRequest.getInstance().callfollowUnfollow(other.getId(), me.getAccessToken(), "0", o);
        o.get();
    }

    private void open(User me) {
        signIn(me);
        activity = Robolectric.buildActivity(BaseBottomActivity.class).setup().get();
        // The user looks at the screen a moment before tapping (the tabs set up late, taps are debounced).
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T page(Class<T> type) throws Exception {
        waitFor(() -> find(activity.getSupportFragmentManager().getFragments(), type) != null);
        return (T) find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static Fragment find(List<Fragment> list, Class<?> type) {
        for (Fragment f : list) {
            if (type.isInstance(f)) return f;
            Fragment in = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (in != null) return in;
        }
        return null;
    }

    /** The row whose view with the id shows the text, scrolling down the list as a user would. */
    private static View row(RecyclerView list, int id, String text) throws Exception {
        int[] at = {0};
        try { waitFor(() -> list.getAdapter() != null); } catch (Throwable t) { System.out.println("DBG no adapter " + list.getWidth() + "x" + list.getHeight() + " vis " + list.isShown()); }
        System.out.println("DBG items " + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()) + " children " + list.getChildCount() + " " + list.getWidth() + "x" + list.getHeight() + " shown " + list.isShown());
        waitFor(() -> {
            if (rowOf(list, id, text) != null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
                return rowOf(list, id, text) != null;
            }
            at[0] = (at[0] + 1) % list.getAdapter().getItemCount();
            list.scrollToPosition(at[0]);
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            return rowOf(list, id, text) != null;
        });
        return rowOf(list, id, text);
    }

    private static View rowOf(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().equals(text)) return list.getChildAt(i);
        }
        return null;
    }

    private static void tap(View tabs, int position) {
        ((TabLayout) tabs.findViewById(R.id.tabLayout)).getTabAt(position).view.performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<FollowerFollowing> following(User user) throws Exception {
        Outcome o = new Outcome();
        MyStrimzRequest.getInstance().callFolloweFollowing(user.getAccessToken(), user.getId(), 0, false, o);
        return o.<UserData>get().getFollowing();
    }

    @Test
    public void feedShowsPlaylistsOfPeopleIFollowThenSimilarOnes() throws Exception {
        User omar = register("Omar Feed"), lena = register("Lena Similar"), me = register("Mia Feed");
        playlist(omar, "Harbour Evenings", "harbour lights");
        playlist(lena, "Lena's Tides", "harbour lights");
        follow(me, omar);
        open(me);

        RecyclerView feed = page(FeedFragment.class).getView().findViewById(R.id.recyclerViewPlaylist);
        View mine = row(feed, R.id.playListName, "Harbour Evenings");
        assertEquals("Omar Feed ", ((TextView) mine.findViewById(R.id.recentPlayUserName)).getText().toString());

        mine.findViewById(R.id.imgPlayList).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.rlSmallPlayerFindSong).performClick();
        View similar = row(feed, R.id.playListName, "Lena's Tides");
        assertEquals("'s playlist", ((TextView) similar.findViewById(R.id.recentlyPlay)).getText().toString());
    }

    @Test
    public void trendingTabListsOpenPlaylists() throws Exception {
        User omar = register("Omar Trend");
        playlist(omar, "Trending Tides " + System.nanoTime(), "slow tide");
        String title = "Summit Charts " + System.nanoTime();
        playlist(omar, title, "paper satellites");
        open(register("Mia Trend"));

        tap(page(DiscoverMainFragment.class).getView(), 1);
        RecyclerView list = page(TrendingFragment.class).getView().findViewById(R.id.recyclerViewPlaylist);
        assertEquals("Omar Trend", text(row(list, R.id.playListName, title), R.id.recentPlayUserName));
    }

    @Test
    public void categoryOpensThePlaylistsOfItsTag() throws Exception {
        User omar = register("Omar Tags");
        String title = "Ferry Songs " + System.nanoTime();
        playlist(omar, title, "slow tide", "Indie Rock");
        open(register("Mia Tags"));

        tap(page(DiscoverMainFragment.class).getView(), 2);
        RecyclerView grid = page(CategoriesFragment.class).getView().findViewById(R.id.recyclerView);
        row(grid, R.id.userName, "Indie Rock").performClick();
        RecyclerView list = top(activity, TrendingListFragment.class).getView().findViewById(R.id.recyclerViewPlaylist);
        assertEquals("Omar Tags", text(row(list, R.id.playListName, title), R.id.recentPlayUserName));
    }

    @Test
    public void usersTabsShowWhomIFollowTopDjsMyFollowersAndSuggestions() throws Exception {
        User omar = register("Omar Users"), lena = register("Lena Users"), me = register("Mia Users");
        follow(me, omar);
        follow(lena, me);
        open(me);

        tap(page(DiscoverMainFragment.class).getView(), 3);
        View users = page(UsersFragment.class).getView();
        RecyclerView iFollow = page(UserIFollowFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals("Unfollow", text(row(iFollow, R.id.tvUserName, "Omar Users"), R.id.tvFollow));
        ViewGroup suggested = page(UserIFollowFragment.class).getView().findViewById(R.id.viewPager);
        View forward = page(UserIFollowFragment.class).getView().findViewById(R.id.imgForward);
        waitFor(() -> rowOf(suggested, R.id.tvUserName, "Lena Users") != null || !forward.performClick());

        tap(users, 1);
        RecyclerView top = page(TopDJsFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals("1 follower", text(row(top, R.id.tvUserName, "Omar Users"), R.id.tvTotalfollowers));

        tap(users, 2);
        RecyclerView followers = page(MyFollowersFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals("Follow", text(row(followers, R.id.tvUserName, "Lena Users"), R.id.tvFollow));
    }

    @Test
    public void followsAndUnfollowsATopDj() throws Exception {
        User omar = register("Omar Follow");
        User me = register("Mia Follow");
        open(me);

        tap(page(DiscoverMainFragment.class).getView(), 3);
        tap(page(UsersFragment.class).getView(), 1);
        RecyclerView top = page(TopDJsFragment.class).getView().findViewById(R.id.recyclerView);
        row(top, R.id.tvUserName, "Omar Follow").findViewById(R.id.tvFollow).performClick();
        waitFor(() -> following(me).size() == 1);
        assertEquals(omar.getId(), following(me).get(0).getUserId());
        View omarRow = row(top, R.id.tvUserName, "Omar Follow");
        assertEquals("Unfollow", text(omarRow, R.id.tvFollow));
        assertEquals("1 follower", text(omarRow, R.id.tvTotalfollowers));

        omarRow.findViewById(R.id.tvFollow).performClick();
        waitFor(() -> following(me).isEmpty());
        assertEquals("Follow", text(row(top, R.id.tvUserName, "Omar Follow"), R.id.tvFollow));
    }
}
