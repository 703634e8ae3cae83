/*
 * Holds an int caseId and six javax.inject.Provider slots, and on each get() builds one of
 * twenty-five object types, picked by caseId. The constructor arguments for that type are drawn
 * from the slots in order. Four constructors fill the slots. One copies all six as given. The
 * other three fix some slots from static holders or a new ProviderFactory, and two of them also
 * fix caseId. The fields are final and set only in a constructor, so one instance always builds
 * the same type. Each get() call constructs a new object and calls get() on whichever slots that
 * case reads directly.
 */
package antivirus.scanevents;

import android.app.NotificationManager;
import android.content.Context;

import accessibility.config.AccessibilityConfig;
import accessibilityconfig.AccessibilityConfigHolder;
import accessibility.AccessibilityEventSource;
import accessibilityservice.AccessibilityListener;
import accessibilityservice.AccessibilityStateStorage;
import accessibilityservice.AccessibilityStateStorageHolder;
import app.wiring.AnalyticsInstallReporter;
import appdistribution.AppDistributionManager;
import appdistribution.AppDistributionNotifier;
import appdistribution.AppDistributionStorage;
import appinstall.AppInstaller;
import app.providers.AppInfoProvider;
import antivirus.notification.AntivirusMonitorHolder;
import antivirus.notification.AntivirusNotificationBuilder;
import antivirus.notification.AntivirusStatusChecker;
import antivirus.notification.NotificationStyles;
import certificateinstall.CertificateInstaller;
import app.credentials.CertificateStorage;
import com.dorrarex.issues.IssueRepository;
import com.dorrarex.issues.IssueTimeFormatter;
import com.dorrarex.issues.IssuesViewModel;
import com.dorrarex.location.LocationFinderImpl;
import com.dorrarex.location.LocationEventEmitter;
import com.dorrarex.location.NetworkLocationProvider;
import com.dorrarex.location.LocationFilter;
import com.fenvevel.filedownloader.FileDownloadManager;
import com.fenvevel.filedownloader.FileDownloaderCallback;
import com.fenvevel.kiosk.KioskPackageUtils;
import com.fenvevel.kiosk.KioskModeStateHolder;
import com.fenvevel.kiosk.launcher.KioskLauncherRepository;
import com.fenvevel.kiosk.launcher.KioskLauncherViewModel;
import com.fenvevel.kiosk.launcher.LauncherModeFilter;
import com.fenvevel.kiosk.updating.KioskUpdatingEventRepository;
import com.fenvevel.kiosk.updating.KioskUpdatingStateHolder;
import com.fenvevel.samsung.KnoxRestrictionsRepositoryImpl;
import com.fenvevel.wallpapers.WallpaperPrefs;
import com.fenvevel.wallpapers.WallpapersRepoImpl;
import com.fenvevel.wallpapers.FileNamesGenerator;
import app.accessibility.AccessibilityController;
import com.evvania.analytics.application.actions.ActionsUtils;
import com.evvania.antivirus.uninstallers.BlockedAppsManager;
import com.evvania.antivirus.uninstallers.AntivirusPreferences;
import com.evvania.endpoint.androidforwork.AndroidForWorkManager;
import com.evvania.endpoint.androidforwork.OneTimeCodeManager;
import com.evvania.endpoint.androidforwork.ProvisioningHelper;
import com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher;
import com.evvania.endpoint.androidforwork.WorkProfileComponents;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.appcontrol.AppControlPolicy;
import com.evvania.endpoint.appcontrol.AppControlRepository;
import com.evvania.endpoint.appfiltering.AppFilterHandler;
import com.evvania.endpoint.appfiltering.AppFilterSink;
import com.evvania.endpoint.certificate.CertificateManager;
import com.evvania.endpoint.compliance.PolicyObserver;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.issues.IssuesEventSource;
import com.evvania.issues.IssuesManager;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.SharedState;
import com.evvania.kmsshared.reports.PolicyViolationTitles;
import com.evvania.kmsshared.reports.ReportEventQueue;
import com.evvania.kmsshared.reports.ReportSink;
import com.evvania.kmsshared.reports.ReportProviders;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.permissions.PermissionsProvider;
import com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl;
import com.evvania.permissions.autorevoke.AutoRevokePermissionsRepository;
import com.evvania.scep.ScepRepository;
import app.dependencies.DependencyProvider;
import core.MdmEnvironment;
import notifications.AvDialogNotification;
import notifications.UpgradeDialogNotification;
import app.concurrency.adapters.ExecutorAdapter;
import app.dependency.ProviderFactory;
import com.fenvevel.wallpapers.WallpapersUpdaterImpl;
import app.notifications.IssueNotificationBuilder;
import accessibility2.ComponentHolder;
import kes.core.broadcasts.impl.AppOpsReceiversRegistry;
import app.exit.ClickExitDetector;
import mdm.samsung.KnoxMdmProvider;
import gps.GpsService;
import notification2.NotificationPoster;
import app.notificationqueue.NotificationQueueHolder;
import app.silentmode.SilentModeInteractor;
import intents.PendingIntentFactory;
import permissionrequests.PermissionRequestManager;
import app.antivirus2.ErrorReporterProvider;
import app.antivirus2.PendingIntentFlags;
import platform.PlatformProviders;
import com.evvania.permissions.PermissionChecker;
import app.update.TaskScheduler;
import statistics.StatisticsController;
import statistics.StatisticsSettings;
import threat.notification.ThreatNotificationBuilder;
import app.touchdown.TouchDownLauncher;
import app.work.LicenseIntervalWorker;
import app.featureflags.FeatureFlagChecker;

