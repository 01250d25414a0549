package com.galnolia.docuframeandroidsync.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.authenticator.listeners.AccountAuthenticator;
import app.runner.SyncHelper;

/**
 * The service the account manager binds for this account type; it hands out the authenticator's binder.
 */
public class AuthenticationService extends Service {

    public AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        // The login screen's texts are read through SyncHelper's context.
        SyncHelper.initContext(this);
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
