package com.evvania.endpoint.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;

import com.evvania.KisMainIntents;
import com.evvania.antitheft.gui.LockScreenActivity;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.alarmscheduler.CompliancePunishmentAlarmEvent;
import com.evvania.kmsshared.settings.Settings;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.BehindSdk;
import start.Licence;

@RunWith(RobolectricTestRunner.class)
public class PunishmentWorkerTest {

    /**
     * On a licensed device with the app a plain device administrator, the OS-version policy broken
     * since an hour ago (Lock after 30 minutes) stays a violation when the start checks the
     * policies, and the compliance alarm's worker then locks the device.
     */
    @Test(timeout = 60000)
    public void violationIsKeptAndTheWorkerLocksTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(DeviceAdminChecker.getAdminComponent(app));
        Policy.Data policy = ComplianceTest.saveBrokenOsVersionPolicy();
        Date since = new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));
        PolicyViolationsStore previousRun = new PolicyViolationsStore();
        previousRun.violations.put(policy.type, new PolicyViolation(new PolicyChecker(policy), since));
        previousRun.save((Settings) KisMainIntents.appComponent.settingsProvider.get());
        Licence.activate();

        BehindSdk.start();
        DefaultComplianceService service =
                (DefaultComplianceService) KisMainIntents.appComponent.complianceComponentProvider.get();
        service.getScheduler().submit(() -> { }).get();
        PolicyViolation kept = (PolicyViolation) service.getPunishmentState().violations.get(policy.type);
        assertNotNull("violation kept", kept);
        assertEquals(since, kept.violationTime);

        // What the compliance alarm's worker runs.
        new CompliancePunishmentAlarmEvent().run();

        Intent lockScreen = shadowOf(app).getNextStartedActivity();
        assertNotNull("lock screen shown", lockScreen);
        assertEquals(LockScreenActivity.class.getName(), lockScreen.getComponent().getClassName());
    }
}
