/*
 * Shows progress while a certificate is obtained and installed. onCreate pulls its collaborators
 * from the application component, checks each is non-null, and only then runs the base onCreate
 * and registers two listeners: stateListener on the async state notifier and progressListener on
 * the command processor. onDestroy removes the same two instances before the base teardown.
 * startSync hands off to the injected task, and the resource getters supply the titles and status
 * text for this flow.
 */
package com.evvania.endpoint;

import android.os.Bundle;

import app.certs.AsyncStateNotifier;
import app.certs.CommandProcessor;
import app.concurrency.ExecutorPair;
import app.core3.ApplicationComponent;
import app.di.ComponentHolder;
import com.dorrarex.view.StringResourceIds;
import com.evvania.events.ScanEvent;
import com.evvania.libadminkit.flow.AsyncState;

public class KesGetCertificateProgressActivity extends AbstractKesProgressActivity {

    public static final int DEFAULT_STATE;
    static {
        DEFAULT_STATE = 0;
    }

    public ExecutorPair executors;
    public SyncListener certificateTask;
    public AsyncStateNotifier stateNotifier;
    public CommandProcessor progressNotifier;
    /**
     * Mode 0: each AsyncState from stateNotifier is queued on the primary executor.
     */
    public final StateEventListener stateListener = new StateEventListener(this, 0);
    /**
     * Mode 1: only ResultEvent values from progressNotifier are acted on, on the UI thread; other
     * flow events are ignored.
     */
    public final StateEventListener progressListener = new StateEventListener(this, 1);

    @Override
    public final int getFailureTitleResId() {
        return StringResourceIds.str_get_cert_failed;
    }

    @Override
    public final int getSuccessTitleResId() {
        return StringResourceIds.str_get_cert_obtained;
    }

    @Override
    public final int getStatusTextResId(AsyncState state) {
        // InstallingCert is the only state with certificate-specific text; all others use the base
        // mapping.
        if (state == AsyncState.InstallingCert) {
            return StringResourceIds.str_sync_status_installing_certs;
        }
        return super.getStatusTextResId(state);
    }

    @Override
    public final String getInProgressTitle() {
        return getString(StringResourceIds.str_get_cert_title_inprogress);
    }

    /**
     * Casts the injected SyncListener to SyncManager, so the provider must supply an object of
     * that type or this throws ClassCastException.
     */
    @Override
    public final void startSync() {
        ((SyncManager) certificateTask).scheduleSync();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ApplicationComponent component = ComponentHolder.instance.getComponent();
        ScanEvent scanEvent = component.getEventBus();
        // Fails fast with an exception if the component supplied null, rather than leaving a null
        // field to fail later.
        dagger.internal.Preconditions.checkNotNullFromProvides(scanEvent);
        this.activityLifecycleEventEmitter = scanEvent;
        SyncListener certificateTask = (SyncListener) component.syncListenerProvider.get();
        dagger.internal.Preconditions.checkNotNullFromProvides(certificateTask);
        this.certificateTask = certificateTask;
        AsyncStateNotifier stateNotifier = (AsyncStateNotifier) component.asyncStateNotifierProvider.get();
        dagger.internal.Preconditions.checkNotNullFromProvides(stateNotifier);
        this.stateNotifier = stateNotifier;
        ExecutorPair executors = component.getExecutorPair();
        dagger.internal.Preconditions.checkNotNullFromProvides(executors);
        this.executors = executors;
        CommandProcessor progressNotifier = (CommandProcessor) component.commandProcessorProvider.get();
        dagger.internal.Preconditions.checkNotNullFromProvides(progressNotifier);
        this.progressNotifier = progressNotifier;
        // Every field is assigned before the base onCreate runs, and listeners are added only
        // after it returns.
        super.onCreate(savedInstanceState);

        this.stateNotifier.addListener(stateListener);

        this.progressNotifier.addListener(progressListener);
    }

    @Override
    public final void onDestroy() {
        // Removes the exact instances added in onCreate; the listener fields are final so the same
        // objects are available here.
        stateNotifier.removeListener(stateListener);

        progressNotifier.removeListener(progressListener);
        super.onDestroy();
    }
}
