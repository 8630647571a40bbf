/*
 * Settings screen that mirrors boolean preferences into switches and writes each toggle back at
 * once through PreferenceHelper. Leaving with the back button or the Back gesture runs
 * saveChatState. For a logged-in user, saveChatState packs the three chat preferences into an int,
 * sends it with the credentials, and then sends a profile request carrying the noFlag preference.
 * Picking a language in the dialog calls changeLanguage, which finishes with RESULT_OK. setSetting
 * applies the language that PreferenceHelper.loadSetting reports.
 */
package com.evvodor.zalnovio.activities;

import app.network.RequestSender;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.model.ProfileRequest;
import com.evvodor.zalnovio.common.model.Setting;

import session.UserSession;

import app.ui.dialogs.LanguageDialog;
import app.ui.dialogs.LanguageDialog.LanguageChangeListener;

public class SettingActivity extends FragmentActivity implements CompoundButton.OnCheckedChangeListener, LanguageChangeListener, PreferenceHelper.SettingListener {

    private SwitchCompat swNotification;
    private SwitchCompat swSound;
    private SwitchCompat swVibre;
    private SwitchCompat swChatMenu;
    private SwitchCompat swFreeChat;
    private SwitchCompat swEmoji;
    private SwitchCompat swChatSound;
    private SwitchCompat swNoFlag;
    private View btnBack;
    private Button btnChange;
    private TextView txtLanguage;

    public static int REQUESTSETTING = 400;
    private Boolean vibre;

    /**
     * Same mapping as in PrivacyActivity: only "ar" and "fa" change the label; a null or other
     * value leaves it as laid out.
     */
    private void loadLanguage(){
        String language  = PreferenceHelper.getString(this,"language");
        if(language != null) {
            if(language.equals("ar"))
                txtLanguage.setText(R.string.arabic);
            if(language.equals("fa"))
                txtLanguage.setText(R.string.farsi);
        }
    }

    /**
     * Finishes with RESULT_OK without running saveChatState, so the server save happens only when
     * leaving through onBack.
     */
    @Override
    public void changeLanguage() {
        setResult(RESULT_OK);
        finish();
    }

    private void saveChatState(){
        if(UserSession.isLoggedIn(SettingActivity.this)){
            Setting settingRequest = new Setting();
            User user = UserSession.getUser(SettingActivity.this);
            // bit flags: 1 chat menu, 2 free chat, 4 emoji; upper bits all set
            int setting = 0xfffffff8;
            // With menuchat and menuEmoji on, 0xfffffff8 + 1 + 4 gives 0xfffffffd, which is -3 as
            // a Java int; with all three off the value stays 0xfffffff8, which is -8.
            if(PreferenceHelper.getBoolean(this,"menuchat"))
                setting +=1;
            if(PreferenceHelper.getBoolean(this,"freeChat"))
                setting +=2;
            if(PreferenceHelper.getBoolean(this,"menuEmoji"))
                setting +=4;
            // Both requests carry the username and password; their responses are typed as String
            // and not read here.
            settingRequest.setSetting(setting);
            settingRequest.setUsername(user.getUsername());
            settingRequest.setPassword(user.getPassword());
            RequestSender.saveSetting(settingRequest, String.class);
            ProfileRequest profileRequest = new ProfileRequest();
            profileRequest.setUsername(user.getUsername());
            profileRequest.setPassword(user.getPassword());
            profileRequest.setNoFlag(PreferenceHelper.getBoolean(this,"noFlag"));
            RequestSender.fetchProfile(profileRequest, String.class);

        }
    }

