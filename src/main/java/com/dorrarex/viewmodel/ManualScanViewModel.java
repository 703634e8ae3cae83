/*
 * Drives a manual antivirus scan: it checks the license, starts folder or full scans through the
 * scanner, and exposes progress, counters and messages as LiveData. A successful start posts
 * Starting to status. Antivirus events arrive through onEvent and are handed to the primary
 * executor for processing. The shared instance gets its dependencies in ScanStateUpdater's static
 * initializer, which also seeds its values and registers it with the event repository.
 */
package com.dorrarex.viewmodel;

import com.evvania.antivirus.AntivirusEvent;
import app.antivirus.AntivirusEventRepository;
import app.antivirus.AntivirusScanManager;
import app.antivirus.MonitorProvider;
import app.antivirus.TaskRunnable;
import app.concurrency.ExecutorPair;
import app.license.LicenseController;
import app.license.LicenseManager;
import app.license.LicenseStatus;
import javax.inject.Provider;
import app.timing.ScanTimer;
import app.common.Preconditions;

import androidx.lifecycle.C_2;
import androidx.lifecycle.MutableLiveData;

import com.dorrarex.view.StringResourceIds;
import com.evvania.antivirus.scan.AntivirusScanType;
import com.evvania.antivirus.scan.ScanInitiatorType;
import com.evvania.events.EventHandler;
import com.evvania.licensing.LicensedAction;

import java.io.File;

public final class ManualScanViewModel extends BaseScanViewModel implements EventHandler {

    public Provider scannerProvider;
    public Provider settingsProvider;
    public Provider licenseProvider;
    public ScanTimer clock;
    public AntivirusEventRepository eventBus;
    public ExecutorPair executor;
    public int progressValue;
    public String folderPath;
    public final MutableLiveData progressPercent = new MutableLiveData();
    public final MutableLiveData scannedObjectCount = new MutableLiveData();
    public final MutableLiveData threatCount = new MutableLiveData("");
    public final MutableLiveData scanType = new MutableLiveData();
    public final MutableLiveData scanErrorState = new MutableLiveData();
    public final MutableLiveData scanResultState = new MutableLiveData();
    public final MutableLiveData scanWarningState = new MutableLiveData();
    public final MutableLiveData lastScanDateState = new MutableLiveData();
    public final MutableLiveData currentPath = new MutableLiveData("");
    /**
     * The counters start at 0 rather than null, so observers get a number before the first counter
     * event.
     */
    public final MutableLiveData hitsCount = new MutableLiveData(0);
    public final MutableLiveData missesCount = new MutableLiveData(0);
    public final MutableLiveData retriesAndErrorsCount = new MutableLiveData(0);
    public final MutableLiveData skipsCount = new MutableLiveData(0);
    public final C_2 folderNotFoundMessage = new C_2(1);
    public final C_2 scanErrorMessage = new C_2(1);
    public final C_2 licenseMessage = new C_2(1);

    /**
     * Returns true when the license permits AntivirusScan. Otherwise it sends the restriction
     * message for the current license status to licenseMessage and returns false, so both scan
     * methods stop before touching the scanner.
     */
    public final boolean isScanAllowed() {
        LicenseStatus licenseInfo = ((LicenseManager) (LicenseController) this.licenseProvider.get()).licenseInfo;
        if (licenseInfo.isActionAllowed(LicensedAction.AntivirusScan)) {
            return true;
        }
        this.licenseMessage.i(Preconditions.getRestrictionMessage(licenseInfo));
        return false;
    }


    /**
     * Checks run in order: license, then whether the path exists, then the scan start. A missing
     * folder sends the not-found message and leaves folderPath unchanged.
     */
    public final void scanFolder(String str) {
        if (isScanAllowed()) {
            if (!new File(str).exists()) {
                this.folderNotFoundMessage.i(StringResourceIds.folder_rescan_failed_object_not_found);
                return;
            }
            // Stored before startScan, so it holds the new path even if the scanner refuses to
            // start.
            this.folderPath = str;
            if (((AntivirusScanManager) (MonitorProvider) this.scannerProvider.get()).startScan(AntivirusScanType.Folder, str, ScanInitiatorType.ManualScan)) {
                // postValue delivers Starting to the main thread later; a refused start leaves
                // status as it was.
                this.status.postValue(StatusType.Starting);
            }
        }
    }


    public final void scanFullSystem() {
        // A full scan passes File.separator, which is "/" on Android, as its path.
        if (isScanAllowed() && ((AntivirusScanManager) (MonitorProvider) this.scannerProvider.get()).startScan(AntivirusScanType.Full, File.separator, ScanInitiatorType.ManualScan)) {
            this.status.postValue(StatusType.Starting);
        }
    }

    @Override
    public final void onEvent(Object event) {
        // The cast means the repository must deliver only AntivirusEvent. The work is wrapped in a
        // TaskRunnable built with 18, this view model and the event.
        AntivirusEvent antivirusEvent = (AntivirusEvent) event;
        // Handles the event on the primary executor.
        this.executor.primaryExecutor.execute(new TaskRunnable(18, this, antivirusEvent));
    }
}
