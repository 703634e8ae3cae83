// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the delayed retry of failed trigger registrations.
package Y1;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** After the delay, puts the worker's failed triggers back in its pending list. */
public final class RetryTask {
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();

    private final TriggerWorker worker;
    private final MeasurementHost host;
    private final int kind;

    public RetryTask(TriggerWorker worker, MeasurementHost host, int kind) {
        this.worker = worker;
        this.host = host;
        this.kind = kind;
    }

    public void schedule(long delayMillis) {
        SCHEDULER.schedule(worker::requeueRetries, delayMillis, TimeUnit.MILLISECONDS);
    }
}
