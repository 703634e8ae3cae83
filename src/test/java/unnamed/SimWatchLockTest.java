package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ISmsImplBase;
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
import org.robolectric.shadows.ShadowServiceManager;

import start.ServerPolicy;

/** SIM watch: another SIM in the device locks it, reports the change and tells the trusted number by SMS. */
@RunWith(RobolectricTestRunner.class)
public class SimWatchLockTest {

    @Test(timeout = 60000)
    public void changedSimLocksReportsAndSendsTheSmsToTheTrustedNumber() throws Exception {
        KMSApplication app = (KMSApplication) RuntimeEnvironment.getApplication();
        EeLicence.activate();
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(ActivationUtils.getDeviceAdminComponent(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ServerPolicy.sync("{\"AntiTheftRecoveryCode\": \"1234\"}");
        GeneralSettings general = (GeneralSettings) Settings2.instance.getSection(6);
        // SIM watch as the server's policy sets it, with the SIM it has seen so far.
        AntiTheftSettings antiTheft = (AntiTheftSettings) Settings2.instance.getSection(2);
        antiTheft.setValue(3, true);
        antiTheft.setValue(4, "+31600000001");
        antiTheft.setValue(5, true);
        antiTheft.setValue(7, "250011234567890");
        antiTheft.setValue(15, true);
        antiTheft.save();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("250029876543210");
        // The phone's SMS service, which Robolectric lacks: SmsManager asks it for the SIM and the format to send with.
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISmsImplBase() {
            @Override
            public int getPreferredSmsSubscription() {
                return 1;
            }

            @Override
            public boolean isImsSmsSupportedForSubscriber(int subId) {
                return false;
            }
        });

        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        ShadowLooper.idleMainLooper();
        while (!"250029876543210".equals(antiTheft.getValue(7))) {
            Thread.sleep(20);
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
