/*
 * Bound service that, on each bind, wraps itself in a new AuthenticationBinder and returns that
 * binder's IBinder to the caller.
 */
package com.evvodor.zalnovio.acount;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import account.AuthenticationBinder;

public class GameAuthenticationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        AuthenticationBinder authenticationBinder = new AuthenticationBinder(this);
        return authenticationBinder.getIBinder();
    }
}
