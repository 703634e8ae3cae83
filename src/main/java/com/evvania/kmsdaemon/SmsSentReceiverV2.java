/*
 * Hands each received broadcast, together with this receiver, to a new SmsSentWorker and starts
 * it; onReceive does nothing else.
 */
package com.evvania.kmsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.SmsSentWorker;

public class SmsSentReceiverV2 extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        new SmsSentWorker(this, intent).start();
    }
}