import kotlinx.coroutines.CoroutineDispatcher;

/** Builds the dependency selected by caseId from the given providers. */
public final class ServiceFactory implements dagger.internal.Factory {
    /**
     * Values 0 to 23 select a specific type in get(). Any other value, negative ones included,
     * reaches the default branch, which builds a CertificateInstaller.
     */
    public final int caseId;
    /**
     * What a slot must supply depends on caseId, because get() casts each slot's output to the
     * parameter type it needs. For example, with caseId 1 the fourth slot must yield a
     * NotificationManager. A mismatched slot is not detected here: it fails with
     * ClassCastException only when get() runs.
     */
    public final javax.inject.Provider firstProvider;
    public final javax.inject.Provider secondProvider;
    public final javax.inject.Provider thirdProvider;
    public final javax.inject.Provider fourthProvider;
    public final javax.inject.Provider fifthProvider;
    public final javax.inject.Provider sixthProvider;

    /**
     * Stores the six providers in the given order with any caseId, so the caller must line them up
     * with the parameter order of the chosen case. For example, passing (a, b, c, d, e, f, 19)
     * makes get() build PermissionRequestManager from a as Context, b as PermissionsProvider,
     * through to f as CoroutineDispatcher.
     */
    public ServiceFactory(javax.inject.Provider dependencyProvider, javax.inject.Provider dependencyProvider2, javax.inject.Provider dependencyProvider3, javax.inject.Provider dependencyProvider4, javax.inject.Provider dependencyProvider5, javax.inject.Provider dependencyProvider6, int caseId) {
        this.caseId = caseId;
        this.firstProvider = dependencyProvider;
        this.secondProvider = dependencyProvider2;
        this.thirdProvider = dependencyProvider3;
        this.fourthProvider = dependencyProvider4;
        this.fifthProvider = dependencyProvider5;
        this.sixthProvider = dependencyProvider6;
    }

