/*
 * Runs an onboarding screen that offers a contacts import and a Facebook friends import, and moves
 * on once every shown import is done or the user taps Skip. initView hides each row whose stored
 * preference ("contact" or "facebook") is not empty. When online, onClick sends a row tap through
 * a confirmation dialog to either the READ_CONTACTS permission path or the Facebook login path; a
 * row whose check mark is already shown is not sent on. Each path shows its check mark, stores its
 * preference and calls moveToNext, so the visibility of rows and check marks is the shared state
 * that decides when callNextStep runs. The Facebook path also depends on onActivityResult passing
 * results to the callback manager.
 */
package io.landera.app.android.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import io.landera.app.android.R;
import io.landera.app.android.util.ApiCallingHelper;
import io.landera.app.android.util.AppSharedPrefrences;
import io.landera.app.android.util.OfflineDialogHelper;
import io.landera.app.android.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OnBoardingStepTwoActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvSkip;
    private RelativeLayout rlImportCont, rlImportFb;
    private ImageView imgCheckedContact, imgCheckedFB, imgContactButton, imgFacebookButton;
    /**
     * Guards the Facebook row against repeated taps. It is set in onClick and cleared on dialog
     * cancel, on login success, cancel or error, and in the branch that already has a token. While
     * it is true, Facebook taps do nothing.
     */
    private boolean isButtClicked = false;
    /**
     * Request code matched in onRequestPermissionsResult; any other code falls through the switch
     * and nothing happens.
     */
    private static final int REQUEST_READ_CONTACTS = 100;
    private AppSharedPrefrences appSharedPrefrences;


    // facebook and Google
    private static final List<String> permissionNeeds = Arrays.asList(
            "public_profile", "user_friends", "email");
    private List<String> emailsList;
    /**
     * Created in initView and given every activity result in onActivityResult; the login callback
     * registered in callPermission is delivered through it.
     */
    private CallbackManager callbackManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding_step_two);
        // initView must run before clickListener, because the listeners are set on views that
        // initView looks up; in the other order the fields would still be null.
        initView();
        clickListener();
    }

    /**
     * Registers the click listeners
     */
    private void clickListener() {
        tvSkip.setOnClickListener(this);
        rlImportFb.setOnClickListener(this);
        rlImportCont.setOnClickListener(this);
    }

    /**
     * Binds the views and shows only the imports not done yet
     */
    private void initView() {
        imgContactButton = findViewById(R.id.imgContactButton);
        imgFacebookButton = findViewById(R.id.imgFacebookButton);
        imgCheckedFB = findViewById(R.id.imgCheckedFB);
        imgCheckedContact = findViewById(R.id.imgCheckedContact);

        emailsList = new ArrayList<>();
        appSharedPrefrences = AppSharedPrefrences.getInstance(this);

        AppEventsLogger.activateApp(getApplication());

        callbackManager = CallbackManager.Factory.create();


        tvSkip = findViewById(R.id.tvSkip);
        rlImportCont = findViewById(R.id.rlImportGF);
        rlImportFb = findViewById(R.id.rlImportFb);

        // A stored value equal to "" means the import was never done, so the row is shown. Any
        // other value hides the row, and moveToNext then treats that row as not pending.
        if (appSharedPrefrences.getPreference("facebook","").equals("")){
            rlImportFb.setVisibility(View.VISIBLE);
        }else{
            rlImportFb.setVisibility(View.GONE);
        }


        if (appSharedPrefrences.getPreference("contact","").equals("")){
            rlImportCont.setVisibility(View.VISIBLE);
        }else{
            rlImportCont.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tvSkip:
                callNextStep();
                break;
            case R.id.rlImportGF:
                // When offline, a tap shows the offline popup and opens no dialog; callPermission
                // checks the connection again after the dialog.
                if (Utility.getInstance().isOnline(this)) {
                    // Once the contacts check is visible, further taps are ignored. This row has
                    // no guard like isButtClicked, so the dialog can open again before the check
                    // appears.
                    if (imgCheckedContact.getVisibility() != View.VISIBLE) {
                        showAlertDialog(R.id.rlImportGF);

                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
                }

                break;
            case R.id.rlImportFb:
                if (Utility.getInstance().isOnline(this)) {
                    // The guard is set even when the Facebook check is already visible; nothing
                    // clears it on that path, so later Facebook taps stay ignored.
                    if (!isButtClicked) {
                        isButtClicked = true;
                        if (imgCheckedFB.getVisibility() != View.VISIBLE) {
                            showAlertDialog(R.id.rlImportFb);
                        }
                    }
                } else {
                    OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Advances only once every shown import is done. With the Facebook row visible, its check
     * and, if the contacts row is shown, the contacts check must be visible; without it, only the
     * contacts check counts.
     */
    private void moveToNext() {
        if (rlImportFb.getVisibility() == View.VISIBLE) {
            // Example: Facebook row shown and checked, contacts row gone: both clauses are true,
            // so callNextStep runs. With the contacts row shown but unchecked, it waits for
            // getContacts.
            if (imgCheckedFB.getVisibility() == View.VISIBLE && (rlImportCont.getVisibility() != View.VISIBLE || imgCheckedContact.getVisibility() == View.VISIBLE)) {
                callNextStep();
            }
        } else {
            // If both rows were hidden by initView, neither check becomes visible from this
            // screen, so only Skip advances.
            if (imgCheckedContact.getVisibility() == View.VISIBLE) {
                callNextStep();
            }
        }
    }

    /**
     * Checks only READ_CONTACTS. If it is granted, the import runs at once; otherwise the system
     * dialog opens and the answer comes back in onRequestPermissionsResult under
     * REQUEST_READ_CONTACTS.
     */
    private void callGoogleLogin() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            getContacts();
        } else {
            ActivityCompat.requestPermissions(OnBoardingStepTwoActivity.this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_READ_CONTACTS);

        }
    }

    /**
     * This method imports the contacts and updates the view
     */
    private void getContacts() {
        // The check, image swap and stored "contact" value are set right after this call returns,
        // whatever its outcome. moveToNext runs last so that it sees the check as visible.
        ApiCallingHelper.getInstance().importContact(this);
        imgCheckedContact.setVisibility(View.VISIBLE);
        imgContactButton.setImageResource(R.drawable.contact_blur);
        appSharedPrefrences.setPreference("contact","google");
        moveToNext();
    }

    /**
     * Limited to API 23 and up because the activity's own shouldShowRequestPermissionRationale
     * exists only from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_CONTACTS:
                // an interrupted request delivers empty arrays
                if (grantResults.length == 0) {
                    break;
                }
                // permissions[0] is read only after the empty check, since an empty array would
                // throw here.
                String permission = permissions[0];
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("requestPermission", "permission granted");
                    getContacts();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Log.e("requestPermission", "permission denied");
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (!showRationale) {
                        // "never ask again" was chosen, so open the app settings
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        try {
                            // Returning from settings does not retry the import; the user taps the
                            // row again, and callGoogleLogin then finds the permission granted.
                            startActivityForResult(intent, 1010);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A plain denial only logs; the row stays tappable, so the request can be
                        // made again.
                        Log.e("requestPermission", "permission denied check box not checked");

                    }
                }
        }
    }

    /**
     * This method redirect the page to next page of the on boarding
     */
    private void callNextStep() {
        // On API 23 and up, a granted draw-over-other-apps permission skips
        // OnBoardingStepThirdActivity and opens BaseBottomActivity; below 23
        // OnBoardingStepThirdActivity always follows. finish removes this screen from the back
        // stack.
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(OnBoardingStepTwoActivity.this)) {
                intent = new Intent(OnBoardingStepTwoActivity.this, BaseBottomActivity.class);
            } else {
                intent = new Intent(OnBoardingStepTwoActivity.this, OnBoardingStepThirdActivity.class);

            }
        } else {
            intent = new Intent(OnBoardingStepTwoActivity.this, OnBoardingStepThirdActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The Facebook SDK gets the login result through this forward. Without it, onSuccess,
        // onCancel and onError never run and isButtClicked stays set.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Without a call to super, back does nothing; this screen is left through callNextStep.
     */
    @Override
    public void onBackPressed() {
        //Block the backPress Button
    }

    /**
     * Logs in with Facebook if needed and fetches the friends list
     */
    private void callPermission() {
        if (Utility.getInstance().isOnline(this)) {
            Log.e("response","callPermission");
            // Login is shown only without a current token. With a token, friends are fetched
            // directly, and that branch also stores the "facebook" preference and calls moveToNext.
            if (AccessToken.getCurrentAccessToken() == null) {
                // Login starts before the callback is registered. Both happen in this call, and
                // the result only arrives later through onActivityResult, so the callback is in
                // place by then.
                LoginManager.getInstance().logInWithReadPermissions(OnBoardingStepTwoActivity.this,
                        OnBoardingStepTwoActivity.permissionNeeds);

                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                Log.e("response", "onSuccess");
                                isButtClicked = false;

                                imgCheckedFB.setVisibility(View.VISIBLE);
                                imgFacebookButton.setImageResource(R.drawable.facebook_blur);
                                appSharedPrefrences.setPreference("facebook","facebook");
                                // moveToNext may already have started the next screen and finished
                                // this one, and getFBFriendsList is still called afterwards with
                                // this activity.
                                moveToNext();

                                ApiCallingHelper.getInstance().getFBFriendsList(loginResult.getAccessToken(), OnBoardingStepTwoActivity.this);
                            }

                            @Override
                            public void onCancel() {
                                isButtClicked = false;
                                Log.e("response", "callPermission onCancel");
                                Toast.makeText(OnBoardingStepTwoActivity.this, "The login was cancelled by the user",
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(FacebookException error) {
                                isButtClicked = false;

                                Log.e("response", "callPermission onError");

                                Toast.makeText(OnBoardingStepTwoActivity.this,
                                        "Some internal error occurred", Toast.LENGTH_SHORT).show();
                            }

                        });
            } else {
                Log.e("response", "else");

                isButtClicked = false;
                imgCheckedFB.setVisibility(View.VISIBLE);
                imgFacebookButton.setImageResource(R.drawable.facebook_blur);
                appSharedPrefrences.setPreference("facebook","facebook");
                // Here the friends call comes before moveToNext, the reverse of the order in
                // onSuccess.
                ApiCallingHelper.getInstance().getFBFriendsList(AccessToken.getCurrentAccessToken(), OnBoardingStepTwoActivity.this);
                moveToNext();
            }
        } else {

            OfflineDialogHelper.getInstance().offlineWindowPopupBox(this);
        }
    }

    /**
     * btnPressed selects the Allow action: the Facebook row id goes to callPermission, any other
     * id to callGoogleLogin. Allow leaves isButtClicked set, and the login callbacks clear it.
     * Cancel and dismissing the dialog clear it for the Facebook row, and dialog.cancel also fires
     * the cancel listener, which clears it again.
     */
    private void showAlertDialog(final int btnPressed) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.friend_list_access_message)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (btnPressed == R.id.rlImportFb) {

                            callPermission();
                        } else {
                            callGoogleLogin();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (btnPressed == R.id.rlImportFb) {
                            isButtClicked = false;
                        }
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        if (btnPressed == R.id.rlImportFb) {
                            isButtClicked = false;
                        }
                    }
                });
        builder.show();
    }
}
