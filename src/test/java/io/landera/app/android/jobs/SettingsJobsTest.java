package io.landera.app.android.jobs;

import static io.landera.app.android.JobSupport.popup;
import static io.landera.app.android.JobSupport.top;
import static io.landera.app.android.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import io.landera.app.android.JobSupport;
import io.landera.app.android.JobSupport.Outcome;
import io.landera.app.android.R;
import io.landera.app.android.bean.RegisterBean;
import io.landera.app.android.bean.Settting;
import io.landera.app.android.bean.User;
import io.landera.app.android.bean.UserAlbums;
import io.landera.app.android.fragments.NotificationFragment;
import io.landera.app.android.fragments.UserPlaylistFragment;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.ui.activity.BaseFragment;
import io.landera.app.android.ui.activity.ProfileFragment;
import io.landera.app.android.ui.activity.TermsAndServicesActivity;
import io.landera.app.android.util.Utility;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 20, 24, 25: notifications and their badge, report content and contact us, the drawer's settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private User me;
    private BaseBottomActivity activity;

    @Before
    public void signInAndOpenMainScreen() throws Exception {
        me = JobSupport.register("Ada Settings");
        JobSupport.freshInstall();
        JobSupport.signIn(me);
        activity = Robolectric.buildActivity(BaseBottomActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void openDrawer() throws Exception {
        top(activity, BaseFragment.class).getView().findViewById(R.id.burger).performClick();
    }

    private void openSettings() throws Exception {
        openDrawer();
        activity.findViewById(R.id.rlSettingAndMore).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.includeSettingLayout).getVisibility());
    }

    private Map<String, String> lastMessage() throws Exception {
        List<Map<String, String>> all = BackendServer.startShared().messages();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).get("from").equals(me.getId())) return all.get(i);
        return null;
    }

    private Settting settingsOnServer() throws Exception {
        Outcome o = new Outcome();
        UserRequest.getInstance().callLogin(me.getEmail(), "secret123", o);
        return o.<RegisterBean>get().getData().getSettings();
    }

    private String startedPage() throws Exception {
        TermsAndServicesActivity page = (TermsAndServicesActivity) JobSupport.next(activity);
        return ((TextView) page.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** 20: a follow and a like show as a badge of 2 in the drawer and as two rows; once seen, the badge goes. */
    @Test
    public void showsTheNotificationsAndTheirBadge() throws Exception {
        UserAlbums mine = JobSupport.playlist(me, "Likeable", "Dena Roux");
        User fan = JobSupport.register("Fen Fan");
        Outcome followed = new Outcome();
        UserRequest.getInstance().callfollowUnfollow(me.getId(), fan.getAccessToken(), "0", followed);
        followed.get();
        Outcome liked = new Outcome();
        UserRequest.getInstance().callLikeDisLike(fan.getAccessToken(), mine.getId(), liked);
        liked.get();

        openDrawer();
        TextView badge = activity.findViewById(R.id.tvNotificationsCount);
        waitFor(() -> badge.getText().toString().equals("2"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        activity.findViewById(R.id.rlNotification).performClick();
        View screen = top(activity, NotificationFragment.class).getView();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 2; i++) shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvUserName)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("Fen Fan Liked your playlist \"Likeable\"", "Fen Fan is following you")), shown);

        screen.findViewById(R.id.imgBackArrow).performClick();
        openDrawer();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    /** 24: a playlist's option sheet on another user's profile › Report content; an empty report is refused on the form. */
    @Test
    public void reportsAnotherUsersPlaylist() throws Exception {
        User omar = JobSupport.register("Omar Reported");
        UserAlbums his = JobSupport.playlist(omar, "Loud Mix", "Jaylo Cross");
        Utility.getInstance().hitUserProfile(activity, omar.getId(), activity.getSupportFragmentManager());
        ProfileFragment profile = top(activity, ProfileFragment.class);
        UserPlaylistFragment playlists = null;
        for (Fragment f : profile.getChildFragmentManager().getFragments()) {
            if (f instanceof UserPlaylistFragment) playlists = (UserPlaylistFragment) f;
        }
        RecyclerView rows = playlists.getView().findViewById(R.id.recyclerViewPlaylist);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llReportContent).performClick();
        waitFor(() -> popup() != null);
        View form = popup();

        ((EditText) form.findViewById(R.id.edit_Text_popup)).setText("  ");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Content can’t be empty", ((TextView) form.findViewById(R.id.displayMsg)).getText().toString());

        ((EditText) form.findViewById(R.id.edit_Text_popup)).setText("Not music");
        form.findViewById(R.id.submit).performClick();
        assertEquals(activity.getString(R.string.your_application_will_be_reviewed),
                ((TextView) popup().findViewById(R.id.tvApplicationReviewed)).getText().toString());
        waitFor(() -> lastMessage() != null);
        assertEquals("report", lastMessage().get("kind"));
        assertEquals(his.getId(), lastMessage().get("user_id"));
        assertEquals("Not music", lastMessage().get("message"));
    }

    /** 24: Settings › Contact us sends the message with the signed-in user's name and e-mail. */
    @Test
    public void contactsUs() throws Exception {
        openSettings();
        activity.findViewById(R.id.rlContactUs).performClick();
        View form = popup();
        ((EditText) form.findViewById(R.id.edit_Text_popup)).setText("Love it");
        form.findViewById(R.id.submit).performClick();
        assertEquals(activity.getString(R.string.contact_soon), ((TextView) popup().findViewById(R.id.tvApplicationReviewed)).getText().toString());
        waitFor(() -> lastMessage() != null);
        assertEquals("contact", lastMessage().get("kind"));
        assertEquals("Ada Settings", lastMessage().get("user_name"));
        assertEquals(me.getEmail(), lastMessage().get("email"));
        assertEquals("Love it", lastMessage().get("message"));
    }

    /** 25: the privacy and notification toggles reach the server; update info, privacy policy and copyright open. */
    @Test
    public void changesSettingsAndOpensTheirPages() throws Exception {
        openSettings();
        activity.findViewById(R.id.ll_approveManually).performClick();
        waitFor(() -> settingsOnServer().getPrivacy().getFollow_auto().equals("0"));
        activity.findViewById(R.id.llFollowMe).performClick();
        waitFor(() -> settingsOnServer().getNotify().getFollows().equals("0"));
        activity.findViewById(R.id.llLoveMyPlaylist).performClick();
        waitFor(() -> settingsOnServer().getNotify().getLiked().equals("0"));
        // A second tap turns a notification back on: the toggle follows the stored state.
        activity.findViewById(R.id.llFollowMe).performClick();
        waitFor(() -> settingsOnServer().getNotify().getFollows().equals("1"));
        assertEquals("0", settingsOnServer().getPrivacy().getFollow_auto());

        activity.findViewById(R.id.rlUpdateInfo).performClick();
        waitFor(() -> "Your info is up to date.".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.rlPrivacyPolicy).performClick();
        assertEquals(activity.getString(R.string.privacy_policy), startedPage());
        TextView copyright = activity.findViewById(R.id.tvCopyright);
        ((Spanned) copyright.getText()).getSpans(0, copyright.length(), ClickableSpan.class)[0].onClick(copyright);
        assertEquals(activity.getString(R.string.copyRight), startedPage());
    }
}
