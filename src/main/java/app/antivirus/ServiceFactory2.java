/*
 * Builds one of sixteen service objects on demand, chosen by an integer kind fixed at
 * construction. Each constructor stores five dependency providers in fixed slots, some filled with
 * shared constants instead of caller arguments. get() then reads the slots in order and feeds
 * them, positionally, to the constructor of the type matching the kind. Nothing is cached here, so
 * every get() call creates a new instance and resolves its eager providers again.
 */
package app.antivirus;

import android.app.NotificationManager;
import android.content.Context;

import app.antivirus.threat.ThreatResultHandler;
import app.antivirus2.ErrorReporterProvider;
import app.antivirus2.PendingIntentFlags;
import app.antivirus2.UiUtils;
import app.camerablock.SilentModeHelper;
import app.cert.CertificateOperations;
import app.certificates.SecurityCenterCertificateVerifier;
import app.certs.CommandProcessor;
import app.concurrency.ExecutorPair;
import app.credentials.CertificateStorage;
import app.devicepolicy.DevicePolicyWrapper;
import app.events2.EventWrapper;
import app.factory.KsnSettingsManager;
import app.featureflags.FeatureFlagChecker;
import app.intents.ContextHolder;
import app.license.ActivationCodeHasher;
import app.license.ActivationEventHandler;
import app.license.LicenseController;
import app.notifications.IssueNotificationBuilder;
import app.providers.AppInfoProvider;
import app.providers.ProviderHolder;
import codec.Base64Processor;
import com.dorrarex.ksn.linstatistics.LinStatisticsInteractorImpl;
import com.dorrarex.ksn.linstatistics.LinStatisticsRepository;
import com.dorrarex.ksn.linstatistics.LinStatisticsRepositoryImpl;
import com.norsavia.internal.cloudrequests.CloudRequestsConfigurator;
import com.fenvevel.filedownloader.FileDownloadManager;
import com.fenvevel.filedownloader.FileDownloaderEvent;
import com.fenvevel.filedownloader.FileDownloaderInfoRepository;
import com.fenvevel.filedownloader.FilePathProvider;
import com.fenvevel.kiosk.launcher.KioskLauncherRepository;
import com.fenvevel.kiosk.updating.KioskUpdatingStateHolder;
import com.fenvevel.wallpapers.FileNamesGenerator;
import com.fenvevel.wallpapers.WallpaperSink;
import com.fenvevel.wallpapers.WallpapersFetcher;
import com.evvania.endpoint.AppReportBuilder;
import com.evvania.endpoint.androidforwork.AndroidForWorkManager;
import com.evvania.endpoint.androidforwork.PersonalProfileConnector;
import com.evvania.endpoint.license.LicenseRepository;
import com.evvania.events.ProtectionEvent;
import com.evvania.kmsshared.SharedState;
import com.evvania.kmsshared.ProfileSession;
import com.evvania.kmsshared.reports.ReportEventQueue;
import com.evvania.kmsshared.reports.ReportProviders;
import com.evvania.kmsshared.reports.ReportSink;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.permissions.BackgroundActivityPermissionController;
import com.evvania.permissions.DefaultPermissionChecker;
import com.evvania.permissions.PermissionsProvider;
import com.evvania.scep.ScepRepositoryImpl;
import app.trust.CertificateVerifier;
import app.packages.InstalledPackagesEventRepository;
import app.inventory.AppListProvider;
import kotlinx.coroutines.CoroutineDispatcher;
import eula.EulaManager;
import notifications.MainActivityNotification;
import app.state.AppState;
import app.dependency.LazyDependencyFactory;
import app.dependency.ProviderFactory;
import app.dependencies.DependencyProvider;
import app.clock.ClockSource;
import storage.SchedulerStorage;
import alvebex.KsnController;
import alvebex.KsnServicesConfigurator;
import app.trust.HostMatcher;
import app.battery.BatteryInfoProvider;
import app.work.LicenseIntervalWorker;
import app.time.TimeProvider;
import app.silentmode.SilentModeInteractor;

public final class ServiceFactory2 implements ProviderFactory {
    // Selects which dependency get() builds.
    public final int kind;
    /**
     * Five final slots set once per constructor. get() maps them by position onto the chosen
     * type's constructor parameters, so what each slot must yield depends entirely on kind.
     */
    public final DependencyProvider firstProvider;
    public final DependencyProvider secondProvider;
    public final DependencyProvider thirdProvider;
    public final DependencyProvider fourthProvider;
    public final DependencyProvider fifthProvider;

    /**
     * General form: the caller supplies every slot and the kind. Slot contents must match the
     * casts in get() for that kind, or get() throws ClassCastException.
     */
    public ServiceFactory2(DependencyProvider dependencyProvider, DependencyProvider dependencyProvider2, DependencyProvider dependencyProvider3, DependencyProvider dependencyProvider4, DependencyProvider dependencyProvider5, int n) {
        this.kind = n;
        this.firstProvider = dependencyProvider;
        this.secondProvider = dependencyProvider2;
        this.thirdProvider = dependencyProvider3;
        this.fourthProvider = dependencyProvider4;
        this.fifthProvider = dependencyProvider5;
    }

