package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.Reports;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.ServerPolicy;

/**
 * SIM watch as the server's policy switches it on: another SIM in the device locks it, reports the
 * change and tells the server's trusted number by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class SimWatchLockTest {

    @Test(timeout = 60000)
    public void changedSimLocksReportsAndSendsTheSmsToTheTrustedNumber() throws Exception {
        KMSApplication app = (KMSApplication) RuntimeEnvironment.getApplication();
        EeLicence.activate();
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(ActivationUtils.getDeviceAdminComponent(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSubscriberId("250011234567890");
        SmsService.install();
        ServerPolicy.sync("{\"AntiTheftRecoveryCode\": \"1234\", \"dwAntiTheftFenvoRoMode\": true,"
                + " \"AntiTheftFenvoRoPhonePrimary\": \"+31600000001\", \"dwAntiTheftFenvoRoBlockOnWrongSIM\": true}");
        GeneralSettings general = (GeneralSettings) Settings2.instance.getSection(6);
        // SIM watch, switched on by the server, takes the SIM in the device as the one it has seen.
        AntiTheftSettings antiTheft = (AntiTheftSettings) Settings2.instance.getSection(2);
        while (!"250011234567890".equals(antiTheft.getValue(7))) {
            Thread.sleep(20);
        }

        shadowOf(telephony).setSubscriberId("250029876543210");
        while (!"250029876543210".equals(antiTheft.getValue(7))) {
            app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        assertTrue("locked", (Boolean) general.getValue(5));
        List<Integer> reported = new ArrayList<>();
        for (Enumeration<Event> events = Reports.getEvents(); events.hasMoreElements(); ) {
            reported.add(events.nextElement().getId());
        }
        assertTrue(reported.toString(), reported.contains(26));
        assertEquals("+31600000001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }
}
