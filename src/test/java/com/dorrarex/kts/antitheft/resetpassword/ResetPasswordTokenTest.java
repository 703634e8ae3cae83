package com.dorrarex.kts.antitheft.resetpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.DeviceAdminChecker;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTokenTest {

    /**
     * A password from the server is set with the reset-password token only once the token is
     * active; while it is inactive the password is refused, reported and dropped.
     */
    @Test
    public void passwordIsSetOnlyWithAnActiveToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = DeviceAdminChecker.getAdminComponent(app);
        shadowOf(dpm).setDeviceOwner(admin);
        // On a device with a screen lock the token stays inactive until the user confirms it.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        byte[] token = new byte[32];
        token[0] = 7;
        dpm.setResetPasswordToken(admin, token);

        ResetPasswordManagerImpl.TokenStorage storage = new ResetPasswordManagerImpl.TokenStorage(app);
        ResetPasswordManagerImpl manager = new ResetPasswordManagerImpl(app,
                new ResetPasswordSyncSource(KisMainIntents.appComponent.androidForWorkManagerProvider.get(),
                        () -> dpm.isResetPasswordTokenActive(admin)),
                storage, KisMainIntents.appComponent.antiTheftEventBusProvider.get(), () -> token);

        command(manager, "1357");
        assertNull(shadowOf(dpm).getLastSetPassword());
        assertEquals("", storage.getToken());

        shadowOf(dpm).activateResetToken(admin);
        command(manager, "2468");
        assertEquals("2468", shadowOf(dpm).getLastSetPassword());
        assertEquals("", storage.getToken());
    }

    private static void command(ResetPasswordManagerImpl manager, String password) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> manager.onResetPasswordCommand(password, continuation));
    }
}
