package com.dorrarex.viewmodel;

import android.content.Context;

import app.core3.AppContextHolder;
import javax.inject.Provider;
import app.dependency.LazyDependencyFactory;
import app.dependency.ProviderFactory;
import app.provider.Provider;
import app.concurrency.ExecutorPair;
import app.featureflags.FeatureFlagChecker;
import app.devicepolicy.DevicePolicyWrapper;
import app.logging.Logger2;
import app.galrevan.GalreVanEvents;
import app.galrevan.ManagedConfigurationsController;
import accessibility.AccessibilityEventSource;
import app.state.AppState;
import app.webfilter.WebFilterController;
import app.packages.InstalledPackagesEventRepository;
import app.silentmode.SilentModeInteractor;
import com.evvania.endpoint.EndpointEventRepository;
import com.evvania.endpoint.androidforwork.AndroidForWorkManager;
import com.evvania.endpoint.androidforwork.WorkProfileInfo;
import com.evvania.endpoint.apkdownloader.ApkDownloadStore;
import com.evvania.endpoint.apkdownloader.ApkInstallerImpl;
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl;
import com.evvania.endpoint.apkdownloader.DownloadEventImpl;
import com.evvania.kmsshared.ProfileSession;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds one of three objects depending on caseId: 0 gives AntivirusOverviewViewModel, 1 gives
 * WebFilterController, and any other value gives DownloadApkRepositoryImpl. Every call to get()
 * constructs a new object.
 */
public final class ComponentProvider implements ProviderFactory {
    public final int caseId;
    /**
     * The field names don't describe what every case reads from them. In case 1, for example,
     * settingsProvider supplies AppState. Only the slot position matters, so constructor arguments
     * must stay in this order.
     */
    public final Provider contextProvider;
    public final Provider settingsProvider;
    public final Provider dataProvider;
    public final Provider deviceProvider;
    public final Provider updateProvider;
    public final Provider eventBusProvider;
    public final Provider licenseProvider;
    public final Provider scanProvider;
    public final Provider executorProvider;
    public final Provider notifierProvider;
    public final Provider schedulerProvider;
    public final Object rawProvider;

    /**
     * caseId is taken as given. Cases 0 and 1 cast rawProvider to Provider, so the
     * twelfth argument must be one whenever caseId is 0 or 1.
     */
    public ComponentProvider(Provider dependencyProvider, Provider dependencyProvider2, Provider dependencyProvider3, Provider dependencyProvider4, Provider dependencyProvider5, Provider dependencyProvider6, Provider dependencyProvider7, Provider dependencyProvider8, Provider dependencyProvider9, Provider dependencyProvider10, Provider dependencyProvider11, Provider dependencyProvider12, int caseId) {
        this.caseId = caseId;
        this.contextProvider = dependencyProvider;
        this.settingsProvider = dependencyProvider2;
        this.dataProvider = dependencyProvider3;
        this.deviceProvider = dependencyProvider4;
        this.updateProvider = dependencyProvider5;
        this.eventBusProvider = dependencyProvider6;
        this.licenseProvider = dependencyProvider7;
        this.scanProvider = dependencyProvider8;
        this.executorProvider = dependencyProvider9;
        this.notifierProvider = dependencyProvider10;
        this.schedulerProvider = dependencyProvider11;
        this.rawProvider = dependencyProvider12;
    }

    /**
     * caseId is fixed at 2, which selects the default branch. That branch never reads rawProvider,
     * so storing an AppContextHolder there never reaches a cast.
     */
    public ComponentProvider(AppContextHolder appContextHolder, Provider dependencyProvider, Provider dependencyProvider2, Provider dependencyProvider3, Provider dependencyProvider4, Provider dependencyProvider5, Provider dependencyProvider6, Provider dependencyProvider7, Provider dependencyProvider8, Provider dependencyProvider9, Provider dependencyProvider10, Provider dependencyProvider11) {
        this.caseId = 2;
        this.rawProvider = appContextHolder;
        this.contextProvider = dependencyProvider;
        this.settingsProvider = dependencyProvider2;
        this.dataProvider = dependencyProvider3;
        this.deviceProvider = dependencyProvider4;
        this.updateProvider = dependencyProvider5;
        this.eventBusProvider = dependencyProvider6;
        this.licenseProvider = dependencyProvider7;
        this.scanProvider = dependencyProvider8;
        this.executorProvider = dependencyProvider9;
        this.notifierProvider = dependencyProvider10;
        this.schedulerProvider = dependencyProvider11;
    }

