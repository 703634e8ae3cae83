/*
 * Starts, cancels and triggers antivirus bases updates and holds the last published update state.
 * startUpdate checks the license and whether task queue 1 already has a pending job before it
 * submits a BasesUpdater there. cancelCurrentUpdate stops the task at the head of that same queue.
 * runFirstUpdateIfNeeded starts a first update once the wizard is done and no update time is
 * stored; connectivity changes here and license and state events in UpdateEventListener reach it.
 * UpdateEventListener reads and replaces basesState under stateLock.
 */
package app.antivirus;

import app.command.CommandContext;
import android.content.Context;
import javax.inject.Provider;
import app.license.ActivationEventHandler;
import app.license.LicenseController;
import app.license.LicenseManager;
import app.update.BasesUpdater;
import app.update.TaskRecord;
import app.update.TaskScheduler;
import app.update.TaskThread;
import com.evvania.antivirus.AntivirusUpdateBasesStateType;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.endpoint.SyncManager;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.kmsshared.ConnectivityListener;
import com.evvania.kmsshared.ConnectivityState;
import com.evvania.kmsshared.ConnectivityStateNotifier;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.alarmscheduler.ThreadCreationListener;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.licensing.LicensedAction;
import notification2.AntivirusNotifier;

import java.util.Deque;

public final class AntivirusBasesUpdater implements ConnectivityListener {
    /**
     * Monitor that UpdateEventListener holds while it replaces basesState and posts the new state.
     */
    public final Object stateLock = new Object();
    /**
     * Starts as Stopped; a started event sets it to Running and a finished event sets it back to
     * Stopped.
     */
    public AntivirusUpdateState basesState = new AntivirusUpdateState(AntivirusUpdateBasesStateType.Stopped);
    public final Context appContext;
    public final Settings settings;
    public final Provider licenseController;
    public final TaskScheduler taskScheduler;
    public final Provider notifier;
    public final Provider connectivityChecker;
    public final ConnectivityStateNotifier connectivityStateNotifier;
    public final Provider endpointProvider;
    public final EventBus eventBus;
    public final AntivirusEventRepository antivirusEventRepository;
    public final app.lanvavia.EventBus lanvaViaEventBus;
    public final ActivationEventHandler activationEventHandler;
    public final WorkProfileInfoProvider workProfileInfoProvider;

    public AntivirusBasesUpdater(Context appContext, Settings settings, Provider licenseController, TaskScheduler taskScheduler, Provider notifier, Provider connectivityChecker, ConnectivityStateNotifier connectivityStateNotifier, Provider endpointProvider, EventBus eventBus, AntivirusEventRepository antivirusEventRepository, app.lanvavia.EventBus lanvaViaEventBus, ActivationEventHandler activationEventHandler, WorkProfileInfoProvider workProfileInfoProvider) {
        this.appContext = appContext;
        this.settings = settings;
        this.licenseController = licenseController;
        this.taskScheduler = taskScheduler;
        this.notifier = notifier;
        this.connectivityChecker = connectivityChecker;
        this.connectivityStateNotifier = connectivityStateNotifier;
        this.endpointProvider = endpointProvider;
        this.eventBus = eventBus;
        this.antivirusEventRepository = antivirusEventRepository;
        this.lanvaViaEventBus = lanvaViaEventBus;
        this.activationEventHandler = activationEventHandler;
        this.workProfileInfoProvider = workProfileInfoProvider;
    }

    /**
     * Returns -1 when updates in roaming are disabled and the device is roaming. Otherwise it
     * returns startUpdate with reason Scheduled, so -1 can come from either the roaming rule or a
     * license refusal.
     */
    public final int runScheduledUpdate(ThreadCreationListener threadCreationListener) {
        SettingsProvider settingsProvider = this.settings;
        if (!settingsProvider.getUpdateSettings().isUpdateInRoamingAllowed() && settingsProvider.getGeneralSettings().isDeviceInRoaming()) {
            return -1;
        }
        return startUpdate(threadCreationListener, AntivirusUpdateReason.Scheduled);
    }

    /**
     * Synchronized on this updater, so two calls through this method cannot both pass the pending
     * check and submit. Returns -1 if the license forbids bases updates, -2 if queue 1 has a
     * pending task, or else the submitted command's status.
     */
    public final synchronized int startUpdate(ThreadCreationListener threadCreationListener, AntivirusUpdateReason antivirusUpdateReason) {
        boolean allowed = ((LicenseManager) (LicenseController) this.licenseController.get()).licenseInfo.isActionAllowed(LicensedAction.AntivirusBasesUpdate);
        if (!allowed) {
            return -1;
        }
        // Queue key 1 is the same one used by submit below and by cancelCurrentUpdate, which peeks
        // that deque.
        if (this.taskScheduler.isPending(1)) {
            return -2;
        }
        CommandContext submit = this.taskScheduler.submit(1, new BasesUpdater(antivirusUpdateReason), false);
        int result = submit.status;
        // The started notification goes out only for scheduled runs whose submit status is not -1.
        if (result != -1 && antivirusUpdateReason == AntivirusUpdateReason.Scheduled) {
            ((AntivirusNotifier) this.notifier.get()).notifyScheduledUpdateStarted();
        }
        // Null is allowed, as runFirstUpdateIfNeeded passes it.
        if (threadCreationListener != null) {
            threadCreationListener.onThreadCreated((TaskThread) submit.thread);
        }
        return result;
    }

    /**
     * Holds the scheduler's monitor across the peek and the stop call; an empty queue leaves
     * nothing to stop.
     */
    public final void cancelCurrentUpdate() {
        TaskScheduler taskScheduler = this.taskScheduler;
        synchronized (taskScheduler) {
            TaskRecord taskRecord = (TaskRecord) ((Deque) taskScheduler.queues.get(1)).peek();
            if (taskRecord != null) {
                taskRecord.task.stop();
            }
        }
    }

    public final void runFirstUpdateIfNeeded() {
        // appContext must be the KMSApplication instance or this cast throws; nothing happens
        // until its init succeeded.
        if (((KMSApplication) this.appContext).initSuccessful) {
            boolean completed = this.settings.getWizardSettings().isCompleted();
            // For example, a completed wizard with time 0 starts a FirstUpdate, whose result is
            // ignored, while a nonzero time or an unfinished wizard goes to the refresh branch.
            boolean neverUpdated = this.settings.getUpdateSettings().getLastUpdateTime() == 0;
            if (completed && neverUpdated) {
                startUpdate(null, AntivirusUpdateReason.FirstUpdate);
            } else {
                com.evvania.kmsshared.FirstRunHelper.refresh((LicenseController) this.licenseController.get(), this.settings);
            }
        }
    }

    @Override // com.evvania.kmsshared.ConnectivityListener
    public final void onConnectivityStateChanged(ConnectivityState connectivityState) {
        // Disconnected states are ignored; connected ones also need profile-owner mode or sync not
        // allowed, the same gate UpdateEventListener applies to activation events.
        if (connectivityState.connected && (this.workProfileInfoProvider.isProfileOwner() || !((SyncManager) this.endpointProvider.get()).isSyncAllowed())) {
            runFirstUpdateIfNeeded();
        }
    }
}
