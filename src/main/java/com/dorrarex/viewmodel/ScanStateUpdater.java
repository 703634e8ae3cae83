/*
 * Creates the single shared ManualScanViewModel when this class is first initialized. It wires the
 * instance's dependencies from the application component and seeds its LiveData from a clone of
 * the scanner's current scan state. Progress, elapsed time, object count, status, scan type and
 * last scan date are posted from that snapshot. Only then is the instance added as a listener to
 * the antivirus event repository.
 */
package com.dorrarex.viewmodel;

import android.os.SystemClock;

import app.antivirus.AntivirusEventRepository;
import app.antivirus.AntivirusScanManager;
import app.antivirus.MonitorProvider;
import app.antivirus.ScanState;
import app.concurrency.ExecutorPair;
import app.core3.ApplicationComponent;
import app.dependency.LazyDependencyFactory;
import app.timing.ScanTimer;

import com.evvania.KisMainIntents;
import com.evvania.antivirus.scan.AntivirusScanRunningState;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.settings.Settings;

import androidx.lifecycle.MutableLiveData;

public abstract class ScanStateUpdater {
    public static final ManualScanViewModel instance = new ManualScanViewModel();

    static {
        ApplicationComponent appComponent = KisMainIntents.appComponent;
        instance.scannerProvider = LazyDependencyFactory.create(appComponent.scannerProvider);
        instance.settingsProvider = LazyDependencyFactory.create(appComponent.settingsSourceProvider);
        instance.licenseProvider = LazyDependencyFactory.create(appComponent.licenseProvider);
        instance.clock = new ScanTimer();
        instance.eventBus = (AntivirusEventRepository) appComponent.antivirusEventRepositoryProvider.get();
        instance.executor = (ExecutorPair) appComponent.executorPairProvider.get();
        ScanState clone = ((AntivirusScanManager) (MonitorProvider) instance.scannerProvider.get()).scanState.clone();
        boolean z = clone.runningState == AntivirusScanRunningState.Running;
        MutableLiveData mutableLiveData = instance.progressPercent;
        int totalCount = clone.calculatedProgress;
        float f = 0.0f;
        // calculatedProgress serves as the total. A negative total gives 0% and zero gives 100%. A
        // processed count above the total is capped at 100%. Otherwise the ratio is scaled and
        // truncated, so 25 of 200 gives 12.
        if (totalCount >= 0) {
            int totalCount2 = clone.calculatedProgress;
            if (totalCount2 == 0) {
                f = 100.0f;
            } else {
                int processedCount = clone.scannedObjectsCount;
                if (processedCount <= totalCount2) {
                    f = ((float) processedCount / totalCount2) * 100.0f;
                } else {
                    f = 100.0f;
                }
            }
        }
        mutableLiveData.postValue((int) f);
        MutableLiveData mutableLiveData2 = instance.elapsedTime;
        // Long.MIN_VALUE marks an unknown duration.
        long elapsed = Long.MIN_VALUE;
        // A running scan measures against elapsedRealtime; a stopped one uses finish minus start
        // when both are known. Non-positive differences keep Long.MIN_VALUE.
        if (clone.runningState == AntivirusScanRunningState.Running) {
            long running = SystemClock.elapsedRealtime() - clone.startTime;
            if (running > 0L) {
                elapsed = running;
            }
        } else if (clone.startTime != Long.MIN_VALUE && clone.finishTime != Long.MIN_VALUE) {
            long finished = clone.finishTime - clone.startTime;
            if (finished > 0L) {
                elapsed = finished;
            }
        }
        mutableLiveData2.postValue(elapsed);
        instance.scannedObjectCount.postValue(clone.scannedObjectsCount);
        instance.threatCount.postValue(clone.currentFile);
        // Only Running maps to InProgress; every other running state shows Idle.
        instance.status.postValue(z ? StatusType.InProgress : StatusType.Idle);
        instance.scanType.postValue(clone.scanType);
        instance.lastScanDateState.postValue(((Settings) instance.settingsProvider.get()).getAntivirusSettings().getLastScanDate());
        ((BaseKesEventRepository) instance.eventBus).addListener(instance);
    }
}
