/*
 * Hosts an account authenticator for the system. onCreate builds the AccountAuthenticator from the
 * shared application object, and onBind hands out that authenticator's binder. Binding therefore
 * relies on onCreate having run first, which the Android service lifecycle provides.
 */
package com.evvania.endpoint.authenticator;

import android.content.Intent;
import android.os.IBinder;

import accounts.AccountAuthenticator;

import com.dorrarex.BaseService;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.KMSApplication;

import app.core3.ApplicationProvider;

/**
 * Authentication Service.
 */
public class AuthService extends BaseService {
    public KMSApplication application;
    public AccountAuthenticator authenticator;

    @Override
    public final IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        application = ApplicationProvider.get(KisMainIntents.appComponent.applicationModule);
        authenticator = new AccountAuthenticator(application);
    }
}