    /**
     * Always kind 0. The ProviderFactory goes into the first slot because it is itself assignable
     * to DependencyProvider, and the fifth slot is fixed to the medium-style clock source.
     */
    public ServiceFactory2(ProviderFactory providerFactory, DependencyProvider dependencyProvider, DependencyProvider dependencyProvider2, DependencyProvider dependencyProvider3) {
        this.kind = 0;
        // A ClockSource can fill a slot because it is assignable to DependencyProvider. The local
        // only names the constant before it is stored.
        ClockSource clockSource = UiUtils.STYLE_MEDIUM;
        this.firstProvider = providerFactory;
        this.secondProvider = dependencyProvider;
        this.thirdProvider = dependencyProvider2;
        this.fourthProvider = dependencyProvider3;
        this.fifthProvider = clockSource;
    }

    /**
     * Always kind 1. Only the context, installer and last provider come from the caller; the
     * second slot gets the medium-style clock and the third the shared report factory. In get(),
     * the installer's value is cast to SilentModeHelper.
     */
    public ServiceFactory2(DependencyProvider dependencyProvider, AppInstaller appInstaller, DependencyProvider dependencyProvider2) {
        this.kind = 1;
        ClockSource clockSource = UiUtils.STYLE_MEDIUM;
        DependencyProvider reportFactory = ReportProviders.reportFactory;
        this.firstProvider = dependencyProvider;
        this.secondProvider = clockSource;
        this.thirdProvider = reportFactory;
        this.fourthProvider = appInstaller;
        this.fifthProvider = dependencyProvider2;
    }

    // Kind 7 fills the third slot with a shared provider, every other kind fills the fourth slot with a clock.
    public ServiceFactory2(DependencyProvider dependencyProvider, DependencyProvider dependencyProvider2, DependencyProvider dependencyProvider3, DependencyProvider dependencyProvider4, int n2) {
        this.kind = n2;
        switch (n2) {
            case 7:
                DependencyProvider providerFactory = ProviderHolder.primaryFactory;
                this.firstProvider = dependencyProvider;
                this.secondProvider = dependencyProvider2;
                this.thirdProvider = providerFactory;
                this.fourthProvider = dependencyProvider3;
                this.fifthProvider = dependencyProvider4;
                // Returning here keeps kind 7 from falling through into the default branch, where
                // every slot would be assigned again.
                return;
            default:
                // Used for any kind except 7. For example, kind 2 built this way gets this
                // long-style clock in slot four, so get() casts its result to PendingIntentFlags.
                ClockSource clockSource = UiUtils.STYLE_LONG;
                this.firstProvider = dependencyProvider;
                this.secondProvider = dependencyProvider2;
                this.thirdProvider = dependencyProvider3;
                this.fourthProvider = clockSource;
                this.fifthProvider = dependencyProvider4;
        }
    }

