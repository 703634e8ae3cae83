package com.evvania.device;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.provider.Settings;

import app.devicepolicy.ShadowClearableDevicePolicyManager;

import com.evvania.KisMainIntents;
import com.evvania.issues.IssueController;
import com.evvania.issues.ResetPasswordIssue;
import com.evvania.kmsshared.DeviceAdminChecker;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClearableDevicePolicyManager.class)
public class InitialPasswordResetTest {

    /**
     * The server's initial password is set on a device-owner device with the reset-password
     * token: while the user has not confirmed the token the password waits and the reset-password
     * issue is raised; once the token is active, the next synchronization sets it and clears the
     * issue.
     */
    @Test(timeout = 120000)
    public void serverPasswordIsSetWithTheActiveToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = DeviceAdminChecker.getAdminComponent(app);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);
        // On a device with a screen lock the token stays inactive until the user confirms it.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN, 0);
        ShadowEnvironment.addExternalDir("sdcard");
        BehindSdk.start();
        Licence.activate();
        IssueController issues = (IssueController) KisMainIntents.appComponent.locationModeChangeListenerProvider.get();
        String issueId = ResetPasswordIssue.class.getName();

        ServerPolicy.sync("{\"DeviceInitialPassword\": \"1357\"}");
        await(() -> issues.registry.getIssues().get(issueId) instanceof ResetPasswordIssue);
        assertNull(shadowOf(dpm).getLastSetPassword());

        shadowOf(dpm).activateResetToken(admin);
        ServerPolicy.sync("{\"DeviceInitialPassword\": \"1357\"}");
        await(() -> "1357".equals(shadowOf(dpm).getLastSetPassword()));
        assertNull(issues.registry.getIssues().get(issueId));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
