package com.norsavia.securesms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norsavia.antispam.CallFilterEventOrigin;
import com.norsavia.shared.cellmon.SMSEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ServiceStateFileStorage;

/** Secure SMS: messages from listed numbers go to the callback, which may block them, once each. */
@RunWith(RobolectricTestRunner.class)
public class SecureSmsManagerImplTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static SMSEvent sms(Context context, String number, String body) {
        SMSEvent event = new SMSEvent(context, CallFilterEventOrigin.SMSBroadcastReceiver);
        event.mEventType = SMSEvent.EVENT_NEW_SMS_RECIEVED;
        event.mPhoneNumber = number;
        event.mSMSBody = body;
        event.mDate = 1700000000000L;
        return event;
    }

    @Test
    public void listedSenderIsAskedOnceAndBlocked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<SmsInfo> asked = new ArrayList<>();
        SecureSmsManagerImpl manager = new SecureSmsManagerImpl(
                new ServiceStateFileStorage(new File(folder.getRoot(), "securesms.dat")),
                sms -> {
                    asked.add(sms);
                    return SecureSmsHandleResult.Block;
                },
                context);
        assertTrue(manager.addFilterItem(new SecureSmsFilterItem("555 12-34")));
        assertFalse("the same number, written otherwise", manager.addFilterItem(new SecureSmsFilterItem("5551234")));

        SMSEvent first = sms(context, "5551234", "LOCK 1234");
        assertTrue(manager.handleCellEvent(first));
        assertTrue(first.isBlocked());
        assertEquals(1, asked.size());

        // A repeat of a message already blocked is blocked without asking again.
        SMSEvent repeat = sms(context, "5551234", "LOCK 1234");
        assertFalse(manager.handleCellEvent(repeat));
        assertTrue(repeat.isBlocked());
        assertEquals(1, asked.size());

        SMSEvent other = sms(context, "5550000", "hello");
        assertFalse(manager.handleCellEvent(other));
        assertFalse(other.isBlocked());
        assertEquals(1, asked.size());
    }
}
