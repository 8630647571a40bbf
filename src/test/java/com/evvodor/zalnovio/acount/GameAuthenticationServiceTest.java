/*
 * Binds GameAuthenticationService as the system's account settings would and calls addAccount on
 * the authenticator behind the returned binder. It then checks that the answer's KEY_INTENT opens
 * LoginActivity. The response stub stores the bundle in a one-slot array, which the test reads as
 * soon as the call returns.
 */
package com.evvodor.zalnovio.acount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.evvodor.zalnovio.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameAuthenticationServiceTest {

    @Test
    public void addingAnAccountOpensTheSignIn() throws Exception {
        // The system's account settings call the bound authenticator, holding ACCOUNT_MANAGER.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        GameAuthenticationService service = Robolectric.buildService(GameAuthenticationService.class).create().get();
        IBinder binder = service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
        // A one-element array lets the anonymous response hand back the bundle, because a local
        // variable captured by it must be effectively final.
        Bundle[] result = new Bundle[1];
        // Besides the response, the call passes the account type "com.evvodor.zalnovio", no auth
        // token type, no required features and an empty options bundle.
        IAccountAuthenticator.Stub.asInterface(binder).addAccount(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle bundle) {
                result[0] = bundle;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int code, String message) {
                // An error answer fails the test at once with the authenticator's own message.
                fail(message);
            }
        }, "com.evvodor.zalnovio", null, null, new Bundle());
        // If onResult was never called, result[0] is still null and this line fails the test with
        // a NullPointerException.
        Intent intent = result[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }
}
