package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.Reports;

import java.util.Enumeration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CallSmsFilterDaemonTest {
    /** A GSM deliver PDU from +31641600986 with the text "How are you?". */
    private static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        ProcessState.release();
    }

    /**
     * Turns the black-list mode on with +31641600986 blocked for the given event types, builds the
     * filter as initApplication does and connects the daemon.
     */
    private static KMSDaemon connectDaemonBlocking(int cellEventTypes) {
        KMSApplication app = (KMSApplication) RuntimeEnvironment.getApplication();
        SmsFilterSettings settings = (SmsFilterSettings) Settings2.instance.getSection(1);
        settings.setValue(2, 1);
        settings.save();
        AntiSpamItem item = new AntiSpamItem(AntiSpamItem.BLACK_ITEM);
        item.mCellEventTypes = cellEventTypes;
        item.mCellValidFields = AntiSpamItem.PHONE_NUMBER_MASK;
        item.mPhoneNumberMask = "+31641600986";
        AntiSpamStorage.instance().create(item);
        CallSmsFilter filter = new CallSmsFilter();
        filter.contactRules = new UserActionNotifier(app);
        filter.updateFilters();
        app.eventHelper = filter;

        KMSDaemon daemon = Robolectric.buildService(KMSDaemon.class).create().get();
        app.daemonStarter.get().connection.onServiceConnected(new ComponentName(app, KMSDaemon.class), daemon.onBind(new Intent()));
        return daemon;
    }

    /**
     * With the black-list mode on and the sender on the block list, an SMS that arrives after the
     * daemon connected is blocked by the call and SMS filter and recorded as a blocked SMS.
     */
    @Test
    public void smsFromBlockedNumberIsBlockedOnceTheDaemonConnects() {
        KMSApplication app = (KMSApplication) RuntimeEnvironment.getApplication();
        KMSDaemon daemon = connectDaemonBlocking(AntiSpamItem.SMS);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {hex(PDU)});
        sms.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null);
        ShadowLooper.idleMainLooper();

        assertTrue(daemon.smsFilter.smsEvents.get(0).isBlocked());
        String blockedSms = null;
        for (Enumeration<Event> events = Reports.getEvents(); events.hasMoreElements(); ) {
            Event event = events.nextElement();
            if (event.getId() == 88) {
                blockedSms = event.param(0);
            }
        }
        assertEquals("+31641600986", blockedSms);
    }

    /**
     * A ringing call from a number on the block list is blocked, and its ring stays muted while
     * the phone still rings.
     */
    @Test
    public void blockedCallStaysSilencedWhileRinging() {
        KMSDaemon daemon = connectDaemonBlocking(AntiSpamItem.VOICE);
        Context context = daemon.smsFilter.context;
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "+31641600986");
        ShadowLooper.idleMainLooper();

        assertTrue(daemon.smsFilter.voiceEvents.get(0).isBlocked());
        assertTrue(((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .isStreamMute(AudioManager.STREAM_RING));
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
