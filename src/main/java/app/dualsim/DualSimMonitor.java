package app.dualsim;

import app.sim.SimSlotInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the SIM slots last seen on a dual-SIM device and runs slot refreshes one at a time, in
 * the order they are submitted.
 */
public final class DualSimMonitor {
    /** True while the monitor listens for subscription changes. */
    public volatile boolean registered;

    /** The slots seen at the last refresh, or null before the first one. */
    public volatile SimSlotInfo[] knownSlots;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DualSimMonitor");
        thread.setDaemon(true);
        return thread;
    });

    public void submit(Runnable task) {
        executor.execute(task);
    }
}