    @Override // app.dependency.ProviderFactory
    public final Object get() {
        switch (this.caseId) {
            case 0:
                // None of the twelve slots is resolved here. Each is wrapped and passed on, so
                // nothing is fetched until the view model asks for it.
                Provider provider = LazyDependencyFactory.lazy(this.contextProvider);
                Provider provider2 = LazyDependencyFactory.lazy(this.settingsProvider);
                Provider provider3 = LazyDependencyFactory.lazy(this.dataProvider);
                Provider provider4 = LazyDependencyFactory.lazy(this.deviceProvider);
                Provider provider5 = LazyDependencyFactory.lazy(this.updateProvider);
                Provider provider6 = LazyDependencyFactory.lazy(this.eventBusProvider);
                Provider provider7 = LazyDependencyFactory.lazy(this.licenseProvider);
                Provider provider8 = LazyDependencyFactory.lazy(this.scanProvider);
                Provider provider9 = LazyDependencyFactory.lazy(this.executorProvider);
                Provider provider10 = LazyDependencyFactory.lazy(this.notifierProvider);
                Provider provider11 = LazyDependencyFactory.lazy(this.schedulerProvider);
                Provider provider12 = LazyDependencyFactory.lazy((Provider) this.rawProvider);
                AntivirusOverviewViewModel antivirusOverviewViewModel = new AntivirusOverviewViewModel(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12);
                return antivirusOverviewViewModel;
            case 1:
                // Only the context slot stays wrapped. The other eleven are fetched right away in
                // slot order, and each cast throws ClassCastException if a slot supplies a
                // different type.
                Provider provider13 = LazyDependencyFactory.lazy(this.contextProvider);
                AppState appState = (AppState) this.settingsProvider.get();
                ManagedConfigurationsController managedConfigurationsController = (ManagedConfigurationsController) this.dataProvider.get();
                ProfileSession profileSession = (ProfileSession) this.deviceProvider.get();
                SettingsProvider settingsProvider = (SettingsProvider) this.updateProvider.get();
                FeatureFlagChecker featureFlagChecker = (FeatureFlagChecker) this.eventBusProvider.get();
                DevicePolicyWrapper devicePolicyWrapper = (DevicePolicyWrapper) this.licenseProvider.get();
                GalreVanEvents galreVanEvents = (GalreVanEvents) this.scanProvider.get();
                AccessibilityEventSource accessibilityEventSource = (AccessibilityEventSource) this.executorProvider.get();
                EndpointEventRepository endpointEventRepository = (EndpointEventRepository) this.notifierProvider.get();
                ExecutorPair executorPair = (ExecutorPair) this.schedulerProvider.get();
                WorkProfileInfo workProfileInfo = (WorkProfileInfo) ((Provider) this.rawProvider).get();
                WebFilterController webFilterController = new WebFilterController(provider13, appState, managedConfigurationsController, profileSession, settingsProvider, featureFlagChecker, devicePolicyWrapper, galreVanEvents, accessibilityEventSource, endpointEventRepository, executorPair, workProfileInfo);
                return webFilterController;
            default:
                // rawProvider is unused on this path. All slots except licenseProvider are fetched
                // immediately.
                Context context = (Context) this.contextProvider.get();
                Settings settings = (Settings) this.settingsProvider.get();
                ApkDownloadStore apkDownloadStore = (ApkDownloadStore) this.dataProvider.get();
                ApkInstallerImpl apkInstallerImpl = (ApkInstallerImpl) this.deviceProvider.get();
                AndroidForWorkManager androidForWorkManager = (AndroidForWorkManager) this.updateProvider.get();
                SilentModeInteractor silentModeInteractor = (SilentModeInteractor) this.eventBusProvider.get();
                // This is the only dependency in this branch that is passed on without being
                // fetched.
                Provider provider14 = LazyDependencyFactory.lazy(this.licenseProvider);
                FeatureFlagChecker featureFlagChecker2 = (FeatureFlagChecker) this.scanProvider.get();
                DownloadEventImpl downloadEventImpl = (DownloadEventImpl) this.executorProvider.get();
                InstalledPackagesEventRepository installedPackagesEventRepository = (InstalledPackagesEventRepository) this.notifierProvider.get();
                CoroutineDispatcher ioDispatcher = (CoroutineDispatcher) this.schedulerProvider.get();
                // A new Logger2 is built on every call, from the context's package manager and the
                // feature flag checker.
                Logger2 logger2 = new Logger2(context.getPackageManager(), featureFlagChecker2);
                DownloadApkRepositoryImpl downloadApkRepositoryImpl = new DownloadApkRepositoryImpl(context, settings, apkDownloadStore, apkInstallerImpl, androidForWorkManager, silentModeInteractor, provider14, logger2, downloadEventImpl, installedPackagesEventRepository, ioDispatcher);
                return downloadApkRepositoryImpl;
        }
    }
}
