/*
 * Shows a privacy-agreement screen. When PreferenceHelper.loadSetting reports the stored language,
 * the listener fills the agreement text with a Persian or Arabic HTML message and updates the
 * language label. Tapping the text opens a web page in a browser. The sign-up button moves on to
 * LoginActivity and closes this screen, and the change button opens a LanguageDialog.
 */
package com.evvodor.zalnovio.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.PreferenceHelper;

import app.ui.dialogs.LanguageDialog;

public class PrivacyActivity extends BaseAppCompatActivity {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 200;

    private TextView txtLanguage;
    private Button btnChange;


    /**
     * Sets the label only for the codes "ar" and "fa"; a null or any other code leaves the label
     * text as the layout defines it. It needs txtLanguage, which onCreate binds before loadSetting
     * is called.
     */
    private void loadLanguage(String language){
        if(language != null) {
            if (language.equals("ar"))
                txtLanguage.setText(R.string.arabic);
            if (language.equals("fa"))
                txtLanguage.setText(R.string.farsi);
        }
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Forces left-to-right layout for the whole window, whatever the direction of the chosen
        // language.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setContentView(R.layout.activity_privacy);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        final TextView agrText = (TextView)findViewById(R.id.agrText);
        txtLanguage = (TextView) findViewById(R.id.txtLanguage);
        // The callback writes into agrText and txtLanguage, so both views are looked up before
        // this call.
        PreferenceHelper.loadSetting(this, new PreferenceHelper.SettingListener() {
            @Override
            public void setSetting(String language) {
                // This default text is used for a null code and for every code other than "ar"; it
                // embeds an HTML anchor to the policy page.
                String txt = "\u0642\u0628\u0644 \u0627\u0632 \u062b\u0628\u062a \u0646\u0627\u0645 <a href='https://game.example/PrivacyPolicy/'>\u0633\u06cc\u0627\u0633\u062a \u062d\u0631\u06cc\u0645 \u062e\u0635\u0648\u0635\u06cc(Privacy Policy)</a> \u0631\u0627 \u0645\u0637\u0627\u0644\u0639\u0647 \u06a9\u0646\u06cc\u062f \u0648 \u0627\u06af\u0631 \u0642\u0628\u0648\u0644 \u062f\u0627\u0631\u06cc\u062f \u0648\u0627\u0631\u062f \u0628\u0634\u0648\u06cc\u062f";
                if(language!= null && language.equals("ar")){
                    txt = "\u064a\u0631\u062c\u0649 \u0642\u0631\u0627\u0621\u0629 <a href='https://game.example/PrivacyPolicy/'>\u0633\u064a\u0627\u0633\u0629 \u0627\u0644\u062e\u0635\u0648\u0635\u064a\u0629 (Privacy Policy)</a> \u0642\u0628\u0644 \u0627\u0644\u062a\u0633\u062c\u064a\u0644\u060c \u0648\u0625\u0630\u0627 \u0643\u0646\u062a \u062a\u0648\u0627\u0641\u0642 \u0639\u0644\u064a\u0647\u0627\u060c \u064a\u0645\u0643\u0646\u0643 \u0627\u0644\u0645\u062a\u0627\u0628\u0639\u0629 \u0644\u0644\u062f\u062e\u0648\u0644";
                }
                // Html.fromHtml turns the anchor into a link span, but taps on the whole view are
                // handled by the click listener below.
                agrText.setText(Html.fromHtml(txt));
                loadLanguage(language);
            }
        });
        agrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/blog/?page_id=32"));
                startActivity(browse);
            }
        });
        findViewById(R.id.sinnUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent login = new Intent(PrivacyActivity.this, LoginActivity.class);
                startActivity(login);
                // Finishing removes this screen from the back stack, so Back from the login screen
                // does not return here.
                finish();
            }
        });
        btnChange = (Button) findViewById(R.id.btnChange);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown without a listener here, unlike in SettingActivity, so
                // nothing on this screen reacts when a language is picked.
                new LanguageDialog().show(PrivacyActivity.this);
            }
        });

    }
}
