package com.evvania.endpoint.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {

    /**
     * The account service hands the system its authenticator; the app's own account type can't be
     * added from the system's account settings.
     */
    @Test
    public void boundAuthenticatorRefusesAccountsAddedFromOutside() {
        AuthService service = Robolectric.buildService(AuthService.class).create().get();

        assertSame(service.authenticator.getIBinder(), service.onBind(new Intent("android.accounts.AccountAuthenticator")));
        Bundle result = service.authenticator.addAccount(null, "com.dorrarex.kes.SC", null, null, new Bundle());
        assertEquals(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, result.getInt(AccountManager.KEY_ERROR_CODE));
    }
}
