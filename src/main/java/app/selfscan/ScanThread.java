package app.selfscan;

import app.descriptors.CheckResult;
import app.melviro.RootScanner;

/**
 * Scans the application itself for root tools, beside the root scan of the device, in the scan
 * session that the root scanner opened. After {@link #join()}, either {@link #result} or
 * {@link #error} is set.
 */
public final class ScanThread extends Thread {
    /** Whether the self scan found anything. */
    public static final class Result {
        public final boolean detected;

        public Result(boolean detected) {
            this.detected = detected;
        }
    }

    public final RootScanner owner;
    public volatile Result result;
    public volatile Throwable error;

    public ScanThread(RootScanner owner) {
        super("RootSelfScan");
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            CheckResult scanResult = this.owner.scanSession.scanSelf();
            this.result = new Result(scanResult != null && scanResult.found);
        } catch (Throwable e) {
            this.error = e;
        }
    }
}
