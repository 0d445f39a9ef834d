package io.landera.app.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;

import io.landera.app.android.R;
import io.landera.app.android.http.apicallback.SimpleMessageCallBack;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.Constants;

/**
 * Launcher. Takes in a shared playlist or profile link and the password-reset and activation
 * links, then goes to BaseBottomActivity when an access token is stored, else to WelcomeActivity.
 */
public class SplashActivty extends AppCompatActivity {

    private AppSharedPrefrences appSharedPrefrences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_splash);
        appSharedPrefrences = AppSharedPrefrences.getInstance(this);
        handleIntent(getIntent());
    }

    /**
     * Started with SINGLE_TOP, so a running instance gets the new intent here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Uri uri = intent != null ? intent.getData() : null;
        if (uri == null) {
            callNextActivity();
            return;
        }
        String link = uri.toString();
        if (uri.getQueryParameter("activation_hash") != null) {
            // The forgot-password mail: the new password is set on ResetPasswordActivity.
            Intent reset = new Intent(this, ResetPasswordActivity.class);
            reset.putExtra("activationHash", uri.getQueryParameter("activation_hash"));
            startActivity(reset);
            finish();
            return;
        }
        if (uri.getQueryParameter("activate") != null) {
            ApiCallingHelper.getInstance().activateAccount(uri.getQueryParameter("activate"), new SimpleMessageCallBack() {
                @Override
                public void onSuccess(String message) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    callNextActivity();
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    callNextActivity();
                }
            });
            return;
        }
        // BaseBottomActivity plays the stored album and opens the stored profile in onResume.
        if (link.startsWith(Constants.ShareLink)) {
            appSharedPrefrences.setPreference(Constants.SINGLE_ALBUM_ID, uri.getQueryParameter(Constants.ALBUM_ID));
        } else if (link.startsWith(Constants.ShareProfile)) {
            appSharedPrefrences.setPreference(Constants.SHARED_USER_ID, uri.getQueryParameter(Constants.USER_ID));
        }
        callNextActivity();
    }

    private void callNextActivity() {
        Intent intent;
        if (appSharedPrefrences.getPreference(Constants.KEY_ACCESS_TOKEN, "").equals("")) {
            intent = new Intent(this, WelcomeActivity.class);
        } else {
            intent = new Intent(this, BaseBottomActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
