// Stand-in for Firebase Crashlytics' report queue (com.google.firebase.crashlytics.internal.send.ReportQueue, package-private in the served library): with no transport here, a sent report is kept on the device and its task completes with it.
package p3;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class c_2 {
    /** Reports per minute that the queue lets through. */
    public final double a;
    /** Base of the exponential delay between reports. */
    public final double b;
    /** The count of on-demand exceptions dropped since the last report went out. */
    public final Counter i = new Counter();
    public final List<CrashlyticsReportWithSessionId> sentReports = new ArrayList<>();
    private final long stepDurationMs;
    private int step;
    private long lastUpdatedMs;

    public c_2(double ratePerMinute, double base, long stepDurationMs) {
        this.a = ratePerMinute;
        this.b = base;
        this.stepDurationMs = stepDurationMs;
    }

    /** Sends one report: it is kept in {@link #sentReports} and the task completes with it. */
    @SuppressWarnings("unchecked")
    public void b(CrashlyticsReportWithSessionId report, TaskCompletionSource<?> completion) {
        synchronized (sentReports) {
            sentReports.add(report);
        }
        ((TaskCompletionSource<Object>) completion).trySetResult(report);
    }

    /**
     * The current step of the delay: it falls by one for every step duration that passed since it
     * last changed, and never below zero, as the queue here never fills.
     */
    public synchronized int a() {
        long now = System.currentTimeMillis();
        if (lastUpdatedMs == 0) {
            lastUpdatedMs = now;
        }
        int passed = (int) ((now - lastUpdatedMs) / Math.max(1, stepDurationMs));
        int newStep = Math.max(0, step - passed);
        if (newStep != step) {
            step = newStep;
            lastUpdatedMs = now;
        }
        return newStep;
    }

    public static final class Counter {
        public final AtomicInteger b = new AtomicInteger();
    }
}
