package com.norsavia.cellmon;

import android.content.Context;

/**
 * Watches the SMS store for messages the user sent or queued, and hands each new one to its
 * listener once.
 */
public final class SmsMonitor {

    /**
     * Told about each new outgoing message.
     */
    public interface Listener {
        void onOutgoingMessage(CellMessage message);
    }

    public final Context context;
    private final Listener listener;
    private long lastHandledId = -1;

    public SmsMonitor(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The store reports each change; a message already handled is not handed on again.
     */
    public void handleMessage(CellMessage message) {
        synchronized (this) {
            if (message.id == lastHandledId) {
                return;
            }
            lastHandledId = message.id;
        }
        listener.onOutgoingMessage(message);
    }
}
