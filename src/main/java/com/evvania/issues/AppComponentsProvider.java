/*
 * Builds an IssueController from injected dependencies: the constructor stores one
 * javax.inject.Provider per dependency, and get() resolves them and passes them to the
 * IssueController constructor in a single call. Most are resolved at once with get() and a cast;
 * eight are only wrapped with dagger.internal.DoubleCheck.provider, so IssueController receives
 * them unresolved and they are fetched when it first asks. One provider is not passed in by the
 * caller but read from app.device.CacheHolder.CACHE when the factory is constructed. Each get()
 * call builds a new controller.
 */
package com.evvania.issues;

import android.content.Context;

import com.evvania.endpoint.androidforwork.ProfileSyncMarker;
import com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher;
import com.evvania.endpoint.androidforwork.WorkProfileInfo;
import com.evvania.endpoint.appfiltering.AppFilterListener;
import com.evvania.kmsshared.AndroidForWorkSettings;
import com.evvania.kmsshared.IssuesHolder;
import com.evvania.kmsshared.settings.Settings;

/**
 * Fields are raw javax.inject.Provider, so nothing checks at compile time what each yields; the
 * type is fixed only by the cast in get(), and a provider returning something else fails there
 * with ClassCastException. A field's name is no guide to what it yields: notificationProvider is
 * cast to StorageVolumeChecker and networkProvider to AppState.
 */
public final class AppComponentsProvider implements dagger.internal.Factory {
    public final javax.inject.Provider alarmProvider;
    public final javax.inject.Provider antiTheftProvider;
    public final javax.inject.Provider antiTheftStateProvider;
    public final javax.inject.Provider antiTheftTaskProvider;
    public final javax.inject.Provider appFilterProvider;
    public final javax.inject.Provider appFilteringProvider;
    public final javax.inject.Provider appSettingsProvider;
    public final javax.inject.Provider autoRevokeProvider;
    public final javax.inject.Provider broadcastReceiverProvider;
    public final javax.inject.Provider categoryProvider;
    public final javax.inject.Provider certificateManagerProvider;
    public final javax.inject.Provider certificateProvider;
    public final javax.inject.Provider certificateStoreProvider;
    public final javax.inject.Provider cloudProvider;
    public final javax.inject.Provider complianceCheckerProvider;
    public final javax.inject.Provider complianceStateProvider;
    public final javax.inject.Provider contextProvider;
    public final javax.inject.Provider dataProvider;
    public final javax.inject.Provider dataRetentionProvider;
    public final javax.inject.Provider deviceAdminProvider;
    public final javax.inject.Provider endpointProvider;
    public final javax.inject.Provider endpointStateProvider;
    public final javax.inject.Provider eventBusProvider;
    public final javax.inject.Provider eventLogProvider;
    public final javax.inject.Provider eventRouterProvider;
    public final javax.inject.Provider extraProvider;
    public final javax.inject.Provider fileProvider;
    public final javax.inject.Provider hcProvider;
    public final javax.inject.Provider hostStateProvider;
    public final javax.inject.Provider kesConfigProvider;
    /**
     * Not a constructor parameter: set from app.device.CacheHolder.CACHE, and get() casts its
     * result to DeviceVendorChecker.
     */
    public final javax.inject.Provider kesServiceProvider;
    public final javax.inject.Provider kmsDataProvider;
    public final javax.inject.Provider kmsSharedProvider;
    public final javax.inject.Provider licenseProvider;
    public final javax.inject.Provider messageProvider;
    public final javax.inject.Provider networkProvider;
    public final javax.inject.Provider notificationProvider;
    public final javax.inject.Provider pendingIntentProvider;
    public final javax.inject.Provider permissionGrantProvider;
    public final javax.inject.Provider permissionProvider;
    public final javax.inject.Provider policyProvider;
    public final javax.inject.Provider policyStateProvider;
    public final javax.inject.Provider reportProvider;
    public final javax.inject.Provider scannerProvider;
    public final javax.inject.Provider scheduleProvider;
    public final javax.inject.Provider sessionProvider;
    public final javax.inject.Provider settingsProvider;
    public final javax.inject.Provider sharedStateProvider;
    public final javax.inject.Provider stateUpdateProvider;
    public final javax.inject.Provider storageKeyProvider;
    public final javax.inject.Provider tracingProvider;
    public final javax.inject.Provider ubProvider;
    public final javax.inject.Provider updateProvider;
    public final javax.inject.Provider uriListProvider;
    public final javax.inject.Provider uriProvider;
    public final javax.inject.Provider webClipProvider;
    public final javax.inject.Provider workerProvider;

