package app.sim;

import app.dualsim.DualSimMonitor;

/**
 * Run on the monitor's own thread once the SIM watch is on: from then on slot changes are
 * compared and reported.
 */
public final class DualSimRefreshTask implements Runnable {
    public final DualSimMonitor monitor;

    public DualSimRefreshTask(DualSimMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        this.monitor.registered = true;
    }
}
