/*
 * Drives applying app restrictions as managed configurations. Connectivity, state, license and
 * LanvaVia events call refreshState or emitUpdate, which push integer action codes into
 * changeSubject. Unless the app is profile owner or already migrated, the constructor subscribes a
 * pipeline that groups codes into windows, merges each window into one code and passes it to
 * GalreVanApplier.accept, and it registers the listeners that feed it.
 * setUsingManagedConfigurations2 writes the stored flag and posts an enabled or disabled event
 * whenever it flips.
 */
package app.galrevan;

import app.antivirus.rtp.EventDispatcher;
import app.antivirus.rtp.SettingsChangeHandler;
import app.device.DeviceInfo;
import app.lanvavia.EventBus;
import app.license.ActivationEventHandler;
import app.license.LicenseController;
import app.license.LicenseManager;
import com.evvania.analytics.application.actions.Analytics;
import com.evvania.endpoint.DeviceIdProvider;
import com.evvania.permissions.Tag;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.ConnectivityListener;
import com.evvania.kmsshared.ConnectivityListenerRegistry;
import com.evvania.kmsshared.ConnectivityState;
import com.evvania.kmsshared.ConnectivityStateNotifier;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.NetworkAvailabilityChecker;
import com.evvania.kmsshared.ProfileSession;
import com.evvania.kmsshared.settings.BackupSettingsReset;
import com.evvania.kmsshared.settings.CompositeSettingSubscription;
import com.evvania.kmsshared.settings.Settings;
import eula.EulaManager;
import restrictions.RestrictionsInteractor;
import state.StateEventSource;
import unnamed.TimeSource;

import java.util.concurrent.TimeUnit;

public final class GalreVanController implements ConnectivityListener, ManagedConfigurationsController, RestrictionsInteractor {

    public final KMSApplication context;
    public final Settings settings;
    public final TimeSource productInfo;
    public final LicenseController licenseState;
    public final EulaManager featureFlags;
    public final BundleSettingsApplier eventState;
    public final ProfileSession backgroundTasks;
    public final ConnectionStateHolder connectivity;
    public final ConnectivityStateNotifier lifecycle;
    public final KeyedEventRepositoryImpl eventBus;
    public final EventBus eventRegistry;
    public final DeviceInfo stateHolder;
    public final ActivationEventHandler stateStore;
    public final StateEventSource restrictionSource;
    public final GalreVanEvents changeNotifier;
    public final EventDispatcher settingsListener;
    public final GalreVanEventHandler startListener;
    public final GalreVanEventHandler migrationListener;
    public final GalreVanEventHandler statusListener;
    /**
     * Receives the action codes from emitUpdate; only the pipeline built in the constructor
     * consumes them.
     */
    public final io.reactivex.processors.PublishProcessor changeSubject;
    public boolean wasUsing;
    /**
     * Holds the pipeline subscription so that the LanvaVia branch of GalreVanEventHandler can
     * dispose it.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Refreshed from the EULA-accepted flag on each emitUpdate and read by GalreVanApplier.test to
     * let codes other than 2 through.
     */
    public boolean isUsingManaged;
    /**
     * The last seen result of canActivateLicense; the license branch of GalreVanEventHandler
     * refreshes only when this changes.
     */
    public boolean isUsingManagedCached;
    public final CompositeSettingSubscription settingSubscriptions;

    public GalreVanController(
            KMSApplication context,
            Settings settings,
            TimeSource productInfo,
            LicenseController licenseState,
            EulaManager featureFlags,
            BundleSettingsApplier eventState,
            DeviceInfo stateHolder,
            ProfileSession backgroundTasks,
            ConnectionStateHolder connectivity,
            ConnectivityStateNotifier lifecycle,
            ActivationEventHandler stateStore,
            KeyedEventRepositoryImpl eventBus,
            StateEventSource restrictionSource,
            GalreVanEvents changeNotifier,
            EventBus eventRegistry,
            WorkProfileInfoProvider workProfileInfo
    ) {

        // Each handler kind routes to its own branch: 0 for state events, 1 for license events and
        // 2 for LanvaVia state events.
        this.settingsListener = new EventDispatcher(this, 1);
        this.startListener = new GalreVanEventHandler(this, 0);
        this.migrationListener = new GalreVanEventHandler(this, 1);
        this.statusListener = new GalreVanEventHandler(this, 2);
        this.changeSubject = io.reactivex.processors.PublishProcessor.create();
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.settingSubscriptions = new CompositeSettingSubscription();
        this.context = context;
        this.settings = settings;
        this.productInfo = productInfo;
        this.licenseState = licenseState;
        this.featureFlags = featureFlags;
        this.eventState = eventState;
        this.stateHolder = stateHolder;
        this.backgroundTasks = backgroundTasks;
        this.connectivity = connectivity;
        this.lifecycle = lifecycle;
        this.stateStore = stateStore;
        this.eventBus = eventBus;
        this.restrictionSource = restrictionSource;
        this.changeNotifier = changeNotifier;
        this.eventRegistry = eventRegistry;
        // These three values are set before the early returns, so they hold even when nothing is
        // wired up.
        this.wasUsing = ((DeviceIdProvider) stateHolder).getPermissionChecker().isTagGranted(Tag.Phone);
        this.isUsingManaged = featureFlags.isEulaAccepted();
        this.isUsingManagedCached = eventState.canActivateLicense();
        // A profile owner gets no pipeline, no listeners and no initial update.
        if (workProfileInfo.isProfileOwner()) return;

        // Nothing to watch once migrated, unless the flag check still asks for it
        if (settings.getManagedConfigurationsSettings().isMigratedFromManagedConfiguration() && !eventState.updateKesInsideAirWatchFlag())
            return;

        // Windows close each time the debounced subject emits, that is after 500 ms without a new
        // code, so a burst such as 1 then 2 within 500 ms reaches the applier as one window.
        TimeUnit unit = TimeUnit.MILLISECONDS;
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "unit is null");
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        io.reactivex.Flowable time = this.changeSubject.debounce(500L, unit, scheduler);
        int bufferSize = io.reactivex.Flowable.bufferSize();
        io.reactivex.internal.functions.ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        io.reactivex.Flowable n = this.changeSubject.window(time, bufferSize);

