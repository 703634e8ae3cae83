/*
 * Owns the monitoring thread and passes scan and clean settings to the shared antivirus instance.
 * getInstance lazily creates one shared controller, while the listener constructor builds a
 * separate one that also registers the monitor listener. restart replaces the SimStateWatchThread
 * and re-points the static scanScheduler at the new thread.
 */
package unnamed;

import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.antivirus.AntivirusInstance;

public class MonitorController {
    public static final String TAG = MonitorController.class.getSimpleName();
    private static volatile MonitorController instance;

    private static DaemonConnectionListener scanScheduler;
    private volatile SimStateWatchThread monitorThread;

    public final AntivirusImpl antivirus = AntivirusInstance.getInstance();

    MonitorController() {
    }

    public MonitorController(AntivirusMonitorListener monitorListener) {
        antivirus.setMonitorListener(monitorListener);
    }

    public static synchronized MonitorController getInstance() {
        if (instance == null) {
            instance = new MonitorController();
        }
        return instance;
    }

    /**
     * Without quick, a live thread is kept and nothing changes; with quick, it is asked to stop,
     * interrupted and joined before the new one starts.
     */
    public final void restart(boolean quick) {
        synchronized (this) {
            if (monitorThread != null && !monitorThread.isStopped()) {
                if (!quick) {
                    return;
                }
                SimStateWatchThread runningThread = monitorThread;
                runningThread.stopRequested = true;
                runningThread.interrupt();
                try {
                    monitorThread.join();
                } catch (InterruptedException e) { }
            }
            monitorThread = new SimStateWatchThread(quick);
            monitorThread.setPriority(Thread.MAX_PRIORITY);
            monitorThread.start();
            if (scanScheduler != null) {
                scanScheduler.detach();
            }
            scanScheduler = new DaemonConnectionListener(monitorThread);

        }
    }

    public final synchronized boolean isMonitorActive() {
        return antivirus.isMonitorActive();
    }

    public final synchronized void setScanMode(int scanMode) {
        // Bits 8 and 2 are always added, e.g. scanMode 1 becomes 11.
        antivirus.setMonitorScanMode(scanMode | 8 | 2);
    }

    public final synchronized void setCleanMode(int cleanMode) {
        // Only 1 passes through; any other value, 0 included, sets clean mode 2.
        if (cleanMode == 1) {
            antivirus.setMonitorCleanMode(1);
        } else {
            antivirus.setMonitorCleanMode(2);
        }
    }
}
