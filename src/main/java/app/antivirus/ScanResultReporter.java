package app.antivirus;

import com.evvania.antivirus.scan.AntivirusScanStartParams;

import java.util.List;

/**
 * Takes the result of a finished (or stopped) scan: the threats it found and their details.
 */
public interface ScanResultReporter {
    void syncWithScan(AntivirusScanStartParams scanStartParams, List<?> threats, List<?> detailedThreats, boolean stopped);
}
