/*
 * Runnable that the sync manager submits to the scheduler; it makes one runSync call, passing its
 * flag as isSingleRun.
 */
package unnamed;

final class SyncRunnable2 implements Runnable {

    private LanvaViaManager syncManager;
    private boolean certificatesRequest;

    SyncRunnable2(LanvaViaManager syncManager, boolean certificatesRequest) {
        this.syncManager = syncManager;
        this.certificatesRequest = certificatesRequest;
    }

    @Override
    public final void run() {
        syncManager.runSync(certificatesRequest);
    }
}
