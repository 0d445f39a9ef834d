package io.landera.app.android.jobs;

import static io.landera.app.android.JobSupport.next;
import static io.landera.app.android.JobSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.google.android.material.tabs.TabLayout;

import backend.BackendServer;

import io.landera.app.android.JobSupport;
import io.landera.app.android.JobSupport.Outcome;
import io.landera.app.android.R;
import io.landera.app.android.bean.FollowerFollowing;
import io.landera.app.android.bean.RegisterBean;
import io.landera.app.android.bean.User;
import io.landera.app.android.bean.UserData;
import io.landera.app.android.http.requests.MyStrimzRequest;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.ui.activity.BaseBottomActivity;
import io.landera.app.android.ui.activity.OnBoardingStepOneActivity;
import io.landera.app.android.ui.activity.OnBoardingStepThirdActivity;
import io.landera.app.android.ui.activity.OnBoardingStepTwoActivity;
import io.landera.app.android.ui.activity.ProfileFragment;
import io.landera.app.android.ui.activity.ResetPasswordActivity;
import io.landera.app.android.ui.activity.SplashActivty;
import io.landera.app.android.ui.activity.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1-5, 23, 26 and 27: sign in, up and forgotten passwords, the three onboarding steps, sharing and opening
 * links, log-out and the sticky bar, from the launcher or the screen each starts on, on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() throws Exception {
        BackendServer.startShared();
        JobSupport.freshInstall();
    }

    @After
    public void leaveAFreshInstall() {
        System.clearProperty("landera.backend.latest_version");
        JobSupport.freshInstall();
    }

    /** 1 and 3-5: a new user signs up and goes through the three onboarding steps to the main screen. */
    @Test
    public void newUserSignsUpAndGoesThroughOnboarding() throws Exception {
        WelcomeActivity welcome = (WelcomeActivity) next(launch(null));
        welcome.findViewById(R.id.tvSwitch).performClick();
        fill(welcome, "Nina Novak", "nina" + System.nanoTime() + "@mail.example", "secret123");

        OnBoardingStepOneActivity one = (OnBoardingStepOneActivity) next(welcome);
        waitFor(() -> one.findViewById(R.id.imgNext).isEnabled());
        one.findViewById(R.id.imgNext).performClick();
        OnBoardingStepTwoActivity two = (OnBoardingStepTwoActivity) next(one);
        two.findViewById(R.id.tvSkip).performClick();
        OnBoardingStepThirdActivity third = (OnBoardingStepThirdActivity) next(two);
        third.findViewById(R.id.tvAllow).performClick();
        Intent settings = shadowOf(third).getNextStartedActivityForResult().intent;
        shadowOf(third).receiveResult(settings, Activity.RESULT_CANCELED, null);

        Activity main = next(third);
        assertDiscoverTabs(main);
        // the drawer shows the stored account
        assertEquals("Nina Novak", text(main, R.id.user_name));
    }

    /** 1: a returning user signs in straight to the main screen, and the next start skips the sign-in. */
    @Test
    public void returningUserSignsInStraightToMainScreen() throws Exception {
        User omar = onboarded("Omar Olsen");
        WelcomeActivity welcome = (WelcomeActivity) next(launch(null));
        welcome.findViewById(R.id.rlFacebook).performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        fill(welcome, null, omar.getEmail(), "secret123");
        assertDiscoverTabs(next(welcome));
        assertEquals(BaseBottomActivity.class.getName(),
                shadowOf(launch(null)).peekNextStartedActivity().getComponent().getClassName());
    }

    /** 1 and 2: forgot password mails a link; the link opens the reset screen, and the new password signs in. */
    @Test
    public void forgottenPasswordIsResetFromTheMailedLink() throws Exception {
        User omar = JobSupport.register("Omar Reset");
        WelcomeActivity welcome = (WelcomeActivity) next(launch(null));
        ((EditText) welcome.findViewById(R.id.etEmail)).setText(omar.getEmail());
        welcome.findViewById(R.id.tvForgotPassword).performClick();
        waitFor(() -> "We have sent you an e-mail with a link to reset your password.".equals(ShadowToast.getTextOfLatestToast()));

        ResetPasswordActivity reset = (ResetPasswordActivity) next(launch(BackendServer.startShared().lastMailLink(omar.getEmail())));
        ((EditText) reset.findViewById(R.id.password)).setText("newsecret9");
        ((EditText) reset.findViewById(R.id.con_password)).setText("newsecret9");
        reset.findViewById(R.id.rlResetPassword).performClick();
        WelcomeActivity again = (WelcomeActivity) next(reset);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        fill(again, null, omar.getEmail(), "newsecret9");
        assertTrue(next(again) instanceof OnBoardingStepOneActivity);
    }

    /** 3: picking a genre follows the DJs of that genre. */
    @Test
    public void onboardingFollowsTheDjsOfAPickedGenre() throws Exception {
        User omar = JobSupport.register("Omar Jazz");
        JobSupport.playlist(omar, "Blue Hours", "late train swing", "Jazz");
        User mia = JobSupport.register("Mia Onboard");
        JobSupport.signIn(mia);
        OnBoardingStepOneActivity one = Robolectric.buildActivity(OnBoardingStepOneActivity.class).setup().get();
        RecyclerView grid = one.findViewById(R.id.recyclerView);
        waitFor(() -> row(grid, "Jazz") != null);
        row(grid, "Jazz").performClick();
        one.findViewById(R.id.imgNext).performClick();
        assertTrue(next(one) instanceof OnBoardingStepTwoActivity);
        waitFor(() -> following(mia).contains(omar.getId()));
    }

    /** 4: the contacts import follows the friends whose e-mail is in the phone's contacts. */
    @Test
    public void contactsImportFollowsFriendsFromThePhonesContacts() throws Exception {
        User omar = JobSupport.register("Omar Contact");
        Contacts.email = omar.getEmail();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        User mia = JobSupport.register("Mia Contacts");
        JobSupport.signIn(mia);
        FacebookSdk.sdkInitialize(app); // as the start does
        OnBoardingStepTwoActivity two = Robolectric.buildActivity(OnBoardingStepTwoActivity.class).setup().get();

        two.findViewById(R.id.rlImportGF).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, two.findViewById(R.id.imgCheckedContact).getVisibility());
        waitFor(() -> following(mia).contains(omar.getId()));
        // the Facebook import is still offered, so the step stays; its row opens Facebook's login screen
        assertNull(shadowOf(two).getNextStartedActivity());
        two.findViewById(R.id.rlImportFb).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FacebookActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
    }

    /** 5: the step opens the overlay setting of this app; once the app may draw over others, the step is left out. */
    @Test
    public void drawOverAppsStepOpensTheOverlaySettingUnlessAllowed() throws Exception {
        JobSupport.signIn(JobSupport.register("Ola Overlay"));
        OnBoardingStepThirdActivity third = Robolectric.buildActivity(OnBoardingStepThirdActivity.class).setup().get();
        third.findViewById(R.id.tvAllow).performClick();
        Intent settings = shadowOf(third).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        OnBoardingStepTwoActivity two = Robolectric.buildActivity(OnBoardingStepTwoActivity.class).setup().get();
        two.findViewById(R.id.tvSkip).performClick();
        assertEquals(BaseBottomActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
    }

    /** 23: the playing playlist is shared and its link copied; a friend opens the link and it plays. */
    @Test
    public void sharedPlaylistLinkOpensAndPlaysIt() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        shareTarget();
        User omar = JobSupport.register("Omar Share");
        JobSupport.playlist(omar, "Roof Days", "concrete verses");
        JobSupport.signIn(omar);
        BaseBottomActivity main = Robolectric.buildActivity(BaseBottomActivity.class).setup().get();
        waitFor(() -> text(main, R.id.tvAlbumTitle).equals("Roof Days"));
        main.findViewById(R.id.rlShare).performClick();
        String link = sharedText(main);
        main.findViewById(R.id.optionList).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llCopyLink).performClick();
        assertEquals(link, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        JobSupport.signIn(JobSupport.register("Mia Friend"));
        BaseBottomActivity friend = (BaseBottomActivity) next(launch(link));
        waitFor(() -> text(friend, R.id.tvAlbumTitle).equals("Roof Days") && shadowOf(((ImageView) friend
                .findViewById(R.id.playSong)).getDrawable()).getCreatedFromResId() == R.drawable.pause_without_bg);
    }

    /** 23: sharing the app or a profile sends their links; a profile link opens that profile. */
    @Test
    public void appAndProfileLinksAreSharedAndAProfileLinkOpensIt() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        shareTarget();
        User omar = JobSupport.register("Omar Profile Link");
        JobSupport.signIn(JobSupport.register("Mia Profile Link"));
        BaseBottomActivity main = (BaseBottomActivity) next(launch("https://www.tunely.example/?user_id=" + omar.getId()));
        main.findViewById(R.id.rlShareMystrimz).performClick();
        assertEquals("https://www.tunely.example/", sharedText(main));

        View profile = JobSupport.top(main, ProfileFragment.class).getView();
        waitFor(() -> text(profile, R.id.tvUserName).equals("Omar Profile Link"));
        profile.findViewById(R.id.imgOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvShareProfile).performClick();
        assertEquals("https://www.tunely.example/?user_id=" + omar.getId(), sharedText(main));
    }

    /** 26: log out from the drawer: the sign-in screen shows, and the next start asks to sign in again. */
    @Test
    public void logOutReturnsToTheSignInScreen() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        JobSupport.signIn(JobSupport.register("Lou Out"));
        BaseBottomActivity main = (BaseBottomActivity) next(launch(null));
        main.findViewById(R.id.logOut).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(next(main) instanceof WelcomeActivity);
        assertTrue(main.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(launch(null)).peekNextStartedActivity().getComponent().getClassName());
    }

    /** 27: the bar first offers to find friends (the Users tab), then, for an old version, the store page. */
    @Test
    public void stickyBarFindsFriendsThenPromptsForTheUpdate() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        ShadowSettings.setCanDrawOverlays(true);
        System.setProperty("landera.backend.latest_version", "1.1");
        JobSupport.signIn(JobSupport.register("Ugo Update"));
        BaseBottomActivity main = Robolectric.buildActivity(BaseBottomActivity.class).setup().get();
        assertEquals(app.getString(R.string.looking_for_friends), text(main, R.id.tvStickyTitle));
        // the user reads the bar a moment first (the Users page sets itself up half a second late)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.findViewById(R.id.tvFindEM).performClick();
        waitFor(() -> main.findViewById(R.id.tabLayout) != null
                && ((TabLayout) main.findViewById(R.id.tabLayout)).getSelectedTabPosition() == 3);

        waitFor(() -> main.findViewById(R.id.tvUpdateNow).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.version_not_supported), text(main, R.id.tvStickyTitle));
        main.findViewById(R.id.tvUpdateNow).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    // ---- rules and error paths ----

    /** Sign-in: an empty field is marked, a wrong password is refused and keeps the user on the screen. */
    @Test
    public void signInErrorsReachTheUser() throws Exception {
        User omar = JobSupport.register("Omar Wrong");
        WelcomeActivity welcome = (WelcomeActivity) next(launch(null));
        welcome.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Please enter your e-mail", ((EditText) welcome.findViewById(R.id.etEmail)).getError().toString());

        fill(welcome, null, omar.getEmail(), "wrongpass");
        waitFor(() -> "Invalid e-mail or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /** Passwords: sign-up wants 8 symbols; the reset wants both fields equal and a link not yet used. */
    @Test
    public void passwordRulesOnSignUpAndReset() throws Exception {
        WelcomeActivity welcome = (WelcomeActivity) next(launch(null));
        welcome.findViewById(R.id.tvSwitch).performClick();
        fill(welcome, "Sam Short", "sam" + System.nanoTime() + "@mail.example", "short");
        assertEquals(app.getString(R.string.atLeast_8_symbols), ((EditText) welcome.findViewById(R.id.etPassword)).getError().toString());

        ResetPasswordActivity reset = (ResetPasswordActivity) next(launch("https://www.tunely.example/?activation_hash=used"));
        EditText password = reset.findViewById(R.id.password), again = reset.findViewById(R.id.con_password);
        password.setText("newsecret9");
        again.setText("newsecret8");
        reset.findViewById(R.id.rlResetPassword).performClick();
        assertEquals(app.getString(R.string.password_did_not_match), again.getError().toString());
        again.setText("newsecret9");
        reset.findViewById(R.id.rlResetPassword).performClick();
        waitFor(() -> "This link is invalid or has expired.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    /** The activation link of the sign-up mail activates the account, then the start goes on as usual. */
    @Test
    public void activationLinkActivatesTheAccount() throws Exception {
        User omar = JobSupport.register("Omar Active");
        Activity splash = launch(BackendServer.startShared().lastMailLink(omar.getEmail()));
        assertTrue(next(splash) instanceof WelcomeActivity);
        assertEquals("Your account has been activated.", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** The launcher as the system starts it, or SplashActivty for a link the manifest's VIEW filter takes. */
    private Activity launch(String link) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (link != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        return Robolectric.buildActivity(SplashActivty.class, intent).setup().get();
    }

    private static void fill(Activity welcome, String name, String email, String password) {
        if (name != null) ((EditText) welcome.findViewById(R.id.etName)).setText(name);
        ((EditText) welcome.findViewById(R.id.etEmail)).setText(email);
        ((EditText) welcome.findViewById(R.id.etPassword)).setText(password);
        welcome.findViewById(R.id.tvSubmit).performClick();
    }

    private static void assertDiscoverTabs(Activity activity) throws Exception {
        assertTrue(activity instanceof BaseBottomActivity);
        waitFor(() -> activity.findViewById(R.id.tabLayout) != null);
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** An account that went through onboarding, as the main screen reports it to the server. */
    private static User onboarded(String name) throws Exception {
        User user = JobSupport.register(name);
        UserRequest.getInstance().updateOnBoardingstatus(user.getAccessToken());
        waitFor(() -> {
            Outcome o = new Outcome();
            UserRequest.getInstance().callLogin(user.getEmail(), "secret123", o);
            return o.<RegisterBean>get().getData().getOnboarding() == 1;
        });
        return user;
    }

    private static List<String> following(User user) throws Exception {
        Outcome o = new Outcome();
        MyStrimzRequest.getInstance().callFolloweFollowing(user.getAccessToken(), user.getId(), 0, false, o);
        List<String> ids = new ArrayList<>();
        List<FollowerFollowing> rows = o.<UserData>get().getFollowing();
        if (rows != null) for (FollowerFollowing f : rows) ids.add(f.getUserId());
        return ids;
    }

    private static View row(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.userName).equals(name)) return grid.getChildAt(i);
        }
        return null;
    }

    /** An app on the device that takes shared text, so the app's share sheet has a target. */
    private void shareTarget() throws Exception {
        ComponentName messages = new ComponentName("org.example.messages", "org.example.messages.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messages);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messages, filter);
    }

    /** The link the share sheet that the activity opened last hands to the other app. */
    private static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The phone's contacts: one contact with one e-mail address. */
    public static class Contacts extends ContentProvider {
        static String email;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
                contacts.addRow(new Object[]{"1"});
                return contacts;
            }
            MatrixCursor emails = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Email.DATA});
            emails.addRow(new Object[]{"Omar", email});
            return emails;
        }

        // the app only reads contacts
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
