package io.landera.app.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import io.landera.app.android.R;

/**
 * Last onboarding step: asks for the permission to draw over other apps (for the floating player),
 * then goes to BaseBottomActivity whatever the answer.
 */
public class OnBoardingStepThirdActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding_step_third);
        findViewById(R.id.tvAllow).setOnClickListener(this);
        findViewById(R.id.tvSkip).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvAllow) {
            // The same settings screen and request code as CustomDialogHelper.openPermissionSetting.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            try {
                startActivityForResult(intent, 1010);
            } catch (Exception e) {
                e.printStackTrace();
                callNextStep();
            }
        } else if (view.getId() == R.id.tvSkip) {
            callNextStep();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen returns no result code; the answer is read from canDrawOverlays later.
        if (requestCode == 1010) {
            callNextStep();
        }
    }

    private void callNextStep() {
        startActivity(new Intent(this, BaseBottomActivity.class));
        finish();
    }

    /**
     * Back is swallowed so onboarding cannot be left partway through.
     */
    @Override
    public void onBackPressed() {
    }
}
