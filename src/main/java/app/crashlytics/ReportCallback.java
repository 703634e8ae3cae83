/*
 * Completes a report's TaskCompletionSource once DataTransport reports the scheduling outcome. A
 * scheduling error fails the task. Otherwise, if the send came soon after the limiter started, the
 * callback starts a TaskRunnable with a one-count latch and blocks for up to two seconds before
 * setting the report as the result.
 */
package app.crashlytics;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.evvania.endpoint.appfiltering.TaskRunnable;

import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;

import com.google.android.datatransport.TransportScheduleCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ReportCallback implements TransportScheduleCallback {
    public final RateLimiter limiter;
    public final TaskCompletionSource listener;
    public final boolean recentlyStarted;
    public final CrashlyticsReportWithSessionId report;

    public ReportCallback(RateLimiter rateLimiter, TaskCompletionSource namedTimedItem, boolean z, CrashlyticsReportWithSessionId crashlyticsReport) {
        this.limiter = rateLimiter;
        this.listener = namedTimedItem;
        this.recentlyStarted = z;
        this.report = crashlyticsReport;
    }

    @Override
    public final void onSchedule(Exception error) {
        TaskCompletionSource listener = this.listener;
        // A failure ends here, and the report is never set as the result.
        if (error != null) {
            listener.setException(error);
            return;
        }
        if (recentlyStarted) {
            CountDownLatch latch = new CountDownLatch(1);
            // The runnable gets the limiter and the latch; only the code that counts down the
            // latch ends the wait early.
            new Thread(new TaskRunnable(22, limiter, latch)).start();
            // Wait up to two seconds for the latch, restoring the interrupt flag afterwards.
            boolean interrupted = false;
            try {
                long remainingNanos = TimeUnit.SECONDS.toNanos(2L);
                long deadline = System.nanoTime() + remainingNanos;
                while (true) {
                    try {
                        latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException e) {
                        // Recomputing from a fixed deadline keeps the total wait near two seconds,
                        // even after repeated interrupts. A negative remainder makes await return
                        // at once.
                        remainingNanos = deadline - System.nanoTime();
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        // The result is set whether the latch reached zero or the wait timed out, because await's
        // return value is ignored.
        listener.setResult(report);
    }
}
