package com.evvania.kmsdaemon;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.norsavia.shared.cellmon.SMSEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** An incoming SMS reaches the daemon's receiver and is handed, read from its PDU, to the SMS event monitor. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {
    /** A GSM deliver PDU from +31641600986 with the text "How are you?". */
    private static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    @Test
    public void incomingSmsReachesTheEventMonitor() {
        KMSDaemon daemon = Robolectric.buildService(KMSDaemon.class).create().get();
        Context context = RuntimeEnvironment.getApplication();

        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {hex(PDU)});
        sms.putExtra("format", "3gpp");
        context.sendOrderedBroadcast(sms, null);
        ShadowLooper.idleMainLooper();

        assertEquals(1, daemon.smsFilter.smsEvents.size());
        SMSEvent event = daemon.smsFilter.smsEvents.get(0);
        assertEquals("+31641600986", event.mPhoneNumber);
        assertEquals("How are you?", event.mSMSBody);
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