    /**
     * The settings are sent to the server before the screen closes.
     */
    public void onBack(){
        saveChatState();
        finish();
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each switch writes its own key immediately, so the local preferences are already stored
        // before onBack sends them.
        switch (compoundButton.getId()) {
            case R.id.swNotification:
                PreferenceHelper.setBoolean(this, "notification", isChecked);
                break;
            case R.id.swSound:
                PreferenceHelper.setBoolean(this, "sound", isChecked);
                break;
            case R.id.swVibre:
                PreferenceHelper.setBoolean(this, "vibre", isChecked);
                break;
            case R.id.swChatMenu:
                PreferenceHelper.setBoolean(this, "menuchat", isChecked);
                break;
            case R.id.swFreeChat:
                PreferenceHelper.setBoolean(this, "freeChat", isChecked);
                break;
            case R.id.swEmoji:
                PreferenceHelper.setBoolean(this, "menuEmoji", isChecked);
                break;
            case R.id.swChatSound:
                PreferenceHelper.setBoolean(this, "chatSound", isChecked);
                break;
            case R.id.swٔNoFlag:
                // the switch shows the flag, the preference stores hiding it
                PreferenceHelper.setBoolean(this, "noFlag", !isChecked);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // Registers this activity as the listener whose setSetting applies the stored language.
        PreferenceHelper.loadSetting(this,this);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setContentView(R.layout.dialog_setting);
        swNotification = (SwitchCompat)findViewById(R.id.swNotification);
        swSound = (SwitchCompat)findViewById(R.id.swSound);
        swVibre = (SwitchCompat)findViewById(R.id.swVibre);
        swChatMenu = (SwitchCompat)findViewById(R.id.swChatMenu);
        swFreeChat = (SwitchCompat)findViewById(R.id.swFreeChat);
        swEmoji = (SwitchCompat)findViewById(R.id.swEmoji);
        swChatSound = (SwitchCompat)findViewById(R.id.swChatSound);
        swNoFlag = (SwitchCompat)findViewById(R.id.swٔNoFlag);
        // Listeners are attached before the initial setChecked calls, so each call that changes a
        // switch's state runs onCheckedChanged and writes back the value just read.
        swNotification.setOnCheckedChangeListener(this);
        swSound.setOnCheckedChangeListener(this);
        swVibre.setOnCheckedChangeListener(this);
        swChatMenu.setOnCheckedChangeListener(this);
        swFreeChat.setOnCheckedChangeListener(this);
        swEmoji.setOnCheckedChangeListener(this);
        swChatSound.setOnCheckedChangeListener(this);
        swNoFlag.setOnCheckedChangeListener(this);
        vibre = PreferenceHelper.getBoolean(this, "vibre");
        swVibre.setChecked(vibre);
        swNotification.setChecked(PreferenceHelper.getBoolean(this,"notification"));
        swSound.setChecked(PreferenceHelper.getBoolean(this,"sound"));
        swChatMenu.setChecked(PreferenceHelper.getBoolean(this,"menuchat"));
        swFreeChat.setChecked(PreferenceHelper.getBoolean(this,"freeChat"));
        swEmoji.setChecked(PreferenceHelper.getBoolean(this,"menuEmoji"));
        swChatSound.setChecked(PreferenceHelper.getBoolean(this,"chatSound"));
        // Inverse of the write in onCheckedChanged, so the stored value and the switch agree in
        // both directions.
        swNoFlag.setChecked(!PreferenceHelper.getBoolean(this,"noFlag"));

        // Touches outside the dialog-styled window do not close it.
        setFinishOnTouchOutside(false);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });

        txtLanguage = (TextView) findViewById(R.id.txtLanguage);
        loadLanguage();

        btnChange = (Button) findViewById(R.id.btnChange);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set after show; its changeLanguage callback is what closes this
                // screen.
                LanguageDialog languageDialog = new LanguageDialog();
                languageDialog.show(SettingActivity.this);
                languageDialog.setListener(SettingActivity.this);
            }
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBack();
            }
        });
    }

    /**
     * Receives the stored language code through PreferenceHelper.loadSetting and applies it to the
     * app via CommonUtils.
     */
    @Override
    public void setSetting(String language) {
        CommonUtils.setAppLanguage(SettingActivity.this, language);
    }
}
