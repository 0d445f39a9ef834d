package io.landera.app.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.landera.app.android.R;

/**
 * Shows the copyright text or the privacy policy, as the "TypeService" extra says ("copyright" or
 * "privacyPolicy").
 */
public class TermsAndServicesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_services);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvText = findViewById(R.id.tvText);
        if ("privacyPolicy".equals(getIntent().getStringExtra("TypeService"))) {
            tvTitle.setText(R.string.privacy_policy);
            tvText.setText(R.string.privacy_policy_text);
        } else {
            tvTitle.setText(R.string.copyRight);
            tvText.setText(R.string.copyright_text);
        }
        findViewById(R.id.imgBackArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