    @Override
    public final Object get() {
        // Any kind outside 0 to 14, including negatives, falls to the default branch, so an
        // unexpected value still builds a certificate verifier instead of failing.
        return switch (this.kind) {
            // Only the session and executor pair are resolved now. The other three slots are
            // passed as LazyDependencyFactory.of wrappers instead of their get() results.
            case 0 -> new PackageChangeTracker(LazyDependencyFactory.of(this.firstProvider), LazyDependencyFactory.of(this.secondProvider), (ProfileSession)this.thirdProvider.get(), (ExecutorPair)this.fourthProvider.get(), LazyDependencyFactory.of(this.fifthProvider));
            // The five slots are read in order one to five, and each get() runs during this call.
            case 1 -> new ThreatResultHandler((Context)this.firstProvider.get(), (ErrorReporterProvider)this.secondProvider.get(), (ReportSink)this.thirdProvider.get(), (SilentModeHelper)this.fourthProvider.get(), (EventBus)this.fifthProvider.get());
            // Slots two and three go in as wrappers cast to javax.inject.Provider, so their values
            // are not fetched while the builder is being constructed.
            case 2 -> new IssueNotificationBuilder((Context)this.firstProvider.get(), (javax.inject.Provider) LazyDependencyFactory.of(this.secondProvider), (javax.inject.Provider) LazyDependencyFactory.of(this.thirdProvider), (PendingIntentFlags)this.fourthProvider.get(), (TimeProvider)this.fifthProvider.get());
            // The constructor takes six arguments but only five slots exist, so null fills the
            // fifth parameter. The silent-mode interactor comes from the fifth slot.
            case 3 -> new MainActivityNotification((Context)this.firstProvider.get(), (SharedState)this.secondProvider.get(), (LicenseIntervalWorker)this.thirdProvider.get(), (NotificationManager)this.fourthProvider.get(), null, (SilentModeInteractor)this.fifthProvider.get());
            // Each slot's get() result is cast to the parameter type. A slot holding anything else
            // throws ClassCastException here rather than at construction.
            case 4 -> new KsnController((Settings)this.firstProvider.get(), (LicenseController)this.secondProvider.get(), (KsnSettingsManager)this.thirdProvider.get(), (ActivationEventHandler)this.fourthProvider.get(), (ProtectionEvent)this.fifthProvider.get());
            case 5 -> new KsnServicesConfigurator((EulaManager)this.firstProvider.get(), (AppState)this.secondProvider.get(), (KsnSettingsManager)this.thirdProvider.get(), (SettingsProvider)this.fourthProvider.get(), (EventWrapper)this.fifthProvider.get());
            // The repository in slot three is typically built by this same class with kind 7, each
            // with its own instance.
            case 6 -> new LinStatisticsInteractorImpl((CoroutineDispatcher)this.firstProvider.get(), (LicenseController)this.secondProvider.get(), (LinStatisticsRepository)this.thirdProvider.get(), (CloudRequestsConfigurator)this.fourthProvider.get(), (SchedulerStorage)this.fifthProvider.get());
            // When built through the five-slot-with-kind constructor as kind 7, slot three holds
            // the shared primary factory, and its value is cast to AppInfoProvider.
            case 7 -> new LinStatisticsRepositoryImpl((Settings)this.firstProvider.get(), (ContextHolder)this.secondProvider.get(), (AppInfoProvider)this.thirdProvider.get(), (LicenseRepository)this.fourthProvider.get(), (ActivationCodeHasher)this.fifthProvider.get());
            // WorkManager is the AndroidX type, named in full because it is not imported.
            case 8 -> new FileDownloadManager((Context)this.firstProvider.get(), (androidx.work.WorkManager)this.secondProvider.get(), (FileDownloaderEvent)this.thirdProvider.get(), (FileDownloaderInfoRepository)this.fourthProvider.get(), (FilePathProvider)this.fifthProvider.get());
            case 9 -> new KioskLauncherRepository((InstalledPackagesEventRepository)this.firstProvider.get(), (SettingsProvider)this.secondProvider.get(), (AppListProvider)this.thirdProvider.get(), (KioskUpdatingStateHolder)this.fourthProvider.get(), (CoroutineDispatcher)this.fifthProvider.get());
            // Slot four is handed over unresolved, as a javax.inject.Provider wrapper. The other
            // four are resolved immediately, in slot order.
            case 10 -> new WallpapersFetcher((FileNamesGenerator)this.firstProvider.get(), (WallpaperSink)this.secondProvider.get(), (CoroutineDispatcher)this.thirdProvider.get(), (javax.inject.Provider) LazyDependencyFactory.of(this.fourthProvider), (Context)this.fifthProvider.get());
            case 11 -> new AppReportBuilder((Settings)this.firstProvider.get(), (AppListProvider)this.secondProvider.get(), (AndroidForWorkManager)this.thirdProvider.get(), (FeatureFlagChecker)this.fourthProvider.get(), (ReportEventQueue)this.fifthProvider.get());
            // The third argument is passed as a LazyDependencyFactory.of wrapper without any cast,
            // so the constructor must accept that wrapper type directly.
            case 12 -> new PersonalProfileConnector((Context)this.firstProvider.get(), (LicenseController)this.secondProvider.get(), LazyDependencyFactory.of(this.thirdProvider), (DevicePolicyWrapper)this.fourthProvider.get(), (CertificateOperations)this.fifthProvider.get());
            // Slot four is cast to dagger.Lazy, so its value is produced only when the checker
            // first asks for it.
            case 13 -> new DefaultPermissionChecker((Context)this.firstProvider.get(), (PermissionsProvider)this.secondProvider.get(), (BatteryInfoProvider)this.thirdProvider.get(), (dagger.Lazy) LazyDependencyFactory.of(this.fourthProvider), (BackgroundActivityPermissionController)this.fifthProvider.get());
            case 14 -> new ScepRepositoryImpl((CertificateVerifier)this.firstProvider.get(), (CoroutineDispatcher)this.secondProvider.get(), (CertificateStorage)this.thirdProvider.get(), (FeatureFlagChecker)this.fourthProvider.get(), (Base64Processor)this.fifthProvider.get());
            // Reached for kind 15 and for every other value not matched above.
            default -> new SecurityCenterCertificateVerifier((SettingsProvider)this.firstProvider.get(), (HostMatcher)this.secondProvider.get(), (FeatureFlagChecker)this.thirdProvider.get(), (CertificateOperations)this.fourthProvider.get(), (CommandProcessor)this.fifthProvider.get());
        };
    }
}
