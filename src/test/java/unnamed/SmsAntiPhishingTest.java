package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;

import com.evvania.gui.antiphishing.SmsAskUserActivity;
import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.settings.APSettingsData;
import com.norsavia.shared.cellmon.SMSEvent;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import start.BehindSdk;

@RunWith(RobolectricTestRunner.class)
public class SmsAntiPhishingTest {
    private static final String SENDER = "+31641600986";

    /**
     * With SMS anti-phishing on, each SMS that reaches the inbox after a start is checked: a clean
     * one passes, and one with a phishing link opens the ask-user screen.
     */
    @Test
    public void phishingSmsOpensTheAskUserScreenAndACleanOneDoesNot() throws Exception {
        EeLicence.activate();
        APSettingsData antiPhishing = (APSettingsData) Settings2.instance.getSection(9);
        antiPhishing.setValue(1, true);
        antiPhishing.save();
        Robolectric.setupContentProvider(MessagesProvider.class, "sms");
        KMSApplication app = BehindSdk.start();
        KMSDaemon daemon = Robolectric.buildService(KMSDaemon.class).create().get();
        app.daemonStarter.get().connection.onServiceConnected(new ComponentName(app, KMSDaemon.class), daemon.onBind(new Intent()));
        // The monitor takes the messages already in the inbox as known, on a thread of its own.
        Thread.sleep(200);

        receive(app, 1, "How are you?");
        assertNull(shadowOf(app).getNextStartedActivity());

        String phishing = "Your card is locked: http://amtso.org/check-mobile-phishing-page/";
        receive(app, 2, phishing);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(SmsAskUserActivity.class.getName(), ask.getComponent().getClassName());
        SMSEvent sms = (SMSEvent) ask.getSerializableExtra("com.evvania.useraction.smsevent");
        assertEquals(phishing, sms.getSMSBody());
    }

    /** The SMS arrives (the broadcast the daemon's receiver gets), then the phone stores it in the inbox. */
    private static void receive(KMSApplication app, long id, String text) {
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
        received.putExtra("pdus", new Object[] {deliverPdu(text)});
        received.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(received, null);
        ShadowLooper.idleMainLooper();
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("thread_id", 1L);
        row.put("address", SENDER);
        row.put("body", text);
        row.put("date", System.currentTimeMillis() + 1);
        MessagesProvider.add(Utils.smsInbox, row);
        app.getContentResolver().notifyChange(Utils.smsInbox, null);
        ShadowLooper.idleMainLooper();
    }

    /** An SMS-DELIVER PDU from {@link #SENDER} with the text in UCS-2. */
    private static byte[] deliverPdu(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = hex("00040B911346610089F6000820806291731408");
        pdu.write(head, 0, head.length);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
