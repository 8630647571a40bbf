/*
 * Checks that a guest on the sign-up screen cannot proceed without a name and an avatar. open()
 * goes through the login screen's guest button, so the request extra is the one the app really
 * passes. warningAfterSignUp() clicks the button and returns the warning dialog's text.
 */
package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.model.SignUpRequset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    private SignupActivity open() {
        // The guest button of the login screen hands its request on to the sign-up screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sinnUp_with_gaust).performClick();
        Intent intent = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), intent.getComponent().getClassName());
        // userType 2 is the guest value, the same one ServerData.guest() sends.
        assertEquals(2, ((SignUpRequset) intent.getSerializableExtra("signuprequest")).getUserType());
        // The login screen finishes once it hands over to sign-up.
        assertTrue(login.isFinishing());
        return Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
    }

    private String warningAfterSignUp(SignupActivity activity) {
        activity.findViewById(R.id.btnLogin).performClick();
        // The dialog is a SweetAlertDialog, and its title must be the warning string; only its
        // content text differs between the cases.
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.warning), alert.getTitleText());
        return alert.getContentText();
    }

    @Test
    public void guestWithoutNameOrAvatarIsRefused() {
        SignupActivity activity = open();
        // A guest has no profile image, so an avatar must be picked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layNoImage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtUsername).getVisibility());

        ((EditText) activity.findViewById(R.id.txtName)).setText("   ");
        assertEquals(activity.getString(R.string.enterName), warningAfterSignUp(activity));

        ((EditText) activity.findViewById(R.id.txtName)).setText("Ali");
        assertEquals(activity.getString(R.string.enterAvatar), warningAfterSignUp(activity));
        // Nothing was sent: the button stays enabled and the screen open.
        assertTrue(activity.findViewById(R.id.btnLogin).isEnabled());
        assertFalse(activity.isFinishing());
    }
}
