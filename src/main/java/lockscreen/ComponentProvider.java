/*
 * Builds one object per get() call, with the class chosen by an integer id fixed at construction:
 * ids 0 to 28 each map to their own class, and any other id builds a ServicesController. Each
 * instance holds four dependency slots. get() reads them in argument order and resolves most of
 * them with get(), casting each value to the type the chosen constructor needs; some slots are
 * instead handed on whole through LazyDependencyFactory.lazy. Two constructors fill one slot from
 * a static shared value rather than a caller's provider, so the id decides where that value lands.
 * Every branch uses new, so nothing is cached here.
 */
package lockscreen;

import android.app.Application;
import android.content.Context;

import agreement.AgreementListener;
import app.agreements.ImprovementStatsAgreement;
import app.agreements.MarketingAgreement;
import app.antivirus.EventBus;
import app.antivirus.ScheduleManager;
import app.antivirus.rtp.ThreatResultHandler;
import app.antivirus2.PendingIntentFlags;
import app.antivirus2.UiUtils;
import app.apkdownloader.impl.ApkDownloaderImpl;
import app.concurrency.ExecutorPair;
import app.devicepolicy.DevicePolicyWrapper;
import app.download.cache.AppDownloadInfoStorageRepository;
import app.events.LauncherEventDispatcher;
import app.events2.EventWrapper;
import app.factory.KsnSettingsManager;
import app.featureflags.FeatureFlagChecker;
import app.icons.AppIconProvider;
import app.inventory.AppListProvider;
import app.license.ActivationEventHandler;
import app.license.LicenseController;
import app.policy2.CertificateInstaller;
import app.services.ServicesController;
import app.wifi2.WifiNetworksSync;
import app.wifi2.WifiSettingsMonitor;
import apk.download.ApkDownloadManager;
import app.state.AppState;
import app.clock.ClockSource;
import codec.Base64Processor;
import com.fenvevel.kiosk.KioskModePreferences;
import com.fenvevel.kiosk.KioskModeStarter;
import com.fenvevel.kiosk.KioskModeStateHolder;
import com.fenvevel.kiosk.KioskPackageUtils;
import com.fenvevel.kiosk.helper.KioskHelperViewModel;
import com.fenvevel.kiosk.launcher.LauncherModeFilter;
import com.fenvevel.kiosk.updating.KioskUpdatingEventRepository;
import com.fenvevel.kiosk.updating.KioskUpdatingStateHolder;
import com.fenvevel.kiosk.updating.screen.KioskUpdateFailedViewModel;
import com.fenvevel.webclips.WebClipsDisabler;
import com.fenvevel.webclips.WebClipsRepositoryImpl;
import com.evvania.device.DeviceRestrictionController;
import com.evvania.device.EncryptionPreferences;
import com.evvania.device.EncryptionStatusReporter;
import com.evvania.endpoint.DeviceIdProvider;
import com.evvania.endpoint.EndpointEventRepository;
import com.evvania.endpoint.androidforwork.ActivityStarter;
import com.evvania.endpoint.androidforwork.ProfileSyncStarter;
import com.evvania.endpoint.androidforwork.ProvisioningHelper;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.apkdownloader.CombinedApkDownloader;
import com.evvania.endpoint.apkdownloader.DownloadEventImpl;
import com.evvania.endpoint.appcontrol.DeviceOwnerAppInstaller;
import com.evvania.endpoint.appcontrol.AppControlEvent;
import com.evvania.endpoint.appcontrol.ApplicationsInfoProviderImpl;
import com.evvania.endpoint.appcontrol.DeviceOwnerAppControlUninstaller;
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter;
import com.evvania.endpoint.certificate.CertificateStore;
import com.evvania.endpoint.compliance.FactoryProvider;
import com.evvania.endpoint.compliance.PoliciesLock;
import com.evvania.endpoint.compliance.PoliciesSettingsInjector;
import com.evvania.kmsshared.AndroidForWorkSettings;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.ConnectivityStateNotifier;
import com.evvania.kmsshared.EventRouter;
import com.evvania.kmsshared.NetworkStateListenerImpl;
import com.evvania.kmsshared.PasswordPolicyEnforcer;
import com.evvania.kmsshared.alarmscheduler.EventScheduler;
import com.evvania.kmsshared.reports.ReportEventQueue;
import com.evvania.kmsshared.reports.ReportSink;
import com.evvania.kmsshared.reports.ReportProviders;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.permissions.PermissionListener;
import com.evvania.scep.domain.ScepCertificateInteractor;
import com.evvania.settings.SimplePreferences;
import consents.AgreementsAggregator;
import devicestate.DeviceStateProvider;
import app.device.LockStateSource;
import devicestate.PolicyEventSource;
import eula.EulaManager;
import euladata.EulaRepository;
import app.exit.ClickExitDetector;
import com.evvania.kmsshared.settings.GdprSettingsSection;
import app.dependency.LazyDependencyFactory;
import app.dependency.ProviderFactory;
import kes.core.broadcasts.impl.BroadcastRegistry;
import kotlinx.coroutines.CoroutineDispatcher;
import alvebex.KsnStatisticsConfigurator;
import licensepolicy.LicensePolicyApplier;
import licensepolicy.LicenseRestrictionsSource;
import licensestate.LicenseState;
import app.privacy.PrivacyPolicyInteractor;
import app.dependencies.DependencyProvider;
import root.check.RootPolicyWatcher;
import root.check.RootStateMonitor;
import app.services.ServicesAvailabilityChecker;
import serviceavailability.ServicesState;
import settingsevents.ActionEventFilter;
import settingsevents.SettingsEventMonitor;
import settingsevents.SettingsEventSource;
import com.evvania.kmsshared.settings.SystemManagementSettingsSection;
import threat.notification.ThreatNotificationBuilder;

