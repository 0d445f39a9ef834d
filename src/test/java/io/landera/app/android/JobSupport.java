package io.landera.app.android;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

import com.google.gson.Gson;

import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.DiscoverData;
import io.landera.app.android.bean.EditPlaylistBean;
import io.landera.app.android.bean.RegisterBean;
import io.landera.app.android.bean.TotalPlayed;
import io.landera.app.android.bean.User;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.bean.YoutubeData;
import io.landera.app.android.http.apicallback.DiscoverListCallBack;
import io.landera.app.android.http.apicallback.SimpleMessageCallBack;
import io.landera.app.android.http.apicallback.TotalPlayedCallBack;
import io.landera.app.android.http.apicallback.UserCallBack;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.apicallback.YoutubeSongsListCallBack;
import io.landera.app.android.http.listeners.EditPlaylistCallBack;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.util.AppSharedPrefrences;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** What the jobs' tests share: the backend stand-in, a signed-in user, and waiting for the main looper. */
public final class JobSupport {
    private static int users;

    private JobSupport() {
    }

    /** Whatever a request class handed to its callback: the bean or message on success, the message on error. */
    public static final class Outcome implements UserCallBack, UserProfileDataCallBack, AlbumCallBack,
            EditPlaylistCallBack, YoutubeSongsListCallBack, DiscoverListCallBack, SimpleMessageCallBack,
            TotalPlayedCallBack {
        private Object value;
        private String error;

        public void onSuccess(RegisterBean bean) { value = bean; }
        public void onSuccess(UserData data) { value = data; }
        public void onSuccess(AlbumData data) { value = data; }
        public void onSuccess(EditPlaylistBean bean) { value = bean; }
        public void onSuccess(YoutubeData data) { value = data; }
        public void onSuccess(DiscoverData data) { value = data; }
        public void onSuccess(String message) { value = message; }
        public void onSuccess(TotalPlayed played) { value = played; }
        public void onError(String message) { error = message; }

        @SuppressWarnings("unchecked")
        public <T> T get() throws Exception {
            waitFor(() -> value != null || error != null);
            assertNull(error);
            return (T) value;
        }
    }

    /** Runs what is due on the main thread, the app's delayed posts included, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** Starts the backend stand-in (once per JVM) and signs up a new user through the app's request class. */
    public static User register(String name) throws Exception {
        BackendServer.startShared();
        Outcome o = new Outcome();
        UserRequest.getInstance().callRegister(name, "user" + (++users) + "." + System.nanoTime() + "@example.org",
                "secret123", o);
        return o.<RegisterBean>get().getData();
    }

    /** A fresh install: the app's preferences object is a static that outlives a test, so it is emptied. */
    public static void freshInstall() {
        AppSharedPrefrences.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** Keeps the user's session in the app's preferences, as the sign-in screen does. */
    public static void signIn(User user) {
        AppSharedPrefrences prefs = AppSharedPrefrences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setPreference("access_token", user.getAccessToken());
        prefs.setPreference("user_id", user.getId());
        prefs.setPreference("email", user.getEmail());
        prefs.setPreference("user_name", (user.getFirstName() + " " + user.getLastName()).trim());
        prefs.setPreference("privacy", user.getSettings().getPrivacy().getFollow_auto());
        prefs.setPreference("followme", user.getSettings().getNotify().getFollows());
        prefs.setPreference("loveplaylist", user.getSettings().getNotify().getLiked());
    }

    /** A playlist of the tracks the app's web search finds for the phrase, as its owner's My playlists holds it. */
    public static UserAlbums playlist(User owner, String title, String phrase, String... tags) throws Exception {
        Outcome found = new Outcome();
        UserRequest.getInstance().callYoutubesearch(phrase, "", "0", found);
        Outcome saved = new Outcome();
        UserRequest.getInstance().callAddPlaylistwithImage(null, part(owner.getAccessToken()), part(title), part("public"),
                part(new Gson().toJson(found.<YoutubeData>get().getTracks())), part(new Gson().toJson(tags)), part("0"), saved);
        saved.get();
        Outcome mine = new Outcome();
        MyStrimzRequest.getInstance().callMyPlaylist(owner.getAccessToken(), owner.getId(), 0, mine);
        for (UserAlbums a : mine.<AlbumData>get().getAlbums()) if (a.getTitle().equals(title)) return a;
        return null;
    }

    public static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    /** The content of the pop-up window shown last, or null (the app's confirmations and forms are PopupWindows). */
    public static View popup() {
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }

    /** The activity that the given one started, built and shown, once the start (often after a backend reply) came. */
    public static Activity next(Activity from) throws Exception {
        waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The fragment on top of the activity's frame, once it is of the given type. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T top(FragmentActivity activity, Class<T> type) throws Exception {
        waitFor(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout)));
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }
}
