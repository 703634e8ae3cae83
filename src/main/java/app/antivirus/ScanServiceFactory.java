/*
 * A Dagger factory that holds sixteen providers by position and builds a new object on every get()
 * call, keeping nothing between calls. The 16-argument constructor takes kind last, and the
 * 15-argument one fixes kind 0 and fills the tenth slot itself. Each slot is cast to the type the
 * chosen constructor needs, so a provider yielding another type fails with ClassCastException when
 * get() runs. Some slots are wrapped with DoubleCheck.lazy instead of being resolved, which defers
 * their creation until first use.
 */
package app.antivirus;

import android.app.Application;
import android.content.RestrictionsManager;

import app.appconfig.AppConfigReportRepository;
import app.battery.BatteryInfoProvider;
import app.clock.ClockSource;
import app.device.DeviceInfo;
import app.devicepolicy.DevicePolicyWrapper;
import eula.EulaManager;
import app.featureflags.FeatureFlagChecker;
import app.license.ActivationEventHandler;
import app.license.LicenseManager;
import app.galrevan.BundleSettingsApplier;
import app.galrevan.GalreVanController;
import app.galrevan.GalreVanEvents;
import app.packages.InstalledPackagesEventRepository;
import app.policy2.AppConfigRestrictionMapper;
import app.policy2.AppConfigStore;
import app.policy2.AppRestrictionsPolicyPlugin;
import app.inventory.AppListProvider;
import antivirus.scanevents.ScanLauncher;
import app.sync.SyncScheduler;
import app.sync.SyncStateHolder;
import app.timing.ScanTimer;
import app.timing.ScanTimers;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.certificate.CertificateEventSource;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.ConnectivityStateNotifier;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.ProfileSession;
import com.evvania.kmsshared.alarmscheduler.EventScheduler;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;

/**
 * kind selects what get() builds. 0 builds an AntivirusScanManager and 1 builds an
 * AppRestrictionsPolicyPlugin. Any other value builds a GalreVanController. The field names
 * fit kind 0 only. For the other kinds the same slots carry other dependencies by position.
 */
public final class ScanServiceFactory implements dagger.internal.Factory {
    /**
     * Only 0 and 1 have their own branch in get().
     */
    public final int kind;
    /**
     * Slot 1 yields ScanLauncher for kind 0, SettingsProvider for kind 1 and KMSApplication
     * otherwise.
     */
    public final javax.inject.Provider scanSettingsProvider;
    /**
     * Slot 2 yields SettingsProvider, LicenseManager or Settings.
     */
    public final javax.inject.Provider settingsProvider;
    /**
     * Slot 3 yields Application, DevicePolicyWrapper or TimeSource.
     */
    public final javax.inject.Provider applicationProvider;
    /**
     * Slot 4 yields LicenseManager for kind 0 and the default branch; kind 1 wraps it lazily.
     */
    public final javax.inject.Provider licenseProvider;
    /**
     * Slot 5 yields EventScheduler for kind 0 and EulaManager in the default branch; kind 1 wraps
     * it lazily.
     */
    public final javax.inject.Provider alarmSchedulerProvider;
    /**
     * Slot 6 yields ScanReporter for kind 0 and BundleSettingsApplier in the default branch; kind
     * 1 wraps it lazily.
     */
    public final javax.inject.Provider threatStoreProvider;
    /**
     * Slot 7 yields EventMarker, AppListProvider or DeviceInfo.
     */
    public final javax.inject.Provider notifierProvider;
    /**
     * Slot 8 yields PackageChangeTracker, WorkProfileInfoProvider or ProfileSession.
     */
    public final javax.inject.Provider scanServiceProvider;
    /**
     * Slot 9 yields ProfileSession, FeatureFlagChecker or ConnectionStateHolder.
     */
    public final javax.inject.Provider sharedSettingsProvider;
    /**
     * Slot 10 yields ScanTimer, RestrictionsManager or ConnectivityStateNotifier.
     */
    public final javax.inject.Provider scanStateProvider;
    /**
     * Slot 11 yields BatteryInfoProvider, AppConfigRestrictionMapper or ActivationEventHandler.
     */
    public final javax.inject.Provider updateProvider;
    /**
     * Slot 12 yields EventBus, AppConfigReportRepository or KeyedEventRepositoryImpl.
     */
    public final javax.inject.Provider threatRepositoryProvider;
    /**
     * Slot 13 yields AntivirusEventRepository, ActivationEventHandler or StateEventSource.
     */
    public final javax.inject.Provider contextProvider;
    /**
     * Slot 14 yields InstalledPackagesEventRepository, AppConfigStore or GalreVanEvents.
     */
    public final javax.inject.Provider licenseCheckerProvider;
    /**
     * Slot 15 is wrapped lazily for kind 0 and becomes the manager's RootPolicyWatcher source; it
     * yields InstalledPackagesEventRepository for kind 1 and the lanvavia EventBus otherwise.
     */
    public final javax.inject.Provider packageEventProvider;
    /**
     * Slot 16 yields WorkProfileInfoProvider for kind 0 and the default branch, and
     * CertificateEventSource for kind 1.
     */
    public final javax.inject.Provider workProfileProvider;

