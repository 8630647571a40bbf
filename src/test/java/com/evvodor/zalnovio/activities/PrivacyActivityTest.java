/*
 * Checks the language dialog of PrivacyActivity. Choosing Farsi and then Arabic stores the code
 * under "language", rebuilds the screen in that locale and swaps the notice text. The sign-up
 * button then hands over to LoginActivity and finishes this screen.
 */
package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * Opens the change dialog and clicks one language button. It then idles the main looper so the
     * recreation posted by the click runs. It returns controller.get(), because after recreation
     * the controller holds a new activity and the old reference still shows the old language.
     */
    private PrivacyActivity choose(ActivityController<PrivacyActivity> controller, int button) {
        controller.get().findViewById(R.id.btnChange).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void languageDialogSwitchesLanguageAndRecreatesTheScreen() {
        ActivityController<PrivacyActivity> controller = Robolectric.buildActivity(PrivacyActivity.class).setup();
        PrivacyActivity first = controller.get();

        PrivacyActivity farsi = choose(controller, R.id.btnFarsi);
        assertEquals("fa", PreferenceHelper.getString(farsi, "language"));
        // Checking the configuration's locale, not only the preference, shows the resources were
        // really rebuilt in the new language.
        assertEquals("fa", farsi.getResources().getConfiguration().locale.getLanguage());
        assertEquals(farsi.getString(R.string.farsi), ((TextView) farsi.findViewById(R.id.txtLanguage)).getText().toString());

        PrivacyActivity arabic = choose(controller, R.id.btnArabic);
        assertEquals("ar", PreferenceHelper.getString(arabic, "language"));
        assertEquals("ar", arabic.getResources().getConfiguration().locale.getLanguage());
        assertEquals(arabic.getString(R.string.arabic), ((TextView) arabic.findViewById(R.id.txtLanguage)).getText().toString());
        // The Arabic notice replaces the Farsi one.
        String notice = ((TextView) arabic.findViewById(R.id.agrText)).getText().toString();
        // Only the opening characters are compared, enough to tell the Arabic notice from the
        // Farsi one.
        assertEquals(true, notice.startsWith("\u064a\u0631\u062c\u0649"));

        // Signing up leaves the notice for the login screen.
        arabic.findViewById(R.id.sinnUp).performClick();
        Intent next = shadowOf(arabic).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The screen finishes once it starts the login screen, so back does not return to it.
        assertEquals(true, arabic.isFinishing());
    }
}
