/*
 * Runs a multi-step uninstall screen that removes device management before the app itself is
 * removed. advanceState is the single dispatcher: a call reads _state, does that step's work, and
 * then sets the next state, runs the next step at once, or leaves the state alone until another
 * call comes. subscribeToEvents registers three listeners before a waiting step, and transitionTo
 * removes them before moving on. _state survives recreation through the saved-instance bundle.
 * finish starts SelfUninstallAndRestoreInvisibleActivity only after ReadyToUninstall has set
 * restartRequired.
 */
package com.evvania.selfprotection.gui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.antivirus.DispatchReceiver;

import util.codec.CodecUtils;

import com.dorrarex.view.BaseAppCompatActivity;
import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.endpoint.androidforwork.AndroidForWorkManager;
import com.evvania.endpoint.androidforwork.ProfileEvent;
import com.evvania.endpoint.androidforwork.ProfileEventListener;
import com.evvania.endpoint.androidforwork.ProfileSyncMarker;
import com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher;
import com.evvania.endpoint.androidforwork.WorkProfileConfigurator;
import com.evvania.endpoint.androidforwork.ProfileRemovedEvent;
import com.evvania.endpoint.appcontrol.AppUninstallLauncher;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.events.ScanEvent;
import com.evvania.events.DeviceAdminDisabledEvent;
import com.evvania.issues.FragmentActivityProvider;
import com.evvania.kmsshared.CommonUtils;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.LockScreenInfo;
import com.evvania.kmsshared.LockScreenTracker;
import com.evvania.kmsshared.LockScreenType;
import com.evvania.kmsshared.Tracker;
import com.evvania.kmsshared.settings.Settings;
import com.samsung.android.knox.container.KnoxContainerManager;

import app.di.ComponentHolder;

import app.concurrency.ExecutorPair;

import app.camerablock.ProgressDialogFragment;

import app.antivirus.rtp.EventDispatcher;

import dto.EnumCache;
import dto.EnumLookup;

import app.policy2.AppEventHandler;

import app.intents.IntentHelper;

import java.util.HashMap;

import app.visibility.KnoxContainers;

import listeners.UninstallButtonListener;

import app.logging.Logger2;

import app.packages.InstalledPackagesEventRepository;

import text.StringHelper;

import device.id.HardwareIds;
import app.strings.StringUtils2;

import app.webfilter.WebFilterManager;

import wifi.config.WifiSync;

/**
 * Uninstall flow driven by _state. Each advanceState call runs one step: confirmation, work
 * profile removal, device admin removal, removal of the com.fenvevel.samsung package, Knox container
 * removal, then finish with restartRequired set.
 */
public class UninstallActivity extends BaseAppCompatActivity implements ProfileEventListener {
    /**
     * Bundle key under which onSaveInstanceState stores _state and from which onCreate reads it
     * back.
     */
    public static final String currentStateKey;
    /**
     * Mode used when the launching intent has no uninstallModeKey extra; its EnumCache integer is
     * the default passed to getIntExtra in onCreate.
     */
    public static final UninstallMode defaultUninstallMode = UninstallMode.FromAdditionalFull;
    public static final String uninstallModeKey;
    /**
     * Intent extra that onCreate reads into blockedApp; start never sets it.
     */
    public static final String blockedAppKey;
    public Tracker lockScreenManager;
    public ProfileSyncMarker workProfileManager;
    public ExecutorPair executor;
    public dagger.Lazy webFilterProvider;
    public dagger.Lazy protectionProvider;
    public KeyedEventRepositoryImpl eventBus;
    public InstalledPackagesEventRepository eventDispatcher;
    public ResetPasswordTokenDispatcher registry;
    public WorkProfileConfigurator kssController;
    public Settings settings;
    /**
     * Current step of the flow. It starts at Preparing, and after recreation it is replaced by the
     * value saved under currentStateKey.
     */
    public State _state = State.Preparing;
    /**
     * Set only in the ReadyToUninstall step and cleared by Back and Up; finish reads it to decide
     * whether to launch SelfUninstallAndRestoreInvisibleActivity.
     */
    public boolean restartRequired;
    /**
     * Listener that subscribeToEvents registers with eventBus for DeviceAdminDisabledEvent and
     * transitionTo removes; the same instance is used for both so the removal matches.
     */
    public final EventDispatcher refreshRunnable = new EventDispatcher(this, 8);
    /**
     * Listener added to and removed from the installed-packages repository together with
     * refreshRunnable.
     */
    public final AppEventHandler eventListener = new AppEventHandler(this, 2);
    /**
     * True only when the activity was started in FromSecurityCenterFull mode. It lets
     * showUninstallConfirmation skip the PIN and policy check, and it makes Back and Up go to the
     * home screen instead of finishing.
     */
    public boolean securityCenterMode;
    /** The app whose uninstall request UninstallInterceptor stopped; null when opened otherwise. */
    public String blockedApp;
    /** Registered while the Knox container removal is awaited; null otherwise. */
    public ContainerRemovedReceiver containerRemovedReceiver;

