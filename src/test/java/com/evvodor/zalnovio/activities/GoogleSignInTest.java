/*
 * Drives LoginActivity's Google paths by calling its callbacks with answers built here in place of
 * a real account host. A Credential Manager response goes to handleSignIn. Play services results
 * arrive through onActivityResult. The sign-in client's picker is taken from the
 * started-for-result queue and answered with receiveResult. A successful path ends with the screen
 * starting SignupActivity with a SignUpRequset under "signuprequest" and finishing, which handedOn
 * checks.
 */
package com.evvodor.zalnovio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.credentials.GetCredentialResponse;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.PreferenceHelper;
import com.evvodor.zalnovio.common.model.SignUpRequset;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import session.UserSession;
import testsupport.Phone;
import testsupport.StandInServer;

/**
 * Google sign-up on the login screen: the account host's answers (a Credential Manager credential,
 * a sign-in result, the Play services dialog's result) are handed to the screen's own callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    @AfterClass
    public static void stop() throws Exception {
        StandInServer.stop();
    }

    /** What the Google sign-in activity hands back for a chosen account. */
    static Intent chosen(String email) {
        // Only an email address is given, and the expected username and email in the tests are
        // derived from it.
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account(email, "com.google")));
    }

    private static SignUpRequset handedOn(LoginActivity login) {
        // Reading the next started activity also removes it, so this is called once per hand-off.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        return (SignUpRequset) next.getSerializableExtra("signuprequest");
    }

    /**
     * After the Play services fix: a host without a Credential Manager service (and no provider)
     * refuses the request, so the sign-in client's picker opens.
     */
    private static Intent fallbackPicker(LoginActivity login) throws Exception {
        ((ShadowContextImpl) Shadow.extract(login.getBaseContext())).removeSystemService(Context.CREDENTIAL_SERVICE);
        login.onActivityResult(200, Activity.RESULT_OK, null);
        Intent[] picker = new Intent[1];
        Phone.await("sign-in picker", () -> {
            ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
            // Reading the started-for-result entry removes it, so an intent once found is kept in
            // picker[0] and not overwritten by a later empty read.
            picker[0] = next == null ? picker[0] : next.intent;
            return picker[0] != null;
        });
        return picker[0];
    }

    @Test
    public void credentialFromTheAccountHostSignsUpWithGoogle() throws Exception {
        StandInServer.start();
        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "token", "sent");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // handleSignIn is called directly with a Google ID token credential, as if Credential
        // Manager had returned it.
        login.handleSignIn(new GetCredentialResponse(new GoogleIdTokenCredential.Builder()
                .setId("ann@example.com").setIdToken("id-token").setDisplayName("Ann").build()));
        Intent next = shadowOf(login).getNextStartedActivity();
        SignUpRequset request = (SignUpRequset) next.getSerializableExtra("signuprequest");
        assertEquals(1, request.getUserType());
        assertEquals("b_ann", request.getUsername());
        assertEquals("id-token", request.getToken());

        // SignupActivity is built from the captured intent so it receives the request, and its
        // avatar list is laid out so the first card exists to be clicked.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, next).setup().get();
        signup.findViewById(R.id.avatorRec).measure(0, 0);
        signup.findViewById(R.id.avatorRec).layout(0, 0, 1000, 300);
        ((androidx.recyclerview.widget.RecyclerView) signup.findViewById(R.id.avatorRec)).getChildAt(0)
                .findViewById(R.id.card).performClick();
        signup.findViewById(R.id.btnLogin).performClick();
        Phone.await("signed up", signup::isFinishing);
        assertEquals("b_ann", UserSession.getUser(signup).getUsername());
        assertEquals(ZalnovioGameActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playServicesFixFallsBackToTheSignInClient() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No Play services on this host: the check stops the sign-in.
        login.findViewById(R.id.sinnUp_with_google).performClick();
        // Idling lets the availability check run and show its alert before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The fix is refused: the store page is offered.
        login.onActivityResult(200, Activity.RESULT_CANCELED, null);
        assertEquals(login.getString(R.string.oldGooglePlayService),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtAlert)).getText().toString());

        Intent picker = fallbackPicker(login);
        // The picker asks for an ID token of the app's configured web client.
        assertEquals(login.getString(R.string.default_web_client_id), ((SignInConfiguration) picker.getBundleExtra("config")
                .getParcelable("config")).zba().getServerClientId());
        // receiveResult hands the chosen account to the screen's onActivityResult under the
        // request code the picker was started with.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, chosen("bob.k@example.com"));
        SignUpRequset request = handedOn(login);
        assertEquals("b_bob.k", request.getUsername());
        assertEquals("bob.k@example.com", request.getEmail());
        assertEquals(1, request.getUserType());
    }

    @Test
    public void refusedOrMissingAccountShowsTheMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String none = login.getString(R.string.notSelectAcount);
        // Request code 9001 with RESULT_CANCELED and no data shows notSelectAcount as a toast.
        login.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(none, ShadowToast.getTextOfLatestToast());

        Intent picker = fallbackPicker(login);
        ShadowToast.reset();
        // A result carrying only a failure status and no account shows the same message, and the
        // screen stays open.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("googleSignInStatus", new Status(12501)));
        assertEquals(none, ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }
}
