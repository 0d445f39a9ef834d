package io.landera.app.android.jobs;

import static io.landera.app.android.JobSupport.top;
import static io.landera.app.android.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import io.landera.app.android.JobSupport;
import io.landera.app.android.R;
import io.landera.app.android.bean.User;
import io.landera.app.android.fragments.UserPlaylistFragment;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.ui.activity.ProfileFragment;
import io.landera.app.android.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** 22. a user's profile, opened from the main screen as a tap on a user does. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Test
    public void showsAnotherUsersProfileWithTheirPlaylistsAndFollowsThem() throws Exception {
        JobSupport.freshInstall();
        JobSupport.signIn(JobSupport.register("Nia Profile"));
        BaseBottomActivity activity = Robolectric.buildActivity(BaseBottomActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        User omar = JobSupport.register("Omar Profile");
        JobSupport.playlist(omar, "Harbour Evenings", "harbour lights");

        Utility.getInstance().hitUserProfile(activity, omar.getId(), activity.getSupportFragmentManager());
        ProfileFragment profile = top(activity, ProfileFragment.class);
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