        // Each window is filtered and ORed by GalreVanApplier.apply, then GalreVanApplier.accept
        // applies the combined code; the subscription is made on the io scheduler.
        this.disposables.add(n.flatMap(new GalreVanApplier(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new GalreVanApplier(this)));
        // Each registration here has a matching removal in the LanvaVia branch of
        // GalreVanEventHandler, so both lists must be kept in step.
        this.settingSubscriptions.subscribe(new SettingsChangeHandler(this, 3), settings.getGeneralSettings().getSubject().getAll());
        ((ConnectivityListenerRegistry) this.lifecycle).addListener(this);
        this.stateStore.addListener(this.migrationListener);
        this.eventBus.addListener(this.settingsListener);
        this.restrictionSource.addListener(this.startListener);
        ((BaseKesEventRepository) this.eventRegistry).addListener(this.statusListener);
        // The initial update uses code 5, whose bit 2 is clear, so accept takes the settings path
        // rather than EULA handling.
        this.emitUpdate(5);
    }

    public final boolean isUsingManagedConfigurations2() {
        return this.settings.getManagedConfigurationsSettings().isUsingManagedConfigurations();
    }

    @Override
    public final boolean isUsingManagedConfigurations() {
        // Reads the stored setting every time, not the isUsingManaged field.
        return this.isUsingManagedConfigurations2();
    }


    public final void setUsingManagedConfigurations2(boolean usingManaged) {
        Settings settings = this.settings;
        // Nothing happens, not even an event, when the stored value already equals the argument.
        if (settings.getManagedConfigurationsSettings().isUsingManagedConfigurations() != usingManaged) {
            settings.getManagedConfigurationsSettings().edit().setUsingManagedConfigurations(usingManaged).commit();
            if (usingManaged) {
                // Enabling with an invalid license first applies license restrictions and resets
                // backup settings; defaults are then applied and 1 is stored as the last used
                // version.
                LicenseManager licenseManager = (LicenseManager) this.licenseState;
                if (!licenseManager.licenseInfo.isValid()) {
                    licenseManager.applyLicenseRestrictions();
                    BackupSettingsReset.resetBackupSettingsToDefaults(settings);
                }
                this.eventState.getKscHelper().applyDefaultSettings();
                settings.getManagedConfigurationsSettings().edit().setLastUsedGalreVanVersion(1).commit();
            }
            Analytics.ManagedConfigurations.setIsUsingManagedConfigurations(usingManaged);
            // The event is posted after the commit, so listeners see the new stored value.
            Object event = usingManaged ? GalreVanEnabledEvent.INSTANCE : GalreVanDisabled.INSTANCE;
            this.changeNotifier.postEvent(event);
        }
    }

    @Override
    public final boolean shouldMigrate() {
        // True only when managed configurations are off and migration has not happened yet.
        return !this.isUsingManagedConfigurations2() && !this.settings.getManagedConfigurationsSettings().isMigratedFromManagedConfiguration();
    }

    public final void emitUpdate(int actionCode) {
        // Refreshed before onNext so that the pipeline filter judges this code against the current
        // EULA state.
        this.isUsingManaged = this.featureFlags.isEulaAccepted();
        Integer integer = actionCode;
        this.changeSubject.onNext(integer);
    }

    public final synchronized void refreshState() {
        // Emits code 1 only when the network is available and a license can be activated; it holds
        // the same monitor as GalreVanApplier.accept.
        if (((NetworkAvailabilityChecker) this.connectivity).isNetworkAvailable() && this.eventState.canActivateLicense()) {
            this.emitUpdate(1);
        }
    }

    @Override
    public final void onConnectivityStateChanged(ConnectivityState state) {
        this.refreshState();
    }
}
