package com.evvodor.zalnovio.acount;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameAuthenticationServiceTest {

    @Test
    public void bindsTheAccountAuthenticator() throws Exception {
        GameAuthenticationService service = Robolectric.buildService(GameAuthenticationService.class).create().get();
        IBinder binder = service.onBind(new Intent("android.accounts.AccountAuthenticator"));
        assertEquals("android.accounts.IAccountAuthenticator", binder.getInterfaceDescriptor());
    }
}