    /**
     * Fixes caseId to 0, so get() builds a ThreatActionHandler. The first two arguments are stored
     * crosswise: secondProvider goes into the first slot, which is read as the Context, and the
     * Factory argument goes into the second slot, which is read as the ScanStateHolder. The last
     * three slots come from static or fresh providers, not from the caller.
     */
    public ServiceFactory(dagger.internal.Factory firstProvider, javax.inject.Provider secondProvider, javax.inject.Provider thirdProvider) {
        this.caseId = 0;
        // This becomes the fourth slot, which case 0 casts to ErrorReporterProvider.
        DependencyProvider clockSource = PlatformProviders.errorReporterProvider;
        // A new ProviderFactory is made for every ServiceFactory built this way. It fills the
        // fifth slot, which case 0 reads as ActionsUtils.
        DependencyProvider providerFactory = new app.providers.ProviderFactory(15);
        // This fills the sixth slot, which case 0 casts to ReportSink.
        ProviderFactory providerFactory2 = ReportProviders.reportFactory;
        this.firstProvider = secondProvider;
        this.secondProvider = firstProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = clockSource;
        this.fifthProvider = providerFactory;
        this.sixthProvider = providerFactory2;
    }

    /**
     * Fixes caseId to 6, the AccessibilityController case. The caller's four providers fill slots
     * 1, 3, 5 and 6 in that order. Slots 2 and 4 take the shared INSTANCE holders, read as
     * AccessibilityStateStorage and AccessibilityConfig.
     */
    public ServiceFactory(javax.inject.Provider dependencyProvider, javax.inject.Provider dependencyProvider2, javax.inject.Provider dependencyProvider3, javax.inject.Provider dependencyProvider4) {
        this.caseId = 6;
        ProviderFactory providerFactory = AccessibilityStateStorageHolder.INSTANCE;
        DependencyProvider clockSource = AccessibilityConfigHolder.INSTANCE;
        this.firstProvider = dependencyProvider;
        this.secondProvider = providerFactory;
        this.thirdProvider = dependencyProvider2;
        this.fourthProvider = clockSource;
        this.fifthProvider = dependencyProvider3;
        this.sixthProvider = dependencyProvider4;
    }

    /**
     * The caller's five providers fill slots 1 to 5, and the sixth slot is always
     * PlatformProviders.pendingIntentFlagsProvider. Both switch branches perform the same
     * assignments, so caseId changes only which type get() later builds. With caseId 4 or 5, get()
     * reads that sixth slot as PendingIntentFlags.
     */
    public ServiceFactory(javax.inject.Provider dependencyProvider, javax.inject.Provider dependencyProvider2, javax.inject.Provider dependencyProvider3, javax.inject.Provider dependencyProvider4, javax.inject.Provider dependencyProvider5, int caseId) {
        this.caseId = caseId;
        // Every path through this switch assigns each of the six final fields exactly once, as
        // Java requires before the constructor can finish.
        switch (caseId) {
            case 5:
                DependencyProvider clockSource = PlatformProviders.pendingIntentFlagsProvider;
                this.firstProvider = dependencyProvider;
                this.secondProvider = dependencyProvider2;
                this.thirdProvider = dependencyProvider3;
                this.fourthProvider = dependencyProvider4;
                this.fifthProvider = dependencyProvider5;
                this.sixthProvider = clockSource;
                return;
            default:
                DependencyProvider clockSource2 = PlatformProviders.pendingIntentFlagsProvider;
                this.firstProvider = dependencyProvider;
                this.secondProvider = dependencyProvider2;
                this.thirdProvider = dependencyProvider3;
                this.fourthProvider = dependencyProvider4;
                this.fifthProvider = dependencyProvider5;
                this.sixthProvider = clockSource2;
                return;
        }
    }

