/*
 * Shows progress for a full synchronization run. onCreate takes its collaborators from the
 * application component, null-checks each, runs the base onCreate, then registers three
 * SyncProgressListener instances: resultListener on the state-changed event repository,
 * stateListener on the async state notifier and progressListener on the command processor. The
 * listeners post work back to this activity through the primary executor, and onDestroy removes
 * all three before the base teardown. startSync requests a sync with a false flag, and
 * getStatusTextResId gives each sync step its own status text.
 */
package com.evvania.endpoint;

import android.os.Bundle;

import app.certs.AsyncStateNotifier;
import app.certs.CommandProcessor;
import app.concurrency.ExecutorPair;
import app.core3.ApplicationComponent;
import app.di.ComponentHolder;
import app.lanvavia.EventBus;
import com.dorrarex.view.StringResourceIds;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.ScanEvent;
import com.evvania.libadminkit.flow.AsyncState;

public class KesSyncProgressActivity extends AbstractKesProgressActivity {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    public ExecutorPair executors;
    public EventBus eventSource;
    public SyncListener syncTask;
    public AsyncStateNotifier stateNotifier;
    public CommandProcessor progressNotifier;
    /**
     * Mode 0 handles state-changed events and acts only once a sync reports Finished.
     */
    public final SyncProgressListener resultListener         = new SyncProgressListener(this, 0);
    /**
     * Mode 1 forwards every AsyncState to the activity on the primary executor.
     */
    public final SyncProgressListener stateListener         = new SyncProgressListener(this, 1);
    /**
     * Mode 2 sorts flow events by type and runs the matching SyncEventTask.
     */
    public final SyncProgressListener progressListener = new SyncProgressListener(this, 2);

    @Override
    public final int getFailureTitleResId() {
        return StringResourceIds.str_sync_dial_title_bad;
    }

    @Override
    public final int getSuccessTitleResId() {
        return StringResourceIds.str_sync_dial_title_ok;
    }

    @Override
    public final int getStatusTextResId(AsyncState asyncState) {

        // Switching on an enum throws NullPointerException for a null state; the eight listed
        // steps get sync-specific text and any other state falls to the base class.
        switch (asyncState) {
            case UpdateHash:
                return StringResourceIds.str_sync_status_updatinghash;

            case UpdateSettings:
                return StringResourceIds.str_sync_status_updatingsettings;

            case UpdateAppInfo:
                return StringResourceIds.str_sync_status_updatingappinfo;

            case UpdateAppState:
                return StringResourceIds.str_sync_status_updatingappstate;

            case UpdateAppEvents:
                return StringResourceIds.str_sync_status_updatingevents;

            case ApplyingPolicy:
                return StringResourceIds.str_sync_status_applyingpolicy;

            case ApplyingSettings:
                return StringResourceIds.str_sync_status_applyingsettings;

            case ApplyingSubscriptions:
                return StringResourceIds.str_sync_status_applyingsubscriptions;

            default:
                return super.getStatusTextResId(asyncState);
        }
    }

    @Override
    public final String getInProgressTitle() {
        return getString(StringResourceIds.str_sync_dial_title_inprogress);
    }

    /**
     * Starts synchronization process
     */
    @Override
    public final void startSync() {
        ((SyncManager) syncTask).requestSync(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ApplicationComponent component = ComponentHolder.instance.getComponent();
        ScanEvent scanEvent = component.getEventBus();
        dagger.internal.Preconditions.checkNotNullFromProvides(scanEvent);
        this.activityLifecycleEventEmitter = scanEvent;
        SyncListener syncTask = (SyncListener) component.syncListenerProvider.get();
        dagger.internal.Preconditions.checkNotNullFromProvides(syncTask);
        this.syncTask = syncTask;
        AsyncStateNotifier stateNotifier = (AsyncStateNotifier) component.asyncStateNotifierProvider.get();
        dagger.internal.Preconditions.checkNotNullFromProvides(stateNotifier);
        this.stateNotifier = stateNotifier;
        ExecutorPair executors = component.getExecutorPair();
        dagger.internal.Preconditions.checkNotNullFromProvides(executors);
        this.executors = executors;
        // The repository is stored as an EventBus but cast to BaseKesEventRepository when
        // listeners are added or removed, so the provided object must be both types.
        EventBus eventSource = (EventBus) component.lanvaViaStateChangedEventRepositoryProvider.get();
        dagger.internal.Preconditions.checkNotNullFromProvides(eventSource);
        this.eventSource = eventSource;
        CommandProcessor progressNotifier = (CommandProcessor) component.commandProcessorProvider.get();
        dagger.internal.Preconditions.checkNotNullFromProvides(progressNotifier);
        this.progressNotifier = progressNotifier;
        // Injection completes before the base onCreate, and listeners are added only afterwards.
        super.onCreate(savedInstanceState);

        ((BaseKesEventRepository) this.eventSource).addListener(resultListener);

        this.stateNotifier.addListener(stateListener);

        this.progressNotifier.addListener(progressListener);
    }

    @Override
    public final void onDestroy() {
        ((BaseKesEventRepository) eventSource).removeListener(resultListener);

        // Removal mirrors registration in onCreate, using the same final listener instances.
        stateNotifier.removeListener(stateListener);

        progressNotifier.removeListener(progressListener);
        super.onDestroy();
    }

}
