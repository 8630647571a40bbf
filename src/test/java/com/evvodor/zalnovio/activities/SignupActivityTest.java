package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.model.SignUpRequset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    private SignupActivity open() {
        SignUpRequset guest = new SignUpRequset();
        guest.setUserType(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupActivity.class)
                .putExtra("signuprequest", guest);
        return Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
    }

    private String warningAfterSignUp(SignupActivity activity) {
        activity.findViewById(R.id.btnLogin).performClick();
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

    @Test
    public void pickedAvatarLetsTheSignUpGoOut() {
        SignupActivity activity = open();
        ((EditText) activity.findViewById(R.id.txtName)).setText("Ali");
        RecyclerView avatars = activity.findViewById(R.id.avatorRec);
        avatars.measure(0, 0);
        avatars.layout(0, 0, 1000, 200);
        assertEquals(18, avatars.getAdapter().getItemCount());
        avatars.getChildAt(0).findViewById(R.id.card).performClick();

        activity.findViewById(R.id.btnLogin).performClick();
        // The request is on its way: the progress dialog shows and the button waits for the reply.
        assertFalse(activity.findViewById(R.id.btnLogin).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }
}
