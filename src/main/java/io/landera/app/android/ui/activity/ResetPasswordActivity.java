/*
 * Lets a user set a new password for the account identified by an activation hash taken from the
 * launching intent, then sends both to the server through ApiCallingHelper.resetPassword. onCreate
 * inflates the layout, binds views in init, reads the hash and wires the click listeners, in that
 * order, since the listeners and fields rely on views bound first. The reset button runs a
 * connectivity check, then field validation, then the request. The back key, the back arrow and a
 * successful reset all go to WelcomeActivity and finish this screen.
 */
package io.landera.app.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.wang.avi.AVLoadingIndicatorView;

import io.landera.app.android.R;
import io.landera.app.android.http.apicallback.SimpleMessageCallBack;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;
import io.landera.app.android.util.Validation;

public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener {


    private String activationHash = "";
    private EditText et_password, et_conPassword;
    private ImageView im_backArror;
    private RelativeLayout rlResetPassword, relativeLayout;
    private Validation validation;
    private ScrollView mScrollView;
    private AppSharedPrefrences appSharedPrefrences;
    private LinearLayout loaderContainer;
    private AVLoadingIndicatorView loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.landera_bg));
        init();
        getValueFromIntent();
        onClickListener();
    }

    private void checkActivation() {
        loaderContainer.setVisibility(View.VISIBLE);
        loader.setVisibility(View.VISIBLE);
        loader.show();
        ApiCallingHelper.getInstance().checkActivation(activationHash, new SimpleMessageCallBack() {
            @Override
            public void onSuccess(String message) {
                if (loader.isShown()) {
                    loader.hide();
                    loader.setVisibility(View.GONE);
                    loaderContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message) {
                if (loader.isShown()) {
                    loader.hide();
                    loader.setVisibility(View.GONE);
                    loaderContainer.setVisibility(View.GONE);
                }
                Toast.makeText(ResetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                callActivity();
            }
        });
    }

    private void getValueFromIntent() {
        if (getIntent() != null) {
            // Replaces the empty default with whatever the intent carries, which is null when the
            // extra is absent; this value is sent with the reset request.
            activationHash = getIntent().getStringExtra("activationHash");
        }
    }

    /**
     * Both password fields are registered here, but onClick has no case for them, so their clicks
     * fall through the switch; only the reset button and the back arrow act.
     */
    private void onClickListener() {
        et_password.setOnClickListener(this);
        rlResetPassword.setOnClickListener(this);
        et_conPassword.setOnClickListener(this);
        im_backArror.setOnClickListener(this);
        mScrollView.setSmoothScrollingEnabled(true);
    }

    private void init() {

        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and the padding then stays 0.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        }

        Log.e("statusbar", statusBarHeight + " ");
        // Only half the status bar height becomes top padding, e.g. a 48 px status bar gives 24 px
        // above rlTop.
        findViewById(R.id.rlTop).setPadding(0, statusBarHeight / 2, 0, 0);


        loader = findViewById(R.id.loader);
        loader.setIndicatorColor(Color.parseColor("#f89717"));

        loaderContainer = findViewById(R.id.loader_container);
        // An empty listener makes the overlay clickable, so while it is visible taps are consumed
        // here instead of reaching the form beneath it.
        loaderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        //relative_layout
        relativeLayout = findViewById(R.id.relative_layout);
        //scroller
        mScrollView = findViewById(R.id.scrollView);
        et_password = findViewById(R.id.password);
        rlResetPassword = findViewById(R.id.rlResetPassword);
        validation = Validation.getInstance();
        im_backArror = findViewById(R.id.imgBackArrow);
        et_conPassword = findViewById(R.id.con_password);
        appSharedPrefrences = AppSharedPrefrences.getInstance(this);


        // Whenever the confirm field gains or loses focus, the form scrolls so the reset button
        // sits in the middle of the scroll view.
        et_conPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                highLightedView(rlResetPassword);

            }
        });


        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });
    }


    /**
     * The token of et_password's window is used, which serves either field since both live in this
     * activity's window.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(inputMethodManager!=null)
        inputMethodManager.hideSoftInputFromWindow(et_password.getWindowToken(), 0);
    }

    private void highLightedView(View view) {
        int viewTop = view.getTop();
        int viewBottom = view.getBottom();
        int scrollViewHeight = mScrollView.getHeight();
        // Centres the view: its middle (top+bottom)/2 minus half the viewport height. With top
        // 800, bottom 900 and a 1000 px scroll view, (800+900-1000)/2 = 350, so the view's middle
        // at 850 lands at 500, the viewport's centre.
        int scrollAmount = (viewTop + viewBottom - scrollViewHeight) / 2;
        mScrollView.smoothScrollTo(0, scrollAmount);
    }

    @SuppressLint({"NonConstantResourceId", "UseCompatLoadingForDrawables"})
    @Override
    public void onClick(View v) {
        // Connectivity is checked before either action; when offline, only the dialog is shown and
        // nothing else happens.
        switch (v.getId()) {
            case R.id.rlResetPassword:
                if (Utility.getInstance().isOnline(this)) {
                    checkValidation();
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(ResetPasswordActivity.this);
                }
                break;

            case R.id.imgBackArrow:
                if (Utility.getInstance().isOnline(this)) {
                    callActivity();
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(ResetPasswordActivity.this);
                }
                break;


        }
    }


    @Override
    public void onBackPressed() {
        callActivity();
    }

    private void callActivity() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // CLEAR_TOP removes any activities above an existing WelcomeActivity in the task, and
        // finish drops this screen as well, so going back from Welcome does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Checks run in order and stop at the first failure, attaching the error to that field: the
     * password checks, then the confirm checks, then equality. Both values are trimmed before each
     * check, so surrounding spaces are ignored and never sent. Every format failure shows the same
     * at-least-8-symbols message; only a mismatch shows a different one.
     */
    private void checkValidation() {
        hideKeyboard();
        if (!validation.isEmpty(et_password.getText().toString().trim()))
            et_password.setError(getString(R.string.atLeast_8_symbols));
        else if (!validation.isValidPassword(et_password.getText().toString().trim()))
            et_password.setError(getString(R.string.atLeast_8_symbols));
        else if (!validation.isEmpty(et_conPassword.getText().toString().trim()))
            et_conPassword.setError(getString(R.string.atLeast_8_symbols));
        else if (!validation.isValidPassword(et_conPassword.getText().toString().trim()))
            et_conPassword.setError(getString(R.string.atLeast_8_symbols));
        else if (!et_conPassword.getText().toString().trim().equals(et_password.getText().toString().trim()))
            et_conPassword.setError(getString(R.string.password_did_not_match));
        else {
            callSignUpApi();
        }
    }

    /**
     * Sends the trimmed password with the activation hash while the full-screen loader overlay
     * blocks the form.
     */
    private void callSignUpApi() {
        {

            String password = et_password.getText().toString().trim();

            loaderContainer.setVisibility(View.VISIBLE);
            loader.setVisibility(View.VISIBLE);
            loader.show();
            ApiCallingHelper.getInstance().resetPassword(activationHash, password, new SimpleMessageCallBack() {
                @Override
                public void onSuccess(String message) {
                    if (loader.isShown()) {
                        loader.hide();
                        loader.setVisibility(View.GONE);
                        loaderContainer.setVisibility(View.GONE);
                    }

                    // On success the server's message is shown and the user is sent to
                    // WelcomeActivity; on error, below, the message is shown but the form stays
                    // open so the user can try again.
                    Toast.makeText(ResetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();

                    callActivity();
                }

                @Override
                public void onError(String message) {
                    if (loader.isShown()) {
                        loader.hide();
                        loader.setVisibility(View.GONE);
                        loaderContainer.setVisibility(View.GONE);
                    }

                    Toast.makeText(ResetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
