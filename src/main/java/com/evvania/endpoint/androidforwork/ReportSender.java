/*
 * Report queue that stores nothing: each event is passed straight to the owner's sendReport.
 * Because nothing is kept, getEvents always returns an empty list, clear does nothing, and flush
 * returns a future that is already finished.
 */
package com.evvania.endpoint.androidforwork;

import app.antivirus.ResetFlagRunnable;
import app.logging.Logger2;

import com.evvania.kmsshared.reports.ReportEventQueue;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public final class ReportSender implements ReportEventQueue {
    public static final int REPORT_FLAGS = 0;
    public final PersonalProfileConnector owner;

    public ReportSender(PersonalProfileConnector owner) {
        this.owner = owner;
    }

    @Override
    public final void add(int eventType) {
        // A plain event is sent with null data.
        addWithParams(eventType, null);
    }

    @Override
    public final void addWithParams(int type, Serializable[] data) {
        // Event types 7 and 8 are dropped without being sent; every other type is forwarded.
        if (type == 7 || type == 8) {
            return;
        }
        try {
            this.owner.sendReport(type, data);
        } catch (IOException e) {
            // Send failures are logged and swallowed, so neither add method throws to its caller.
            Logger2.logException("i0", e);
        }
    }

    @Override
    public final void clear() {
    }

    @Override
    public final List getEvents(int maxCount, boolean removeAfterGet) {
        return Collections.emptyList();
    }

    @Override
    public final Future flush() {
        // The task runs on the calling thread before returning, so the future is already done.
        FutureTask futureTask = new FutureTask(new ResetFlagRunnable(1), null);
        futureTask.run();
        return futureTask;
    }
}
