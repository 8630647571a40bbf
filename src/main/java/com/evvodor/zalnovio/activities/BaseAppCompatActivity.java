/*
 * Base activity that loads the saved setting in onCreate and again in onResume. As the
 * SettingListener, it turns each setting it receives into the app language through
 * CommonUtils.setAppLanguage.
 */
package com.evvodor.zalnovio.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.PreferenceHelper;

public class BaseAppCompatActivity extends AppCompatActivity implements PreferenceHelper.SettingListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceHelper.loadSetting(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on resume so a setting changed on another screen is applied on return.
        PreferenceHelper.loadSetting(this, this);

    }

    @Override
    public void setSetting(String setting) {
        CommonUtils.setAppLanguage(this, setting);
    }
}