    /**
     * Progress dialog shown while removal runs; it is shown and later found by the tag
     * "UninstallActivity$a".
     */
    public static class UninstallProgressDialog extends ProgressDialogFragment {
        public static final int DIALOG_ID = 0;

        @Override
        public final String getMessage() {
            return getString(StringResourceIds.uninstall_progress_dialog_label);
        }
    }

    /**
     * Steps in the order the flow takes them. _state is saved with putSerializable, and Java
     * serializes enums by name, so renaming a constant breaks the restore of a bundle saved before
     * the rename.
     */
    public enum State {
        Preparing,
        UninstallConfirmation,
        DeviceAdminAndWorkProfileConfirmation,
        WaitingForWorkProfileRemoval,
        WaitingForDeviceAdminRemoval,
        UninstallingKss,
        WaitingForKnoxContainerRemoval,
        ReadyToUninstall
    }

    static {
        String name = UninstallActivity.class.getName();
        // The keys are built from the class name, e.g.
        // "com.evvania.selfprotection.gui.UninstallActivity.UNINSTALL_MODE".
        uninstallModeKey = name.concat(".UNINSTALL_MODE");
        currentStateKey = name.concat(".CURRENT_STATE_KEY");
        blockedAppKey = name.concat(".BLOCKED_APP");
    }

