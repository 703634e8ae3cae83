/*
 * Builds objects on demand for a dependency-injection graph. One class serves many bindings: each
 * instance carries a providerId, and get() switches on it to pick which type to construct from the
 * two stored providers. The constructors fix the id and the pair of providers once. After that,
 * get() resolves both providers (or, for id 9, only the first) and returns a new instance on every
 * call. Ids outside 0 to 22 fall through to the default branch.
 */
package com.fenvevel.kiosk.updating.screen;

import notifications.ActivityCallbackAdapter;

import android.content.Context;

import apk.download.ApkDownloadManager;

import app.inventory.AppListProvider;

import browser.BrowserSettings;

import app.info.AppBuildInfo;

import app.cert.CertificateOperations;

import com.fenvevel.kiosk.updating.KioskUpdatingEventRepository;
import com.evvania.endpoint.androidforwork.PolicyFileWriterCache;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.apkdownloader.ApkDownloadCallback;
import com.evvania.endpoint.appcontrol.AppDataRepositoryImpl;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.alarmscheduler.EventScheduler;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.permissions.PermissionsProvider;

import app.device.CacheHolder;
import app.device.DeviceVendorChecker;

import app.devicepolicy.DevicePolicyWrapper;

import app.download.cache.AppDownloadInfoStorageRepository;

import app.dependency.LazyDependencyFactory;
import app.dependency.ProviderFactory;

import app.featureflags.FeatureFlagChecker;

import flags.FeatureFlagCheckerProvider;

import javax.inject.Provider;

import java.util.concurrent.ScheduledExecutorService;

import kes.core.broadcasts.impl.BroadcastRegistry;

import kotlinx.coroutines.CoroutineDispatcher;

import app.license.ActivationEventHandler;
import app.license.LicenseController;

import app.factories.PolicyFileWriterFactory;

import codec.Base64Processor;

import locale.ReceiverContext;

import app.time.DateProvider;
import date.DateProviderFactory;

import app.silentmode.SilentModeInteractor;

import app.antivirus2.UpgradeCompleter;

import app.hds2.WorkspaceUpdater;

public final class DependencyProvider implements ProviderFactory {
    /**
     * Selects the branch taken by get(). A constructor sets it once and nothing changes it later.
     * It is not range-checked, so any id other than 0 to 22 yields the default object.
     */
    public final int providerId;
    /**
     * Raw providers whose results get() casts to the types the chosen branch needs. A provider
     * that yields the wrong type for the id fails with ClassCastException only when get() runs,
     * not when this object is constructed.
     */
    public final Provider firstDependency;
    public final Provider secondDependency;

    /**
     * Fixed binding for id 14. get() casts the given provider's result to FeatureFlagChecker and
     * the result of CacheHolder.CACHE to DeviceVendorChecker, then builds a PermissionsProvider
     * from them.
     */
    public DependencyProvider(FeatureFlagCheckerProvider featureFlagCheckerProvider) {
        this.providerId = 14;
        this.firstDependency = featureFlagCheckerProvider;
        this.secondDependency = CacheHolder.CACHE;
    }

