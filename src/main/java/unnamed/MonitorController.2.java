package unnamed;

import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.AntivirusInstance;

/**
 * The synchronized methods serialise this instance's calls to the shared antivirus instance.
 */
public final class MonitorController {

    public final Antivirus antivirus = AntivirusInstance.getInstance();

    public MonitorController(AntivirusMonitorListener monitorListener) {
        antivirus.setMonitorListener(monitorListener);
    }

    public final synchronized boolean isMonitorActive() {
        return antivirus.isMonitorActive();
    }

    public final synchronized void setScanMode(int scanMode) {
        // Bits 8 and 2 are always added to the requested mode.
        antivirus.setMonitorScanMode(scanMode | 8 | 2);
    }

    public final synchronized void setCleanMode(int cleanMode) {
        // Only 1 is passed through, and any other value selects 2.
        if (cleanMode == 1) {
            antivirus.setMonitorCleanMode(1);
        } else {
            antivirus.setMonitorCleanMode(2);
        }
    }
}
