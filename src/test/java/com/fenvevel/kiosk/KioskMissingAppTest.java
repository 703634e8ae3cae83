package com.fenvevel.kiosk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Context;

import app.core3.ApplicationComponent;
import com.evvania.KisMainIntents;
import com.evvania.issues.IssueController;
import com.evvania.issues.KioskMissingAppsIssue;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KioskMissingAppTest {

    /**
     * Single-app kiosk on a device owner whose app is not installed: the kiosk does not start and
     * the missing-app issue is raised.
     */
    @Test(timeout = 60_000)
    public void missingKioskAppRaisesTheIssue() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        ApplicationComponent component = KisMainIntents.appComponent;
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setDeviceOwner(DeviceAdminChecker.getAdminComponent(app));
        Settings settings = component.provideSettings();
        settings.getWizardSettings().edit().setCompleted(true).commit();
        settings.getSingleAppModeSettings().edit().setLauncherMode(LauncherMode.SingleAppMode)
                .setSingleAppPackageName("com.example.kiosk").commit();

        while (shadowOf(app).getNextStartedActivity() != null) {
            // Only what the kiosk starts counts.
        }

        component.kioskProvider.get().updateKioskState(true);

        assertNull(shadowOf(app).getNextStartedActivity());
        IssueController issues = (IssueController) component.locationModeChangeListenerProvider.get();
        assertTrue(issues.registry.getIssues().get("com.evvania.issues.KioskMissingAppsIssue")
                instanceof KioskMissingAppsIssue);
    }
}