    @Override
    public Object get() {
        // This switch reads caseId afresh on every call, and no built object is kept. Arguments
        // are evaluated left to right, so the slots' get() calls run in slot order, and a slot
        // wrapped in DoubleCheck is not read at this point.
        switch (this.caseId) {
            case 0:
                // Under the constructor that fixes caseId 0, the Context slot here holds the
                // provider passed second.
                return new ThreatActionHandler((Context) this.firstProvider.get(), (ScanStateHolder) this.secondProvider.get(), (WorkProfileInfoProvider) this.thirdProvider.get(), (ErrorReporterProvider) this.fourthProvider.get(), (ActionsUtils) this.fifthProvider.get(), (ReportSink) this.sixthProvider.get());
            case 1:
                return new AvDialogNotification((Context) this.firstProvider.get(), (SharedState) this.secondProvider.get(), (ThreatNotificationBuilder) this.thirdProvider.get(), (NotificationManager) this.fourthProvider.get(), (NotificationQueueHolder) this.fifthProvider.get(), (SilentModeInteractor) this.sixthProvider.get());
            case 2:
                return new UpgradeDialogNotification((Context) this.firstProvider.get(), (SharedState) this.secondProvider.get(), (LicenseIntervalWorker) this.thirdProvider.get(), (NotificationManager) this.fourthProvider.get(), (NotificationQueueHolder) this.fifthProvider.get(), (SilentModeInteractor) this.sixthProvider.get());
            case 3:
                // The Context is read first and then narrowed to KMSApplication. A Context of any
                // other class makes this case throw ClassCastException.
                Context kmsApplication = (Context) this.firstProvider.get();
                return new KnoxMdmProvider((KMSApplication) kmsApplication, (Settings) this.secondProvider.get(), (MdmEnvironment) this.thirdProvider.get(), (KnoxRestrictionsRepositoryImpl) this.fourthProvider.get(), (KeyedEventRepositoryImpl) this.fifthProvider.get(), (ResetPasswordTokenDispatcher) this.sixthProvider.get());
            case 4:
                return new AntivirusNotificationBuilder((Context) this.firstProvider.get(), (AntivirusStatusChecker) this.secondProvider.get(), (app.time.SystemDateProvider) this.thirdProvider.get(), (AntivirusMonitorHolder) this.fourthProvider.get(), (NotificationStyles) this.fifthProvider.get(), (PendingIntentFlags) this.sixthProvider.get());
            case 5:
                // The second slot is passed to DoubleCheck.lazy as the provider itself rather than read
                // with get(). The same holds for every slot passed that way below.
                return new NotificationPoster((Context) this.firstProvider.get(), dagger.internal.DoubleCheck.lazy(this.secondProvider), (PendingIntentFactory) this.thirdProvider.get(), (app.core3.AppContextHolder) this.fourthProvider.get(), (SilentModeInteractor) this.fifthProvider.get(), (PendingIntentFlags) this.sixthProvider.get());
            // Under the four-argument constructor, slots 2 and 4 here are the
            // AccessibilityStateStorageHolder and AccessibilityConfigHolder instances.
            case 6:
                return new AccessibilityController((AccessibilityEventSource) this.firstProvider.get(), (AccessibilityStateStorage) this.secondProvider.get(), (ExecutorAdapter) this.thirdProvider.get(), (AccessibilityConfig) this.fourthProvider.get(), (AccessibilityListener) this.fifthProvider.get(), (BaseKesEventRepository) this.sixthProvider.get());
            case 7:
                return new TouchDownLauncher((Settings) this.firstProvider.get(), (Context) this.secondProvider.get(), (AndroidForWorkManager) this.thirdProvider.get(), (ProvisioningHelper) this.fourthProvider.get(), (app.license.LicenseController) this.fifthProvider.get(), (app.packages.InstalledPackagesEventRepository) this.sixthProvider.get());
            case 8:
                // Only the first three slots are read with get() here. The last three reach the
                // constructor through DoubleCheck.lazy.
                return new IssuesViewModel((IssueRepository) this.firstProvider.get(), (Settings) this.secondProvider.get(), (com.dorrarex.issues.IssueSource) this.thirdProvider.get(), dagger.internal.DoubleCheck.lazy(this.fourthProvider), dagger.internal.DoubleCheck.lazy(this.fifthProvider), dagger.internal.DoubleCheck.lazy(this.sixthProvider));
            case 9:
                // Each call reads all six slots, so the LocationFinderImpl gets whatever each
                // provider returns at that moment, whether shared or new.
                return new LocationFinderImpl((GpsService) this.firstProvider.get(), (LocationEventEmitter) this.secondProvider.get(), (LocationFilter) this.thirdProvider.get(), (NetworkLocationProvider) this.fourthProvider.get(), (app.device.DeviceInfo) this.fifthProvider.get(), (CoroutineDispatcher) this.sixthProvider.get());
            case 10:
                return new KioskLauncherViewModel((ClickExitDetector) this.firstProvider.get(), (LauncherModeFilter) this.secondProvider.get(), (KioskLauncherRepository) this.thirdProvider.get(), (KioskUpdatingStateHolder) this.fourthProvider.get(), (KioskModeStateHolder) this.fifthProvider.get(), (CoroutineDispatcher) this.sixthProvider.get());
            case 11:
                return new KioskUpdatingEventRepository((app.packages.InstalledPackagesEventRepository) this.firstProvider.get(), (SettingsProvider) this.secondProvider.get(), (KioskPackageUtils) this.thirdProvider.get(), (KioskUpdatingStateHolder) this.fourthProvider.get(), (KioskModeStateHolder) this.fifthProvider.get(), (CoroutineDispatcher) this.sixthProvider.get());
            case 12:
                // The fourth slot goes through DoubleCheck.provider, not DoubleCheck.lazy. The
                // repository receives a Provider that calls the slot once and returns that same
                // value on every later get().
                return new WallpapersRepoImpl((FileNamesGenerator) this.firstProvider.get(), (codec.Base64Processor) this.secondProvider.get(), (WallpaperPrefs) this.thirdProvider.get(), dagger.internal.DoubleCheck.provider(this.fourthProvider), (Context) this.fifthProvider.get(), (SettingsProvider) this.sixthProvider.get());
            case 13:
                // Only the third slot is deferred. It is wrapped by DoubleCheck.lazy, so the slot
                // is not called until the Lazy is first read, and that value is then cached.
                return new BlockedAppsManager((Context) this.firstProvider.get(), (AntivirusPreferences) this.secondProvider.get(), dagger.internal.DoubleCheck.lazy(this.thirdProvider), (CoroutineDispatcher) this.fourthProvider.get(), (WorkProfileInfoProvider) this.fifthProvider.get(), (app.packages.InstalledPackagesEventRepository) this.sixthProvider.get());
            case 14:
                // Only the first slot is read with get(). The other five go through DoubleCheck.lazy.
                return new OneTimeCodeManager((SettingsProvider) this.firstProvider.get(), dagger.internal.DoubleCheck.lazy(this.secondProvider), dagger.internal.DoubleCheck.lazy(this.thirdProvider), dagger.internal.DoubleCheck.lazy(this.fourthProvider), dagger.internal.DoubleCheck.lazy(this.fifthProvider), dagger.internal.DoubleCheck.lazy(this.sixthProvider));
            case 15:
                // Slots 2 and 3 are handed over as caching Providers through DoubleCheck.provider.
                // Slots 1, 4, 5 and 6 are read immediately.
                return new WorkProfileComponents((Context) this.firstProvider.get(), dagger.internal.DoubleCheck.provider(this.secondProvider), dagger.internal.DoubleCheck.provider(this.thirdProvider), (ReportEventQueue) this.fourthProvider.get(), (FeatureFlagChecker) this.fifthProvider.get(), (ResetPasswordTokenDispatcher) this.sixthProvider.get());
            case 16:
                return new AppControlPolicy((SettingsProvider) this.firstProvider.get(), (AppFilterHandler) this.secondProvider.get(), (WorkProfileInfoProvider) this.thirdProvider.get(), (AppControlRepository) this.fourthProvider.get(), (app.devicepolicy.DevicePolicyWrapper) this.fifthProvider.get(), (AppFilterSink) this.sixthProvider.get());
            case 17:
                // The Context, PolicyObserver and Settings are read now. The last three slots are
                // not read until the built object first asks for them.
                return new PolicyViolationTitles((Context) this.firstProvider.get(), (PolicyObserver) this.secondProvider.get(), (Settings) this.thirdProvider.get(), dagger.internal.DoubleCheck.lazy(this.fourthProvider), dagger.internal.DoubleCheck.lazy(this.fifthProvider), dagger.internal.DoubleCheck.lazy(this.sixthProvider));
            case 18:
                // The fourth slot is passed as a caching Provider and is not read while the
                // interactor is being constructed.
                return new AutoRevokePermissionsInteractorImpl((KeyedEventRepositoryImpl) this.firstProvider.get(), (AppOpsReceiversRegistry) this.secondProvider.get(), (AutoRevokePermissionsRepository) this.thirdProvider.get(), dagger.internal.DoubleCheck.provider(this.fourthProvider), (app.services.MobileServicesInteractor) this.fifthProvider.get(), (CoroutineDispatcher) this.sixthProvider.get());
            case 19:
                return new PermissionRequestManager((Context) this.firstProvider.get(), (PermissionsProvider) this.secondProvider.get(), (SettingsProvider) this.thirdProvider.get(), (PermissionChecker) this.fourthProvider.get(), (WorkProfileInfoProvider) this.fifthProvider.get(), (CoroutineDispatcher) this.sixthProvider.get());
            case 20:
                return new AppDistributionManager((FileDownloaderCallback) this.firstProvider.get(), (FileDownloadManager) this.secondProvider.get(), (SettingsProvider) this.thirdProvider.get(), (AppInstaller) this.fourthProvider.get(), (AppDistributionStorage) this.fifthProvider.get(), (AppDistributionNotifier) this.sixthProvider.get());
            case 21:
                // Only the Context and StatisticsSettings slots are read during this call. Slots
                // 2, 3, 5 and 6 are wrapped by DoubleCheck.lazy.
                return new StatisticsController((Context) this.firstProvider.get(), dagger.internal.DoubleCheck.lazy(this.secondProvider), dagger.internal.DoubleCheck.lazy(this.thirdProvider), (StatisticsSettings) this.fourthProvider.get(), dagger.internal.DoubleCheck.lazy(this.fifthProvider), dagger.internal.DoubleCheck.lazy(this.sixthProvider));
            case 22:
                // Context and Settings are read right away. Slots 3 to 6 go in as Lazy values.
                return new AnalyticsInstallReporter((Context) this.firstProvider.get(), (Settings) this.secondProvider.get(), dagger.internal.DoubleCheck.lazy(this.thirdProvider), dagger.internal.DoubleCheck.lazy(this.fourthProvider), dagger.internal.DoubleCheck.lazy(this.fifthProvider), dagger.internal.DoubleCheck.lazy(this.sixthProvider));
            case 23:
                // The second and sixth slots are both cast to IssuesEventSource but are read from
                // separate providers, so they may yield different objects.
                return new ComponentHolder((Context) this.firstProvider.get(), (IssuesEventSource) this.secondProvider.get(), (SharedState) this.thirdProvider.get(), (unnamed.WizardSettings) this.fourthProvider.get(), (BaseKesEventRepository) this.fifthProvider.get(), (IssuesEventSource) this.sixthProvider.get());
            // Catches every caseId other than 0 to 23, including negative values.
            default:
                return new CertificateInstaller((CertificateManager) this.firstProvider.get(), (PermissionRequestManager) this.secondProvider.get(), (WorkProfileInfoProvider) this.thirdProvider.get(), (ScepRepository) this.fourthProvider.get(), (SettingsProvider) this.fifthProvider.get(), (CertificateStorage) this.sixthProvider.get());
        }
    }
}
