package com.evvania.endpoint.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.DeviceAdminChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Alarm;
import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
public class ServerCompliancePolicyTest {
    private static final String GAME = "com.example.game";

    /**
     * On a licensed device with the app a device administrator, an OS-version policy that the
     * device breaks, given by "Synchronize" with the punishments "forbid apps launch" at once and
     * "wipe" after a minute, is loaded by the started service and kept as a violation: launching
     * apps is forbidden, and the compliance alarm that the service arms wipes the device at its
     * time, not before.
     */
    @Test(timeout = 150000)
    public void policyFromTheServerIsKeptAndPunished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(DeviceAdminChecker.getAdminComponent(app));
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = GAME;
        shadowOf(app.getPackageManager()).installPackage(game);
        Licence.activate();
        BehindSdk.start();
        ServerPolicy.sync("{\"Policies\": [{\"Type\": 5, \"Data\": {\"minOs\": \"2.3\", \"maxOs\": \"2.3.3\"},"
                + " \"Punishments\": [{\"Type\": 1, \"DelayMinutes\": 0}, {\"Type\": 4, \"DelayMinutes\": 1}]}]}");

        DefaultComplianceService service =
                (DefaultComplianceService) KisMainIntents.appComponent.complianceComponentProvider.get();
        PolicyViolation violation = null;
        while (violation == null) {
            service.getScheduler().submit(() -> { }).get();
            violation = (PolicyViolation) service.getPunishmentState().violations.get(PolicyType.CorporateSecurityOsUpdated);
        }
        assertEquals(0, shadowOf(dpm).getWipeCalledTimes());

        while (shadowOf(dpm).getWipeCalledTimes() == 0) {
            Alarm.deliverDue();
            Thread.sleep(50);
        }
        assertTrue("wiped at its time", System.currentTimeMillis() >= violation.violationTime.getTime() + 60000);
        assertTrue("a launched app is stopped", KisMainIntents.appComponent.appFilteringControllerProvider.get()
                .getApplicationBlocker().checkAndBlockPackage(GAME, false, null));
    }
}
