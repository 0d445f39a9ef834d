package io.landera.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.gson.Gson;

import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.EditPlaylistBean;
import io.landera.app.android.bean.RegisterBean;
import io.landera.app.android.bean.User;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.bean.YoutubeData;
import io.landera.app.android.fragments.AddNewPlaylistFragment;
import io.landera.app.android.fragments.NewPlaylistFragment;
import io.landera.app.android.fragments.UserPlaylistFragment;
import io.landera.app.android.http.apicallback.UserCallBack;
import io.landera.app.android.http.apicallback.YoutubeSongsListCallBack;
import io.landera.app.android.http.listeners.EditPlaylistCallBack;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.ui.activity.ProfileFragment;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.EditPlaylist;
import io.landera.app.android.util.Utility;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The new-playlist and profile screens, opened from the main screen on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static int users;
    private User me;
    private BaseBottomActivity activity;

    /** Whatever a request class handed to its callback. */
    private static final class Outcome implements UserCallBack, YoutubeSongsListCallBack, AlbumCallBack, EditPlaylistCallBack {
        private Object value;
        private String error;

        public void onSuccess(RegisterBean bean) { value = bean; }
        public void onSuccess(YoutubeData data) { value = data; }
        public void onSuccess(AlbumData data) { value = data; }
        public void onSuccess(EditPlaylistBean bean) { value = bean; }
        public void onError(String message) { error = message; }

        @SuppressWarnings("unchecked")
        <T> T get() throws Exception {
            waitFor(() -> value != null || error != null);
            assertNull(error);
            return (T) value;
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            // Runs what is due on the main thread, the app's delayed posts included.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    private static User register(String name) throws Exception {
        Outcome o = new Outcome();
        UserRequest.getInstance().callRegister(name, "screens" + (++users) + System.nanoTime() + "@example.org", "secret123", o);
        return o.<RegisterBean>get().getData();
    }

    private static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    private static UserAlbums myOnlyPlaylist(User user) throws Exception {
        Outcome o = new Outcome();
        MyStrimzRequest.getInstance().callMyPlaylist(user.getAccessToken(), user.getId(), 0, o);
        AlbumData data = o.get();
        assertEquals(1, data.getAlbums().size());
        return data.getAlbums().get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T top(Class<T> type) throws Exception {
        waitFor(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout)));
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Before
    public void signUpAndOpenMainScreen() throws Exception {
        BackendServer.startShared();
        // The search screen's suggestions come from an outside host: its task is not run.
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        me = register("Nia Screens");
        // As the sign-in screen does, the session is kept in the app's preferences.
        AppSharedPrefrences prefs = AppSharedPrefrences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setPreference("access_token", me.getAccessToken());
        prefs.setPreference("user_id", me.getId());
        activity = Robolectric.buildActivity(BaseBottomActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void createsAPlaylistWithTwoSongsAndRenamesIt() throws Exception {
        EditPlaylist.getInstance().setSaveEditList(false);
        activity.callNewPlaylistActivity("fromDiscover");
        View screen = top(NewPlaylistFragment.class).getView();
        ((EditText) screen.findViewById(R.id.etPlayListName)).setText("Night Drive");
        screen.findViewById(R.id.tvAddSongs).performClick();

        AddNewPlaylistFragment search = top(AddNewPlaylistFragment.class);
        ((EditText) search.getView().findViewById(R.id.etSearch)).setText("Kilo Summit");
        search.searchText();
        RecyclerView results = search.getView().findViewById(R.id.recycleview);
        waitFor(() -> results.getChildCount() >= 2);
        results.getChildAt(0).findViewById(R.id.add_list).performClick();
        results.getChildAt(1).findViewById(R.id.add_list).performClick();
        search.getView().findViewById(R.id.tvDone).performClick();

        screen = top(NewPlaylistFragment.class).getView();
        assertEquals(2, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
        screen.findViewById(R.id.tvSave).performClick();
        waitFor(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof NewPlaylistFragment));
        UserAlbums created = myOnlyPlaylist(me);
        assertEquals("Night Drive", created.getTitle());
        assertEquals(2, created.getTracks().size());

        // The playlist's option sheet fills EditPlaylist this way before opening the screen.
        EditPlaylist.getInstance().setSaveEditList(true);
        EditPlaylist.getInstance().setEditPlaylist(created.getTracks());
        EditPlaylist.getInstance().setAlbum_id(created.getId());
        EditPlaylist.getInstance().setAlbumTitle(created.getTitle());
        EditPlaylist.getInstance().setTags(created.getTags());
        EditPlaylist.getInstance().setCoverImg(created.getCoverImg());
        EditPlaylist.getInstance().setShare(created.getSharing());
        activity.callNewPlaylistActivity("editplaylist");
        screen = top(NewPlaylistFragment.class).getView();
        EditText name = screen.findViewById(R.id.etPlayListName);
        assertEquals("Night Drive", name.getText().toString());
        name.setText("Night Drive II");
        screen.findViewById(R.id.tvSave).performClick();
        waitFor(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof NewPlaylistFragment));
        UserAlbums edited = myOnlyPlaylist(me);
        assertEquals(created.getId(), edited.getId());
        assertEquals("Night Drive II", edited.getTitle());
        assertEquals(2, edited.getTracks().size());
    }

    @Test
    public void showsAnotherUsersProfileWithTheirPlaylistsAndFollowsThem() throws Exception {
        User omar = register("Omar Profile");
        Outcome found = new Outcome();
        UserRequest.getInstance().callYoutubesearch("harbour lights", "", "0", found);
        Outcome saved = new Outcome();
        UserRequest.getInstance().callAddPlaylistwithImage(null, part(omar.getAccessToken()), part("Harbour Evenings"), part("public"),
                part(new Gson().toJson(Collections.singletonList(found.<YoutubeData>get().getTracks().get(0)))), part("[]"), part("0"), saved);
        saved.get();

        Utility.getInstance().hitUserProfile(activity, omar.getId(), activity.getSupportFragmentManager());
        ProfileFragment profile = top(ProfileFragment.class);
        View header = profile.getView();
        assertEquals("Omar Profile", ((TextView) header.findViewById(R.id.tvUserName)).getText().toString());

        UserPlaylistFragment playlists = null;
        for (Fragment f : profile.getChildFragmentManager().getFragments()) {
            if (f instanceof UserPlaylistFragment) playlists = (UserPlaylistFragment) f;
        }
        RecyclerView rows = playlists.getView().findViewById(R.id.recyclerViewPlaylist);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Harbour Evenings", ((TextView) rows.getChildAt(0).findViewById(R.id.playListName)).getText().toString());

        TextView followers = header.findViewById(R.id.tvFollowers);
        assertEquals("0 Followers", followers.getText().toString());
        header.findViewById(R.id.tvFollow).performClick();
        waitFor(() -> followers.getText().toString().equals("1 Followers"));
        assertEquals("Unfollow", ((TextView) header.findViewById(R.id.tvFollow)).getText().toString());
    }
}
