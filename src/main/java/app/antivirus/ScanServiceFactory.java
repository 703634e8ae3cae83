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
    public final int kind;
    public final bc.a_2 scanSettingsProvider;
    public final bc.a_2 settingsProvider;
    public final bc.a_2 applicationProvider;
    public final bc.a_2 licenseProvider;
    public final bc.a_2 alarmSchedulerProvider;
    public final bc.a_2 threatStoreProvider;
    public final bc.a_2 notifierProvider;
    public final bc.a_2 scanServiceProvider;
    public final bc.a_2 sharedSettingsProvider;
    public final bc.a_2 scanStateProvider;
    public final bc.a_2 updateProvider;
    public final bc.a_2 threatRepositoryProvider;
    public final bc.a_2 contextProvider;
    public final bc.a_2 licenseCheckerProvider;
    public final bc.a_2 packageEventProvider;
    public final bc.a_2 workProfileProvider;

    /**
     * Providers are stored strictly by position. The argument order must match the slot order that
     * get() casts for the chosen kind, or get() fails with a ClassCastException.
     */
    public ScanServiceFactory(bc.a_2 dependencyProvider, bc.a_2 dependencyProvider2, bc.a_2 dependencyProvider3, bc.a_2 dependencyProvider4, bc.a_2 dependencyProvider5, bc.a_2 dependencyProvider6, bc.a_2 dependencyProvider7, bc.a_2 dependencyProvider8, bc.a_2 dependencyProvider9, bc.a_2 dependencyProvider10, bc.a_2 dependencyProvider11, bc.a_2 dependencyProvider12, bc.a_2 dependencyProvider13, bc.a_2 dependencyProvider14, bc.a_2 dependencyProvider15, bc.a_2 dependencyProvider16, int i) {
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
                // All sixteen slots are resolved here, each cast to the type its position expects
                // for this kind.
                return new GalreVanController((KMSApplication) this.scanSettingsProvider.get(), (Settings) this.settingsProvider.get(), (SyncScheduler) this.applicationProvider.get(), (LicenseManager) this.licenseProvider.get(), (EulaManager) this.alarmSchedulerProvider.get(), (BundleSettingsApplier) this.threatStoreProvider.get(), (DeviceInfo) this.notifierProvider.get(), (ProfileSession) this.scanServiceProvider.get(), (ConnectionStateHolder) this.sharedSettingsProvider.get(), (ConnectivityStateNotifier) this.scanStateProvider.get(), (ActivationEventHandler) this.updateProvider.get(), (KeyedEventRepositoryImpl) this.threatRepositoryProvider.get(), (SyncStateHolder) this.contextProvider.get(), (GalreVanEvents) this.licenseCheckerProvider.get(), (app.lanvavia.EventBus) this.packageEventProvider.get(), (WorkProfileInfoProvider) this.workProfileProvider.get());
        }
    }

    // The scan timer provider is always the shared clock source.
    public ScanServiceFactory(bc.a_2 dependencyProvider, bc.a_2 dependencyProvider2, bc.a_2 dependencyProvider3, bc.a_2 dependencyProvider4, bc.a_2 dependencyProvider5, bc.a_2 dependencyProvider6, bc.a_2 dependencyProvider7, bc.a_2 dependencyProvider8, bc.a_2 dependencyProvider9, bc.a_2 dependencyProvider11, bc.a_2 dependencyProvider12, bc.a_2 dependencyProvider13, bc.a_2 dependencyProvider14, bc.a_2 dependencyProvider15, bc.a_2 dependencyProvider16) {
        // This form fixes kind at 0 and takes fifteen providers. There is no dependencyProvider10
        // parameter, so every argument after the ninth lands one slot later.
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
        // get() casts this slot's value to ScanTimer, so the clock source must yield a ScanTimer.
        this.scanStateProvider = clockSource;
        this.updateProvider = dependencyProvider11;
        this.threatRepositoryProvider = dependencyProvider12;
        this.contextProvider = dependencyProvider13;
        this.licenseCheckerProvider = dependencyProvider14;
        this.packageEventProvider = dependencyProvider15;
        this.workProfileProvider = dependencyProvider16;
    }
}
