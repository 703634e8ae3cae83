package com.evvania.kmsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;

import unnamed.CellEventMonitor;
import unnamed.MessageMatcher;
import unnamed.IncomingSmsMessage;
import unnamed.SmsPduParser;

public class SMSReceiver extends BroadcastReceiver {
    private static MessageMatcher listener;

    /**
     * Only one matcher is held; a later call replaces the previous one, and null disables
     * matching.
     */
    public static void setListener(CellEventMonitor filter) {
        listener = filter;
    }

    public void onReceive(Context context, Intent intent) {
        Utils.killTalkProcess(context);
        KMSLog.debug("KMS", "SMSReceiver:  sms recieved action: " + intent.getAction());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Without extras nothing is parsed or matched.
            Object[] pdus = (Object[]) bundle.get("pdus");
            IncomingSmsMessage smsMessage = new SmsPduParser();
            // Invalid messages are never matched or blocked.
            smsMessage.parse(pdus);
            // A matched message is kept from reaching other receivers
            if (listener != null && smsMessage.isValid() && listener.checkMatch(smsMessage.getSender(), smsMessage.getText(), 0)) {
                abortBroadcast();
            }
        }
    }
}
