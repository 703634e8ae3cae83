package com.evvania.kmsshared.reports;

import java.util.HashSet;
import java.util.concurrent.Callable;

/* Submitted to the report executor; completes once the tasks queued before it have run. */
public final class ReportIdsCallable implements Callable {
    /**
     * This does no work and always returns null.
     */
    @Override
    public final Object call() {
        HashSet ids = ReportManager.groupOneIds;
        return null;
    }
}
