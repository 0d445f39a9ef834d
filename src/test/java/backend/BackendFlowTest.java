package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import io.landera.app.android.R;
import io.landera.app.android.bean.AlbumCallBack;
import io.landera.app.android.bean.AlbumData;
import io.landera.app.android.bean.EditPlaylistBean;
import io.landera.app.android.bean.RegisterBean;
import io.landera.app.android.bean.TrackList;
import io.landera.app.android.bean.User;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.bean.YoutubeData;
import io.landera.app.android.http.apicallback.UserCallBack;
import io.landera.app.android.http.apicallback.UserProfileDataCallBack;
import io.landera.app.android.http.apicallback.YoutubeSongsListCallBack;
import io.landera.app.android.http.listeners.EditPlaylistCallBack;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.http.requests.UserRequest;

import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app's own request classes against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendFlowTest {

    /** Whatever a request class handed to its callback: the bean on success, the message on error. */
    private static final class Outcome implements UserCallBack, UserProfileDataCallBack, AlbumCallBack,
            EditPlaylistCallBack, YoutubeSongsListCallBack {
        private Object value;
        private String error;
        private boolean done;

        public void onSuccess(RegisterBean bean) { got(bean); }
        public void onSuccess(UserData data) { got(data); }
        public void onSuccess(AlbumData data) { got(data); }
        public void onSuccess(EditPlaylistBean bean) { got(bean); }
        public void onSuccess(YoutubeData data) { got(data); }

        public void onError(String message) {
            error = message;
            done = true;
        }

        private void got(Object v) {
            value = v;
            done = true;
        }

        private void waitForCallback() throws InterruptedException {
            for (int i = 0; i < 250 && !done; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue("no callback", done);
        }

        @SuppressWarnings("unchecked")
        <T> T success() throws InterruptedException {
            waitForCallback();
            assertNull(error);
            return (T) value;
        }

        String failure() throws InterruptedException {
            waitForCallback();
            assertNull(value);
            return error;
        }
    }

    @Before
    public void startBackend() throws Exception {
        BackendServer.startShared();
    }

    private static User register(String name, String email) throws InterruptedException {
        Outcome o = new Outcome();
        UserRequest.getInstance().callRegister(name, email, "secret123", o);
        return o.<RegisterBean>success().getData();
    }

    private static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    @Test
    public void signUpCreatePlaylistAndSeeItInMyPlaylistsAndAFollowersFeed() throws Exception {
        User ann = register("Ann Flow", "ann.flow@example.org");
        User bob = register("Bob Flow", "bob.flow@example.org");

        Outcome follow = new Outcome();
        UserRequest.getInstance().callfollowUnfollow(ann.getId(), bob.getAccessToken(), "0", follow);
        assertEquals(1, follow.<UserData>success().getAmIFollowYou());

        Outcome search = new Outcome();
        UserRequest.getInstance().callYoutubesearch("harbour lights", "", "0", search);
        TrackList track = search.<YoutubeData>success().getTracks().get(0);
        track.setId("0");

        Outcome saved = new Outcome();
        UserRequest.getInstance().callAddPlaylistwithImage(null, part(ann.getAccessToken()), part("Harbour Evenings"),
                part("public"), part(new Gson().toJson(Collections.singletonList(track))), part("[]"), part("0"), saved);
        assertEquals("Playlist created successfully.", saved.<EditPlaylistBean>success().getmessage());

        Outcome mine = new Outcome();
        MyStrimzRequest.getInstance().callMyPlaylist(ann.getAccessToken(), ann.getId(), 0, mine);
        UserAlbums own = mine.<AlbumData>success().getAlbums().get(0);
        assertEquals("Harbour Evenings", own.getTitle());
        assertEquals(track.getHosterTrackId(), own.getTracks().get(0).getHosterTrackId());

        Outcome feed = new Outcome();
        MyStrimzRequest.getInstance().callFollowingAlbumes(bob.getAccessToken(), 0, feed);
        UserAlbums seen = feed.<AlbumData>success().getAlbums().get(0);
        assertEquals(own.getId(), seen.getId());
        assertEquals(ann.getId(), seen.getUserId());
    }

    @Test
    public void wrongPasswordAndExpiredTokenComeBackAsTheServersMessage() throws Exception {
        register("Cat Refused", "cat.refused@example.org");

        Outcome login = new Outcome();
        UserRequest.getInstance().callLogin("cat.refused@example.org", "not-her-password", login);
        assertEquals("Invalid e-mail or password.", login.failure());

        Outcome expired = new Outcome();
        MyStrimzRequest.getInstance().callMyPlaylist("no-such-token", "1", 0, expired);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.session_expired), expired.failure());
    }
}