    /**
     * Parameters are positional and share one raw type, so callers must pass them in exactly this
     * order; a swapped pair still compiles and shows up only as a ClassCastException in get(), or
     * not at all if both yield compatible types. This order differs from the alphabetical order of
     * the field declarations, so match arguments against this list, not the fields.
     */
    public AppComponentsProvider(javax.inject.Provider contextProvider, javax.inject.Provider complianceCheckerProvider, javax.inject.Provider antiTheftProvider, javax.inject.Provider hostStateProvider, javax.inject.Provider settingsProvider, javax.inject.Provider endpointProvider, javax.inject.Provider sharedStateProvider, javax.inject.Provider certificateProvider, javax.inject.Provider notificationProvider, javax.inject.Provider categoryProvider, javax.inject.Provider policyProvider, javax.inject.Provider licenseProvider, javax.inject.Provider networkProvider, javax.inject.Provider kmsDataProvider, javax.inject.Provider reportProvider, javax.inject.Provider eventLogProvider, javax.inject.Provider autoRevokeProvider, javax.inject.Provider permissionProvider, javax.inject.Provider deviceAdminProvider, javax.inject.Provider sessionProvider, javax.inject.Provider updateProvider, javax.inject.Provider certificateStoreProvider, javax.inject.Provider scheduleProvider, javax.inject.Provider appFilterProvider, javax.inject.Provider webClipProvider, javax.inject.Provider dataRetentionProvider, javax.inject.Provider permissionGrantProvider, javax.inject.Provider kesConfigProvider, javax.inject.Provider storageKeyProvider, javax.inject.Provider appSettingsProvider, javax.inject.Provider scannerProvider, javax.inject.Provider broadcastReceiverProvider, javax.inject.Provider kmsSharedProvider, javax.inject.Provider uriProvider, javax.inject.Provider uriListProvider, javax.inject.Provider stateUpdateProvider, javax.inject.Provider tracingProvider, javax.inject.Provider eventBusProvider, javax.inject.Provider workerProvider, javax.inject.Provider antiTheftStateProvider, javax.inject.Provider complianceStateProvider, javax.inject.Provider appFilteringProvider, javax.inject.Provider ubProvider, javax.inject.Provider policyStateProvider, javax.inject.Provider cloudProvider, javax.inject.Provider endpointStateProvider, javax.inject.Provider hcProvider, javax.inject.Provider certificateManagerProvider, javax.inject.Provider alarmProvider, javax.inject.Provider eventRouterProvider, javax.inject.Provider pendingIntentProvider, javax.inject.Provider fileProvider, javax.inject.Provider antiTheftTaskProvider, javax.inject.Provider messageProvider, javax.inject.Provider dataProvider, javax.inject.Provider extraProvider) {
        // CACHE is read once per factory, at construction, and that same object serves as
        // kesServiceProvider for every later get(). Because it is stored in a
        // javax.inject.Provider field, ProviderFactory has to be a Provider for this to compile.
        app.providers.ProviderFactory providerFactory = app.device.CacheHolder.CACHE;
        this.contextProvider = contextProvider;
        this.complianceCheckerProvider = complianceCheckerProvider;
        this.antiTheftProvider = antiTheftProvider;
        this.hostStateProvider = hostStateProvider;
        this.settingsProvider = settingsProvider;
        this.endpointProvider = endpointProvider;
        this.sharedStateProvider = sharedStateProvider;
        this.certificateProvider = certificateProvider;
        this.notificationProvider = notificationProvider;
        this.categoryProvider = categoryProvider;
        this.policyProvider = policyProvider;
        this.licenseProvider = licenseProvider;
        this.networkProvider = networkProvider;
        this.kmsDataProvider = kmsDataProvider;
        this.reportProvider = reportProvider;
        this.eventLogProvider = eventLogProvider;
        this.autoRevokeProvider = autoRevokeProvider;
        this.permissionProvider = permissionProvider;
        this.deviceAdminProvider = deviceAdminProvider;
        this.sessionProvider = sessionProvider;
        this.updateProvider = updateProvider;
        this.certificateStoreProvider = certificateStoreProvider;
        this.scheduleProvider = scheduleProvider;
        this.appFilterProvider = appFilterProvider;
        this.webClipProvider = webClipProvider;
        this.dataRetentionProvider = dataRetentionProvider;
        this.permissionGrantProvider = permissionGrantProvider;
        this.kesConfigProvider = kesConfigProvider;
        this.storageKeyProvider = storageKeyProvider;
        this.appSettingsProvider = appSettingsProvider;
        // The only field filled from the local above rather than from a parameter; its position
        // among the assignments has no effect, since none of them reads another.
        this.kesServiceProvider = providerFactory;
        this.scannerProvider = scannerProvider;
        this.broadcastReceiverProvider = broadcastReceiverProvider;
        this.kmsSharedProvider = kmsSharedProvider;
        this.uriProvider = uriProvider;
        this.uriListProvider = uriListProvider;
        this.stateUpdateProvider = stateUpdateProvider;
        this.tracingProvider = tracingProvider;
        this.eventBusProvider = eventBusProvider;
        this.workerProvider = workerProvider;
        this.antiTheftStateProvider = antiTheftStateProvider;
        this.complianceStateProvider = complianceStateProvider;
        this.appFilteringProvider = appFilteringProvider;
        this.ubProvider = ubProvider;
        this.policyStateProvider = policyStateProvider;
        this.cloudProvider = cloudProvider;
        this.endpointStateProvider = endpointStateProvider;
        this.hcProvider = hcProvider;
        this.certificateManagerProvider = certificateManagerProvider;
        this.alarmProvider = alarmProvider;
        this.eventRouterProvider = eventRouterProvider;
        this.pendingIntentProvider = pendingIntentProvider;
        this.fileProvider = fileProvider;
        this.antiTheftTaskProvider = antiTheftTaskProvider;
        this.messageProvider = messageProvider;
        this.dataProvider = dataProvider;
        this.extraProvider = extraProvider;
    }

