/*
 * Runnable for a periodic check. Each run queues an AppControlRunnable built with the monitor and
 * 0 on the monitor's secondary executor. It then reposts itself on the monitor's handler after
 * CHECK_INTERVAL_MS for as long as isScheduled holds.
 */
package com.evvania.endpoint.appfiltering;

public final class PeriodicAppCheck implements Runnable {
    public final MissingAppsMonitor owner;

    public PeriodicAppCheck(MissingAppsMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MissingAppsMonitor monitor = owner;
        monitor.getClass();
        AppControlRunnable task = new AppControlRunnable(monitor, 0);
        // Queued before isScheduled is checked, so clearing the flag stops the next repost but not
        // the check already queued.
        monitor.threads.executeOnSecondary(task);
        // Reschedules itself while the monitor stays active
        if (owner.isScheduled) {
            owner.handler.postDelayed(this, MissingAppsMonitor.CHECK_INTERVAL_MS);
        }
    }
}
