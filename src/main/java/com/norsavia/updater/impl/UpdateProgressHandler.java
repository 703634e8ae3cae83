package com.norsavia.updater.impl;

import app.messaging.NotificationHelper;
import app.remote.RequestHandler;
import app.updater.UpdateListener;
import app.updater2.ByteBufferHandler;

/**
 * The object the native updater reports its progress to: each call carries an event and a code,
 * which go to the listener; the listener's answer (true asks to stop) goes back as the reply.
 */
public final class UpdateProgressHandler implements RequestHandler {
    private final UpdateListener listener;
    /** The code of the last event reported, the updater's result once it has finished. */
    public volatile int lastCode = 2;
    /** Set once the listener has asked to stop the update. */
    public volatile boolean stopRequested;

    public UpdateProgressHandler(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void handle(ByteBufferHandler request, NotificationHelper response) {
        int event = request.readInt();
        int code = request.readInt();
        lastCode = code;
        boolean stop = false;
        if (listener != null) {
            stop = listener.onUpdateEvent(event, code);
        }
        if (stop) {
            stopRequested = true;
        }
        response.writeBoolean(stop);
    }
}
