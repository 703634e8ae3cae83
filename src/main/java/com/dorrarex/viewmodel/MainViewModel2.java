/*
 * View model that receives antivirus events and exposes update state through observable fields.
 * onEvent does no work on the caller's thread. It wraps the event in a TaskRunnable and queues it
 * on the primary executor, so all handling runs later there. The Lazy fields are public and start
 * null, and they must be set, as MainViewModelHolder does, before any event arrives.
 */
package com.dorrarex.viewmodel;

import androidx.lifecycle.C_2;
import androidx.lifecycle.MutableLiveData;

import com.evvania.antivirus.AntivirusEvent;
import app.antivirus.TaskRunnable;
import app.concurrency.ExecutorPair;
import dagger.Lazy;

import com.evvania.events.EventHandler;

public final class MainViewModel2 extends BaseScanViewModel implements EventHandler {
    public Lazy antivirusProvider;
    public Lazy settingsProvider;
    public Lazy statusProvider;
    public Lazy licenseStatusProvider;
    public Lazy eventBusProvider;
    public Lazy executorProvider;
    public final C_2 stateLiveData = new C_2(1);
    public final C_2 messageLiveData = new C_2(1);
    public final C_2 progressLiveData = new C_2(1);
    /** Asks the screen to offer a connection; carries the ConnectionRequiredReason. */
    public final C_2 updateResultLiveData = new C_2(1);
    public final MutableLiveData updateTimeLiveData = new MutableLiveData();
    public final MutableLiveData lastUpdateLiveData = new MutableLiveData();
    public final MutableLiveData statusLiveData = new MutableLiveData();

    @Override // com.evvania.events.EventHandler
    public final void onEvent(Object obj) {
        // The cast throws ClassCastException if anything other than an AntivirusEvent is
        // delivered.
        AntivirusEvent antivirusEvent = (AntivirusEvent) obj;
        // The executor pair is fetched on every event, so executorProvider must be non-null by
        // then.
        ExecutorPair executorPair = (ExecutorPair) this.executorProvider.get();
        TaskRunnable taskRunnable = new TaskRunnable(19, this, antivirusEvent);
        executorPair.primaryExecutor.execute(taskRunnable);
    }
}
