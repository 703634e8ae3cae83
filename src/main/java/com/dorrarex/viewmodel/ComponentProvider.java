/*
 * Builds one of three objects on demand, chosen by caseId: an AntivirusOverviewViewModel for 0, a
 * WebFilterController for 1, and a DownloadApkRepositoryImpl for any other value. The constructors
 * only store up to twelve dependency providers in fixed slots. get() then reads those slots in
 * field order and hands the results to the chosen constructor. Each get() call creates a new
 * object and nothing is cached here. Slot names do not say what a slot holds, because the same
 * field feeds different types in each case, so callers must fill slots in the order the selected
 * case reads them.
 */
package com.dorrarex.viewmodel;

import android.content.Context;

import app.core3.AppContextHolder;
import app.dependency.LazyDependencyFactory;
import app.dependencies.DependencyProvider;
import app.dependency.ProviderFactory;
import dagger.Lazy;
import app.concurrency.ExecutorPair;
import app.featureflags.FeatureFlagChecker;
import app.devicepolicy.DevicePolicyWrapper;
import app.log.AppLog;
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

public final class ComponentProvider implements ProviderFactory {
    /**
     * Picks the branch in get(): 0 and 1 select fixed cases, and any other value falls to the
     * default branch. The second constructor always sets 2.
     */
    public final int caseId;
    public final DependencyProvider contextProvider;
    public final DependencyProvider settingsProvider;
    public final DependencyProvider dataProvider;
    public final DependencyProvider deviceProvider;
    public final DependencyProvider updateProvider;
    public final DependencyProvider eventBusProvider;
    public final DependencyProvider licenseProvider;
    public final DependencyProvider scanProvider;
    public final DependencyProvider executorProvider;
    public final DependencyProvider notifierProvider;
    public final DependencyProvider schedulerProvider;
    /**
     * Typed as Object because the first constructor stores a DependencyProvider here and the
     * second an AppContextHolder. Cases 0 and 1 cast it to DependencyProvider, so they only work
     * with the first constructor. The default branch never reads it.
     */
    public final Object rawProvider;

