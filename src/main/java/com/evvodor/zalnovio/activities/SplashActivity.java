/*
 * Shows the splash layout, refreshes the FCM token as soon as it is created, and after one second
 * routes to the next screen. A saved user with a stored language preference goes straight to the
 * game screen. A saved user without one fetches the language first and then opens the game screen,
 * and with no saved user the privacy screen is opened the same way. The handler field links
 * routeNextScreen with onDestroy, which cancels the pending route.
 */
package com.evvodor.zalnovio.activities;

import app.network.RequestSender;
import app.network3.NetworkTask;
import app.network3.ServerConfig;
import app.network3.TokenHolder;
import session.UserSession;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.PreferenceHelper;

public class SplashActivity extends Activity {
    /**
     * Holds the delayed routing task so onDestroy can remove it.
     */
    private final Handler handler = new Handler();

    /**
     * Finishes the splash so Back does not return to it.
     */
    void openActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();
    }

    /**
     * Stores the fetched language before opening cls. A reply of "ar" is replaced by the language
     * detected on the device, and any other value, including null, is stored as received. The
     * target screen opens whatever the reply.
     */
    void initLanguageAndOpen(Class cls) {
        RequestSender.fetchLanguage(new NetworkTask.ResponseListener() {
            @Override
            public void onResponse(ServerConfig.Endpoint endpoint,
                                   Object request, Object response, TokenHolder error) {
                String language = (String) response;
                if (language != null && language.equals("ar")) {
                    String detectedLanguage = CommonUtils.detectLanguage(SplashActivity.this);
                    PreferenceHelper.setLanguage(SplashActivity.this, detectedLanguage);
                } else {
                    PreferenceHelper.setLanguage(SplashActivity.this, language);
                }
                openActivity(cls);
            }
        });
    }

    void initSettings() {
        CommonUtils.refreshFcmToken(this, false);
    }

    void routeNextScreen() {
        // The 1000 ms delay keeps the splash visible for one second before the session check runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UserSession.getUser(SplashActivity.this) != null) {
                    if (CommonUtils.hasLanguagePref(SplashActivity.this)) {
                        openActivity(ZalnovioGameActivity.class);
                    } else {
                        initLanguageAndOpen(ZalnovioGameActivity.class);
                    }
                } else {
                    initLanguageAndOpen(PrivacyActivity.class);
                }
            }
        }, 1000);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setContentView(R.layout.activty_splash);
        initSettings();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        routeNextScreen();
    }

    @Override
    protected void onDestroy() {
        // A screen closed within the first second routes nowhere.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