public final class ComponentProvider implements ProviderFactory {
    /**
     * The four slots are read by get() in the order first, second, third, fourth, which is each
     * built class's constructor argument order. They are declared out of that order, so rewire by
     * name, not by declaration position.
     */
    public final DependencyProvider firstDependency;
    public final DependencyProvider fourthDependency;
    /**
     * Selects the branch in get() and never changes for the instance. Ids 0 to 28 have their own
     * branch; every other value falls through to ServicesController.
     */
    public final int providerId;
    public final DependencyProvider secondDependency;
    public final DependencyProvider thirdDependency;

    /**
     * General form, where the caller supplies all four slots in get()'s argument order. The
     * providers must fit the casts of the branch for id i, or get() throws ClassCastException.
     */
    public ComponentProvider(DependencyProvider dependencyProvider, DependencyProvider dependencyProvider2, DependencyProvider dependencyProvider3, DependencyProvider dependencyProvider4, int i) {
        this.providerId = i;
        this.firstDependency = dependencyProvider;
        this.secondDependency = dependencyProvider2;
        this.thirdDependency = dependencyProvider3;
        this.fourthDependency = dependencyProvider4;
    }

    /**
     * Three injected providers fill the slots around one fixed value. For ids 5 and 21 the fixed
     * value is UiUtils.STYLE_LONG. For every other id it is
     * ReportProviders.reportFactory in the third slot.
     */
    public ComponentProvider(DependencyProvider dependencyProvider, DependencyProvider dependencyProvider2, DependencyProvider dependencyProvider3, int i) {
        this.providerId = i;
        // Some providers get one of their dependencies from a shared static factory
        switch (i) {
            // Id 5 builds ThreatNotificationBuilder, which reads its third argument as
            // PendingIntentFlags. The shared UiUtils.STYLE_LONG therefore goes in the third slot,
            // and the caller's three providers fill the first, second and fourth slots.
            case 5:
                ClockSource clockSource = UiUtils.STYLE_LONG;
                this.firstDependency = dependencyProvider;
                this.secondDependency = dependencyProvider2;
                this.thirdDependency = clockSource;
                this.fourthDependency = dependencyProvider3;
                return;
            // Id 21 builds DeviceOwnerAppInstaller, which reads PendingIntentFlags from its second
            // argument. The same shared value moves to the second slot, and the caller's providers
            // shift to the first, third and fourth. The caller's argument order for id 21
            // therefore differs from id 5.
            case 21:
                ClockSource clockSource2 = UiUtils.STYLE_LONG;
                this.firstDependency = dependencyProvider;
                this.secondDependency = clockSource2;
                this.thirdDependency = dependencyProvider2;
                this.fourthDependency = dependencyProvider3;
                return;
            // The caller's third provider moves to the fourth slot. For example, with id 3 this
            // builds ThreatResultHandler with ReportProviders.reportFactory's value cast to
            // ReportSink and the caller's third provider read as EventBus.
            default:
                DependencyProvider defaultFactory = ReportProviders.reportFactory;
                this.firstDependency = dependencyProvider;
                this.secondDependency = dependencyProvider2;
                this.thirdDependency = defaultFactory;
                this.fourthDependency = dependencyProvider3;
                return;
        }
    }

