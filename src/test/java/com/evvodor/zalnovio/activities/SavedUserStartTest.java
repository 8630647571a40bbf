/*
 * Starts the launcher with a saved user whose language is set, and a push token already cached
 * where Firebase keeps it. The splash screen must route to the main menu and send that token to
 * the server. Another Phone's invite checks the effect: before the launch the user cannot be
 * invited; afterwards an invite to them is accepted, while one to an unknown name is still
 * refused.
 */
package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.common.data.User;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.provider.FirebaseInitProvider;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.UserSession;
import testsupport.Phone;
import testsupport.StandInServer;

/**
 * The launcher with a saved user: it goes to the main menu, and the push token that the device's
 * push host registered is sent to the stand-in server (Users_FCMTOKEN2).
 */
@RunWith(RobolectricTestRunner.class)
public class SavedUserStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @AfterClass
    public static void stop() throws Exception {
        StandInServer.stop();
    }

    @After
    public void forgetToken() {
        // Firebase's static store outlives this test in the JVM: leave no token in it for later tests.
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** A token that the push host has registered for this install, kept where Firebase keeps it. */
    private void hostRegistered(String token) throws Exception {
        // The entry is keyed by "|T|", the project's sender id and "|*", and holds the token, the
        // installed versionCode and the time of writing; this needs FirebaseApp to be initialised
        // first.
        String sender = FirebaseApp.getInstance().getOptions().getGcmSenderId();
        String version = String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        String entry = new JSONObject().put("token", token).put("appVersion", version)
                .put("timestamp", System.currentTimeMillis()).toString();
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + sender + "|*", entry).commit();
    }

    @Test
    public void savedUserWithALanguageGoesToTheMenuAndSendsThePushToken() throws Exception {
        StandInServer.start();
        // Created over plain HTTP, so the server holds no push token for this user until the app
        // sends one.
        User me = ServerData.guest();
        UserSession.saveUser(app, me);
        PreferenceHelper.setLanguage(app, "fa");
        // A device starts the app in a new process; this JVM still holds Firebase's statics from
        // earlier tests, tied to their application.
        FirebaseApp.clearInstancesForTest();
        Field store = FirebaseMessaging.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.evvodor.zalnovio.firebaseinitprovider");
        hostRegistered("host-token-1");
        Phone other = new Phone(Phone.signup());
        try {
            // Without a token and offline, the user can't be invited.
            other.send("join", "{\"oppUsername\":\"" + me.getUsername() + "\"}");
            // Before the launch, the server answers the invite with "notuser".
            other.next("notuser");

            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // One idle second lets the splash screen's delayed routing run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A one-slot array lets the lambda hand the captured intent back to the test.
            Intent[] next = new Intent[1];
            Phone.await("routed", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
            assertEquals(ZalnovioGameActivity.class.getName(), next[0].getComponent().getClassName());
            // The "token" preference changes to the host's token only once the app has sent it.
            Phone.await("token sent", () -> "host-token-1".equals(PreferenceHelper.getString(app, "token")));

            // The server now holds a push token for the user: an invite goes out, where a missing
            // user still is refused.
            Phone.idle(300);
            // Two invites follow: one to the user and one to "nobody". next() takes the one
            // "notuser" reply, for "nobody"; has() then finds no second one, which shows the
            // invite to the user was accepted.
            other.send("join", "{\"oppUsername\":\"" + me.getUsername() + "\"}");
            other.send("join", "{\"oppUsername\":\"nobody\"}");
            other.next("notuser");
            Phone.idle(300);
            assertFalse(other.has("notuser"));
        } finally {
            other.close();
        }
    }
}
