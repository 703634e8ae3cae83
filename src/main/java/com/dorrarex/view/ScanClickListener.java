/*
 * Handles clicks on the scan screen with one listener class whose behaviour is fixed by the action
 * code given at construction. Each click reads the ScanActivity's ManualScanViewModel and either
 * asks it to start or cancel work, or goes straight to the AntivirusScanManager behind its
 * scannerProvider. Codes 0 to 3 select fixed behaviours, and every other code repeats the last
 * scan type. Starting a scan changes status only when the manager accepts the request.
 */
package com.dorrarex.view;

import android.view.View;

import app.antivirus.AntivirusScanManager;
import app.antivirus.MonitorProvider;
import com.dorrarex.viewmodel.AvScanViewModel$ScreenToStart;
import com.dorrarex.viewmodel.ManualScanViewModel;
import com.dorrarex.viewmodel.StatusType;
import com.evvania.antivirus.scan.AntivirusScanType;
import com.evvania.antivirus.scan.ScanInitiatorType;

import java.io.File;

public final class ScanClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick, and codes outside 0 to 3 all go to the default branch.
     */
    public final int action;
    public final ScanActivity activity;

    public ScanClickListener(ScanActivity scanActivity, int action) {
        this.action = action;
        this.activity = scanActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ScanActivity scanActivity = this.activity;
                ManualScanViewModel manualScanViewModel = scanActivity.viewModel;
                if (manualScanViewModel.isScanAllowed()) {
                    // Nothing is started here; the selection screen is requested through
                    // scanErrorMessage, and when the scan is not allowed the click does nothing.
                    manualScanViewModel.scanErrorMessage.k(AvScanViewModel$ScreenToStart.scanObjectSelection);
                    return;
                }
                return;
            case 1:
                ScanActivity scanActivity2 = this.activity;
                ManualScanViewModel manualScanViewModel2 = scanActivity2.viewModel;
                // Status is posted before cancel is called, so the screen can show Cancelling
                // while the service stops; the provider must return an AntivirusScanManager or the
                // casts throw ClassCastException.
                manualScanViewModel2.status.postValue(StatusType.Cancelling);
                ((AntivirusScanManager) ((MonitorProvider) manualScanViewModel2.scannerProvider.get())).scanService.cancel();
                return;
            case 2:
                ScanActivity scanActivity3 = this.activity;
                ManualScanViewModel manualScanViewModel3 = scanActivity3.viewModel;
                manualScanViewModel3.scanFullSystem();
                return;
            case 3:
                ScanActivity scanActivity4 = this.activity;
                ManualScanViewModel manualScanViewModel4 = scanActivity4.viewModel;
                if (manualScanViewModel4.isScanAllowed()) {
                    AntivirusScanManager antivirusScanManager = (AntivirusScanManager) ((MonitorProvider) manualScanViewModel4.scannerProvider.get());
                    // getClass is called only so that a null manager throws NullPointerException
                    // before startScan.
                    antivirusScanManager.getClass();
                    // Runs a Quick scan from File.separator, the file system root on Android; when
                    // startScan returns false the status stays as it was.
                    if (antivirusScanManager.startScan(AntivirusScanType.Quick, File.separator, ScanInitiatorType.ManualScan)) {
                        manualScanViewModel4.status.setValue(StatusType.Starting);
                        return;
                    }
                    return;
                }
                return;
            default:
                ScanActivity scanActivity5 = this.activity;
                ManualScanViewModel manualScanViewModel5 = scanActivity5.viewModel;
                // The last scan type is read from scannedObjectCount and cast to
                // AntivirusScanType, and a null value makes the click do nothing.
                AntivirusScanType antivirusScanType = (AntivirusScanType) manualScanViewModel5.scannedObjectCount.getValue();
                if (antivirusScanType != null) {
                    // Repeat the scan of the type that was last run
                    if (antivirusScanType != AntivirusScanType.Quick) {
                        // Any type other than Quick and Folder, Full included, repeats as a full
                        // scan, while Folder reuses the stored folderPath.
                        if (antivirusScanType != AntivirusScanType.Folder) {
                            manualScanViewModel5.scanFullSystem();
                            return;
                        } else {
                            manualScanViewModel5.scanFolder(manualScanViewModel5.folderPath);
                            return;
                        }
                    }
                    // A repeated Quick scan runs exactly as action 3 does, including the
                    // isScanAllowed check.
                    if (manualScanViewModel5.isScanAllowed()) {
                        AntivirusScanManager antivirusScanManager2 = (AntivirusScanManager) ((MonitorProvider) manualScanViewModel5.scannerProvider.get());
                        antivirusScanManager2.getClass();
                        if (antivirusScanManager2.startScan(AntivirusScanType.Quick, File.separator, ScanInitiatorType.ManualScan)) {
                            manualScanViewModel5.status.setValue(StatusType.Starting);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
