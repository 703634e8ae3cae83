/*
 * Coordinates an endpoint's enterprise connection state, server synchronization and container
 * decryption. Endpoint state is an InstallerIni mirrored into enterprise settings section 11.
 * initialize loads it and falls back to external storage, then to assets. Sync and decryption
 * progress live in volatile fields whose setters post change events on the component bus. Most
 * start methods submit a background task to the shared scheduler only when their Future is null or
 * done. runSync performs sync passes, repeating while the report asks for it.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.containers.aidl.EncryptionParams;
import com.evvania.endpoint.EndpointServiceStateType;
import com.evvania.endpoint.SecurityCenterSettings;
import com.evvania.endpoint.decryption.EndpointDecryptionStateChangedEvent;
import com.evvania.endpoint.decryption.EndpointDecryptionStateType;
import com.evvania.endpoint.sync.LanvaViaStateChangedEvent;
import com.evvania.endpoint.sync.FinishReason;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.alarmscheduler.AkPeriodicEvent;
import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.reports.Reports;
import com.evvania.libadminkit.ErrorCode;
import com.evvania.libadminkit.flow.AsyncState;
import com.evvania.libadminkit.flow.GeneralSyncStrategy$Options;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.concurrent.Future;

public final class LanvaViaManager implements EndpointConstants {
    /**
     * Evaluates to true when assertions are off, so the lock check in setEndpointState only runs
     * with assertions enabled.
     */
    private static boolean assertionsDisabled = !LanvaViaManager.class.desiredAssertionStatus();
    private Future<?> certificatesFuture;
    private Future<?> decryptionCheckFuture;
    /**
     * Stays empty until initialize or reloadState replaces it. Writes go through the synchronized
     * setEndpointState.
     */
    private volatile InstallerIni endpointState = InstallerIni.createEmpty();
    private Future<?> syncFuture;
    volatile DecryptionState decryptionState = DecryptionState.idle();
    private volatile FlowState syncState = FlowState.idle();
    private Future<?> updateFuture;
    Future<?> restartFuture;

    /**
     * Sets running first so listeners see progress. With zero active containers it ends in success
     * at once. When restoration yields parameters, it only requests the keys and leaves the state
     * at running. A null result ends in error.
     */
    static void startDecryption(LanvaViaManager syncManager) {
        syncManager.setDecryptionState(DecryptionState.running());
        int containerCount = ((ContainersSettings) Settings2.instance.getSection(17)).countActive();
        if (containerCount == 0) {
            KMSLog.info(TAG, "No decryption required");
            syncManager.setDecryptionState(DecryptionState.success());
        } else {
            // The created instance is discarded; restore is called statically.
            new EncryptionParamsRestorer();
            EncryptionParams params = EncryptionParamsRestorer.restore();
            if (params != null) {
                KMSLog.info(TAG, "Start decryption for " + containerCount + " containers");
                KMSLog.info("Delete external storage lock if exists");
                // Any lock file in the external storage root is removed before keys are requested.
                // A failed delete is only logged, and decryption still proceeds.
                File file = new File(Environment.getExternalStorageDirectory(), ".kes_decryption_lock");
                if (file.exists() && !file.delete()) {
                    KMSLog.warn("Unable to delete external storage lock file");
                }
                DecryptDialogHelper.notifyDecryptKeys(Arrays.asList(new EncryptionParams[]{params}));
            } else {
                KMSLog.info(TAG, "Encryption params restoration failed");
                syncManager.setDecryptionState(DecryptionState.error());
            }
        }
    }

    /**
     * If the last periodic run failed, event 15 is rescheduled. Otherwise the sync interval is
     * recalculated only when the event is absent or has no next date. A healthy, scheduled event
     * leaves everything as it is.
     */
    static void checkSyncAlarm(LanvaViaManager syncManager) {
        AlarmEvent event = AppContext.getEndpointClient().getEvent(15);
        if (!AkPeriodicEvent.isLastRunOk()) {
            AppContext.getEndpointClient().scheduleEvent(15);
        } else if (event == null || event.getNextUTCDate() == null) {
            KMSApplication.getInstance();
            KMSApplication.updateSynchronizationInterval(false, false);
        }
    }

    @Override
    public final synchronized InstallerIni getEndpointState() {
        return this.endpointState.copy();
    }

    @Override
    public final FlowState getSyncState() {
        return this.syncState;
    }

    @Override
    public final void initialize(AppEventBus bus) {
        bus.subscribe(new ContainerEventHandler(this));
        bus.subscribe(new SmsGuardCommandsHandler());
        // retrieve endpoint state
        this.endpointState = LanvaViaManager.loadEndpointState();
        if (this.endpointState.state == EndpointServiceStateType.NotInitialized) {
            InstallerIni currentState = InstallerIni.loadFromExternalStorage();
            if (currentState.state != EndpointServiceStateType.NotInitialized) {
                this.setEndpointState(currentState);
            } else {
                currentState = InstallerIni.loadFromAssets();
                if (currentState.state != EndpointServiceStateType.NotInitialized) {
                    this.setEndpointState(currentState);
                }
            }
        }
        // Locks on the GeneralSettings class around the read-modify-save. If value 27 is blank
        // (null, empty or whitespace), flag 36 is set and saved.
        synchronized (GeneralSettings.class) {
            GeneralSettings generalSettings = (GeneralSettings) Settings2.instance.getSection(6);
            if (StringUtils.isBlank((String) generalSettings.getValue(27))) {
                generalSettings.setValue(36, true);
                generalSettings.save();
            }
        }
        // These three handlers subscribe only after the endpoint state and general settings above
        // are in place.
        bus.subscribe(new SyncStatusChangedHandler(this));
        bus.subscribe(new EnableFlagHandler());
        bus.subscribe(new ConnectivityChangeHandler(this));
    }

    @Override
    public final void reloadState() {
        // Rereads from settings without taking the lock, swapping in the volatile reference.
        this.endpointState = LanvaViaManager.loadEndpointState();
    }

    @Override
    public final synchronized void setEndpointState(InstallerIni state) {
        // An equal state writes nothing. The field is replaced only after save returns, so a
        // throwing save leaves the old state in memory.
        if (!this.endpointState.equals(state)) {
            if (!assertionsDisabled && !Thread.holdsLock(this)) {
                throw new AssertionError();
            }
            EnterpriseSettings enterpriseSettings = (EnterpriseSettings) Settings2.instance.getSection(11);
            enterpriseSettings.setValue(3, state.serverUrl);
            enterpriseSettings.setValue(1, state.activationCode);
            enterpriseSettings.setValue(29, state.email);
            enterpriseSettings.setValue(2, state.port);
            // A null customer id is stored as an empty string, and the state is stored as its
            // numeric id, which loadEndpointState maps back with getById.
            enterpriseSettings.setValue(0, state.customerId == null ? "" : state.customerId);
            enterpriseSettings.setValue(15, state.state.getId());
            enterpriseSettings.save();
            this.endpointState = state;
        }
    }

    /**
     * A Finished state is never stored; idle is stored in its place. Example: during runSync the
     * stored state is Initializing, so finished(Success) turns into idle, differs, and posts both
     * events. If the stored state were already idle, the same call would post nothing.
     */
    public final void setSyncState(FlowState state) {
        FlowState finalState = state;
        FlowState prevState = state;
        if (prevState.state == AsyncState.Finished) {
            prevState = FlowState.idle();
        }
        if (!this.syncState.equals(prevState)) {
            this.syncState = prevState;
            if (finalState.state == AsyncState.Finished) {
                if (finalState.reason == FinishReason.Success) {
                    ((EnterpriseSettings) Settings2.instance.getSection(11)).setValue(28, new Date());
                }
                // The finished event is posted before the idle one, so listeners see the outcome
                // first and then the reset.
                AppContext.getComponents().post(new LanvaViaStateChangedEvent(finalState));
            }
            AppContext.getComponents().post(new LanvaViaStateChangedEvent(prevState));
        }
    }

    /**
     * Same scheme as setSyncState: a Finished state is posted but stored as idle, and nothing
     * happens when the stored state already equals the result.
     */
    public final void setDecryptionState(DecryptionState state) {
        DecryptionState prevState = state;
        DecryptionState finalState = state;
        if (prevState.state == EndpointDecryptionStateType.Finished) {
            prevState = DecryptionState.idle();
        }
        if (!this.decryptionState.equals(prevState)) {
            this.decryptionState = prevState;
            if (finalState.state == EndpointDecryptionStateType.Finished) {
                AppContext.getComponents().post(new EndpointDecryptionStateChangedEvent(finalState));
            }
            AppContext.getComponents().post(new EndpointDecryptionStateChangedEvent(prevState));
        }
    }

    private static InstallerIni loadEndpointState() {
        InstallerIni endpointState = InstallerIni.createEmpty();
        EnterpriseSettings enterpriseSetting = (EnterpriseSettings) Settings2.instance.getSection(11);
        endpointState.port = ((Integer) enterpriseSetting.getValue(2)).intValue();
        endpointState.activationCode = (String) enterpriseSetting.getValue(1);
        endpointState.email = (String) enterpriseSetting.getValue(29);
        endpointState.serverUrl = (String) enterpriseSetting.getValue(3);
        endpointState.customerId = (String) enterpriseSetting.getValue(0);
        endpointState.state = EndpointServiceStateType.getById((Integer) enterpriseSetting.getValue(15));
        // Auto activation needs both the activation code and the server URL to be non-empty
        // (neither null nor "").
        boolean canAutoActivate = !StringUtils.isEmpty(endpointState.activationCode) && !StringUtils.isEmpty(endpointState.serverUrl);
        // Example: state NotInitialized with a code and URL present is reported as
        // InitializedFromUserInput, so initialize will not fall back to external storage or
        // assets.
        if (endpointState.state == EndpointServiceStateType.NotInitialized && canAutoActivate) {
            endpointState.state = EndpointServiceStateType.InitializedFromUserInput;
        }
        if (endpointState.state == EndpointServiceStateType.InitializedFromIniWithoutEmail && canAutoActivate) {
            // Flags the InitializedFromIniWithoutEmail constant itself as fully initialized when a
            // code and URL exist.
            endpointState.state.setFullyInitialized(true);
        }
        return endpointState;
    }

    @Override
    public final synchronized void startSync(boolean isSingleRun) {
        // Under the lock, a new sync is submitted only when none has run or the previous one is
        // done. Otherwise the call is ignored.
        if (this.syncFuture == null || this.syncFuture.isDone()) {
            this.syncFuture = AppContext.getScheduler().submit(new LanvaViaSyncRunnable(this, isSingleRun));
        }
    }

    public final void runSync(boolean isSingleRun) {
        // Each pass sets Initializing, syncs through either the Afaria or the AdminKit path, and
        // applies the report. The interval update runs after every pass, whether it succeeded or
        // failed. Only the AdminKit path sets needRepeat, so an Afaria sync always ends after one
        // pass.
        while (true) {
            boolean needRepeat = false;
            boolean syncSuccess = false;
            try {
                setSyncState(FlowState.ofState(AsyncState.Initializing));
                SecurityCenterSettings securityCenterSettings = new SecurityCenterSettings();
                SyncReport syncReport;
                if (AfariaPolicyLoader.isAfariaEnabled()) {
                    AfariaPolicyLoader afariaPolicyLoader = new AfariaPolicyLoader();
                    SyncState syncState = new ConnectionStructBuilder().buildConnectionStruct();
                    securityCenterSettings.cachedServerKey = syncState.settings.smsGuard.lockPin;
                    syncReport = afariaPolicyLoader.loadPolicy(syncState);
                } else {
                    EnumSet options = EnumSet.noneOf(GeneralSyncStrategy$Options.class);
                    if (isSingleRun) {
                        options.add(GeneralSyncStrategy$Options.RepeatIfNoCommandSrvSettingsGet);
                    }
                    LicenseInfo2 licenseInfo = new LicenseInfo2((String) ((EnterpriseSettings) Settings2.instance.getSection(11)).getValue(10));
                    boolean licenseFlag = licenseInfo.flag;
                    ActivationResult lastActivation = AppContext.getEventRouter().settings;
                    boolean forceAllowed = lastActivation != null && lastActivation.isForceSyncEnabled();
                    // Force is added only when both the license flag and the last activation's
                    // force-sync permission are true. A null activation result disables it.
                    boolean forceSync = licenseFlag && forceAllowed;
                    if (forceSync) {
                        options.add(GeneralSyncStrategy$Options.Force);
                    }
                    // The created instance is discarded; ensureInitialized is called statically.
                    new AdminKitSync();
                    SyncState syncState = new ConnectionStructBuilder().buildConnectionStruct();
                    securityCenterSettings.cachedServerKey = syncState.settings.smsGuard.lockPin;
                    AdminKitSync.ensureInitialized();
                    InstalledAppsReport.reportInstalledApps();
                    syncReport = SyncController.getInstance().runSync(syncState, DeviceCapabilities.getEmptyList(), options);
                    // needRepeat is set before applySettings. If applying then throws a
                    // RuntimeException, the error state is posted and the loop still repeats.
                    needRepeat = syncReport.isEnabled();
                }
                securityCenterSettings.applySettings(syncReport);
                // Reports 91 and 101 are added only after the settings are applied without an
                // exception.
                Reports.add(91);
                Reports.add(101);
                syncSuccess = true;
                setSyncState(FlowState.finished(FinishReason.Success));
            } catch (IOException ioException) {
                // I/O failures add report 102 with the mapped error message. Runtime failures are
                // only logged; both end the pass in the Error state.
                Reports.add(102, ErrorCode.fromException(ioException).getErrorMessage());
                KMSLog.logException(TAG, ioException);
                setSyncState(FlowState.finishedWithError(FinishReason.Error, ioException));
            } catch (RuntimeException exception) {
                Log.e(TAG, "Runtime exception during synchronization", exception);
                setSyncState(FlowState.finishedWithError(FinishReason.Error, exception));
            }
            KMSApplication.getInstance();
            KMSApplication.updateSynchronizationInterval(true, syncSuccess);
            if (!needRepeat) {
                return;
            }
            // Repeat passes always run as single runs, so RepeatIfNoCommandSrvSettingsGet is set
            // on them.
            isSingleRun = true;
        }
    }

    @Override
    public final synchronized void startCertificatesRequest() {
        // Uses the same guard as startSync: a request still pending makes this call a no-op.
        if (this.certificatesFuture == null || this.certificatesFuture.isDone()) {
            this.certificatesFuture = AppContext.getScheduler().submit(new CertificatesRequestTask(this));
        }
    }

    @Override
    public final synchronized void startDecryptionCheck() {
        if (this.decryptionCheckFuture == null || this.decryptionCheckFuture.isDone()) {
            // Under the decryption-check guard, the task submitted is a
            // GcmRegistrationStatusSender.
            this.decryptionCheckFuture = AppContext.getScheduler().submit(new GcmRegistrationStatusSender(this));
        }
    }

    @Override
    public final synchronized void startRestartSync() {
        // When the previous restart task is still pending, a PendingTaskAwaiter is submitted
        // without any guard, so repeated calls can queue several awaiters.
        if (this.restartFuture == null || this.restartFuture.isDone()) {
            this.restartFuture = AppContext.getScheduler().submit(new CustomCommandStatusesSender(this));
        } else {
            AppContext.getScheduler().submit(new PendingTaskAwaiter(this));
        }
    }

    @Override
    public final synchronized void startUpdate() {
        if (this.updateFuture == null || this.updateFuture.isDone()) {
            // Under the update guard, the task submitted is a DecryptionRunnable.
            this.updateFuture = AppContext.getScheduler().submit(new DecryptionRunnable(this));
        }
    }
}