    @Override
    public final Object get() {
        // Both providers are queried on every call, so each get() returns a fresh instance;
        // whether the dependencies themselves are shared depends on those providers.
        Provider dependencyProvider = this.firstDependency;
        switch (this.providerId) {
            case 0:
                return new KioskUpdateProgressViewModel((KioskUpdatingEventRepository) dependencyProvider.get(), (CoroutineDispatcher) this.secondDependency.get());
            case 1:
                return new com.fenvevel.wallpapers.WallpapersPolicyHolder((com.fenvevel.wallpapers.WallpaperSink) dependencyProvider.get(), (SettingsProvider) this.secondDependency.get());
            case 2: {
                // Resolving the first provider into a local before the second keeps the
                // first-then-second lookup order, even though the constructor takes the context
                // argument first.
                Base64Processor stringSetExporter = (Base64Processor) dependencyProvider.get();
                return new com.evvania.antivirus.uninstallers.AntivirusPreferences((Context) this.secondDependency.get(), stringSetExporter);
            }
            case 3:
                return new com.evvania.endpoint.androidforwork.WorkProfileReports((com.evvania.kmsshared.reports.ReportEventQueue) dependencyProvider.get(), (com.evvania.resources.ResourceProvider) this.secondDependency.get());
            case 4:
                return new PolicyFileWriterCache((ScheduledExecutorService) dependencyProvider.get(), (PolicyFileWriterFactory) this.secondDependency.get());
            case 5:
                return new WorkProfileInfoProvider((Context) dependencyProvider.get(), (SettingsProvider) this.secondDependency.get());
            case 6:
                return new AppDataRepositoryImpl((AppListProvider) dependencyProvider.get(), (DevicePolicyWrapper) this.secondDependency.get());
            case 7:
                return new com.evvania.endpoint.certificate.AssetCertificateChecker((Context) dependencyProvider.get(), (CertificateOperations) this.secondDependency.get());
            case 8:
                return new com.evvania.endpoint.certificate.VpnCertPendingState((Context) dependencyProvider.get(), (com.evvania.endpoint.certificate.CertificateEventSource) this.secondDependency.get());
            case 9:
                // The second provider is handed to LazyDependencyFactory.lazy instead of being
                // resolved, so its get() is not called while this object is built.
                return new com.evvania.files.PolicyFileDeleter((com.evvania.files.FileConverter) dependencyProvider.get(), LazyDependencyFactory.lazy(this.secondDependency));
            case 10:
                return new com.evvania.kmsshared.SharedState((KMSApplication) dependencyProvider.get(), (com.evvania.kmsshared.ProfileSession) this.secondDependency.get());
            case 11:
                return new ActivityCallbackAdapter((SilentModeInteractor) dependencyProvider.get(), (com.evvania.kmsshared.SharedState) this.secondDependency.get());
            case 12:
                return new com.evvania.permissions.BackgroundActivityPermissionController((com.evvania.permissions.PermissionMarker) dependencyProvider.get(), (com.evvania.permissions.BackgroundActivityPermissionStarter) this.secondDependency.get());
            case 13:
                return new com.evvania.permissions.DisableAutoRevokePermissionsViewModel((com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl) dependencyProvider.get(), (CoroutineDispatcher) this.secondDependency.get());
            case 14:
                return new PermissionsProvider((FeatureFlagChecker) dependencyProvider.get(), (DeviceVendorChecker) this.secondDependency.get());
            case 15:
                return new com.evvania.referrer.InstallReferrerDependencies((Context) dependencyProvider.get(), (com.evvania.endpoint.EndpointMarker2) this.secondDependency.get());
            case 16:
                return new com.evvania.scep.SchedulerDateProvider((EventScheduler) dependencyProvider.get(), (DateProvider) this.secondDependency.get());
            case 17:
                return new com.evvania.templateProcessor.TemplateReporterImpl((com.evvania.kmsshared.reports.ReportEventQueue) dependencyProvider.get(), (com.evvania.resources.ResourceProvider) this.secondDependency.get());
            case 18: {
                // Same ordering as id 2: the settings are fetched before the context, although the
                // context comes first in the constructor.
                Settings settings = (Settings) dependencyProvider.get();
                return new AppBuildInfo((Context) this.secondDependency.get(), settings);
            }
            case 19:
                return new ApkDownloadManager((Context) dependencyProvider.get(), (AppDownloadInfoStorageRepository) this.secondDependency.get());
            case 20:
                return new ReceiverContext((Context) dependencyProvider.get(), (BroadcastRegistry) this.secondDependency.get());
            case 21:
                return new UpgradeCompleter((Settings) dependencyProvider.get(), (ApkDownloadCallback) this.secondDependency.get());
            case 22:
                return new BrowserSettings((ActivationEventHandler) dependencyProvider.get(), (LicenseController) this.secondDependency.get());
            // Reached for id 23 and for every id outside 0 to 22, including negative ones.
            default:
                return new WorkspaceUpdater((Settings) dependencyProvider.get(), (FeatureFlagChecker) this.secondDependency.get());
        }
    }

    /**
     * Only id 16 keeps the given source as the first dependency and pairs it with
     * DateProviderFactory.INSTANCE. Any other id makes the given source the second dependency, with
     * FileConstants.defaultMapper as the first.
     */
    public DependencyProvider(Provider dependencyProvider, int i) {
        this.providerId = i;
        switch (i) {
            // Example: new DependencyProvider(source, 16).get() builds a SchedulerDateProvider
            // from the EventScheduler of source and the DateProvider of
            // DateProviderFactory.INSTANCE.
            case 16:
                this.firstDependency = dependencyProvider;
                this.secondDependency = DateProviderFactory.INSTANCE;
                return;
            // Example: id 9 makes get() build a PolicyFileDeleter from the FileConverter supplied
            // by FileConstants.defaultMapper and the given source wrapped lazily.
            default:
                this.firstDependency = com.evvania.files.FileConstants.defaultMapper;
                this.secondDependency = dependencyProvider;
                return;
        }
    }

    /**
     * General form: it stores the id and both providers as given, in order. The caller must make
     * sure the providers yield the types cast by the branch that this id selects.
     */
    public DependencyProvider(Provider dependencyProvider, Provider dependencyProvider2, int i) {
        this.providerId = i;
        this.firstDependency = dependencyProvider;
        this.secondDependency = dependencyProvider2;
    }
}
