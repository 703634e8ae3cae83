package unnamed;

import com.norsavia.antivirus.impl.AntivirusImpl;

/**
 * The real-time protection of the engine as the monitor listener drives it: the listener hears
 * the monitor's events, the primary level is the scan mode (what is checked) and the secondary
 * level the clean mode (what is done with a threat).
 */
public final class AntivirusMonitor {
    public final AntivirusImpl monitor;

    public AntivirusMonitor(final AntivirusMonitorListener listener) {
        this.monitor = listener.antivirus;
        this.monitor.setMonitorListener(listener);
    }

    public final void setPrimaryLevel(final int scanMode) {
        monitor.setMonitorScanMode(scanMode);
    }

    public final void setSecondaryLevel(final int cleanMode) {
        monitor.setMonitorCleanMode(cleanMode);
    }

    public final boolean isEnabled() {
        return monitor.isMonitorEnabled();
    }
}