    /**
     * Providers are called in the order written, so any work a provider does on get() happens in
     * this order; if one throws, later ones are not called and no IssueController is returned.
     * Each call builds a new IssueController and calls get() on every unwrapped provider again, so
     * whether dependencies are shared between controllers depends on the injected providers. The
     * result is typed Object, so callers must cast it to IssueController.
     */
    @Override
    public final Object get() {
        // As with every cast here, a provider yielding the wrong type fails with
        // ClassCastException right here, before any later provider is called.
        Context context = (Context) this.contextProvider.get();
        com.evvania.endpoint.compliance.PolicyObserver policyObserver = (com.evvania.endpoint.compliance.PolicyObserver) this.complianceCheckerProvider.get();
        com.dorrarex.kts.antitheft.AntiThiefService antiThiefService = (com.dorrarex.kts.antitheft.AntiThiefService) this.antiTheftProvider.get();
        app.license.LicenseController licenseController = (app.license.LicenseController) this.hostStateProvider.get();
        Settings settings = (Settings) this.settingsProvider.get();
        com.evvania.endpoint.SyncListener syncListener = (com.evvania.endpoint.SyncListener) this.endpointProvider.get();
        com.evvania.kmsshared.ConnectionStateHolder connectionStateHolder = (com.evvania.kmsshared.ConnectionStateHolder) this.sharedStateProvider.get();
        com.evvania.endpoint.certificate.CertificateObserver certificateObserver = (com.evvania.endpoint.certificate.CertificateObserver) this.certificateProvider.get();
        storage.sdcard.StorageVolumeChecker storageVolumeChecker = (storage.sdcard.StorageVolumeChecker) this.notificationProvider.get();
        com.evvania.endpoint.appfiltering.category.AppCategoryFilter appCategoryFilter = (com.evvania.endpoint.appfiltering.category.AppCategoryFilter) this.categoryProvider.get();
        app.galrevan.ManagedConfigurationsController managedConfigurationsController = (app.galrevan.ManagedConfigurationsController) this.policyProvider.get();
        alvebex.CloudCheckProvider cloudCheckProvider = (alvebex.CloudCheckProvider) this.licenseProvider.get();
        app.state.AppState appState = (app.state.AppState) this.networkProvider.get();
        // This and six other dependencies go through dagger.internal.DoubleCheck.lazy(...) instead of get() and reach
        // IssueController as dagger.Lazy values. Switching one of them to a plain get() and cast
        // changes what IssueController receives.
        javax.inject.Provider kmsDataInstance = dagger.internal.DoubleCheck.provider(this.kmsDataProvider);
        agreement.AgreementListener agreementListener = (agreement.AgreementListener) this.reportProvider.get();
        app.privacy.PrivacyPolicyInteractor privacyPolicyInteractor = (app.privacy.PrivacyPolicyInteractor) this.eventLogProvider.get();
        com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl autoRevokePermissionsInteractor = (com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl) this.autoRevokeProvider.get();
        ProfileSyncMarker profileSyncMarker = (ProfileSyncMarker) this.permissionProvider.get();
        WorkProfileInfo workProfileInfo = (WorkProfileInfo) this.deviceAdminProvider.get();
        app.hds2.HdsSyncer hdsSyncer = (app.hds2.HdsSyncer) this.sessionProvider.get();
        com.evvania.kmsshared.ConnectivityStateNotifier connectivityStateNotifier = (com.evvania.kmsshared.ConnectivityStateNotifier) this.updateProvider.get();
        com.evvania.certificate.SystemCertificateStorageChangedNotifier systemCertificateStorageChangedNotifier = (com.evvania.certificate.SystemCertificateStorageChangedNotifier) this.certificateStoreProvider.get();
        app.featureflags.FeatureFlagChecker featureFlagChecker = (app.featureflags.FeatureFlagChecker) this.scheduleProvider.get();
        AppFilterListener appFilterListener = (AppFilterListener) this.appFilterProvider.get();
        com.fenvevel.webclips.WebClipCallback webClipCallback = (com.fenvevel.webclips.WebClipCallback) this.webClipProvider.get();
        app.devicepolicy.DevicePolicyWrapper devicePolicyWrapper = (app.devicepolicy.DevicePolicyWrapper) this.dataRetentionProvider.get();
        com.evvania.permissions.PermissionListener permissionListener = (com.evvania.permissions.PermissionListener) this.permissionGrantProvider.get();
        app.device.DeviceInfo deviceInfo = (app.device.DeviceInfo) this.kesConfigProvider.get();
        // Same deferred wrapping as kmsData: storageKeyProvider is not called while the controller
        // is built, so a failure in it surfaces later, when IssueController first calls get() on
        // storageKeyInstance.
        javax.inject.Provider storageKeyInstance = dagger.internal.DoubleCheck.provider(this.storageKeyProvider);
        IssuesHolder issuesHolder = (IssuesHolder) this.appSettingsProvider.get();
        // The CacheHolder.CACHE object stored at construction, cast to DeviceVendorChecker; it is
        // the only dependency not supplied through the constructor parameters.
        app.device.DeviceVendorChecker deviceVendorChecker = (app.device.DeviceVendorChecker) this.kesServiceProvider.get();
        ResetPasswordTokenDispatcher resetPasswordTokenDispatcher = (ResetPasswordTokenDispatcher) this.scannerProvider.get();
        kes.core.broadcasts.impl.BroadcastRegistry broadcastRegistry = (kes.core.broadcasts.impl.BroadcastRegistry) this.broadcastReceiverProvider.get();
        AndroidForWorkSettings androidForWorkSettings = (AndroidForWorkSettings) this.kmsSharedProvider.get();
        // uri and uriList get separate wrappers, each calling its own provider and caching its own
        // result.
        javax.inject.Provider uriInstance = dagger.internal.DoubleCheck.provider(this.uriProvider);
        javax.inject.Provider uriListInstance = dagger.internal.DoubleCheck.provider(this.uriListProvider);
        app.license.ActivationEventHandler activationEventHandler = (app.license.ActivationEventHandler) this.stateUpdateProvider.get();
        app.antivirus.AntivirusEventRepository antivirusEventRepository = (app.antivirus.AntivirusEventRepository) this.tracingProvider.get();
        com.evvania.events.KeyedEventRepositoryImpl keyedEventRepository = (com.evvania.events.KeyedEventRepositoryImpl) this.eventBusProvider.get();
        app.webfilter.ProtectionEventHandler protectionEventHandler = (app.webfilter.ProtectionEventHandler) this.workerProvider.get();
        com.dorrarex.kts.antitheft.AntiTheftEventBus antiTheftEventBus = (com.dorrarex.kts.antitheft.AntiTheftEventBus) this.antiTheftStateProvider.get();
        com.evvania.endpoint.compliance.ComplianceBusEvent complianceBusEvent = (com.evvania.endpoint.compliance.ComplianceBusEvent) this.complianceStateProvider.get();
        com.evvania.endpoint.appfiltering.AppFilterEvent appFilterEvent = (com.evvania.endpoint.appfiltering.AppFilterEvent) this.appFilteringProvider.get();
        // The local is named stateHolder though it holds a FirewallEventSource from ubProvider; it
        // is passed right after appFilterEvent in the argument list.
        app.firewall.FirewallEventSource stateHolder = (app.firewall.FirewallEventSource) this.ubProvider.get();
        app.galrevan.GalreVanEvents galreVanEvents = (app.galrevan.GalreVanEvents) this.policyStateProvider.get();
        app.lanvavia.EventBus eventBus = (app.lanvavia.EventBus) this.cloudProvider.get();
        com.evvania.endpoint.EndpointEvent endpointEvent = (com.evvania.endpoint.EndpointEvent) this.endpointStateProvider.get();
        app.packages.InstalledPackagesEventRepository installedPackagesEventRepository = (app.packages.InstalledPackagesEventRepository) this.hcProvider.get();
        com.evvania.endpoint.certificate.CertificateEventSource certificateEventSource = (com.evvania.endpoint.certificate.CertificateEventSource) this.certificateManagerProvider.get();
        accessibility.AccessibilityEventSource accessibilityEventSource = (accessibility.AccessibilityEventSource) this.alarmProvider.get();
        com.evvania.events.ProtectionEvent protectionEvent = (com.evvania.events.ProtectionEvent) this.eventRouterProvider.get();
        // pendingIntent and file are wrapped back to back and passed in adjacent argument
        // positions after protectionEvent; as both are Provider values, exchanging them there
        // would go unnoticed.
        javax.inject.Provider pendingIntentInstance = dagger.internal.DoubleCheck.provider(this.pendingIntentProvider);
        javax.inject.Provider fileInstance = dagger.internal.DoubleCheck.provider(this.fileProvider);
        com.dorrarex.kts.antitheft.GoogleAccuracyLocationStateNotifier googleAccuracyLocationStateNotifier = (com.dorrarex.kts.antitheft.GoogleAccuracyLocationStateNotifier) this.antiTheftTaskProvider.get();
        app.services.ServicesAvailabilityChecker servicesAvailabilityChecker = (app.services.ServicesAvailabilityChecker) this.messageProvider.get();
        // dataInstance and extraInstance are the last two IssueController arguments, both deferred
        // wrappers, with data before extra.
        javax.inject.Provider dataInstance = dagger.internal.DoubleCheck.provider(this.dataProvider);
        javax.inject.Provider extraInstance = dagger.internal.DoubleCheck.provider(this.extraProvider);
        // Argument order must match the IssueController constructor exactly. Seven arguments share
        // the type dagger.Lazy (kmsData, storageKey, uri, uriList, pendingIntent, file, data, extra
        // apart from one), so swapping any of them compiles without error and misroutes the
        // dependency.
        return new IssueController(context, policyObserver, antiThiefService, licenseController, settings, syncListener, connectionStateHolder, certificateObserver, storageVolumeChecker, appCategoryFilter, managedConfigurationsController, cloudCheckProvider, appState, kmsDataInstance, agreementListener, privacyPolicyInteractor, autoRevokePermissionsInteractor, profileSyncMarker, workProfileInfo, hdsSyncer, connectivityStateNotifier, systemCertificateStorageChangedNotifier, featureFlagChecker, appFilterListener, webClipCallback, devicePolicyWrapper, permissionListener, deviceInfo, storageKeyInstance, issuesHolder, deviceVendorChecker, resetPasswordTokenDispatcher, broadcastRegistry, androidForWorkSettings, uriInstance, uriListInstance, activationEventHandler, antivirusEventRepository, keyedEventRepository, protectionEventHandler, antiTheftEventBus, complianceBusEvent, appFilterEvent, stateHolder, galreVanEvents, eventBus, endpointEvent, installedPackagesEventRepository, certificateEventSource, accessibilityEventSource, protectionEvent, pendingIntentInstance, fileInstance, googleAccuracyLocationStateNotifier, servicesAvailabilityChecker, dataInstance, extraInstance);
    }
}
