// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the measurement client that runs its tasks in order on one worker thread. Events go nowhere.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class N_2 {
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "measurement-client");
        thread.setDaemon(true);
        return thread;
    });
    volatile boolean collectionEnabled = true;

    /** Queues a task of this client. */
    public void e(Runnable task) {
        worker.execute(task);
    }

    public boolean isCollectionEnabled() {
        return collectionEnabled;
    }
}
