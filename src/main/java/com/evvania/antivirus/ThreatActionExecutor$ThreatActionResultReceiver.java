/*
 * ResultReceiver that gets one result bundle for each processed threat and forwards it to the
 * ThreatListener. For file removals, it also marks the request as finished in the
 * RemovalProgressWaiter, which wakes a thread waiting on the waiter's condition.
 */
package com.evvania.antivirus;

import app.logging.Logger2;

import app.antivirus.RemovalProgressWaiter;
import app.antivirus.ThreatListener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.evvania.kmsshared.settings.DetailedThreatInfo;

import java.util.concurrent.locks.ReentrantLock;

import app.antivirus2.UiUtils;

import dagger.Lazy;

class ThreatActionExecutor$ThreatActionResultReceiver extends ResultReceiver {
    public final ThreatListener threatListener;
    public final RemovalProgressWaiter removalWaiter;
    public final Lazy errorReporterProvider;

    public ThreatActionExecutor$ThreatActionResultReceiver(ThreatListener threatListener, RemovalProgressWaiter removalWaiter, Lazy errorReporterProvider) {
        // Results are delivered on the main thread through a Handler on the main looper.
        super(new Handler(Looper.getMainLooper()));
        this.threatListener = threatListener;
        this.removalWaiter = removalWaiter;
        this.errorReporterProvider = errorReporterProvider;
    }

    @Override // android.os.ResultReceiver
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // resultData must be non-null. A missing flag reads as false, so such a result counts as a
        // file removal.
        boolean isAppRemoval = resultData.getBoolean("isAppRemoval", false);
        // These keys match RES_THREAT_INFO and RES_PROCESSED_RESULT in RemoveFileThreatService.
        DetailedThreatInfo detailedThreatInfo = (DetailedThreatInfo) resultData.getSerializable("threatInfo");
        ThreatProcessedResult processedResult = (ThreatProcessedResult) resultData.getSerializable("processedResult");
        if (detailedThreatInfo != null && processedResult != null) {
            this.threatListener.onThreatProcessed(detailedThreatInfo, processedResult);
            if (!isAppRemoval) {
                RemovalProgressWaiter waiter = this.removalWaiter;
                if (waiter != null) {
                    // One pending removal request finished: decrement and wake up the waiting thread
                    ReentrantLock lock = waiter.lock;
                    lock.lock();
                    // Example: with 2 pending, two results bring the count to 0; a third takes it
                    // to -1, logs a warning and still signals.
                    int pendingCount = --waiter.pendingRequestCount;
                    try {
                        if (pendingCount < 0) {
                            UiUtils.logWarning("File threat removal request count shouldn't be less than 0");
                        }
                        waiter.condition.signal();
                    } finally {
                        lock.unlock();
                    }
                }
            }
        } else {
            this.errorReporterProvider.get();
            // If either value is missing, only a debug check is reported; the listener and the
            // waiter are left untouched.
            IllegalStateException exception = new IllegalStateException("Shouldn't happen");
            Logger2.reportDebugCheck("a", exception);
        }
    }
}
