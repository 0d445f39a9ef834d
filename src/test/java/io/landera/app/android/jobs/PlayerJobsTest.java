package io.landera.app.android.jobs;

import static io.landera.app.android.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.landera.app.android.JobSupport;
import io.landera.app.android.R;
import io.landera.app.android.bean.User;
import io.landera.app.android.bean.YoutubeData;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The player (job 13), adding its song to playlists (18) and the wishlist (19), on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    static final String FIRST = "Mira Vale - Harbour Lights", SECOND = "Mira Vale - Paper Satellites",
            THIRD = "The Ferry Lanterns - Slow Tide";
    User me;
    BaseBottomActivity activity;

    /** A playlist of the catalogue's YouTube tracks that match the phrase, saved through the app's request class. */
    static void playlist(User owner, String title, String phrase) throws Exception {
        JobSupport.Outcome found = new JobSupport.Outcome();
        UserRequest.getInstance().callYoutubesearch(phrase, "", "0", found);
        JobSupport.Outcome saved = new JobSupport.Outcome();
        UserRequest.getInstance().callAddPlaylistwithImage(null, part(owner.getAccessToken()), part(title), part("public"),
                part(new Gson().toJson(found.<YoutubeData>get().getTracks())), part("[]"), part("0"), saved);
        saved.get();
    }

    static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    @Before
    public void openTheMainScreenWithAPlaylist() throws Exception {
        // Cover images come from outside hosts: those tasks are not run.
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        long t0 = System.currentTimeMillis();
        me = JobSupport.register("Pia Player");
        System.out.println("T reg " + (System.currentTimeMillis() - t0));
        playlist(me, "Harbour Days", "indie rock");
        JobSupport.signIn(me);
        System.out.println("T pl " + (System.currentTimeMillis() - t0));
        activity = Robolectric.buildActivity(BaseBottomActivity.class).setup().get();
        System.out.println("T setup " + (System.currentTimeMillis() - t0));
        waitFor(() -> text(R.id.tvSongName).equals(FIRST));
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void tap(int id) throws Exception {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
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

        tap(R.id.imgOpenPlayer);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        System.out.println("STATE " + panel.getPanelState());
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) { activity.getWindow().getDecorView().draw(new android.graphics.Canvas(bm)); ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); }
        System.out.println("STATE " + panel.getPanelState());
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        RecyclerView queue = activity.findViewById(R.id.dragView).findViewById(R.id.recycleview);
        System.out.println("Q " + queue.getAdapter().getItemCount() + " h=" + queue.getHeight() + " shown=" + queue.isShown() + " vis=" + queue.getVisibility() + " lm=" + queue.getLayoutManager() + " " + ((View) queue.getParent()).getHeight());
        for (View v = queue; v != null && v.getParent() instanceof View; v = (View) v.getParent()) System.out.println("ANC " + v.getClass().getSimpleName() + " " + activity.getResources().getResourceEntryName(v.getId() == -1 ? android.R.id.content : v.getId()) + " h=" + v.getHeight() + " top=" + v.getTop());
        waitFor(() -> queue.getChildCount() >= 3);
        assertEquals(THIRD, ((TextView) queue.getChildAt(2).findViewById(R.id.songName)).getText().toString());
        queue.getChildAt(2).findViewById(R.id.llPlayView).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(THIRD, text(R.id.tvSongName));
        assertEquals(View.GONE, activity.findViewById(R.id.img_forwardPlay_t).getVisibility());
        tap(R.id.playSong_t);
        assertEquals(R.drawable.play_plyr, icon(R.id.playSong_t));
        tap(R.id.drop_down);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        waitFor(() -> text(R.id.totalViews).equals("1"));
    }
}
