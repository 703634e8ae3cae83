package com.norsavia.shared.cellmon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the received-SMS broadcasts, text and data, to the cell monitor. A message that a handler
 * blocks is kept from the receivers after this one where the broadcast is ordered.
 */
public class SMSReceiver extends BroadcastReceiver {
    public static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    public static final String ACTION_DATA_SMS_RECEIVED = "android.intent.action.DATA_SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final ReceivedSmsMessage message;
        byte[] data = null;
        if (ACTION_DATA_SMS_RECEIVED.equals(action)) {
            final ReceivedSmsDataMessage dataMessage = new ReceivedSmsDataMessage(intent);
            data = dataMessage.getData();
            message = dataMessage;
        } else if (ACTION_SMS_RECEIVED.equals(action)) {
            message = new ReceivedSmsMessageV2();
            message.setPdus((Object[]) intent.getSerializableExtra("pdus"));
        } else {
            return;
        }
        if (!message.isValid()) {
            return;
        }
        final boolean blocked = CellMon.getInstance(context)
                .onSmsReceived(message.getOriginatingAddress(), message.getMessageBody(), data);
        if (blocked && isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}
