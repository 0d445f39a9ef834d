package io.landera.app.android.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

import io.landera.app.android.R;
import io.landera.app.android.bean.RegisterBean;
import io.landera.app.android.bean.Settting;
import io.landera.app.android.bean.User;
import io.landera.app.android.http.apicallback.SimpleMessageCallBack;
import io.landera.app.android.http.apicallback.UserCallBack;
import io.landera.app.android.http.requests.UserRequest;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.Constants;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.Validation;

/**
 * Sign in, sign up (the same form with a name field), forgot password, and Facebook or Google
 * sign-in. A signed-in account is stored in preferences and goes on to onboarding or the main
 * screen.
 */
public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int RC_GOOGLE_SIGN_IN = 9001;
    // the same permissions OnBoardingStepTwoActivity asks for
    private static final List<String> permissionNeeds = Arrays.asList(
            "public_profile", "user_friends", "email");

    private EditText etName, etEmail, etPassword;
    private TextView tvSubmit, tvSwitch, tvForgotPassword;
    private LinearLayout loaderContainer;
    private AVLoadingIndicatorView loader;
    private Validation validation;
    private CallbackManager callbackManager;
    private boolean isSignUp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        init();
    }

    private void init() {
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvSwitch = findViewById(R.id.tvSwitch);
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        loader = findViewById(R.id.loader);
        loader.setIndicatorColor(Color.parseColor("#f89717"));
        loaderContainer = findViewById(R.id.loader_container);
        validation = Validation.getInstance();
        callbackManager = CallbackManager.Factory.create();

        tvSubmit.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        loaderContainer.setOnClickListener(this);
        findViewById(R.id.rlFacebook).setOnClickListener(this);
        findViewById(R.id.rlGoogle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSwitch) {
            isSignUp = !isSignUp;
            etName.setVisibility(isSignUp ? View.VISIBLE : View.GONE);
            tvForgotPassword.setVisibility(isSignUp ? View.GONE : View.VISIBLE);
            tvSubmit.setText(isSignUp ? R.string.sign_up : R.string.sign_in);
            tvSwitch.setText(isSignUp ? R.string.have_account_sign_in : R.string.new_here_sign_up);
            return;
        }
        if (id == R.id.loader_container) {
            // consumes taps while a request runs
            return;
        }
        if (!Utility.getInstance().isOnline(this)) {
            OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
            return;
        }
        if (id == R.id.tvSubmit) {
            checkValidation();
        } else if (id == R.id.tvForgotPassword) {
            callForgotPassword();
        } else if (id == R.id.rlFacebook) {
            callFacebookLogin();
        } else if (id == R.id.rlGoogle) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            startActivityForResult(GoogleSignIn.getClient(this, gso).getSignInIntent(), RC_GOOGLE_SIGN_IN);
        }
    }

    private void checkValidation() {
        hideKeyboard();
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // One error shows per tap, as on ResetPasswordActivity.
        if (isSignUp && !validation.isEmpty(etName.getText().toString().trim()))
            etName.setError(getString(R.string.enter_name));
        else if (!validation.isEmpty(email))
            etEmail.setError(getString(R.string.enter_email));
        else if (!validation.isEmpty(password) || !validation.isValidPassword(password))
            etPassword.setError(getString(R.string.atLeast_8_symbols));
        else if (isSignUp) {
            showLoader();
            UserRequest.getInstance().callRegister(etName.getText().toString().trim(), email, password, userCallBack);
        } else {
            showLoader();
            UserRequest.getInstance().callLogin(email, password, userCallBack);
        }
    }

    private void callForgotPassword() {
        hideKeyboard();
        String email = etEmail.getText().toString().trim();
        if (!validation.isEmpty(email)) {
            etEmail.setError(getString(R.string.enter_email));
            return;
        }
        showLoader();
        UserRequest.getInstance().callForgotPassword(email, new SimpleMessageCallBack() {
            @Override
            public void onSuccess(String message) {
                hideLoader();
                Toast.makeText(WelcomeActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String message) {
                hideLoader();
                Toast.makeText(WelcomeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void callFacebookLogin() {
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                final AccessToken accessToken = loginResult.getAccessToken();
                showLoader();
                // Name and e-mail come from the Graph "me" request; without them the Facebook id
                // alone signs in.
                GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        String email = object != null ? object.optString("email") : "";
                        String name = object != null ? object.optString("name") : "";
                        UserRequest.getInstance().callSocialLogin(accessToken.getUserId(), email, name, "facebook", userCallBack);
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Toast.makeText(WelcomeActivity.this, R.string.login_cancelled, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(WelcomeActivity.this, R.string.internal_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result goes to callbackManager, or the Facebook callback never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                showLoader();
                UserRequest.getInstance().callSocialLogin(account.getId(), account.getEmail(), account.getDisplayName(), "google", userCallBack);
            } catch (ApiException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.login_cancelled, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private final UserCallBack userCallBack = new UserCallBack() {
        @Override
        public void onSuccess(RegisterBean registerBean) {
            hideLoader();
            User user = registerBean.getData();
            saveUser(user);
            // onboarding is 1 once the account went through it
            Intent intent;
            if (user.getOnboarding() == 1) {
                intent = new Intent(WelcomeActivity.this, BaseBottomActivity.class);
            } else {
                intent = new Intent(WelcomeActivity.this, OnBoardingStepOneActivity.class);
            }
            startActivity(intent);
            finish();
        }

        @Override
        public void onError(String error) {
            hideLoader();
            Toast.makeText(WelcomeActivity.this, error, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Stores what the rest of the app reads: the token and id on every request, the name, e-mail
     * and image in the drawer and forms, and the drawer's settings toggles ("1" = on).
     */
    private void saveUser(User user) {
        AppSharedPrefrences prefs = AppSharedPrefrences.getInstance(this);
        prefs.setPreference(Constants.KEY_ACCESS_TOKEN, user.getAccessToken());
        prefs.setPreference(Constants.USER_ID, user.getId());
        prefs.setPreference(Constants.KEY_EMAIL, user.getEmail());
        prefs.setPreference(Constants.KEY_USER_NAME, (user.getFirstName() + " " + user.getLastName()).trim());
        prefs.setPreference(Constants.KEY_USER_PROFILE, user.getImage());
        Settting settings = user.getSettings();
        prefs.setPreference(Constants.KEY_PRIVACY, settings.getPrivacy().getFollow_auto());
        prefs.setPreference(Constants.KEY_FOLLOW_ME, settings.getNotify().getFollows());
        prefs.setPreference(Constants.KEY_LOVE_MY_PLAYLIST, settings.getNotify().getLiked());
        // BaseBottomActivity reports the finished onboarding to the server while this is empty.
        prefs.setPreference(Constants.ON_BOARDING, user.getOnboarding() == 1 ? "userLoged" : "");
    }

    private void showLoader() {
        loaderContainer.setVisibility(View.VISIBLE);
        loader.setVisibility(View.VISIBLE);
        loader.show();
    }

    private void hideLoader() {
        loader.hide();
        loader.setVisibility(View.GONE);
        loaderContainer.setVisibility(View.GONE);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);
    }
}
