/*
 * Shows an about screen with the app name and the developer, programmer and email lines, each
 * value in bold. The back button only finishes the activity. As the SettingListener passed to
 * loadSetting, it applies any setting it receives as the app language.
 */
package com.evvodor.zalnovio.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.PreferenceHelper;

public class AboutActivity extends FragmentActivity implements PreferenceHelper.SettingListener {
    private TextView developergroup;
    private TextView perogramer;
    private TextView email;
    private View btnBack;
    private TextView appName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Called before setContentView, so a language applied through setSetting during this call
        // is in effect when the layout is inflated.
        PreferenceHelper.loadSetting(this, this);
        setContentView(R.layout.dialog_about);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        appName = findViewById(R.id.appName);
        developergroup = findViewById(R.id.developergroup);
        perogramer = findViewById(R.id.perogramer);
        email = findViewById(R.id.email);

        // Each text is built as HTML and parsed, so only the part inside the b tags renders bold;
        // the email line, for example, reads the label, then " : ", then the address in bold.
        appName.setText(CommonUtils.parseHtml("<b>" + getString(R.string.app_name) + "</b>"));

        developergroup.setText(CommonUtils.parseHtml(getString(R.string.developergroup) + " : <b>" + getString(R.string.evvodor) + "</b>"));
        perogramer.setText(CommonUtils.parseHtml(getString(R.string.perogramer) + " : <b>" + getString(R.string.abdollahheydari) + "</b>"));
        email.setText(CommonUtils.parseHtml(getString(R.string.email) + " : <b>" + getString(R.string.emailName) + "</b>"));
    }

    @Override
    public void setSetting(String setting) {
        CommonUtils.setAppLanguage(this, setting);
    }
}
