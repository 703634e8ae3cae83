package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.telephony.SmsManager;

import com.dorrarex.kts.antitheft.LocateCommandTest;
import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsshared.KMSApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import start.BehindSdk;
import start.ServerPolicy;

/**
 * Anti-theft commands by SMS: "block:PIN" from any number locks the device when the PIN is the
 * server's anti-theft PIN; "find:PIN" answers the sender with the fix.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsCommandTest {

    @After
    public void release() throws ReflectiveOperationException {
        ProcessState.release();
    }

    @Test(timeout = 60000)
    public void blockWithTheAntiTheftPinLocksAndAWrongPinDoesNot() throws Exception {
        KMSDaemon daemon = startWithPolicy("{\"AntiTheftRecoveryCode\": \"1234\", \"dwAntiTheftSMSBlockMode\": true}");
        KMSApplication app = KMSApplication.getInstance();
        GeneralSettings general = (GeneralSettings) Settings2.instance.getSection(6);

        receive(app, "+31641600986", "block:0000");
        assertTrue(daemon.smsFilter.smsEvents.get(0).isBlocked());
        assertFalse("no command queued", new File(app.getDir("", 0), "at_commands.dat").exists());
        assertFalse((Boolean) general.getValue(5));

        receive(app, "+31641600987", "Block: 1234");
        while (!(Boolean) general.getValue(5)) {
            Thread.sleep(20);
        }
    }

    /** "find:PIN" locates the device and texts the fix back to the number that asked. */
    @Test(timeout = 60000)
    public void findTextsTheFixToTheSender() throws Exception {
        startWithPolicy("{\"AntiTheftRecoveryCode\": \"1234\", \"dwAntiTheftGPSFindMode\": true}");
        KMSApplication app = KMSApplication.getInstance();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled("gps", true);
        SmsService.install();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

        receive(app, "+31641600988", "find:1234");
        while (sms.getLastSentTextMessageParams() == null) {
            LocateCommandTest.simulateFix(locationManager, 55.75, 37.61);
            Thread.sleep(100);
        }
        assertEquals("+31641600988", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(sms.getLastSentTextMessageParams().getText(), sms.getLastSentTextMessageParams().getText().contains("55.75, 37.61"));
    }

    private static KMSDaemon startWithPolicy(String policy) throws Exception {
        KMSApplication app = BehindSdk.start();
        EeLicence.activate();
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(ActivationUtils.getDeviceAdminComponent(app));
        ServerPolicy.sync(policy);
        KMSDaemon daemon = Robolectric.buildService(KMSDaemon.class).create().get();
        app.daemonStarter.get().connection.onServiceConnected(new ComponentName(app, KMSDaemon.class), daemon.onBind(new Intent()));
        return daemon;
    }

    private static void receive(KMSApplication app, String from, String text) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {deliverPdu(from, text)});
        sms.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null);
        ShadowLooper.idleMainLooper();
    }

    /** A GSM SMS-DELIVER PDU from an international number, its text in the 7-bit alphabet (ASCII for letters, digits, ':' and ' '). */
    private static byte[] deliverPdu(String from, String text) {
        String digits = from.substring(1);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(0x04);
        pdu.write(digits.length());
        pdu.write(0x91);
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (digits.charAt(i) - '0'));
        }
        pdu.write(0);
        pdu.write(0);
        pdu.write(new byte[] {0x20, (byte) 0x80, 0x62, (byte) 0x91, 0x73, 0x14, 0x08}, 0, 7);
        pdu.write(text.length());
        int bits = 0;
        int septets = 0;
        for (char c : text.toCharArray()) {
            septets |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8) {
                pdu.write(septets & 0xFF);
                septets >>>= 8;
            }
        }
        if (bits > 0) {
            pdu.write(septets);
        }
        return pdu.toByteArray();
    }
}
