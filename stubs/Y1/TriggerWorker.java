// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the worker that registers attribution triggers.
package Y1;

import com.google.android.gms.measurement.internal.zzmu;
import java.util.ArrayDeque;
import java.util.Queue;

/** Registers triggers one at a time; failed ones wait in the retry queue. */
public final class TriggerWorker {
    public final Object host;
    public volatile boolean registering;
    public int retryDelaySeconds = 1;
    public RetryTask retryTask;

    private final Thread workerThread;
    private final EventLogger logger = new EventLogger();
    private final Queue<zzmu> pending = new ArrayDeque<>();
    private final Queue<zzmu> retries = new ArrayDeque<>();

    /** The worker runs on the thread that creates it. */
    public TriggerWorker(MeasurementHost host) {
        this.host = host;
        this.workerThread = Thread.currentThread();
    }

    public void checkOnWorkerThread() {
        if (Thread.currentThread() != workerThread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public synchronized void addPending(zzmu trigger) {
        pending.add(trigger);
    }

    public synchronized void dropPendingTriggers() {
        pending.clear();
    }

    public synchronized Queue<zzmu> retryQueue() {
        return retries;
    }

    /** Moves the queued retries back to the pending triggers. */
    public synchronized void requeueRetries() {
        pending.addAll(retries);
        retries.clear();
    }

    public EventLogger logger() {
        return logger;
    }
}