    /**
     * Starts the flow with the mode encoded as its EnumCache integer, which onCreate decodes back.
     */
    public static void start(Context context, UninstallMode uninstallMode) {
        Intent intent = new Intent(context, UninstallActivity.class);
        intent.putExtra(uninstallModeKey, EnumCache.toValue(uninstallMode));
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from a context that is not itself an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    /**
     * Static accessors that let other classes read blockedApp and close this screen.
     */
    public static String getBlockedApp(UninstallActivity activity) {
        return activity.blockedApp;
    }

    public static void exitActivity(UninstallActivity activity) {
        activity.finish();
    }

    // Runs the step of the uninstall flow that belongs to the current state.
    public final void advanceState() {
        // Preparing and the confirmation steps only update the state or the UI. The removal steps
        // start an operation and then either wait or call advanceState again when there is nothing
        // to remove.
        switch (_state) {
            case Preparing:
                // When no lock PIN is set, the info text is overwritten before the first
                // confirmation is shown.
                if (StringUtils2.isEmpty(this.settings.getGeneralSettings().getLockPin())) {
                    ((TextView) findViewById(ViewIds.infoText)).setText("");
                }
                // Only the state changes here; the confirmation UI appears on the next
                // advanceState call.
                _state = State.UninstallConfirmation;
                break;
            case UninstallConfirmation:
                showUninstallConfirmation();
                break;
            case DeviceAdminAndWorkProfileConfirmation:
                // Both buttons are disabled so that no further step can be triggered while removal
                // runs.
                findViewById(ViewIds.uninstall_continue).setEnabled(false);
                findViewById(ViewIds.uninstall_cancel).setEnabled(false);
                // This tag must match the lookup in ReadyToUninstall, or the dialog is never
                // dismissed.
                new UninstallProgressDialog().show(getSupportFragmentManager(), "UninstallActivity$a");
                WorkProfileConfigurator workProfileConfigurator = this.kssController;
                // Drops the configurator's subscriptions and marks it uninitialized before the
                // profile is removed.
                workProfileConfigurator.getSubscriptions().unsubscribeAll();
                workProfileConfigurator.setInitialized(false);
                // Listeners go in before removeProfile is called, so the ProfileRemovedEvent that
                // onProfileEvent waits for can be received.
                subscribeToEvents();
                // If removeProfile returns false, transitionTo drops the listeners and goes
                // straight on to admin removal. If it returns true, the state stays the same until
                // onProfileEvent sees a ProfileRemovedEvent.
                if (!((AndroidForWorkManager) this.workProfileManager).removeProfile()) {
                    transitionTo(State.WaitingForWorkProfileRemoval);
                    break;
                }
                break;
            case WaitingForWorkProfileRemoval:
                // Admin rights are removed in this state; see handleAdminRemoval.
                handleAdminRemoval();
                break;
            case WaitingForDeviceAdminRemoval:
                showUninstallConfirmation();
                break;
            case UninstallingKss:
                // If the com.fenvevel.samsung package is present, its uninstall is launched and
                // the flow waits with listeners registered; otherwise it moves on to the Knox step
                // in the same call.
                if (HardwareIds.isPackageInstalled(this, "com.fenvevel.samsung")) {
                    subscribeToEvents();
                    KMSApplication kMSApplication = ComponentHolder.application;
                    AppUninstallLauncher appUninstallLauncher = kMSApplication.getAppComponent()
                            .activityComponent(new FragmentActivityProvider(this)).uninstallComponent().launcher;
                    appUninstallLauncher.launchUninstall("com.fenvevel.samsung", null, null);
                    break;
                } else {
                    this._state = State.WaitingForKnoxContainerRemoval;
                    advanceState();
                    break;
                }
            case WaitingForKnoxContainerRemoval:
                // Goes straight to ReadyToUninstall when Knox is unsupported, when no container
                // exists, or when the container has no id.
                if (!CodecUtils.isSamsungKnoxSupported(this) || !KnoxContainers.hasKnoxContainer(this) || KnoxContainers.getContainerId() == null) {
                    this._state = State.ReadyToUninstall;
                    advanceState();
                    break;
                } else {
                    // The receiver is kept in a field so that onDestroy can unregister it. It is
                    // registered before removeContainer so that the CONTAINER_REMOVED broadcast
                    // can be received.
                    this.containerRemovedReceiver = new ContainerRemovedReceiver(this);
                    androidx.core.content.ContextCompat.registerReceiver(this, this.containerRemovedReceiver, new IntentFilter("com.samsung.android.knox.intent.action.CONTAINER_REMOVED"), androidx.core.content.ContextCompat.RECEIVER_EXPORTED);
                    Integer containerId = KnoxContainers.getContainerId();
                    if (containerId != null) {
                        KnoxContainerManager.removeContainer(containerId);
                        break;
                    }
                }
                break;
            case ReadyToUninstall:
                // The lookup returns null when no dialog with this tag is attached to this
                // activity's fragment manager.
                androidx.fragment.app.DialogFragment loadingDialogFragment = (androidx.fragment.app.DialogFragment) getSupportFragmentManager().findFragmentByTag("UninstallActivity$a");
                if (loadingDialogFragment != null) {
                    loadingDialogFragment.dismiss();
                }
                // Must be set before finish so that the overridden finish starts the restore
                // activity.
                this.restartRequired = true;
                ((WebFilterManager) this.webFilterProvider.get()).scheduleCleanup();
                ((WifiSync) this.protectionProvider.get()).clear();
                // Skipped when the activity is already finishing, which keeps the restore activity
                // from being started a second time.
                if (!isFinishing()) {
                    finish();
                    break;
                }
                break;
        }
    }

    public final void showUninstallConfirmation() {
        // Uninstall may go on without blocking when the screen was opened from the security
        // center, when policy allows it, or when no lock PIN is set. Example: a PIN is set, policy
        // forbids uninstall and the mode is normal, giving false, false, false, so the lock screen
        // is shown and _state stays UninstallConfirmation.
        boolean pinEmpty = StringUtils2.isEmpty(this.settings.getGeneralSettings().getLockPin());
        boolean isUninstallAllowed = this.settings.getSystemManagementSettings().isUninstallAllowed();
        if (this.securityCenterMode || isUninstallAllowed || pinEmpty) {
            ((TextView) findViewById(ViewIds.infoText)).setText(StringResourceIds.str_disable_deviceadmin_text);
            ((Button) findViewById(ViewIds.uninstall_continue)).setText(StringResourceIds.str_disable_deviceadmin_continue);
            ((Button) findViewById(ViewIds.uninstall_cancel)).setText(StringResourceIds.str_disable_deviceadmin_cancel);
            _state = State.DeviceAdminAndWorkProfileConfirmation;
            return;
        }
        // Otherwise the device is blocked with a lock screen. The state is not advanced, so the
        // flow stays at this step.
        Tracker lockScreenManager = this.lockScreenManager;
        String string = getString(StringResourceIds.str_block_device_when_disable_device_admin);
        LockScreenType lockScreenType = LockScreenType.Block;
        Context context = KisMainIntents.appComponent.applicationModule.context;
        // Throws if the component supplied a null context.
        dagger.internal.Preconditions.checkNotNullFromComponent(context);
        Settings settings = (Settings) KisMainIntents.appComponent.settingsProvider.get();
        if (string == null) {
            string = settings.getAntiTheftSettings().getBlockText();
        }
        String string2 = context.getString(StringResourceIds.str_kts_device_admin_locked_screen_info_title);
        ((LockScreenTracker) lockScreenManager).showLockScreen(new LockScreenInfo(string, string2, null, lockScreenType));
    }

    /**
     * Only one removal path runs per call. The device-owner path and the no-admin path go straight
     * on to UninstallingKss. The device-admin path waits in WaitingForDeviceAdminRemoval. The
     * com.fenvevel.samsung admin path leaves _state unchanged, and DispatchReceiver handles the
     * broadcast result.
     */
    public final void handleAdminRemoval() {
        // Device admin receiver of the KES app; its admin status is checked before this app's own
        // rights.
        ComponentName componentName = new ComponentName("com.fenvevel.samsung", "com.fenvevel.samsung.deviceadmin.DeviceAdminReceiverImpl");
        if (((DevicePolicyManager) getSystemService("device_policy")).isAdminActive(componentName)) {
            // The KES app still holds device admin; ask it to give it up first.
            if (HardwareIds.isPackageInstalled(this, "com.fenvevel.samsung")) {
                // Runs only when the package is installed. Otherwise this call does nothing and
                // _state stays WaitingForWorkProfileRemoval.
                Intent intent = new Intent("com.dorrarex.components.mdm.NOTIFY");
                intent.putExtra("EXTRA_IS_DEVICE_ADMIN_NEEDED_TO_REMOVE", true);
                // 32 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES, so the broadcast also reaches a
                // stopped app. Only receivers holding RECEIVE_NOTIFY_FROM_KES get it, and
                // DispatchReceiver gets the final result.
                intent.addFlags(32);
                sendOrderedBroadcast(intent, "com.dorrarex.components.mdm.RECEIVE_NOTIFY_FROM_KES", new DispatchReceiver(this, 12), null, 0, null, null);
            }
        } else if (DeviceAdminChecker.isDeviceOwner(getApplicationContext())) {
            Context applicationContext = getApplicationContext();
            DevicePolicyManager devicePolicyManager = DeviceAdminChecker.getDevicePolicyManager(applicationContext);
            // Clearing is tried only when this package is the device owner. A failure is logged,
            // and the flow still goes on to UninstallingKss.
            if (((DevicePolicyManager) applicationContext.getSystemService("device_policy")).isDeviceOwnerApp(applicationContext.getPackageName())) {
                try {
                    devicePolicyManager.clearDeviceOwnerApp(applicationContext.getPackageName());
                } catch (Exception e2) {
                    Logger2.logException("l", e2);
                }
            }
            this._state = State.UninstallingKss;
            advanceState();
        } else if (DeviceAdminChecker.isDeviceAdmin(getApplicationContext())) {
            // Listeners are registered before removeActiveAdmin so that a DeviceAdminDisabledEvent
            // can reach refreshRunnable.
            subscribeToEvents();
            Context applicationContext = getApplicationContext();
            DevicePolicyManager devicePolicyManager = DeviceAdminChecker.getDevicePolicyManager(applicationContext);
            ComponentName adminComponent = DeviceAdminChecker.getAdminComponent(applicationContext);
            if (DeviceAdminChecker.getDevicePolicyManager(applicationContext).isAdminActive(adminComponent)) {
                try {
                    devicePolicyManager.removeActiveAdmin(adminComponent);
                } catch (Exception e2) {
                    Logger2.logException("l", e2);
                }
            }
            // advanceState is not called here; the flow waits in this state for another call.
            this._state = State.WaitingForDeviceAdminRemoval;
        } else {
            this._state = State.UninstallingKss;
            advanceState();
        }
    }

    public final void transitionTo(State state) {
        // Undoes subscribeToEvents with the same listener instances, then switches the state and
        // runs the new step at once.
        EventDispatcher eventDispatcher = this.refreshRunnable;
        this.eventBus.removeListener(eventDispatcher);
        InstalledPackagesEventRepository installedPackagesEventRepository = this.eventDispatcher;
        AppEventHandler appEventHandler = this.eventListener;
        ((BaseKesEventRepository) installedPackagesEventRepository).removeListener(appEventHandler);
        ResetPasswordTokenDispatcher resetPasswordTokenDispatcher = this.registry;
        // Removes this activity directly from the dispatcher's listeners collection, the
        // counterpart of addListener in subscribeToEvents.
        resetPasswordTokenDispatcher.listeners.remove(this);
        this._state = state;
        advanceState();
    }

    /**
     * Registers refreshRunnable for DeviceAdminDisabledEvent only, eventListener on the
     * installed-packages repository, and this activity with the profile-event dispatcher. It is
     * called before each waiting step, and transitionTo is the matching removal.
     */
    public final void subscribeToEvents() {
        EventDispatcher eventDispatcher = this.refreshRunnable;
        KeyedEventRepositoryImpl keyedEventRepositoryImpl = this.eventBus;
        DeviceAdminDisabledEvent eventType = DeviceAdminDisabledEvent.INSTANCE;
        keyedEventRepositoryImpl.addListenerForEvent(eventDispatcher, eventType);
        InstalledPackagesEventRepository installedPackagesEventRepository = this.eventDispatcher;
        AppEventHandler appEventHandler = this.eventListener;
        ((BaseKesEventRepository) installedPackagesEventRepository).addListener(appEventHandler);
        ResetPasswordTokenDispatcher resetPasswordTokenDispatcher = this.registry;
        resetPasswordTokenDispatcher.addListener(this);
    }

    @Override
    public final void onProfileEvent(ProfileEvent profileEvent) {
        if (profileEvent instanceof ProfileRemovedEvent) {
            // Other profile events are ignored; a removal continues on the primary executor rather
            // than on the calling thread.
            this.executor.primaryExecutor.execute(new UninstallStateRunnable(this, 1));
        }
    }

    @Override
    public final void finish() {
        // The restore activity starts only when ReadyToUninstall set restartRequired and no Back
        // or Up press has cleared it since; it is launched before super.finish.
        if (this.restartRequired) {
            Context applicationContext = getApplicationContext();
            Intent intent = new Intent(applicationContext, SelfUninstallAndRestoreInvisibleActivity.class);
            IntentHelper.ensureNewTask(applicationContext, intent);
            applicationContext.startActivity(intent);
        }
        super.finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Dependencies are taken from the app component before super.onCreate, so all of them are
        // set before the base class runs.
        this.activityLifecycleEventEmitter = (ScanEvent) KisMainIntents.appComponent.activityLifecycleEventEmitterProvider.get();
        this.settings = (Settings) KisMainIntents.appComponent.settingsProvider.get();
        this.lockScreenManager = (Tracker) KisMainIntents.appComponent.trackerProvider.get();
        this.workProfileManager = (ProfileSyncMarker) KisMainIntents.appComponent.profileSyncMarkerProvider.get();
        this.kssController = (WorkProfileConfigurator) KisMainIntents.appComponent.workProfileConfiguratorProvider.get();
        this.webFilterProvider = dagger.internal.DoubleCheck.lazy(KisMainIntents.appComponent.webFilterManagerProvider);
        this.protectionProvider = dagger.internal.DoubleCheck.lazy(KisMainIntents.appComponent.wifiSyncProvider);
        this.eventBus = (KeyedEventRepositoryImpl) KisMainIntents.appComponent.keyedEventRepositoryProvider.get();
        this.eventDispatcher = (InstalledPackagesEventRepository) KisMainIntents.appComponent.installedPackagesEventRepositoryProvider.get();
        this.executor = (ExecutorPair) KisMainIntents.appComponent.executorPairProvider.get();
        this.registry = (ResetPasswordTokenDispatcher) KisMainIntents.appComponent.resetPasswordTokenDispatcherProvider.get();
        super.onCreate(bundle);
        setContentView(LayoutIds.uninstall_kts);
        HashMap hashMap = EnumCache.cache;
        Intent intent = getIntent();
        int defaultValue = EnumCache.toValue(defaultUninstallMode);
        // A missing extra yields the FromAdditionalFull value. An unknown value falls back to the
        // lookup's default, and if that is also null an IllegalArgumentException is thrown.
        int intExtra = intent.getIntExtra(uninstallModeKey, defaultValue);
        this.blockedApp = intent.getStringExtra(blockedAppKey);
        EnumLookup enumLookup = EnumCache.forClass(UninstallMode.class);
        Enum uninstallMode = (Enum) enumLookup.values.get(intExtra);
        if (uninstallMode == null) {
            uninstallMode = enumLookup.defaultValue;
            if (uninstallMode == null) {
                throw new IllegalArgumentException(StringHelper.concat(intExtra, "No value for ", " found in UninstallMode"));
            }
        }
        this.securityCenterMode = (UninstallMode) uninstallMode == UninstallMode.FromSecurityCenterFull;
        findViewById(ViewIds.uninstall_cancel).setOnClickListener(new unnamed.UninstallNavigationListener(this, null));
        findViewById(ViewIds.uninstall_continue).setOnClickListener(new UninstallButtonListener(this, 1));
        // After recreation the saved step replaces Preparing, so only a fresh start runs
        // advanceState here. Example: first launch, Preparing, advanceState,
        // UninstallConfirmation; a restored WaitingForDeviceAdminRemoval is not run again.
        if (bundle != null) {
            String str = currentStateKey;
            if (bundle.containsKey(str)) {
                this._state = (State) bundle.getSerializable(str);
            }
        }
        if (this._state == State.Preparing) {
            advanceState();
        }
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
        }
    }

    @Override
    public final void onDestroy() {
        // A screen closed before the container is removed stops listening for it.
        if (this.containerRemovedReceiver != null) {
            unregisterReceiver(this.containerRemovedReceiver);
            this.containerRemovedReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. Clearing restartRequired keeps finish from starting the
        // restore activity. In security-center mode the user is sent home and the activity is not
        // finished here.
        if (i == 4) {
            this.restartRequired = false;
            if (!this.securityCenterMode) {
                finish();
            } else {
                CommonUtils.goToHomeScreen(this);
            }
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // 16908332 is android.R.id.home, the Up button enabled in onCreate; it is handled the same
        // way as Back.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        this.restartRequired = false;
        if (!this.securityCenterMode) {
            finish();
        } else {
            CommonUtils.goToHomeScreen(this);
        }
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Stores the current step so that onCreate can restore it after the activity is recreated.
        bundle.putSerializable(currentStateKey, this._state);
        super.onSaveInstanceState(bundle);
    }
}