    /**
     * Always produces id 25, RootPolicyWatcher. The ProviderFactory fills the slot read as
     * RootStateMonitor, PoliciesSettingsInjector.tokenFactory fills the slot read as PoliciesLock,
     * and the other two providers become SettingsProvider and ExecutorPair. A ProviderFactory is
     * accepted as a DependencyProvider slot, so a ComponentProvider can itself feed another one.
     */
    public ComponentProvider(ProviderFactory providerFactory, DependencyProvider dependencyProvider, DependencyProvider dependencyProvider2) {
        this.providerId = 25;
        FactoryProvider factoryProvider = PoliciesSettingsInjector.tokenFactory;
        this.firstDependency = providerFactory;
        this.secondDependency = dependencyProvider;
        this.thirdDependency = factoryProvider;
        this.fourthDependency = dependencyProvider2;
    }

    @Override
    public final Object get() {
        switch (this.providerId) {
            case 0:
                // Id 0 builds UnlockWarningTracker, whose settings, timestamps and countdown field
                // PinLockScreen and PinKeypadClickListener use for failed unlocks.
                return new UnlockWarningTracker((Settings) this.firstDependency.get(), (DeviceStateProvider) this.secondDependency.get(), (LockStateSource) this.thirdDependency.get(), (BroadcastRegistry) this.fourthDependency.get());
            case 1:
                return new ScheduleManager((Settings) this.firstDependency.get(), (EventScheduler) this.secondDependency.get(), (EndpointEventRepository) this.thirdDependency.get(), (ExecutorPair) this.fourthDependency.get());
            case 2:
                // In this and every branch that wraps a slot in LazyDependencyFactory.lazy, that
                // slot's provider is passed on and this method does not call its get(); the other
                // slots are resolved immediately.
                return new WifiSettingsMonitor((WifiNetworksSync) this.firstDependency.get(), (SettingsProvider) this.secondDependency.get(), LazyDependencyFactory.lazy(this.thirdDependency), (WorkProfileInfoProvider) this.fourthDependency.get());
            case 3:
                return new ThreatResultHandler((Context) this.firstDependency.get(), (WorkProfileInfoProvider) this.secondDependency.get(), (ReportSink) this.thirdDependency.get(), (EventBus) this.fourthDependency.get());
            case 4:
                return new CertificateInstaller((Context) this.firstDependency.get(), (CertificateStore) this.secondDependency.get(), (DevicePolicyWrapper) this.thirdDependency.get(), (ScepCertificateInteractor) this.fourthDependency.get());
            case 5:
                // When built through the three-provider constructor, the third slot here is
                // UiUtils.STYLE_LONG, whose value is read as PendingIntentFlags. The second slot
                // is passed lazily.
                return new ThreatNotificationBuilder((Context) this.firstDependency.get(), LazyDependencyFactory.lazy(this.secondDependency), (PendingIntentFlags) this.thirdDependency.get(), (AppIconProvider) this.fourthDependency.get());
            case 6:
                return new SettingsEventMonitor((SettingsEventSource) this.firstDependency.get(), (SimplePreferences) this.secondDependency.get(), (ActionEventFilter) this.thirdDependency.get(), LazyDependencyFactory.lazy(this.fourthDependency));
            case 7:
                return new KsnStatisticsConfigurator((Settings) this.firstDependency.get(), (AgreementListener) this.secondDependency.get(), (EulaManager) this.thirdDependency.get(), (ActivationEventHandler) this.fourthDependency.get());
            case 8:
                return new LicensePolicyApplier((DevicePolicyWrapper) this.firstDependency.get(), (SettingsProvider) this.secondDependency.get(), (LicenseController) this.thirdDependency.get(), (LicenseRestrictionsSource) this.fourthDependency.get());
            case 9:
                return new KioskModeStateHolder((KioskModePreferences) this.firstDependency.get(), (SettingsProvider) this.secondDependency.get(), (LauncherEventDispatcher) this.thirdDependency.get(), (KioskModeStarter) this.fourthDependency.get());
            case 10:
                return new KioskPackageUtils((Context) this.firstDependency.get(), (SettingsProvider) this.secondDependency.get(), (AppListProvider) this.thirdDependency.get(), (AppCategoryFilter) this.fourthDependency.get());
            case 11:
                // Id 11 takes a KioskModeStateHolder, the class id 9 builds. If that slot is an
                // id-9 ComponentProvider, each get() here makes a fresh holder rather than sharing
                // one.
                return new KioskHelperViewModel((ClickExitDetector) this.firstDependency.get(), (KioskUpdatingStateHolder) this.secondDependency.get(), (SettingsProvider) this.thirdDependency.get(), (KioskModeStateHolder) this.fourthDependency.get());
            case 12:
                // The CoroutineDispatcher cast here, and in ids 20 and 23, accepts any dispatcher,
                // so a wrongly wired dispatcher passes the cast.
                return new KioskUpdateFailedViewModel((KioskUpdatingEventRepository) this.firstDependency.get(), (KioskModeStateHolder) this.secondDependency.get(), (LauncherModeFilter) this.thirdDependency.get(), (CoroutineDispatcher) this.fourthDependency.get());
            case 13:
                return new WebClipsRepositoryImpl((SettingsProvider) this.firstDependency.get(), (Context) this.secondDependency.get(), (Base64Processor) this.thirdDependency.get(), (WebClipsDisabler) this.fourthDependency.get());
            case 14:
                return new EncryptionStatusReporter((EncryptionPreferences) this.firstDependency.get(), (ReportEventQueue) this.secondDependency.get(), (DevicePolicyWrapper) this.thirdDependency.get(), (FeatureFlagChecker) this.fourthDependency.get());
            case 15:
                return new DeviceIdProvider((Context) this.firstDependency.get(), (Settings) this.secondDependency.get(), (PermissionListener) this.thirdDependency.get(), LazyDependencyFactory.lazy(this.fourthDependency));
            case 16:
                return new ActivityStarter((Context) this.firstDependency.get(), LazyDependencyFactory.lazy(this.secondDependency), (SettingsProvider) this.thirdDependency.get(), (AndroidForWorkSettings) this.fourthDependency.get());
            case 17:
                return new ProfileSyncStarter((ProvisioningHelper) this.firstDependency.get(), (Settings) this.secondDependency.get(), LazyDependencyFactory.lazy(this.thirdDependency), LazyDependencyFactory.lazy(this.fourthDependency));
            case 18:
                return new CombinedApkDownloader((ApkDownloadManager) this.firstDependency.get(), (ApkDownloaderImpl) this.secondDependency.get(), (AppDownloadInfoStorageRepository) this.thirdDependency.get(), (DownloadEventImpl) this.fourthDependency.get());
            case 19:
                return new ApplicationsInfoProviderImpl((Context) this.firstDependency.get(), (WorkProfileInfoProvider) this.secondDependency.get(), (DevicePolicyWrapper) this.thirdDependency.get(), (AppListProvider) this.fourthDependency.get());
            case 20:
                // Two CoroutineDispatcher values are read, third then fourth. Swapping those
                // providers still passes both casts, so only their slot order tells the
                // uninstaller which is which.
                return new DeviceOwnerAppControlUninstaller((DeviceRestrictionController) this.firstDependency.get(), (DeviceOwnerAppInstaller) this.secondDependency.get(), (CoroutineDispatcher) this.thirdDependency.get(), (CoroutineDispatcher) this.fourthDependency.get());
            case 21:
                // With the three-provider constructor, PendingIntentFlags comes from
                // UiUtils.STYLE_LONG in the second slot.
                return new DeviceOwnerAppInstaller((Context) this.firstDependency.get(), (PendingIntentFlags) this.secondDependency.get(), (ReportEventQueue) this.thirdDependency.get(), (AppControlEvent) this.fourthDependency.get());
            case 22:
                // Defers its first two slots and resolves only the EventBus and PolicyEventSource
                // now.
                return new EventRouter(LazyDependencyFactory.lazy(this.firstDependency), LazyDependencyFactory.lazy(this.secondDependency), (EventBus) this.thirdDependency.get(), (PolicyEventSource) this.fourthDependency.get());
            case 23:
                return new NetworkStateListenerImpl((Application) this.firstDependency.get(), (CoroutineDispatcher) this.secondDependency.get(), (ConnectionStateHolder) this.thirdDependency.get(), (ConnectivityStateNotifier) this.fourthDependency.get());
            case 24:
                return new PasswordPolicyEnforcer((Context) this.firstDependency.get(), (SettingsProvider) this.secondDependency.get(), (DevicePolicyWrapper) this.thirdDependency.get(), (WorkProfileInfoProvider) this.fourthDependency.get());
            case 25:
                // This is the branch the ProviderFactory constructor produces; there the
                // PoliciesLock comes from PoliciesSettingsInjector.tokenFactory.
                return new RootPolicyWatcher((RootStateMonitor) this.firstDependency.get(), (SettingsProvider) this.secondDependency.get(), (PoliciesLock) this.thirdDependency.get(), (ExecutorPair) this.fourthDependency.get());
            case 26:
                return new EulaManager((EulaRepository) this.firstDependency.get(), (EventWrapper) this.secondDependency.get(), LazyDependencyFactory.lazy(this.thirdDependency), (AppState) this.fourthDependency.get());
            case 27:
                return new AgreementsAggregator((GdprSettingsSection) this.firstDependency.get(), (SystemManagementSettingsSection) this.secondDependency.get(), (ImprovementStatsAgreement) this.thirdDependency.get(), (MarketingAgreement) this.fourthDependency.get());
            case 28:
                return new LicenseState((SystemManagementSettingsSection) this.firstDependency.get(), (PrivacyPolicyInteractor) this.secondDependency.get(), LazyDependencyFactory.lazy(this.thirdDependency), (KsnSettingsManager) this.fourthDependency.get());
            default:
                // Fallback for every id outside 0 to 28, negative ones included. A mistyped id
                // therefore builds a ServicesController and fails only if the slots do not fit its
                // casts.
                return new ServicesController((ServicesState) this.firstDependency.get(), (AgreementListener) this.secondDependency.get(), (Settings) this.thirdDependency.get(), (ServicesAvailabilityChecker) this.fourthDependency.get());
        }
    }
}
