/*
 * One-shot rendezvous for a single package's scan result. await blocks until onScanResult for the
 * matching package, or cancel, sets done. The result starts at 3, and cancel sets it to 6.
 */
package appmonitor.scan;

import app.antivirus3.DetectedThreat;

public final class ScanResultWaiter {
    public final String packageName;
    public volatile boolean done;
    public volatile int result = 3;

    public ScanResultWaiter(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Loops on done, which handles spurious wakeups; interrupts are ignored, so it waits until a
     * result or a cancel arrives.
     */
    public static int await(ScanResultWaiter waiter) {
        synchronized (waiter) {
            while (!waiter.done) {
                try {
                    waiter.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
        return waiter.result;
    }

    public final void onScanResult(DetectedThreat threat, int newResult) {
        // Results for other packages are ignored, and the waiter keeps waiting.
        if (this.packageName.equals(threat.getPackageName())) {
            this.result = newResult;
            // done is set before notifyAll under the monitor, so a woken waiter sees it true and
            // leaves its loop.
            this.done = true;
            synchronized (this) {
                notifyAll();
            }
        }
    }

    public final void cancel() {
        this.done = true;
        this.result = 6;
        synchronized (this) {
            notifyAll();
        }
    }
}
