/*
 * Packages one call to the manager's sync as a Runnable, so it can be run later with arguments
 * fixed now.
 */
package unnamed;

final class LanvaViaSyncRunnable implements Runnable {

    private LanvaViaManager syncManager;
    private boolean certificatesRequest;

    LanvaViaSyncRunnable(LanvaViaManager syncManager, boolean certificatesRequest) {
        this.syncManager = syncManager;
        this.certificatesRequest = certificatesRequest;
    }

    @Override
    public final void run() {
        // Each run passes the same flag given at construction.
        syncManager.runSync(certificatesRequest);
    }
}
