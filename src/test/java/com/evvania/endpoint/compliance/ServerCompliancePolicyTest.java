package com.evvania.endpoint.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.text.AlarmEventUtils;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.alarmscheduler.CompliancePunishmentAlarmEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
public class ServerCompliancePolicyTest {
    private static final String GAME = "com.example.game";

    /**
     * On a licensed device with the app a device administrator, an OS-version policy that the
     * device breaks, given by "Synchronize" with the punishments "forbid apps launch" and "wipe"
     * due at once, is loaded by the started service and kept as a violation; the compliance
     * alarm's worker then wipes the device and forbids launching apps, and ends with nothing left
     * to schedule.
     */
    @Test(timeout = 60000)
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
                + " \"Punishments\": [{\"Type\": 1, \"DelayMinutes\": 0}, {\"Type\": 4, \"DelayMinutes\": 0}]}]}");

        DefaultComplianceService service =
                (DefaultComplianceService) KisMainIntents.appComponent.complianceComponentProvider.get();
        Object violation = null;
        while (violation == null) {
            service.getScheduler().submit(() -> { }).get();
            violation = service.getPunishmentState().violations.get(PolicyType.CorporateSecurityOsUpdated);
        }
        assertNotNull(violation);

        // What the compliance alarm's worker runs.
        CompliancePunishmentAlarmEvent event = new CompliancePunishmentAlarmEvent();
        event.run();
        AlarmEventUtils.rescheduleEvent(KisMainIntents.appComponent.getAlarmScheduler(), event);

        assertEquals(1, shadowOf(dpm).getWipeCalledTimes());
        assertTrue("a launched app is stopped", KisMainIntents.appComponent.appFilteringControllerProvider.get()
                .getApplicationBlocker().checkAndBlockPackage(GAME, false, null));
    }
}