    /**
     * Each argument goes into the slot of the same position, and kind is taken as given with no
     * range check.
     */
    public ScanServiceFactory(javax.inject.Provider dependencyProvider, javax.inject.Provider dependencyProvider2, javax.inject.Provider dependencyProvider3, javax.inject.Provider dependencyProvider4, javax.inject.Provider dependencyProvider5, javax.inject.Provider dependencyProvider6, javax.inject.Provider dependencyProvider7, javax.inject.Provider dependencyProvider8, javax.inject.Provider dependencyProvider9, javax.inject.Provider dependencyProvider10, javax.inject.Provider dependencyProvider11, javax.inject.Provider dependencyProvider12, javax.inject.Provider dependencyProvider13, javax.inject.Provider dependencyProvider14, javax.inject.Provider dependencyProvider15, javax.inject.Provider dependencyProvider16, int i) {
        this.kind = i;
        this.scanSettingsProvider = dependencyProvider;
        this.settingsProvider = dependencyProvider2;
        this.applicationProvider = dependencyProvider3;
        this.licenseProvider = dependencyProvider4;
        this.alarmSchedulerProvider = dependencyProvider5;
        this.threatStoreProvider = dependencyProvider6;
        this.notifierProvider = dependencyProvider7;
        this.scanServiceProvider = dependencyProvider8;
        this.sharedSettingsProvider = dependencyProvider9;
        this.scanStateProvider = dependencyProvider10;
        this.updateProvider = dependencyProvider11;
        this.threatRepositoryProvider = dependencyProvider12;
        this.contextProvider = dependencyProvider13;
        this.licenseCheckerProvider = dependencyProvider14;
        this.packageEventProvider = dependencyProvider15;
        this.workProfileProvider = dependencyProvider16;
    }

