/*
 * Refreshes the shared MainViewModel2 when the bases-update state changes. It copies the last
 * update time and the databases timestamp into their LiveData, then sets the status from the
 * updater's current state. A false argument does nothing.
 */
package com.dorrarex.viewmodel;

import app.antivirus.AntivirusBasesUpdater;
import app.antivirus.AntivirusUpdateState;
import app.antivirus2.AvDatabaseAge;

import com.dorrarex.antivirus.AntivirusUpdateListener;
import com.evvania.antivirus.AntivirusUpdateBasesStateType;
import com.evvania.kmsshared.settings.Settings;

public final class UpdateBasesListener implements AntivirusUpdateListener {
    @Override // com.dorrarex.antivirus.AntivirusUpdateListener
    public final void onUpdateStateChanged(boolean changed) {
        if (changed) {
            MainViewModel2 mainViewModel2 = MainViewModelHolder.instance;
            // setValue is used for these two, and LiveData allows that only on the main thread,
            // while the status below goes through postValue.
            mainViewModel2.lastUpdateLiveData.setValue(((Settings) mainViewModel2.settingsProvider.get()).getUpdateSettings().getLastUpdateTime());
            mainViewModel2.updateTimeLiveData.setValue(AvDatabaseAge.getDatabasesTimestamp());
            AntivirusBasesUpdater antivirusBasesUpdater = (AntivirusBasesUpdater) mainViewModel2.antivirusProvider.get();
            AntivirusUpdateState updateState;
            // basesState is read under stateLock and only its stateType matters: Running gives
            // InProgress, and any other value gives Idle.
            synchronized (antivirusBasesUpdater.stateLock) {
                updateState = antivirusBasesUpdater.basesState;
            }
            mainViewModel2.status.postValue(updateState.stateType == AntivirusUpdateBasesStateType.Running ? StatusType.InProgress : StatusType.Idle);
        }
    }
}