    /**
     * Stores the twelve providers in argument order, so argument n becomes the n-th slot that
     * get() reads. For example, the fifth argument becomes updateProvider, which case 1 reads as a
     * SettingsProvider and the default case as an AndroidForWorkManager.
     */
    public ComponentProvider(DependencyProvider dependencyProvider, DependencyProvider dependencyProvider2, DependencyProvider dependencyProvider3, DependencyProvider dependencyProvider4, DependencyProvider dependencyProvider5, DependencyProvider dependencyProvider6, DependencyProvider dependencyProvider7, DependencyProvider dependencyProvider8, DependencyProvider dependencyProvider9, DependencyProvider dependencyProvider10, DependencyProvider dependencyProvider11, DependencyProvider dependencyProvider12, int caseId) {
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
     * Fixes caseId at 2, so objects built here always take the default branch and build a
     * DownloadApkRepositoryImpl from the eleven providers. The AppContextHolder is kept in
     * rawProvider, but that branch does not use it.
     */
    public ComponentProvider(AppContextHolder appContextHolder, DependencyProvider dependencyProvider, DependencyProvider dependencyProvider2, DependencyProvider dependencyProvider3, DependencyProvider dependencyProvider4, DependencyProvider dependencyProvider5, DependencyProvider dependencyProvider6, DependencyProvider dependencyProvider7, DependencyProvider dependencyProvider8, DependencyProvider dependencyProvider9, DependencyProvider dependencyProvider10, DependencyProvider dependencyProvider11) {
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
                // All twelve slots, including rawProvider, are passed through
                // LazyDependencyFactory.lazy rather than resolved, so this branch itself calls
                // get() on none of them.
                javax.inject.Provider provider = LazyDependencyFactory.lazy(this.contextProvider);
                javax.inject.Provider provider2 = LazyDependencyFactory.lazy(this.settingsProvider);
                javax.inject.Provider provider3 = LazyDependencyFactory.lazy(this.dataProvider);
                javax.inject.Provider provider4 = LazyDependencyFactory.lazy(this.deviceProvider);
                javax.inject.Provider provider5 = LazyDependencyFactory.lazy(this.updateProvider);
                javax.inject.Provider provider6 = LazyDependencyFactory.lazy(this.eventBusProvider);
                javax.inject.Provider provider7 = LazyDependencyFactory.lazy(this.licenseProvider);
                javax.inject.Provider provider8 = LazyDependencyFactory.lazy(this.scanProvider);
                javax.inject.Provider provider9 = LazyDependencyFactory.lazy(this.executorProvider);
                javax.inject.Provider provider10 = LazyDependencyFactory.lazy(this.notifierProvider);
                javax.inject.Provider provider11 = LazyDependencyFactory.lazy(this.schedulerProvider);
                javax.inject.Provider provider12 = LazyDependencyFactory.lazy((DependencyProvider) this.rawProvider);
                AntivirusOverviewViewModel antivirusOverviewViewModel = new AntivirusOverviewViewModel(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12);
                return antivirusOverviewViewModel;
            case 1:
                // Only the context slot is handed over as a dagger Lazy. The other eleven slots
                // are resolved with get() right away, in field order. Each result is cast to the
                // type the WebFilterController constructor expects, so a slot holding another type
                // fails here with ClassCastException.
                Lazy provider13 = LazyDependencyFactory.lazy(this.contextProvider);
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
                WorkProfileInfo workProfileInfo = (WorkProfileInfo) ((DependencyProvider) this.rawProvider).get();
                WebFilterController webFilterController = new WebFilterController(provider13, appState, managedConfigurationsController, profileSession, settingsProvider, featureFlagChecker, devicePolicyWrapper, galreVanEvents, accessibilityEventSource, endpointEventRepository, executorPair, workProfileInfo);
                return webFilterController;
            default:
                // Here the first six slots are read as context, settings, APK downloader,
                // installer, work-profile manager and silent-mode interactor. Only the
                // licenseProvider slot stays a Lazy, and rawProvider is ignored.
                Context context = (Context) this.contextProvider.get();
                Settings settings = (Settings) this.settingsProvider.get();
                com.evvania.endpoint.apkdownloader.ApkDownloaderInterface apkDownloadStore = (com.evvania.endpoint.apkdownloader.ApkDownloaderInterface) this.dataProvider.get();
                ApkInstallerImpl apkInstallerImpl = (ApkInstallerImpl) this.deviceProvider.get();
                AndroidForWorkManager androidForWorkManager = (AndroidForWorkManager) this.updateProvider.get();
                SilentModeInteractor silentModeInteractor = (SilentModeInteractor) this.eventBusProvider.get();
                Lazy provider14 = LazyDependencyFactory.lazy(this.licenseProvider);
                FeatureFlagChecker featureFlagChecker2 = (FeatureFlagChecker) this.scanProvider.get();
                DownloadEventImpl downloadEventImpl = (DownloadEventImpl) this.executorProvider.get();
                InstalledPackagesEventRepository installedPackagesEventRepository = (InstalledPackagesEventRepository) this.notifierProvider.get();
                // In this branch the schedulerProvider slot yields a CoroutineDispatcher, where
                // case 1 reads an ExecutorPair from it.
                CoroutineDispatcher ioDispatcher = (CoroutineDispatcher) this.schedulerProvider.get();
                // A new log sink is built on every call.
                AppLog logger2 = new AppLog();
                // Argument order matters: the new AppLog goes between the Lazy license handle and
                // the download event source.
                DownloadApkRepositoryImpl downloadApkRepositoryImpl = new DownloadApkRepositoryImpl(context, settings, apkDownloadStore, apkInstallerImpl, androidForWorkManager, silentModeInteractor, provider14, logger2, downloadEventImpl, installedPackagesEventRepository, ioDispatcher);
                return downloadApkRepositoryImpl;
        }
    }
}
