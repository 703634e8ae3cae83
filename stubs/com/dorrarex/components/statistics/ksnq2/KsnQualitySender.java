// Stand-in for the native sender of KSN connection-quality statistics (the cloud reputation service's client, which no registry serves): the report, with the delay asked for, goes to the local KSN outbox.
package com.dorrarex.components.statistics.ksnq2;

import com.dorrarex.components.statistics.KsnOutbox;

public final class KsnQualitySender {
    private long lastSentAt;

    /** Sends the quality counters gathered since the last call, after delayMs at the cloud's side. */
    public synchronized boolean send(long delayMs) {
        long now = System.currentTimeMillis();
        boolean sent = KsnOutbox.write("ksn-quality", 1, delayMs, lastSentAt);
        if (sent) {
            lastSentAt = now;
        }
        return sent;
    }
}
