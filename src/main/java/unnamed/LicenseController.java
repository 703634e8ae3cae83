/*
 * Holds the current license state and applies it to the rest of the application. applyLicense
 * reloads the state from either a stored ticket or the saved license info, rebuilds the feature
 * table, and switches protection settings on or off per licensed feature. It then notifies both
 * listener lists and the event hub, schedules endpoint events and records the subscription state.
 * Activation and ticket refresh run as tasks in slot 3 of the task pool. The gates and the state
 * view read the license field at the moment they are called, and the field is replaced inside
 * stateLock.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.eventbus.Subscribe;
import com.norsavia.license.SdkLicenseViolationException;
import com.evvania.antivirus.MonitorMode;
import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.reports.Reports;
import com.evvania.kmsshared.settings.APSettingsData;
import com.evvania.licensing.LicenseEventType;
import com.evvania.licensing.LicenseSubscriptionState;

public final class LicenseController implements LicenseManager {
    public Context context;
    public TaskPool taskPool;

    /**
     * Guards the reload of license together with the InformationExpired or InformationValid event
     * that follows it.
     */
    final Object stateLock = new Object();

    /**
     * Current license state.
     */
    public LicenseState license;

    /**
     * Second listener list, told of the activation state on each applyLicense after statusTracker.
     */
    private WeakListenerList stateHandler = new WeakListenerList();

    Object refreshLock = new Object();
    /**
     * Activation result that ActivationResultTask reads and then sets back to null; null when no
     * result is pending.
     */
    ActivationResult settings;
    public ListenerRegistry statusTracker = new ListenerRegistry();

    /**
     * Licence gates for action and feature ids (the rows of {@link LicensePolicy}): an id is
     * allowed only while the current licence allows it. All four names are the same gate.
     */
    public final ActionGate features = new ActionGate();
    public final ActionGate featureFlags = features;
    public final ActionGate permissions = features;
    public final ActionGate antiThiefSettings = features;

    /**
     * The licensed features as the current licence reports them, one per action code of
     * {@link LicensePolicy}; refilled each time a licence is applied.
     */
    public final Features featureSettings = new Features();

    /** The activation state of the current licence, read when asked. */
    public final ActivationStateView stateProvider = new ActivationStateView();
    /**
     * Same instance as stateProvider under a second name.
     */
    public final ActivationStateView activationStateProvider = stateProvider;

    /**
     * Built with this controller and set as the callback on each refresh task;
     * ActivationResultTask also hands it to the ActivationTask it runs.
     */
    public final ActivationCallbackImpl eventHandler = new ActivationCallbackImpl(this);

    /**
     * Reapplies the license on any settings change, but only once every time source reports itself
     * available.
     */
    @Subscribe
    public final void on(SettingsChangedEvent event) {
        if (allReady()) {
            applyLicense();
        }
    }

    /**
     * Returns false at the first unavailable source. With no sources at all the loop body never
     * runs and the result is true.
     */
    public static boolean allReady() {
        boolean ready = false;
        for (TimeSource isAvailable : AppContext.getTasks()) {
            if (!isAvailable.isAvailable()) {
                return ready;
            }
        }
        ready = true;
        return ready;
    }

    /**
     * The returned handle is discarded. TaskPool.submit does not start a task when slot 3 is busy,
     * so in that case this refresh is not run and the caller is not told.
     */
    @Override
    public final void attachRefreshTask(RefreshTask refreshTask) {
        TaskRunner runner = new TaskRunner(refreshTask);
        // The callback is set before submission so it is already in place when the worker thread
        // starts.
        refreshTask.setCallback(this.eventHandler);
        this.taskPool.submit(3, runner, 1);
    }

    /**
     * Return the last known license state.
     *
     * @return LicenseState
     */
    @Override
    public final LicenseState getLicenseState() {
        return license;
    }

    /**
     * The reload comes first because refreshFeatures, applyAllSettings and every notification
     * below read the license field.
     */
    public final void applyLicense() {
        updateInformationState();
        refreshFeatures();
        applyAllSettings();
        ActivationState state = license.getActivationState();
        if (statusTracker != null) {
            statusTracker.notifyListeners(state, true);
        }
        if (stateHandler != null) {
            stateHandler.notifyListeners(state);
        }
        AppContext.getComponentHub().post(LicenseEventType.StateChanged.newEvent(license.getActivationState()));
        // Three codes taken from the license and a fixed 10 are each scheduled as one endpoint
        // event.
        AppContext.getEndpointClient().scheduleEvent(license.getStatusCode());
        AppContext.getEndpointClient().scheduleEvent(license.getFunctionalCode());
        AppContext.getEndpointClient().scheduleEvent(license.getActivationCode());
        AppContext.getEndpointClient().scheduleEvent(10);
        reportSubscriptionState();
    }

    /**
     * Reload and publish share the lock, so the Expired or Valid event matches the license that
     * was just loaded.
     */
    private void updateInformationState() {
        synchronized (this.stateLock) {
            initLicenseInfo();
            if (this.license.isBlocked()) {
                AppContext.getComponents().publish(LicenseEventType.InformationExpired.newEvent());
            } else {
                AppContext.getComponents().publish(LicenseEventType.InformationValid.newEvent());
            }
        }
    }

    /**
     * The integer at index 3 of settings section 15 picks the source: 2 reads the stored ticket,
     * and any other value reads the saved license info. In ticket mode a missing ticket leaves the
     * previous license in place.
     */
    private void initLicenseInfo() {
        int activationVersion = ((Integer) ((LicenseSettings) Settings2.instance.getSection(15)).getValue(3)).intValue();
        if (activationVersion == 2) {
            LicenseEnvelope licenseEnvelope = new TicketStorage().ticket;
            if (licenseEnvelope != null) {
                this.license = new ActivationLicenseState(licenseEnvelope);
            }
        } else {
            this.license = new LicenseInfoAdapter(LicenseDelayCalculator.loadLicense());
        }
    }

    /**
     * With feature 7 allowed and a monitor-mode change pending, the flag at backup index 13 is
     * cleared and the default mode restored, and the monitor is turned on when that default is
     * Extended. Without feature 7, a mode other than Disabled is switched to Disabled and the flag
     * is set; the monitor is also turned off if the mode was Extended.
     */
    private void applyMonitorSetting(BackupSettings backupSettings) {
        boolean isFeatureAllowed = this.license.isFeatureAllowed(7);
        MonitorMode defaultMonitorMode = AppContext.getStorage().getDefaultMonitorMode();
        MonitorMode monitorMode = AppContext.getStorage().getMonitorMode();
        if (isFeatureAllowed) {
            if (backupSettings.isMonitorModeChanged()) {
                backupSettings.setValue(13, Boolean.valueOf(false));
                AntivirusController preferences = AppContext.getStorage();
                preferences.setMonitorMode(defaultMonitorMode);
                if (defaultMonitorMode == MonitorMode.Extended && KMSApplication.getAntivirusController() != null) {
                    AntivirusMonitorListener antivirusController = KMSApplication.getAntivirusController();
                    try {
                        antivirusController.monitorSettings.monitor.setMonitorState(true);
                    } catch (SdkLicenseViolationException e) {
                        // The SDK's license violation is rethrown unchecked, and because this step
                        // runs outside the try in applyAllSettings, it propagates out of
                        // applyLicense.
                        throw new RuntimeException(e);
                    }
                }
            }
        } else if (monitorMode != MonitorMode.Disabled) {
            backupSettings.setValue(13, Boolean.valueOf(true));
            AntivirusController preferences = AppContext.getStorage();
            preferences.setMonitorMode(MonitorMode.Disabled);
            if (monitorMode == MonitorMode.Extended) {
                AntivirusMonitorListener antivirusController = KMSApplication.getAntivirusController();
                try {
                    antivirusController.monitorSettings.monitor.setMonitorState(false);
                } catch (SdkLicenseViolationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Feature 36 gates the anti-phishing switch at index 0 of section 9. When the feature is
     * allowed and a change is pending, the value kept at backup index 4 is restored, and the web
     * filter is enabled if that value is true. When the feature is not allowed and the switch is
     * on, the switch is turned off, true is stored at backup index 4 and the flag at index 11 is
     * set, so a later restore writes true back.
     */
    private void applyAutoStartSetting(BackupSettings backupSettings) {
        boolean isFeatureAllowed = this.license.isFeatureAllowed(36);
        APSettingsData apSettings = (APSettingsData) Settings2.instance.getSection(9);
        boolean booleanValue = ((Boolean) apSettings.getValue(0)).booleanValue();
        boolean booleanValue2 = ((Boolean) backupSettings.getValue(4)).booleanValue();
        if (isFeatureAllowed) {
            if (backupSettings.isApModeChanged()) {
                backupSettings.setValue(11, Boolean.valueOf(false));
                apSettings.setValue(0, Boolean.valueOf(booleanValue2));
                apSettings.save();
                if (booleanValue2) {
                    KMSApplication application = (KMSApplication) KMSApplication.appContext;
                    KMSDaemon daemon = application.daemon;
                    if (daemon != null) {
                        try {
                            daemon.enableWebFilter();
                        } catch (SdkLicenseViolationException e) {
                            // A violation here is only logged; the switch stays saved as on.
                            KMSLog.logError("KMS", e);
                        }
                    }
                }
            }
        } else if (booleanValue) {
            backupSettings.setValue(11, Boolean.valueOf(true));
            apSettings.setValue(0, Boolean.valueOf(false));
            apSettings.save();
            backupSettings.setValue(4, Boolean.valueOf(true));
            ((KMSApplication) KMSApplication.appContext).disableAntiPhishing(true);
        }
    }

    /**
     * Follows the same pattern as the auto-start step, for the SMS switch at index 1 of section 9.
     * It uses backup indices 10 and 12, is also gated by feature 36, and adds or removes the
     * phishing checker on the daemon's SMS filter.
     */
    private void applyDaemonSetting(BackupSettings backupSettings) {
        APSettingsData apSettings = (APSettingsData) Settings2.instance.getSection(9);
        boolean booleanValue = ((Boolean) apSettings.getValue(1)).booleanValue();
        boolean booleanValue2 = ((Boolean) backupSettings.getValue(10)).booleanValue();
        if (this.license.isFeatureAllowed(36)) {
            if (backupSettings.isSmsApModeChanged()) {
                backupSettings.setValue(12, Boolean.valueOf(false));
                apSettings.setValue(1, Boolean.valueOf(booleanValue2));
                apSettings.save();
                KMSDaemon daemon = KMSApplication.getInstance().daemon;
                if (booleanValue2 && daemon != null) {
                    daemon.smsFilter.addListener(SmsPhishingChecker.create(KMSApplication.appContext));
                }
            }
        } else if (booleanValue) {
            backupSettings.setValue(12, Boolean.valueOf(true));
            apSettings.setValue(1, Boolean.valueOf(false));
            apSettings.save();
            backupSettings.setValue(10, Boolean.valueOf(true));
            KMSDaemon daemon = KMSApplication.getInstance().daemon;
            if (daemon != null) {
                daemon.smsFilter.removeListener(SmsPhishingChecker.class);
            }
        }
    }

    /**
     * Exceptions from the monitor and auto-start steps leave applyLicense. A failure in the SMS
     * step or in any sync call is printed and skips the rest of the try block, but both sections
     * are still saved afterwards.
     */
    private void applyAllSettings() {
        BackupSettings backupSettings = (BackupSettings) Settings2.instance.getSection(7);
        AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance.getSection(2);
        applyMonitorSetting(backupSettings);
        applyAutoStartSetting(backupSettings);
        try {
            applyDaemonSetting(backupSettings);
            boolean isFeatureAllowed = this.license.isFeatureAllowed(23);
            syncSetting(isFeatureAllowed, antiTheftSettings, backupSettings, 3, 3);
            syncSetting(this.license.isFeatureAllowed(40), antiTheftSettings, backupSettings, 0, 6);
            syncSetting(this.license.isFeatureAllowed(3), antiTheftSettings, backupSettings, 14, 7);
            syncSetting(this.license.isFeatureAllowed(3), antiTheftSettings, backupSettings, 13, 9);
            syncSetting(this.license.isFeatureAllowed(30), antiTheftSettings, backupSettings, 16, 5);
            syncSetting(this.license.isFeatureAllowed(40), antiTheftSettings, backupSettings, 6, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        backupSettings.save();
        antiTheftSettings.save();
        // The sync thread starts only when the anti-theft facade exists and has started, the
        // license is valid, and the flag at index 4 of section 15 is true.
        if (KMSApplication.getAntiThiefFacade() != null && KMSApplication.getAntiThiefFacade().started.get() && AppUtils.isLicenseStateValid(license)) {
            if (((Boolean) ((LicenseSettings) Settings2.instance.getSection(15)).getValue(4)).booleanValue()) {
                new LicenseCheckThread(this).start();
            }
        }
    }

    /**
     * Mirrors a license gate into an anti-theft switch and records forced changes in backup. If
     * the feature is not allowed, a switch that is on is turned off and its backup flag set to
     * true. If it is allowed, a switch that is off is turned back on only when its backup flag is
     * true, and that flag is then cleared. Example: losing feature 3 while switch 14 is on stores
     * true at backup 7; regaining the feature turns 14 on and stores false at 7.
     */
    private static void syncSetting(boolean allowed, AntiTheftSettings antiTheftSettings, BackupSettings backupSettings, int settingIndex, int backupIndex) {
        if (allowed) {
            boolean booleanValue = ((Boolean) antiTheftSettings.getValue(settingIndex)).booleanValue();
            // Because allowed is true here, the inequality means the switch is currently off.
            if (booleanValue != allowed && ((Boolean) backupSettings.getValue(backupIndex)).booleanValue()) {
                backupSettings.setValue(backupIndex, Boolean.valueOf(false));
                antiTheftSettings.setValue(settingIndex, Boolean.valueOf(true));
            }
        } else {
            boolean booleanValue2 = ((Boolean) antiTheftSettings.getValue(settingIndex)).booleanValue();
            if (booleanValue2 != allowed) {
                backupSettings.setValue(backupIndex, Boolean.valueOf(true));
                antiTheftSettings.setValue(settingIndex, Boolean.valueOf(false));
            }
        }
    }

    /**
     * Valid only when index 3 of section 15 holds 2, the same value initLicenseInfo uses to read
     * the stored ticket; any other mode throws IllegalStateException.
     */
    public final void refreshTicket() {
        if (((Integer) ((LicenseSettings) Settings2.instance.getSection(15)).getValue(3)).intValue() != 2) {
            throw new IllegalStateException("License ticket refresh can be called for Activation 2.0 only");
        }
        RefreshTask refreshTask = new RefreshTask(null, this);
        TaskRunner taskRunner = new TaskRunner(refreshTask);
        refreshTask.setCallback(this.eventHandler);
        this.taskPool.submit(3, taskRunner, 1);
    }

    /**
     * A null or empty token selects key activation with the whole record; otherwise only the token
     * goes to ActivationResultTask. Both kinds use slot 3, so an activation is not started while a
     * refresh occupies that slot.
     */
    public final void activate(ClientRecord clientRecord, boolean flag) {
        BaseLicenseTask activationResultTask;
        if (TextUtils.isEmpty(clientRecord.token)) {
            activationResultTask = new KeyActivationTask(this, flag, clientRecord);
        } else {
            activationResultTask = new ActivationResultTask(this, clientRecord.token, flag);
        }
        TaskRunner taskRunner = new TaskRunner(activationResultTask);
        this.taskPool.submit(3, taskRunner, 1);
    }

    /**
     * Report 80 carries the state name and is added only when the state is defined and differs
     * from the stored one. Report 81 is added on the change from not subscribed to subscribed.
     * Each value is stored after its comparison, so the next call compares against this one.
     */
    private void reportSubscriptionState() {
        LicenseState licenseState = this.license;
        LicenseSettings licenseSettings = (LicenseSettings) Settings2.instance.getSection(15);
        LicenseSubscriptionState subscriptionState = licenseState.getSubscriptionState();
        if (subscriptionState != LicenseSubscriptionState.NotDefined && subscriptionState != licenseSettings.getLicenseSubscriptionState()) {
            Reports.add(80, subscriptionState.name());
        }
        // The state is stored as its enum ordinal, so reordering LicenseSubscriptionState changes
        // what the stored values mean.
        licenseSettings.setValue(13, Integer.valueOf(subscriptionState.ordinal()));
        licenseSettings.save();
        boolean isSubscribed = licenseState.isSubscribed();
        if (isSubscribed && (!((Boolean) licenseSettings.getValue(14)).booleanValue())) {
            Reports.add(81);
        }
        licenseSettings.setValue(14, Boolean.valueOf(isSubscribed));
        licenseSettings.save();
    }

    /**
     * The license is read once into a local so every entry comes from the same state, and the
     * table is filled while its monitor is held. With no license loaded, the table is left empty.
     */
    private void refreshFeatures() {
        LicenseState current = license;
        synchronized (featureSettings) {
            featureSettings.clear();
            if (current == null) {
                return;
            }
            for (int id : LicensePolicy.actionCodes()) {
                ToggleCondition info = current.getFeatureInfo(id);
                // A feature counts as pinned only when the license returns info for it and that
                // info reports it as pinned.
                featureSettings.put(new Feature(id, info != null && info.isPinned(), current.isFeatureAllowed(id)));
            }
        }
    }

    /** Answers for the licence the controller holds at the time of the call. */
    public final class ActionGate {
        /**
         * The field is read once; while no license is loaded, every id is refused.
         */
        public boolean isEnabled(int id) {
            LicenseState current = license;
            return current != null && current.isFeatureAllowed(id);
        }

        public boolean isAllowed(int id) {
            return isEnabled(id);
        }

        public boolean isCommandEnabled(int id) {
            return isEnabled(id);
        }
    }

    /** The activation state of the licence the controller holds, or null before one is loaded. */
    public final class ActivationStateView {
        public ActivationState getActivationState() {
            LicenseState current = license;
            return current != null ? current.getActivationState() : null;
        }

        public ActivationState getState() {
            return getActivationState();
        }
    }
}
