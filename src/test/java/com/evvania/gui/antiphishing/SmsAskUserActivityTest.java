package com.evvania.gui.antiphishing;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norsavia.antispam.CallFilterEventOrigin;
import com.norsavia.shared.cellmon.SMSEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsAskUserActivityTest {

    @Test
    public void blockChoiceBlocksThePhishingSms() {
        SMSEvent sms = new SMSEvent(RuntimeEnvironment.getApplication(), 0, CallFilterEventOrigin.SMSBroadcastReceiver);
        sms.mPhoneNumber = "+15550100";
        sms.mSMSBody = "Your card is locked: http://amtso.org/check-mobile-phishing-page/";
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), SmsAskUserActivity.class)
                .putExtra("com.evvania.useraction.smsevent", sms);

        SmsAskUserActivity activity = Robolectric.buildActivity(SmsAskUserActivity.class, ask).create().get();
        activity.onActionSelected(0);

        assertTrue(sms.isBlocked());
        assertTrue(activity.isFinishing());
    }
}
