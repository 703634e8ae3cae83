package app.settings2;

import androidx.work.ListenableWorker;

/**
 * A worker about to be started, with the future its result goes to. The worker is started only
 * while that future has not been cancelled.
 */
public final class DeviceState {
    public final androidx.work.impl.utils.futures.SettableFuture<ListenableWorker.Result> resultFuture;
    public final ListenableWorker delegate;

    public DeviceState(androidx.work.impl.utils.futures.SettableFuture<ListenableWorker.Result> resultFuture, ListenableWorker delegate) {
        this.resultFuture = resultFuture;
        this.delegate = delegate;
    }
}
