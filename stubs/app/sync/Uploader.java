// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): hands upload results to their callbacks on the service's worker.
package app.sync;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Uploader {
    private final Executor worker;

    public Uploader() {
        this(Executors.newSingleThreadExecutor());
    }

    public Uploader(Executor worker) {
        this.worker = worker;
    }

    public void deliver(UploadResult result) {
        worker.execute(result);
    }
}
