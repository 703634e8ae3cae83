/*
 * Sets up the shared antivirus engine and acts on threats its file monitor reports. The
 * constructor initializes the engine with three app directories, builds the quarantine manager,
 * the AntivirusMonitor and two ScanContext objects, and turns monitoring on only when slot 0 of
 * settings section 5 holds 2. It then publishes Initialized. onMonitorEvent notifies, plays a
 * sound and reports each detection, then acts on it according to slot 2 of section 5.
 */
package unnamed;

import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.MonitorEventListener;
import com.norsavia.antivirus.QuarantineException;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.license.SdkLicenseViolationException;
import com.evvania.KisMainActivity;
import com.evvania.R;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;
import com.evvania.kmsshared.reports.Reports;

public final class AntivirusMonitorListener implements MonitorEventListener {
    public KMSApplication application;
    public final AntivirusImpl antivirus;
    public final QuarantineManager threatTracker;
    public final AntivirusMonitor monitorSettings;
    public final ScanContext scanner;
    final ScanContext secondaryScanner;

    public AntivirusMonitorListener(KMSApplication kmsApplication) throws SdkLicenseViolationException {
        application = kmsApplication;
        antivirus = AntivirusInstance.getInstance();
        // getDir with mode 0 opens or creates app-private directories. If initAntivirus throws
        // SdkLicenseViolationException, it leaves the constructor and Initialized is never
        // published.
        antivirus.initAntivirus(application, application.getDir("scanner_tmp", 0).getAbsolutePath(), application.getDir("monitor_tmp", 0).getAbsolutePath(), application.getDir("quarantine", 0).getAbsolutePath());
        threatTracker = new QuarantineManager();
        monitorSettings = new AntivirusMonitor(this);
        scanner = new ScanContext(antivirus);
        secondaryScanner = new ScanContext(antivirus);
        MonitorSettings settings = (MonitorSettings)Settings2.instance.getSection(5);
        int monitorMode;
        int primaryLevel;
        int secondaryLevel;
        // The three values are read together under the MonitorSettings class lock, so other code
        // that holds the same lock cannot interleave its changes.
        synchronized (MonitorSettings.class) {
            monitorMode = ((Integer) settings.getValue(0)).intValue();
            primaryLevel = ((Integer) settings.getValue(1)).intValue();
            secondaryLevel = ((Integer) settings.getValue(2)).intValue();
        }
        // The levels are applied before setMonitorState(true), so the monitor starts with the
        // stored levels. In any other mode, neither levels nor monitoring are touched here.
        if (monitorMode == 2) {
            monitorSettings.setPrimaryLevel(primaryLevel);
            monitorSettings.setSecondaryLevel(secondaryLevel);
            try {
                monitorSettings.monitor.setMonitorState(true);
            } catch (SdkLicenseViolationException e) {
                // A license violation while enabling is wrapped unchecked, unlike the declared one
                // from initAntivirus.
                throw new RuntimeException(e);
            }
        }
        AppContext.getComponents().publish(AntivirusEventType.Initialized.newEvent());
    }

    @Override
    public final void onMonitorEvent(ThreatInfo info , ThreatType types) {
        String fileFullPath = info.getFileFullPath();
        // The format string receives the file path as its first argument and the object name as
        // its second.
        String message = String.format(application.getString(R.string.str_av_monitor_notif_bar_msg), new Object[]{fileFullPath, info.getObjectName()});
        Utils.showNotification(application, KisMainActivity.class, 3, message);
        Utils.playInfectedSound();
        Reports.addDetection(types, fileFullPath, info.getObjectName());
        KMSApplication.incrementSecondCounterIfEnabled();
        // Values other than 0, 1 and 2 match no case, so the detection is only notified and
        // reported.
        switch (((Integer) ((MonitorSettings)Settings2.instance.getSection(5)).getValue(2)).intValue()) {
            case 0:
                try {
                    // The file is copied to quarantine first and removed second. If removal fails,
                    // it is recorded with Reports.add(6, ...) instead of as a quarantined object.
                    antivirus.addToQuarantine(fileFullPath, info.getVirusName());
                    if (antivirus.removeThreat(info)) {
                        Reports.addObjectQuarantine(fileFullPath);
                        return;
                    } else {
                        Reports.add(6, fileFullPath);
                        return;
                    }
                } catch (QuarantineException e) {
                    // When quarantining throws, the threat is still removed without a copy and
                    // recorded as a deletion only if removal succeeded.
                    Reports.add(6, fileFullPath);
                    KMSLog.error("Failed to quarantine " + fileFullPath, e);
                    if (antivirus.removeThreat(info)) {
                        Reports.addObjectDeletion(fileFullPath);
                    }
                    return;
                }
            // Cases 1 and 2 only write a report; neither one calls the engine.
            case 1:
                Reports.addObjectDeletion(fileFullPath);
                return;
            case 2:
                Reports.addObjectSkipped(fileFullPath);
                return;
        }
    }

    /**
     * Setting 0 changes the primary level and setting 1 the secondary level; any other id is
     * ignored.
     */
    public final void applySetting(int setting, int value) {
        switch (setting) {
            case 0:
                monitorSettings.setPrimaryLevel(value);
                break;
            case 1:
                monitorSettings.setSecondaryLevel(value);
                break;
        }
    }
}
