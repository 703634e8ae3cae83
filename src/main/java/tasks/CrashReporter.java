package tasks;

import advertising.DefaultAdvertisingIdProvider;

import app.logging.CertificateStore;

import java.util.concurrent.Callable;

/**
 * Reads the device's advertising id for the crash reports, off the main thread; null when Play
 * services give none.
 */
public final class CrashReporter implements Callable<String> {
    public final CertificateStore store;

    public CrashReporter(CertificateStore store) {
        this.store = store;
    }

    @Override
    public String call() {
        return new DefaultAdvertisingIdProvider(store.context).getAdvertisingId();
    }
}
