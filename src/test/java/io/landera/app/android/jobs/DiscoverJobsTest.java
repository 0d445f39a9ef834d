package io.landera.app.android.jobs;

import static io.landera.app.android.JobSupport.part;
import static io.landera.app.android.JobSupport.playlist;
import static io.landera.app.android.JobSupport.register;
import static io.landera.app.android.JobSupport.signIn;
import static io.landera.app.android.JobSupport.top;
import static io.landera.app.android.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import io.landera.app.android.JobSupport.Outcome;
import io.landera.app.android.R;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.User;
import io.landera.app.android.bean.UserAlbums;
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
import io.landera.app.android.util.ApiCallingHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Discover screen's jobs: Feed (and similar playlists), Trending, Categories, Users, follow. A phone-sized
 * screen, as the Users page stacks two panels above its list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DiscoverJobsTest {

    private BaseBottomActivity activity;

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

    /** The row whose view with the id shows the text, scrolling down the list a screen at a time as a user would. */
    private static View row(RecyclerView list, int id, String text) throws Exception {
        waitFor(() -> {
            if (rowOf(list, id, text) != null || list.getAdapter() == null || list.getChildCount() == 0) {
                return rowOf(list, id, text) != null;
            }
            int next = list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)) + 1;
            list.scrollToPosition(next < list.getAdapter().getItemCount() ? next : 0);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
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
        assertEquals("Omar Feed ", text(mine, R.id.recentPlayUserName));
        mine.findViewById(R.id.rtMyStrimView).performClick();
        row(row(feed, R.id.playListName, "Harbour Evenings").findViewById(R.id.listviewChild), R.id.songs_name, "Mira Vale - Harbour Lights");

        mine.findViewById(R.id.imgPlayList).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.rlSmallPlayerFindSong).performClick();
        View similar = row(feed, R.id.playListName, "Lena's Tides");
        assertEquals("'s playlist", text(similar, R.id.recentlyPlay));
        // Tapping the Feed tab again goes back to the people I follow.
        tap(page(DiscoverMainFragment.class).getView(), 0);
        assertEquals("has recently played", text(row(feed, R.id.playListName, "Harbour Evenings"), R.id.recentlyPlay).trim());
    }

    @Test
    public void trendingListsOpenPlaylists() throws Exception {
        User omar = register("Omar Trend");
        String title = "Summit Charts " + System.nanoTime();
        playlist(omar, title, "paper satellites");
        open(register("Mia Trend"));

        // From the drawer this time; the tab does the same (see tracksInTrending).
        activity.findViewById(R.id.burger).performClick();
        activity.findViewById(R.id.rlTrending).performClick();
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
        follow(omar, lena); // a follower puts her ahead of the many suggestions that have none
        open(me);

        tap(page(DiscoverMainFragment.class).getView(), 3);
        View users = page(UsersFragment.class).getView();
        RecyclerView iFollow = page(UserIFollowFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals("Unfollow", text(row(iFollow, R.id.tvUserName, "Omar Users"), R.id.tvFollow));
        ViewGroup suggested = page(UserIFollowFragment.class).getView().findViewById(R.id.viewPager);
        View forward = page(UserIFollowFragment.class).getView().findViewById(R.id.imgForward);
        // The user pages through the suggestions; computeScroll stands in for the frames that move the pager.
        waitFor(() -> {
            suggested.computeScroll();
            return rowOf(suggested, R.id.tvUserName, "Lena Users") != null || !forward.performClick();
        });

        tap(users, 1);
        RecyclerView top = page(TopDJsFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals("1 follower", text(row(top, R.id.tvUserName, "Omar Users"), R.id.tvTotalfollowers));

        tap(users, 2);
        RecyclerView followers = page(MyFollowersFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals("Follow", text(row(followers, R.id.tvUserName, "Lena Users"), R.id.tvFollow));
    }

    /** The Users page's own contacts import follows the friends whose e-mail is in the phone's contacts. */
    @Test
    public void usersPageImportsFriendsFromContacts() throws Exception {
        User omar = register("Omar Phonebook"), me = register("Mia Phonebook");
        StartJobsTest.Contacts.email = omar.getEmail();
        Robolectric.setupContentProvider(StartJobsTest.Contacts.class, ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        open(me);

        tap(page(DiscoverMainFragment.class).getView(), 3);
        View iFollow = page(UserIFollowFragment.class).getView();
        iFollow.findViewById(R.id.rlImportGF).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> iFollow.findViewById(R.id.imgCheckedContact).isShown());
        assertEquals(omar.getId(), following(me).get(0).getUserId());
    }

    @Test
    public void followsAndUnfollowsATopDj() throws Exception {
        User omar = register("Omar Follow");
        playlist(omar, "Omar's Set", "house");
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
        // the Feed behind the Users page starts again with the followed DJ's playlist
        assertNotNull(row(page(FeedFragment.class).getView().findViewById(R.id.recyclerViewPlaylist), R.id.playListName, "Omar's Set"));

        omarRow.findViewById(R.id.tvFollow).performClick();
        waitFor(() -> following(me).isEmpty());
        assertEquals("Follow", text(row(top, R.id.tvUserName, "Omar Follow"), R.id.tvFollow));
    }

    // ---- rules and branches the jobs rest on ----

    /** A collaborator's suggested song shows, while pending, to the playlist's owner only; once declined, to no one. */
    @Test
    public void suggestedSongsShowPendingToTheOwnerOnlyAndDeclinedToNoOne() throws Exception {
        User omar = register("Omar Owner"), lena = register("Lena Suggests"), mia = register("Mia Views");
        String title = "Owner's Tides " + System.nanoTime();
        UserAlbums mine = playlist(omar, title, "slow tide");
        int n = mine.getTracks().size();
        Outcome found = new Outcome();
        UserRequest.getInstance().callYoutubesearch("paper satellites", "", "0", found);
        Outcome suggested = new Outcome();
        UserRequest.getInstance().addSCTracks(part(lena.getAccessToken()), part(mine.getId()),
                part(new Gson().toJson(found.<YoutubeData>get().getTracks().subList(0, 1))), suggested);
        List<TrackList> tracks = suggested.<AlbumData>get().getAlbums().get(0).getTracks();

        assertEquals(n, tracksInTrending(mia, title));
        assertEquals(n + 1, tracksInTrending(omar, title));
        Outcome declined = new Outcome();
        ApiCallingHelper.getInstance().dismissAcceptSuggestion(omar.getAccessToken(), mine.getId(),
                tracks.get(tracks.size() - 1).getId(), "declined", declined);
        declined.get();
        assertEquals(n, tracksInTrending(omar, title));
    }

    private int tracksInTrending(User viewer, String title) throws Exception {
        open(viewer);
        tap(page(DiscoverMainFragment.class).getView(), 1);
        RecyclerView list = page(TrendingFragment.class).getView().findViewById(R.id.recyclerViewPlaylist);
        return Integer.parseInt(text(row(list, R.id.playListName, title), R.id.totalTacksWithTime).trim().split(" ")[0]);
    }

    /** A song that no other playlist holds finds nothing: the user is told so and the feed stays. */
    @Test
    public void findingPlaylistsWithASongNoOneElseHasKeepsTheFeed() throws Exception {
        User omar = register("Omar Alone"), me = register("Mia Alone");
        Outcome saved = new Outcome();
        UserRequest.getInstance().callAddPlaylistwithImage(null, part(omar.getAccessToken()), part("Only Here"), part("public"),
                part("[{\"title\":\"Lone Song\",\"hoster\":\"youtube\",\"hoster_track_id\":\"solo" + System.nanoTime()
                        + "\",\"duration\":\"120\"}]"), part("[]"), part("0"), saved);
        saved.get();
        follow(me, omar);
        open(me);

        RecyclerView feed = page(FeedFragment.class).getView().findViewById(R.id.recyclerViewPlaylist);
        row(feed, R.id.playListName, "Only Here").findViewById(R.id.imgPlayList).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.rlSmallPlayerFindSong).performClick();
        waitFor(() -> "No matching playlists found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("has recently played", text(row(feed, R.id.playListName, "Only Here"), R.id.recentlyPlay).trim());
    }

    @Test
    public void aNewUserIsToldThatTheyFollowNoOneAndHaveNoFollowers() throws Exception {
        open(register("Mia New"));

        tap(page(DiscoverMainFragment.class).getView(), 3);
        TextView blank = page(UserIFollowFragment.class).getView().findViewById(R.id.tvBlankText);
        waitFor(() -> blank.isShown());
        assertEquals("You didn't follow anyone yet", blank.getText().toString());
        tap(page(UsersFragment.class).getView(), 2);
        TextView none = page(MyFollowersFragment.class).getView().findViewById(R.id.tvBlankText);
        waitFor(() -> none.isShown());
        assertEquals("You don't have any followers yet.", none.getText().toString());
    }

    /** A user who leaves at once: the Users page's delayed set-up finds itself detached and does nothing. */
    @Test
    public void leavingRightAfterOpeningIsQuiet() throws Exception {
        signIn(register("Mia Quick"));
        ActivityController<BaseBottomActivity> screen = Robolectric.buildActivity(BaseBottomActivity.class).setup();
        assertNotNull(find(screen.get().getSupportFragmentManager().getFragments(), UsersFragment.class));
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** An unfollow in one list of people shows in the others that hold that user. */
    @Test
    public void unfollowingInPeopleIFollowShowsInTopDjs() throws Exception {
        User omar = register("Omar Both"), me = register("Mia Both");
        follow(me, omar);
        open(me);

        tap(page(DiscoverMainFragment.class).getView(), 3);
        View users = page(UsersFragment.class).getView();
        tap(users, 1);
        RecyclerView top = page(TopDJsFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals("Unfollow", text(row(top, R.id.tvUserName, "Omar Both"), R.id.tvFollow));
        tap(users, 0);
        RecyclerView iFollow = page(UserIFollowFragment.class).getView().findViewById(R.id.recyclerView);
        row(iFollow, R.id.tvUserName, "Omar Both").findViewById(R.id.tvFollow).performClick();
        waitFor(() -> following(me).isEmpty());

        tap(users, 1);
        View omarRow = row(top, R.id.tvUserName, "Omar Both");
        waitFor(() -> text(omarRow, R.id.tvFollow).equals("Follow"));
        assertEquals("0 follower", text(omarRow, R.id.tvTotalfollowers));
    }

    /** Offline, the feed offers a reload in place of the list; once back online the reload brings the list. */
    @Test
    public void offlineFeedReloadsOnceOnline() throws Exception {
        User omar = register("Omar Offline"), me = register("Mia Offline");
        playlist(omar, "Signal Lost", "harbour lights");
        follow(me, omar);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        open(me);

        View feed = page(FeedFragment.class).getView();
        waitFor(() -> feed.findViewById(R.id.llOfflineText).isShown());
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        feed.findViewById(R.id.txReload).performClick();
        row(feed.findViewById(R.id.recyclerViewPlaylist), R.id.playListName, "Signal Lost");
        assertFalse(feed.findViewById(R.id.llOfflineText).isShown());
    }
}
