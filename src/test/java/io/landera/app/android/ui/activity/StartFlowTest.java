package io.landera.app.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static io.landera.app.android.JobSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import io.landera.app.android.R;
import io.landera.app.android.util.AppSharedPrefrences;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Before
    public void freshInstall() throws Exception {
        BackendServer.startShared();
        // the preferences singleton outlives a test; a fresh install has none
        AppSharedPrefrences.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void newUserSignsUpAndGoesThroughOnboarding() throws Exception {
        WelcomeActivity welcome = (WelcomeActivity) next(launch());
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
        assertEquals("Nina Novak", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void returningUserSignsInStraightToMainScreen() throws Exception {
        String email = register();
        WelcomeActivity welcome = (WelcomeActivity) next(launch());
        fill(welcome, null, email, "secret123");
        assertDiscoverTabs(next(welcome));
        // the session is kept: the next start goes straight to the main screen
        assertEquals(BaseBottomActivity.class.getName(),
                shadowOf(launch()).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInErrorsReachTheUser() throws Exception {
        String email = register();
        WelcomeActivity welcome = (WelcomeActivity) next(launch());
        welcome.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Please enter your e-mail", ((EditText) welcome.findViewById(R.id.etEmail)).getError().toString());

        fill(welcome, null, email, "wrongpass");
        waitFor(() -> "Invalid e-mail or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    private static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivty.class, intent).setup().get();
    }

    /** Builds the activity that the given one started, once the backend's replies are in. */
    private static Activity next(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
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

    /** An account that went through onboarding, made on the backend directly. */
    private static String register() throws Exception {
        String email = "omar" + System.nanoTime() + "@mail.example";
        JSONObject reply = new JSONObject(post("user/register", "name=Omar+Olsen&password=secret123&email=" + email));
        post("onboarding/done", "access_token=" + reply.getJSONObject("data").getString("access_token"));
        return email;
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("landera.base_url") + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