    @Override
    public final Object get() {
        // Providers are resolved at each call, so whether a dependency is shared depends on the
        // provider and not on this factory.
        switch (this.kind) {
            case 0:
                // Casts follow slot position, not field names. For example, scanSettingsProvider
                // yields the ScanLauncher, and scanServiceProvider the PackageChangeTracker.
                // contextProvider yields the AntivirusEventRepository. Every provider except
                // packageEventProvider is resolved here. packageEventProvider is passed through
                // DoubleCheck.lazy.
                return new AntivirusScanManager((ScanLauncher) this.scanSettingsProvider.get(), (SettingsProvider) this.settingsProvider.get(), (Application) this.applicationProvider.get(), (LicenseManager) this.licenseProvider.get(), (EventScheduler) this.alarmSchedulerProvider.get(), (ScanReporter) this.threatStoreProvider.get(), (EventMarker) this.notifierProvider.get(), (PackageChangeTracker) this.scanServiceProvider.get(), (ProfileSession) this.sharedSettingsProvider.get(), (ScanTimer) this.scanStateProvider.get(), (BatteryInfoProvider) this.updateProvider.get(), (EventBus) this.threatRepositoryProvider.get(), (AntivirusEventRepository) this.contextProvider.get(), (InstalledPackagesEventRepository) this.licenseCheckerProvider.get(), dagger.internal.DoubleCheck.lazy(this.packageEventProvider), (WorkProfileInfoProvider) this.workProfileProvider.get());
            case 1:
                // The licence, alarm-scheduler and threat-store slots are passed through DoubleCheck.lazy
                // instead of being resolved now. The rest are resolved at construction.
                return new AppRestrictionsPolicyPlugin((SettingsProvider) this.scanSettingsProvider.get(), (LicenseManager) this.settingsProvider.get(), (DevicePolicyWrapper) this.applicationProvider.get(), dagger.internal.DoubleCheck.lazy(this.licenseProvider), dagger.internal.DoubleCheck.lazy(this.alarmSchedulerProvider), dagger.internal.DoubleCheck.lazy(this.threatStoreProvider), (AppListProvider) this.notifierProvider.get(), (WorkProfileInfoProvider) this.scanServiceProvider.get(), (FeatureFlagChecker) this.sharedSettingsProvider.get(), (RestrictionsManager) this.scanStateProvider.get(), (AppConfigRestrictionMapper) this.updateProvider.get(), (AppConfigReportRepository) this.threatRepositoryProvider.get(), (ActivationEventHandler) this.contextProvider.get(), (AppConfigStore) this.licenseCheckerProvider.get(), (InstalledPackagesEventRepository) this.packageEventProvider.get(), (CertificateEventSource) this.workProfileProvider.get());
            default:
                // All sixteen slots are resolved at once here; unlike kinds 0 and 1, none is
                // wrapped lazily.
                return new GalreVanController((KMSApplication) this.scanSettingsProvider.get(), (Settings) this.settingsProvider.get(), (unnamed.TimeSource) this.applicationProvider.get(), (LicenseManager) this.licenseProvider.get(), (EulaManager) this.alarmSchedulerProvider.get(), (BundleSettingsApplier) this.threatStoreProvider.get(), (DeviceInfo) this.notifierProvider.get(), (ProfileSession) this.scanServiceProvider.get(), (ConnectionStateHolder) this.sharedSettingsProvider.get(), (ConnectivityStateNotifier) this.scanStateProvider.get(), (ActivationEventHandler) this.updateProvider.get(), (KeyedEventRepositoryImpl) this.threatRepositoryProvider.get(), (state.StateEventSource) this.contextProvider.get(), (GalreVanEvents) this.licenseCheckerProvider.get(), (app.lanvavia.EventBus) this.packageEventProvider.get(), (WorkProfileInfoProvider) this.workProfileProvider.get());
        }
    }

    // The scan timer provider is always the shared clock source.
    public ScanServiceFactory(javax.inject.Provider dependencyProvider, javax.inject.Provider dependencyProvider2, javax.inject.Provider dependencyProvider3, javax.inject.Provider dependencyProvider4, javax.inject.Provider dependencyProvider5, javax.inject.Provider dependencyProvider6, javax.inject.Provider dependencyProvider7, javax.inject.Provider dependencyProvider8, javax.inject.Provider dependencyProvider9, javax.inject.Provider dependencyProvider11, javax.inject.Provider dependencyProvider12, javax.inject.Provider dependencyProvider13, javax.inject.Provider dependencyProvider14, javax.inject.Provider dependencyProvider15, javax.inject.Provider dependencyProvider16) {
        // This constructor can only produce an AntivirusScanManager.
        this.kind = 0;
        ClockSource clockSource = ScanTimers.CLOCK_SOURCE;
        this.scanSettingsProvider = dependencyProvider;
        this.settingsProvider = dependencyProvider2;
        this.applicationProvider = dependencyProvider3;
        this.licenseProvider = dependencyProvider4;
        this.alarmSchedulerProvider = dependencyProvider5;
        this.threatStoreProvider = dependencyProvider6;
        this.notifierProvider = dependencyProvider7;
        this.scanServiceProvider = dependencyProvider8;
        this.sharedSettingsProvider = dependencyProvider9;
        // The clock source fills the tenth slot, which case 0 casts to ScanTimer, so it must yield
        // a ScanTimer.
        this.scanStateProvider = clockSource;
        this.updateProvider = dependencyProvider11;
        this.threatRepositoryProvider = dependencyProvider12;
        this.contextProvider = dependencyProvider13;
        this.licenseCheckerProvider = dependencyProvider14;
        this.packageEventProvider = dependencyProvider15;
        this.workProfileProvider = dependencyProvider16;
    }
}
