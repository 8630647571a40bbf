/*
 * Drives a guest through the records tab's Google sign-in and checks both what the server replies
 * and what ends up in the saved session. convert() signs up a guest through Phone, saves it as the
 * session user, opens the main menu and moves to the records tab. It then answers the account
 * picker with a chosen email and confirms the dialog. Each test starts the server itself, and the
 * class stops it once after all tests, so both tests share one server and its accounts.
 */
package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.common.data.User;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import session.UserSession;
import testsupport.Phone;
import testsupport.StandInServer;

/**
 * The records tab offers a guest to keep the account under a Google account (CONVERT_TO_GOOGLE on
 * the stand-in server); a Google account already in use is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestToGoogleTest {
    /**
     * Robolectric's application; the session, preference and string lookups all go through it, so
     * the activity reads the same stored user the test saved.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so the second test can drive the same menu through pause, stop and destroy
     * after convert() has returned.
     */
    private ActivityController<ZalnovioGameActivity> menuScreen;

    @AfterClass
    public static void stop() throws Exception {
        StandInServer.stop();
    }

    /** A guest opens the records tab, picks the Google account and confirms. */
    private User convert(String email) throws Exception {
        // The guest as it was before conversion; the test later compares its name and password
        // with the user stored afterwards.
        User guest = Phone.signup();
        UserSession.saveUser(app, guest);
        menuScreen = Robolectric.buildActivity(ZalnovioGameActivity.class).setup();
        ZalnovioGameActivity menu = menuScreen.get();
        menu.findViewById(R.id.btnRecords).performClick();
        // Lets the fragment swap commit; without it the google_sign view of the records tab is not
        // yet in the hierarchy.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.google_sign).getVisibility());
        menu.findViewById(R.id.sinnUp_with_google).performClick();
        // The sign-in click starts the picker for a result; returning RESULT_OK with
        // GoogleSignInTest.chosen(email) plays the user choosing that account.
        Intent picker = shadowOf(menu).getNextStartedActivityForResult().intent;
        shadowOf(menu).receiveResult(picker, android.app.Activity.RESULT_OK, GoogleSignInTest.chosen(email));
        // The confirmation dialog must be accepted before the app sends the conversion request.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        return guest;
    }

    @Test
    public void guestBecomesGoogleAccountOnceAndAUsedAccountIsRefused() throws Exception {
        StandInServer.start();
        PreferenceHelper.putString(app, "token", "sent");
        User first = convert("cara@example.com");
        // A name starting with "Guest" shows the returned object is the pre-conversion user, not
        // the converted one.
        assertTrue(first.getUsername().startsWith("Guest"));
        Phone.await("converted", () -> app.getString(R.string.saveAccount).equals(ShadowToast.getTextOfLatestToast()));
        User now = UserSession.getUser(app);
        assertEquals("b_cara", now.getUsername());
        assertEquals(first.getPassword(), now.getPassword());

        // A fresh guest picks the same email; the server refuses it with the oldAccount toast, and
        // the session keeps that guest's own name.
        User second = convert("cara@example.com");
        Phone.await("refused", () -> app.getString(R.string.oldAccount).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(second.getUsername(), UserSession.getUser(app).getUsername());
    }

    @Test
    public void leavingRightAfterTheConversionEndsQuietly() throws Exception {
        StandInServer.start();
        PreferenceHelper.putString(app, "token", "sent");
        convert("dan@example.com");
        Phone.await("converted", () -> app.getString(R.string.saveAccount).equals(ShadowToast.getTextOfLatestToast()));
        // The dialog still open after the conversion is cancelled and the screen is torn down at
        // once; five idle seconds let pending replies arrive, and the stored user must still be
        // the converted one.
        ShadowDialog.getLatestDialog().cancel();
        menuScreen.pause().stop().destroy();
        Phone.idle(5000);
        assertEquals("b_dan", UserSession.getUser(app).getUsername());
    }
}
