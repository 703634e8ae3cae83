/*
 * Handles clicks on the database update screen: branch 0 tries to start an antivirus bases update
 * on demand, and any other branch cancels the running one. Starting checks the network first, then
 * whether the license allows the update, and each failed check posts to its own LiveData of the
 * view model and sets the result to -1. Providers are fetched from the view model on each click
 * rather than held by the listener.
 */
package com.dorrarex.view;

import android.view.View;

import app.antivirus.AntivirusBasesUpdater;
import app.common.Preconditions;
import app.license.LicenseStatus;
import app.license.LicenseManager;

import com.dorrarex.dialogs.ConnectionRequiredReason;
import com.dorrarex.viewmodel.MainViewModel2;
import com.dorrarex.viewmodel.StatusType;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.kmsshared.NetworkAvailabilityChecker;
import com.evvania.licensing.LicensedAction;

public final class UpdateDatabaseClickListener implements View.OnClickListener {
    // Selects which button this listener handles.
    public final int branch;
    public final UpdateDatabaseActivity activity;

    public UpdateDatabaseClickListener(UpdateDatabaseActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.branch) {
            case 0:
                MainViewModel2 viewModel = this.activity.viewModel;
                LicenseStatus licenseInfo = ((LicenseManager) viewModel.statusProvider.get()).licenseInfo;
                int startUpdate;
                // The network check comes first, so without a connection the license is not
                // consulted and only the DatabaseUpdate reason is posted.
                if (((NetworkAvailabilityChecker) viewModel.licenseStatusProvider.get()).isNetworkAvailable()) {
                    if (licenseInfo.isActionAllowed(LicensedAction.AntivirusBasesUpdate)) {
                        startUpdate = ((AntivirusBasesUpdater) viewModel.antivirusProvider.get()).startUpdate(null, AntivirusUpdateReason.OnDemand);
                    } else {
                        Integer message = Preconditions.getRestrictionMessage(licenseInfo);
                        viewModel.progressLiveData.k(message);
                        // -1 is not one of the accepted start results below, so a refused update
                        // leaves the status unchanged.
                        startUpdate = -1;
                    }
                } else {
                    viewModel.updateResultLiveData.i(ConnectionRequiredReason.DatabaseUpdate);
                    startUpdate = -1;
                }
                // Only these start results move the status to Starting.
                if (startUpdate == 0 || startUpdate == -2 || startUpdate == 1) {
                    // setValue is allowed here because click callbacks run on the main thread; the
                    // cancel branch uses postValue instead.
                    viewModel.status.setValue(StatusType.Starting);
                    return;
                }
                return;
            default:
                MainViewModel2 mainViewModel2 = this.activity.viewModel;
                ((AntivirusBasesUpdater) mainViewModel2.antivirusProvider.get()).cancelCurrentUpdate();
                // The status becomes Cancelling right after the cancel request, without waiting
                // for the updater to confirm it.
                mainViewModel2.status.postValue(StatusType.Cancelling);
                return;
        }
    }
}
