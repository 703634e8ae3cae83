package app.core3;

import android.content.Context;

import com.evvania.kmsshared.KMSApplication;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The application's dependency component. It is built once, in the application's
 * attachBaseContext, by {@link di.DaggerClassInfo}, and hands out the application's services:
 * each service is created on its first use, with the services it depends on taken from this
 * component, and then kept for the life of the process. Members named {@code new...()} create a
 * new instance on every call.
 */
public class ApplicationComponent implements ClassInfo {
    /** The version of the privacy policy text this build shows; answers to older versions are asked again. */
    public static final int CURRENT_PRIVACY_POLICY_VERSION = 1;

    /** The kind of the KSN dependencies, as the KSN component initializer builds them. */
    private static final int KSN_DEPENDENCIES_KIND = 19;

    /** The name the main screen's load timings are logged under. */
    private static final String MAIN_SCREEN_TRACKER_NAME = "MainViewModel";

    public final AppContextHolder appContextHolder;
    public final AppContextHolder contextHolder;
    public final AppContextHolder serviceLocator;
    public final AppModule appModule;
    public final AppModule applicationModule;
    public final AppModule contextModule;
    public final AppModule applicationHolder;
    public final DispatchersModule dispatchersModule = new DispatchersModule();
    public final DispatchersModule commonModule = dispatchersModule;
    public final Context context;
    public final KMSApplication application;
    public final kotlin.Lazy<KMSApplication> applicationInstance;

    /** Whether the device is in power save mode, as the power mode receiver last saw it. */
    public final Provider<java.util.concurrent.atomic.AtomicBoolean> updateCheckerProvider = single(java.util.concurrent.atomic.AtomicBoolean::new);
    /** Whether the device is idle (doze), as the power mode receiver last saw it. */
    public final Provider<java.util.concurrent.atomic.AtomicBoolean> antispamEventDbWrapperProvider = single(java.util.concurrent.atomic.AtomicBoolean::new);
    /** Whether battery saver is on, as the power mode receiver last saw it. */
    public final Provider<java.util.concurrent.atomic.AtomicBoolean> bluetoothTransportProvider = single(java.util.concurrent.atomic.AtomicBoolean::new);

    // Services, each built on first use.
    private final Provider<accessibility.AccessibilityEventSource> accessibilityEventSourceBinding = single(this::createAccessibilityEventSource);
    private final Provider<com.evvania.events.ScheduledEventExecutor> scheduledEventExecutorBinding = single(this::createScheduledEventExecutor);
    private final Provider<java.util.concurrent.ThreadFactory> threadFactoryBinding = single(this::createThreadFactory);
    private final Provider<app.license.ActivationEventHandler> activationEventHandlerBinding = single(this::createActivationEventHandler);
    private final Provider<app.license.LicenseManager> licenseManagerBinding = single(this::createLicenseManager);
    private final Provider<com.evvania.kmsshared.KMSApplication> kMSApplicationBinding = single(this::createKMSApplication);
    private final Provider<com.evvania.kmsshared.settings.Settings> settingsBinding = single(this::createSettings);
    private final Provider<android.content.Context> contextBinding = single(this::createContext);
    private final Provider<com.evvania.kmsshared.alarmscheduler.AlarmScheduler> alarmSchedulerBinding = single(this::createAlarmScheduler);
    private final Provider<dispatch.TaskDispatcher> taskDispatcherBinding = single(this::createTaskDispatcher);
    private final Provider<java.util.concurrent.Executor> executorBinding = single(this::createExecutor);
    private final Provider<app.concurrency.ExecutorPair> executorPairBinding = single(this::createExecutorPair);
    private final Provider<app.antivirus2.PendingIntentFlags> pendingIntentFlagsBinding = single(this::createPendingIntentFlags);
    private final Provider<config.ConfigProvider> configProviderBinding = single(this::createDefaultConfigProvider);
    private final Provider<android.app.Application> applicationBinding = single(this::createApplication);
    private final Provider<com.evvania.kmsshared.alarmscheduler.SynchronizationDatePreferences> synchronizationDatePreferencesBinding = single(this::createSynchronizationDatePreferences);
    private final Provider<app.update.TaskScheduler> taskSchedulerBinding = single(this::createTaskScheduler);
    private final Provider<app.license.LicenseChecker> licenseCheckerBinding = single(this::createLicenseChecker);
    private final Provider<app.license.LicenseStorage> licenseStorageBinding = single(this::createLicenseStorage);
    private final Provider<app.license.LicenseSerializer> licenseSerializerBinding = single(this::createLicenseSerializer);
    private final Provider<com.evvania.endpoint.SyncManager> syncManagerBinding = single(this::createSyncManager);
    private final Provider<com.evvania.endpoint.EndpointService> syncEngineBinding = single(this::createLanvaViaService);
    private final Provider<app.featureflags.FeatureFlagChecker> featureFlagCheckerBinding = single(this::createFeatureFlagChecker);
    private final Provider<app.featureflags.DefaultFeatureFlagsRepository> defaultFeatureFlagsRepositoryBinding = single(this::createDefaultFeatureFlagsRepository);
    private final Provider<com.evvania.kmsshared.alarmscheduler.AlarmSchedulerDependencies> alarmSchedulerDependenciesBinding = single(this::createAlarmSchedulerDependencies);
    private final Provider<com.evvania.endpoint.androidforwork.ProvisioningHelper> provisioningHelperBinding = single(this::createProvisioningHelper);
    private final Provider<app.time.SystemDateProvider> systemDateProviderBinding = single(this::createSystemDateProvider);
    private final Provider<com.evvania.endpoint.EndpointServiceStateController> endpointServiceStateControllerBinding = single(this::createEndpointServiceStateController);
    private final Provider<com.evvania.libadminkit.ServerNameParser> serverNameParserBinding = single(this::createServerNameParser);
    private final Provider<com.evvania.endpoint.InstallerIniReader> installerIniReaderBinding = single(this::createInstallerIniReader);
    private final Provider<app.hds2.HdsSyncer> hdsSyncerBinding = single(this::createHdsSyncer);
    private final Provider<app.hds2.WorkspaceUpdater> workspaceUpdaterBinding = single(this::createWorkspaceUpdater);
    private final Provider<app.hds.HdsSyncTask> hdsSyncTaskBinding = single(this::createHdsSyncTask);
    private final Provider<app.hds.HdsResponseParser> hdsResponseParserBinding = single(this::createHdsResponseParser);
    private final Provider<com.dorrarex.core.featureflags.DebugOptions> debugOptionsBinding = single(this::createDebugOptions);
    private final Provider<codec.Base64Codec> base64CodecBinding = single(this::createBase64Codec);
    private final Provider<com.evvania.kmsshared.NetworkAvailabilityChecker> networkAvailabilityCheckerBinding = single(this::createNetworkAvailabilityChecker);
    private final Provider<com.evvania.kmsshared.ConnectivityListenerRegistry> connectivityListenerRegistryBinding = single(this::createConnectivityListenerRegistry);
    private final Provider<com.evvania.permissions.DefaultPermissionChecker> defaultPermissionCheckerBinding = single(this::createDefaultPermissionChecker);
    private final Provider<com.evvania.permissions.PermissionsProvider> permissionsProviderBinding = single(this::createPermissionsProvider);
    private final Provider<app.device.DeviceVendorChecker> deviceVendorCheckerBinding = single(this::createDeviceVendorChecker);
    private final Provider<app.battery.BatteryInfoProvider> batteryInfoProviderBinding = single(this::createBatteryInfoProvider);
    private final Provider<com.evvania.endpoint.androidforwork.AndroidForWorkManager> androidForWorkManagerBinding = single(this::createAndroidForWorkManager);
    private final Provider<com.evvania.endpoint.certificate.CertificateManager> certificateManagerBinding = single(this::createCertificateManager);
    private final Provider<app.credentials.KeyStoreManager> keyStoreManagerBinding = single(this::createKeyStoreManager);
    private final Provider<app.credentials.AccountPasswordStore> accountPasswordStoreBinding = single(this::createAccountPasswordStore);
    private final Provider<app.credentials.StoragePasswordCreator> storagePasswordCreatorBinding = single(this::createStoragePasswordCreator);
    private final Provider<app.cert.CertificateHelper> certificateHelperBinding = single(this::createCertificateHelper);
    private final Provider<com.evvania.endpoint.certificate.CertificateEventSource> certificateEventSourceBinding = single(this::createCertificateEventSource);
    private final Provider<com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher> resetPasswordTokenDispatcherBinding = single(this::createResetPasswordTokenDispatcher);
    private final Provider<app.crash.CrashDetector> crashDetectorBinding = single(this::createCrashDetector);
    private final Provider<com.evvania.permissions.BackgroundActivityPermissionController> backgroundActivityPermissionControllerBinding = single(this::createBackgroundActivityPermissionController);
    private final Provider<com.evvania.permissions.BackgroundActivityPermissionRepositoryImpl> backgroundActivityPermissionRepositoryImplBinding = single(this::createBackgroundActivityPermissionRepositoryImpl);
    private final Provider<com.evvania.permissions.BackgroundActivityPermissionStarter> backgroundActivityPermissionStarterBinding = single(this::createBackgroundActivityPermissionStarter);
    private final Provider<app.galrevan.GalreVanEvents> galreVanEventsBinding = single(this::createGalreVanEvents);
    private final Provider<app.lanvavia.LanvaViaEvent> lanvaViaEventBinding = single(this::createLanvaViaEvent);
    private final Provider<app.certs.AsyncStateNotifier> asyncStateNotifierBinding = single(this::createAsyncStateNotifier);
    private final Provider<app.certs.CommandProcessor> commandProcessorBinding = single(this::createCommandProcessor);
    private final Provider<app.certificates.SecurityCenterCertificateVerifier> securityCenterCertificateVerifierBinding = single(this::createSecurityCenterCertificateVerifier);
    private final Provider<app.packages.InstalledPackagesEventRepository> installedPackagesEventRepositoryBinding = single(this::createInstalledPackagesEventRepository);
    private final Provider<com.evvania.endpoint.EndpointEventRepository> endpointEventRepositoryBinding = single(this::createEndpointEventRepository);
    private final Provider<app.providers.BackgroundExecutor> backgroundExecutorBinding = single(this::createBackgroundExecutor);
    private final Provider<com.evvania.endpoint.androidforwork.WorkProfileInfoProvider> workProfileInfoProviderBinding = single(this::createWorkProfileInfoProvider);
    private final Provider<app.storage.AppComponentHelper> appComponentHelperBinding = single(this::createAppComponentHelper);
    private final Provider<app.webfilter.WebFilterManager> webFilterManagerBinding = single(this::createWebFilterManager);
    private final Provider<app.webfilter.WebFilterFactory> webFilterFactoryBinding = single(this::createWebFilterFactory);
    private final Provider<app.license.state.LicenseState> licenseStateBinding = single(this::createLicenseState);
    private final Provider<app.core3.AppContextHolder> appContextHolderBinding = single(this::createAppContextHolder);
    private final Provider<com.evvania.endpoint.DeviceIdProvider> deviceIdProviderBinding = single(this::createDeviceIdProvider);
    private final Provider<app.devicepolicy.DevicePolicyWrapper> devicePolicyWrapperBinding = single(this::createDevicePolicyWrapper);
    private final Provider<kotlinx.coroutines.CoroutineDispatcher> coroutineDispatcherBinding = single(this::createCoroutineDispatcher);
    private final Provider<app.webfilter.ProtectionEventHandler> protectionEventHandlerBinding = single(this::createProtectionEventHandler);
    private final Provider<app.provider2.SdkInitializer> sdkInitializerBinding = single(this::createSdkInitializer);
    private final Provider<app.antivirus.rtp.RtpMonitorController> rtpMonitorControllerBinding = single(this::createRtpMonitorController);
    private final Provider<app.antivirus.rtp.FileSystemMonitorAdapter> fileSystemMonitorAdapterBinding = single(this::createFileSystemMonitorAdapter);
    private final Provider<app.antivirus.rtp.ProfileActionHolder> profileActionHolderBinding = single(this::createProfileActionHolder);
    private final Provider<app.antivirus.rtp.RealTimeThreatHandler> realTimeThreatHandlerBinding = single(this::createRealTimeThreatHandler);
    private final Provider<app.antivirus.AlertSoundPlayer> alertSoundPlayerBinding = single(this::createAlertSoundPlayer);
    private final Provider<app.silentmode.SilentModeInteractor> silentModeInteractorBinding = single(this::createSilentModeInteractor);
    private final Provider<app.silentmode.SettingsRepository> settingsRepositoryBinding3 = single(this::createSettingsRepositoryB);
    private final Provider<antivirus.AccessibilityController> accessibilityControllerBinding2 = single(this::createAccessibilityControllerB);
    private final Provider<app.accessibility.AccessibilityServiceState> accessibilityServiceStateBinding = single(this::createAccessibilityServiceState);
    private final Provider<app.antivirus.CleanActionResolver> cleanActionResolverBinding = single(this::createCleanActionResolver);
    private final Provider<com.evvania.kmsshared.settings.AntivirusSectionSettings> antivirusSectionSettingsBinding = single(this::createAntivirusSectionSettings);
    private final Provider<notifications.AvDialogNotification> avDialogNotificationBinding = single(this::createAvDialogNotification);
    private final Provider<com.evvania.kmsshared.SharedState> sharedStateBinding = single(this::createSharedState);
    private final Provider<threat.notification.ThreatNotificationBuilder> threatNotificationBuilderBinding = single(this::createThreatNotificationBuilder);
    private final Provider<app.icons.AppIconProvider> appIconProviderBinding = single(this::createAppIconProvider);
    private final Provider<android.app.NotificationManager> notificationManagerBinding = single(this::createNotificationManager);
    private final Provider<app.notificationqueue.NotificationQueueHolder> notificationQueueHolderBinding = single(this::createNotificationQueueHolder);
    private final Provider<app.antivirus.rtp.UserActionExecutor> userActionExecutorBinding = single(this::createUserActionExecutor);
    private final Provider<com.evvania.antivirus.ThreatActionExecutor> threatActionExecutorBinding = single(this::createThreatActionExecutor);
    private final Provider<antivirus.scanevents.ScanThreatActionHandler> scanThreatActionHandlerBinding = single(this::createScanThreatActionHandler);
    private final Provider<app.antivirus.rtp.ThreatResultHandler> threatResultHandlerBinding = single(this::createThreatResultHandler);
    private final Provider<com.evvania.kmsshared.reports.ReportSink> reportSinkBinding = single(this::createReportSink);
    private final Provider<app.antivirus.AntivirusEventRepository> antivirusEventRepositoryBinding = single(this::createAntivirusEventRepository);
    private final Provider<app.antivirus2.ErrorReporterProvider> errorReporterProviderBinding = single(this::createErrorReporterProvider);
    private final Provider<com.evvania.antivirus.uninstallers.ThreatActionProcessor> threatActionProcessorBinding = single(this::createThreatActionProcessor);
    private final Provider<com.evvania.endpoint.appcontrol.DeviceOwnerAppControlUninstaller> deviceOwnerAppControlUninstallerBinding = single(this::createDeviceOwnerAppControlUninstaller);
    private final Provider<com.evvania.device.DeviceRestrictionController> deviceRestrictionControllerBinding = single(this::createDeviceRestrictionController);
    private final Provider<com.evvania.device.CameraRestriction> cameraRestrictionBinding = single(this::createCameraRestriction);
    private final Provider<app.credentials.CredentialsEncryptor> credentialsEncryptorBinding = single(this::createCredentialsEncryptor);
    private final Provider<app.credentials.SecretStorage> secretStorageBinding = alias(accountPasswordStoreBinding);
    private final Provider<com.fenvevel.kiosk.KioskModeRepositoryImpl> kioskModeRepositoryImplBinding = single(this::createKioskModeRepositoryImpl);
    private final Provider<com.fenvevel.kiosk.KioskModePreferences> kioskModePreferencesBinding = single(this::createKioskModePreferences);
    private final Provider<com.fenvevel.kiosk.KioskModeStarter> kioskModeStarterBinding = single(this::createKioskModeStarter);
    private final Provider<com.fenvevel.kiosk.KioskPackageUtils> kioskPackageUtilsBinding = single(this::createKioskPackageUtils);
    private final Provider<app.inventory.AppListProvider> appListProviderBinding = single(this::createAppListProvider);
    private final Provider<com.evvania.endpoint.appfiltering.category.MissingAppsInfoManagerImpl> missingAppsInfoManagerImplBinding = single(this::createMissingAppsInfoManagerImpl);
    private final Provider<app.logging.SupportHelper> supportHelperBinding = single(this::createSupportHelper);
    private final Provider<com.evvania.endpoint.appfiltering.AppFilterEvent> appFilterEventBinding = single(this::createAppFilterEvent);
    private final Provider<com.evvania.issues.IssueController> issueControllerBinding = single(this::createIssueController);
    private final Provider<com.evvania.endpoint.compliance.DefaultComplianceService> defaultComplianceServiceBinding = single(this::createDefaultComplianceService);
    private final Provider<com.evvania.kmsshared.Tracker> trackerBinding = single(this::createScreenController);
    private final Provider<com.evvania.endpoint.appfiltering.AppFilteringController> appFilteringControllerBinding = single(this::createAppFilteringController);
    private final Provider<com.evvania.kmsshared.ProfileSession> profileSessionBinding = single(this::createProfileSession);
    private final Provider<app.core3.ApplicationHider> applicationHiderBinding = single(this::createApplicationHider);
    private final Provider<com.evvania.endpoint.appfiltering.AppCategoryManager> appCategoryManagerBinding = single(this::createAppCategoryManager);
    private final Provider<com.evvania.endpoint.appcontrol.ApplicationsInfoProviderImpl> applicationsInfoProviderImplBinding = single(this::createApplicationsInfoProviderImpl);
    private final Provider<com.evvania.endpoint.appfiltering.HiddenWorkProfileAppsStore> hiddenWorkProfileAppsStoreBinding = single(this::createHiddenWorkProfileAppsStore);
    private final Provider<com.evvania.endpoint.appfiltering.MissingAppsMonitor> missingAppsMonitorBinding = single(this::createMissingAppsMonitor);
    private final Provider<com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl> downloadApkRepositoryImplBinding = single(this::createDownloadApkRepositoryImpl);
    private final Provider<com.evvania.endpoint.apkdownloader.CombinedApkDownloader> combinedApkDownloaderBinding = single(this::createCombinedApkDownloader);
    private final Provider<apk.download.ApkDownloadManager> apkDownloadManagerBinding = single(this::createApkDownloadManager);
    private final Provider<app.download.cache.DownloadInfoCache> downloadInfoCacheBinding = single(this::createDownloadInfoCache);
    private final Provider<app.download.cache.DownloadInfoPrefs> downloadInfoPrefsBinding = single(this::createDownloadInfoPrefs);
    private final Provider<app.apkdownloader.impl.ApkDownloaderImpl> apkDownloaderImplBinding = single(this::createApkDownloaderImpl);
    private final Provider<com.fenvevel.filedownloader.FileDownloadManager> fileDownloadManagerBinding = single(this::createFileDownloadManager);
    private final Provider<androidx.work.WorkManager> workManagerBinding = single(this::createWorkManager);
    private final Provider<apkdownload.ApkDownloaderEventEmitter> apkDownloaderEventEmitterBinding = single(this::createApkDownloaderEventEmitter);
    private final Provider<com.fenvevel.filedownloader.FileDownloaderInfoRepository> fileDownloaderInfoRepositoryBinding = single(this::createFileDownloaderInfoRepository);
    private final Provider<com.fenvevel.filedownloader.FileDownloaderInfoPrefs> fileDownloaderInfoPrefsBinding = single(this::createFileDownloaderInfoPrefs);
    private final Provider<com.fenvevel.filedownloader.FilePathProvider> filePathProviderBinding = single(this::createFilePathProvider);
    private final Provider<com.fenvevel.filedownloader.FileDownloaderInfoHolder> fileDownloaderInfoHolderBinding = single(this::createFileDownloaderInfoHolder);
    private final Provider<app.apkdownloader.impl.ApkDownloaderEventListener> apkDownloaderEventListenerBinding = single(this::createApkDownloaderEventListener);
    private final Provider<com.fenvevel.filedownloader.FileDownloaderEvent> fileDownloaderEventBinding = single(this::createFileDownloaderEvent);
    private final Provider<com.evvania.endpoint.apkdownloader.DownloadEventImpl> downloadEventImplBinding = single(this::createDownloadEventImpl);
    private final Provider<com.evvania.endpoint.apkdownloader.ApkDownloaderContextHolder> apkDownloaderContextHolderBinding = single(this::createApkDownloaderContextHolder);
    private final Provider<app.apkdownloader.impl.ApkDownloaderState> apkDownloaderStateBinding = single(this::createApkDownloaderState);
    private final Provider<com.evvania.endpoint.apkdownloader.ApkInstallerImpl> apkInstallerImplBinding = single(this::createApkInstallerImpl);
    private final Provider<com.evvania.endpoint.appcontrol.DeviceOwnerAppInstaller> deviceOwnerAppInstallerBinding = single(this::createDeviceOwnerAppInstaller);
    private final Provider<com.evvania.kmsshared.reports.ReportManager> reportManagerBinding = single(this::createReportManager);
    private final Provider<com.evvania.endpoint.appcontrol.AppControlEvent> appControlEventBinding = single(this::createAppControlEvent);
    private final Provider<com.evvania.endpoint.androidforwork.ActivityStarter> activityStarterBinding = single(this::createActivityStarter);
    private final Provider<com.evvania.endpoint.androidforwork.PersonalProfileConnector> personalProfileConnectorBinding = single(this::createPersonalProfileConnector);
    private final Provider<com.evvania.kmsshared.PasswordPolicyEnforcer> passwordPolicyEnforcerBinding = single(this::createPasswordPolicyEnforcer);
    private final Provider<app.log.AppLog> appLogBinding = single(this::createAppLog);
    private final Provider<com.evvania.endpoint.appfiltering.ApplicationBlockerImpl> applicationBlockerImplBinding = single(this::createApplicationBlockerImpl);
    private final Provider<com.evvania.endpoint.appcontrol.AppControlPolicy> appControlPolicyBinding = single(this::createAppControlPolicy);
    private final Provider<app.control.reporting.AppControlReporterImpl> appControlReporterImplBinding = single(this::createAppControlReporterImpl);
    private final Provider<notification2.AntivirusNotifier> antivirusNotifierBinding = single(this::createAntivirusNotifier);
    private final Provider<notification2.NotificationPoster> notificationPosterBinding = single(this::createNotificationPoster);
    private final Provider<intents.PendingIntentFactory> pendingIntentFactoryBinding = single(this::createPendingIntentFactory);
    private final Provider<app.galrevan.ManagedNotificationChecker> managedNotificationCheckerBinding = single(this::createManagedNotificationChecker);
    private final Provider<keyguard.KeyguardRepository> keyguardRepositoryBinding = single(this::createKeyguardRepository);
    private final Provider<com.evvania.endpoint.compliance.OneTimeReactionStore> oneTimeReactionStoreBinding = single(this::createOneTimeReactionStore);
    private final Provider<com.evvania.events.KeyedEventRepositoryImpl> keyedEventRepositoryImplBinding = single(this::createKeyedEventRepositoryImpl);
    private final Provider<com.evvania.endpoint.EndpointEvent> endpointEventBinding = single(this::createEndpointEvent);
    private final Provider<time.EventDispatcher> eventDispatcherBinding = single(this::createEventDispatcherC);
    private final Provider<com.dorrarex.location.LocationEventEmitter> locationEventEmitterBinding = single(this::createLocationEventEmitter);
    private final Provider<location.history.LocationHistoryHolder> locationHistoryHolderBinding = single(this::createLocationHistoryHolder);
    private final Provider<location.history.LocationHistoryPreferences> locationHistoryPreferencesBinding = single(this::createLocationHistoryPreferences);
    private final Provider<com.dorrarex.kts.antitheft.AntiThiefServiceImpl> antiThiefServiceImplBinding = single(this::createAntiThiefServiceImpl);
    private final Provider<com.dorrarex.kts.antitheft.GpsStateNotifier> gpsStateNotifierBinding = single(this::createGpsStateNotifier);
    private final Provider<com.dorrarex.kts.antitheft.GoogleAccuracyLocationStateNotifier> googleAccuracyLocationStateNotifierBinding = single(this::createGoogleAccuracyLocationStateNotifier);
    private final Provider<unnamed.AtCommandSettings> atCommandSettingsBinding = single(this::createAtCommandSettings);
    private final Provider<storage.sdcard.StorageVolumeChecker> storageVolumeCheckerBinding = single(this::createStorageVolumeChecker);
    private final Provider<storage.sdcard.SdCardDocumentResolver> sdCardDocumentResolverBinding = single(this::createSdCardDocumentResolver);
    private final Provider<app.galrevan.GalreVanController> galreVanControllerBinding = single(this::createGalreVanController);
    private final Provider<unnamed.SystemTimeSource> systemTimeSourceBinding = single(this::createSystemTimeSource);
    private final Provider<eula.EulaManager> eulaManagerBinding = single(this::createEulaManager);
    private final Provider<eularepositoryimpl.EulaRepositoryImpl> eulaRepositoryImplBinding = single(this::createEulaRepositoryImpl);
    private final Provider<app.events2.EventWrapper> eventWrapperBinding = single(this::createEventWrapper);
    private final Provider<kme.KmeDataRepository> kmeDataRepositoryBinding = single(this::createKmeDataRepository);
    private final Provider<webfilter.WebFilterAgreementInteractor> webFilterAgreementInteractorBinding = single(this::createWebFilterSettings);
    private final Provider<app.galrevan.BundleSettingsApplier> bundleSettingsApplierBinding = single(this::createBundleSettingsApplier);
    private final Provider<app.galrevan.GalreVanLocks> galreVanLocksBinding = single(this::createGalreVanLocks);
    private final Provider<state.StateEventSource> stateEventSourceBinding = single(this::createStateEventSource);
    private final Provider<alvebex.KsnController> ksnControllerBinding = single(this::createKsnController);
    private final Provider<app.factory.KsnSettingsManager> ksnSettingsManagerBinding = single(this::createKsnSettingsManager);
    private final Provider<ksn.settings.SettingsRepository> settingsRepositoryBinding = single(ksn.storage.PolicySettingsRepository::new);
    private final Provider<app.factory.KsnProxyConverter> ksnProxyConverterBinding = single(this::createKsnProxyConverter);
    private final Provider<com.evvania.events.ProtectionEvent> protectionEventBinding = single(this::createProtectionEvent);
    private final Provider<com.fenvevel.kiosk.KioskModeStateHolder> kioskModeStateHolderBinding = single(this::createKioskModeStateHolder);
    private final Provider<app.events.LauncherEventDispatcher> launcherEventDispatcherBinding = single(this::createLauncherEventDispatcher);
    private final Provider<app.agreement.AgreementCoordinator> agreementCoordinatorBinding = single(this::createAgreementCoordinator);
    private final Provider<app.agreements.ImprovementStatsAgreement> improvementStatsAgreementBinding = single(this::createImprovementStatsAgreement);
    private final Provider<app.agreements.MarketingAgreement> marketingAgreementBinding = single(this::createMarketingAgreement);
    private final Provider<app.performance.PerformanceMonitor> performanceMonitorBinding = single(this::createPerformanceMonitor);
    private final Provider<app.privacy.impl.PrivacyPolicyInteractorImpl> privacyPolicyInteractorImplBinding = single(this::createPrivacyPolicyInteractorImpl);
    private final Provider<app.privacy.data.PrivacyPolicyRepositoryImpl> privacyPolicyRepositoryImplBinding = single(this::createPrivacyPolicyRepositoryImpl);
    private final Provider<com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl> autoRevokePermissionsInteractorImplBinding = single(this::createAutoRevokePermissionsInteractorImpl);
    private final Provider<kes.core.broadcasts.impl.AppOpsReceiversRegistry> appOpsReceiversRegistryBinding = single(this::createAppOpsReceiversRegistry);
    private final Provider<com.evvania.permissions.autorevoke.AutoRevokePermissionsRepository> autoRevokePermissionsRepositoryBinding = single(this::createAutoRevokePermissionsRepository);
    private final Provider<app.services.MobileServicesInteractor> mobileServicesInteractorBinding = single(this::createMobileServicesInteractor);
    private final Provider<com.evvania.certificate.SystemCertificateStorageChangedNotifier> systemCertificateStorageChangedNotifierBinding = single(this::createSystemCertificateStorageChangedNotifier);
    private final Provider<com.fenvevel.webclips.WebClipsCreatorImpl> webClipsCreatorImplBinding = single(this::createWebClipsCreatorImpl);
    private final Provider<com.fenvevel.webclips.WebClipsRepositoryImpl> webClipsRepositoryImplBinding = single(this::createWebClipsRepositoryImpl);
    private final Provider<com.fenvevel.webclips.WebClipsDisabler> webClipsDisablerBinding = single(this::createWebClipsDisabler);
    private final Provider<com.evvania.kmsshared.IssuesHolder> issuesHolderBinding = single(this::createIssuesHolder);
    private final Provider<kes.core.broadcasts.impl.BroadcastRegistry> broadcastRegistryBinding = single(this::createBroadcastRegistry);
    private final Provider<unnamed.TaskScheduler> taskSchedulerBinding2 = single(this::createFacadeTaskPoster);
    private final Provider<app.notifications.IssueNotificationBuilder> issueNotificationBuilderBinding = single(this::createIssueNotificationBuilder);
    private final Provider<app.clock.TimeHelperImpl> timeHelperImplBinding = single(this::createTimeHelperImpl);
    private final Provider<com.dorrarex.kts.antitheft.AntiTheftEventBus> antiTheftEventBusBinding = single(this::createAntiTheftEventBus);
    private final Provider<com.evvania.endpoint.compliance.ComplianceBusEvent> complianceBusEventBinding = single(this::createComplianceBusEvent);
    private final Provider<app.firewall.FirewallEventSource> firewallEventSourceBinding = single(this::createFirewallEventRepository);
    private final Provider<app.services.ServicesAvailabilityChecker> servicesAvailabilityCheckerBinding = single(this::createServicesAvailabilityChecker);
    private final Provider<com.fenvevel.kiosk.KioskReporter> kioskReporterBinding = single(this::createKioskReporter);
    private final Provider<com.evvania.resources.ResourceProvider> resourceProviderBinding = single(this::createResourceProvider);
    private final Provider<com.fenvevel.kiosk.updating.KioskUpdatingController> kioskUpdatingControllerBinding = single(this::createKioskUpdatingController);
    private final Provider<com.fenvevel.kiosk.launcher.LauncherModeFilter> launcherModeFilterBinding = single(this::createLauncherModeFilter);
    private final Provider<com.fenvevel.kiosk.updating.KioskUpdatingStateHolder> kioskUpdatingStateHolderBinding = single(this::createKioskUpdatingStateHolder);
    private final Provider<com.evvania.endpoint.ResetPasswordTokenManager> resetPasswordTokenManagerBinding = single(this::createResetPasswordTokenManager);
    private final Provider<com.evvania.endpoint.ResetPasswordTokenStorage> resetPasswordTokenStorageBinding = single(this::createResetPasswordTokenStorage);
    private final Provider<com.evvania.endpoint.androidforwork.WorkProfileLockerImpl> workProfileLockerImplBinding = single(this::createWorkProfileLockerImpl);
    private final Provider<com.evvania.endpoint.androidforwork.ProfileOwnerLockerPrefs> profileOwnerLockerPreferencesBinding = single(this::createProfileOwnerLockerPrefs);
    private final Provider<antitheft.notify.AntiThiefNotifier> antiThiefNotifierBinding = single(this::createAntiThiefNotifier);
    private final Provider<app.antitheft.AntiThiefController> antiThiefControllerBinding = alias(systemTimeSourceBinding);
    private final Provider<app.platform.NotificationChannelManager> notificationChannelManagerBinding = single(this::createNotificationChannelManager);
    private final Provider<com.evvania.endpoint.androidforwork.UserPresenceListener> userPresenceListenerBinding = single(this::createUserPresenceListener);
    private final Provider<com.evvania.endpoint.androidforwork.WorkProfileReports> workProfileReportsBinding = single(this::createWorkProfileReports);
    private final Provider<app.wifi2.WifiSettingsMonitor> wifiEventInteractorBinding = single(this::createWifiEventInteractor);
    private final Provider<app.policy2.AppRestrictionsPolicyPlugin> appRestrictionsPolicyPluginBinding = single(this::createAppRestrictionsPolicyPlugin);
    private final Provider<com.fenvevel.wallpapers.WallpapersUpdaterImpl> wallpapersUpdaterImplBinding = single(this::createWallpapersUpdaterImpl);
    private final Provider<com.fenvevel.wallpapers.FileNamesGenerator> fileNamesGeneratorBinding = single(this::createFileNamesGenerator);
    private final Provider<com.fenvevel.wallpapers.WallpapersRepoImpl> wallpapersRepoImplBinding = single(this::createWallpapersRepoImpl);
    private final Provider<com.fenvevel.wallpapers.WallpaperPrefs> wallpaperPrefsBinding = single(this::createWallpaperPrefs);
    private final Provider<com.fenvevel.wallpapers.WallpapersFetcher> wallpapersFetcherBinding = single(this::createWallpapersFetcher);
    private final Provider<notification.ToastNotifier> toasterBinding = single(this::createToastNotifier);
    private final Provider<com.evvania.device.PermissionPolicyStore> permissionPolicyStoreBinding = single(this::createPermissionPolicyStore);
    private final Provider<com.evvania.endpoint.compliance.PolicyStateHolder> policyStateHolderBinding = single(this::createPolicyStateHolder);
    private final Provider<com.evvania.antivirus.uninstallers.BlockedAppsManager> blockedAppsManagerBinding = single(this::createBlockedAppsManager);
    private final Provider<com.evvania.antivirus.uninstallers.AntivirusPreferences> antivirusPreferencesBinding = single(this::createAntivirusPreferences);
    private final Provider<app.antivirus.ScanReporter> scanReporterBinding = single(this::createScanReporter);
    private final Provider<antivirus.dialogs.RemoveAppInvisibleLauncher> removeAppInvisibleLauncherBinding = single(this::createRemoveAppInvisibleLauncher);
    private final Provider<app.notification.ThreatNotificationHelper> threatNotificationHelperBinding = single(this::createThreatNotificationHelper);
    private final Provider<app.notification.NotificationPresenter> notificationPresenterBinding = single(this::createNotificationPresenter);
    private final Provider<app.antivirus2.NativeLibLoader> nativeLibLoaderBinding = single(this::createNativeLibLoader);
    private final Provider<app.antivirus.AntivirusScanManager> antivirusScanManagerBinding = single(this::createAntivirusScanManager);
    private final Provider<antivirus.scanevents.ScanLauncher> scanLauncherBinding = single(this::createScanLauncher);
    private final Provider<antivirus.scanevents.ScanReporter> scanReporterBinding2 = single(this::createScanReporterB);
    private final Provider<app.antivirus.PathResolver> pathResolverBinding = single(this::createPathResolver);
    private final Provider<com.evvania.analytics.application.actions.ActionsUtils> actionsUtilsBinding = single(this::createActionsUtils);
    private final Provider<app.antivirus.NotVerifiedAppsTracker> notVerifiedAppsTrackerBinding = single(this::createNotVerifiedAppsTracker);
    private final Provider<app.antivirus.PackageChangeTracker> packageChangeTrackerBinding = single(this::createPackageChangeTracker);
    private final Provider<app.timing.ScanTimer> scanTimerBinding = single(this::createScanTimer);
    private final Provider<root.check.RootPolicyWatcher> rootPolicyWatcherBinding = single(this::createRootPolicyWatcher);
    private final Provider<root.check.RootStateMonitor> rootStateMonitorBinding = single(this::createRootStateMonitor);
    private final Provider<root.sdk.SdkRootChecker> sdkRootCheckerBinding = single(this::createSdkRootChecker);
    private final Provider<root.check.RootReporter> rootReporterBinding = single(this::createRootReporter);
    private final Provider<com.evvania.endpoint.compliance.PoliciesLock> policiesLockBinding = single(this::createPoliciesLock);
    private final Provider<app.antivirus.AntivirusBasesUpdater> antivirusBasesUpdaterBinding = single(this::createAntivirusBasesUpdater);
    private final Provider<alvebex.KsnComponent> ksnComponentBinding = alias(ksnControllerBinding);
    private final Provider<app.provider2.LicenseInfoRefresher> licenseInfoRefresherBinding = single(this::createLicenseInfoRefresher);
    private final Provider<app.license.ActivationCodeHasher> activationCodeHasherBinding = single(this::createActivationCodeHasher);
    private final Provider<com.dorrarex.components.utils.HashUtils> hashUtilsBinding = single(this::createHashUtils);
    private final Provider<alvebex.KsnStatisticsConfigurator> ksnStatisticsConfiguratorBinding = single(this::createKsnStatisticsConfigurator);
    private final Provider<alvebex.KsnServicesConfigurator> ksnServicesConfiguratorBinding = single(this::createKsnServicesConfigurator);
    private final Provider<cloud.CloudClient> cloudClientBinding = single(this::createCloudClient);
    private final Provider<app.license.LicenseCommentParser> licenseCommentParserBinding = single(this::createLicenseCommentParser);
    private final Provider<app.readiness.ReadinessNotifier> readinessNotifierBinding = single(this::createReadinessNotifier);
    private final Provider<com.evvania.events.ScanEvent> scanEventBinding = single(this::createScanEvent);
    private final Provider<app.agreement.AgreementAcceptanceChecker> agreementAcceptanceCheckerBinding = single(this::createAgreementAcceptanceChecker);
    private final Provider<agreementtext.AgreementTextProvider> agreementTextProviderBinding = single(() -> new agreementtext.AgreementTextProvider() { });
    private final Provider<antivirus.AntiVirusUpdater> antiVirusUpdaterBinding = single(this::createAntiVirusUpdater);
    private final Provider<com.norsavia.updater.UpdaterConfiguration> updaterConfigurationBinding = single(this::createUpdaterConfiguration);
    private final Provider<com.evvania.endpoint.appcontrol.AppControlSettings> appControlSettingsBinding = single(this::createAppControlSettings);
    private final Provider<com.evvania.endpoint.appcontrol.AppDataRepositoryImpl> appDataRepositoryImplBinding = single(this::createAppDataRepositoryImpl);
    private final Provider<appdata.AppDataInteractor> appDataInteractorBinding = alias(appDataRepositoryImplBinding);
    private final Provider<com.evvania.endpoint.certificate.AssetCertificateChecker> assetCertificateCheckerBinding = single(this::createAssetCertificateChecker);
    private final Provider<app.certs.AsyncStateListener> asyncStateListenerBinding = alias(asyncStateNotifierBinding);
    private final Provider<android.media.AudioManager> audioManagerBinding = single(this::createAudioManager);
    private final Provider<dispatch.BackgroundDispatcher> backgroundDispatcherBinding = single(this::createBackgroundDispatcher);
    private final Provider<kes.core.broadcasts.impl.PersistentReceiversController> persistentReceiversControllerBinding = single(this::createPersistentReceiversController);
    private final Provider<com.evvania.kmsshared.alarmscheduler.AlarmSchedulingDeps> alarmSchedulingDepsBinding = single(this::createAlarmSchedulingDeps);
    private final Provider<com.evvania.kmsshared.NetworkStateListenerImpl> networkStateListenerImplBinding = single(this::createNetworkStateListenerImpl);
    private final Provider<callbacks.BroadcastEventListener> gpsStateListenerBinding = single(this::createGpsStateListener);
    private final Provider<callbacks.BroadcastEventListener> restrictionsChangedListenerBinding = single(this::createRestrictionsChangedListener);
    private final Provider<callbacks.BroadcastEventListener> workProfileActionListenerBinding = single(this::createWorkProfileActionListener);
    private final Provider<callbacks.BroadcastEventListener> keyChainStorageChangedListenerBinding = single(this::createKeyChainStorageChangedListener);
    private final Provider<callbacks.BroadcastEventListener> notificationModeChangedListenerBinding = single(this::createNotificationModeChangedListener);
    private final Provider<callbacks.BroadcastEventListener> locationModeListenerBinding = single(this::createLocationModeListener);
    private final Provider<com.evvania.endpoint.androidforwork.WorkProfileComponents> workProfileComponentsBinding = single(this::createWorkProfileComponents);
    private final Provider<com.evvania.connectivity.DnsConnectivityControllerImpl> dnsConnectivityControllerImplBinding = single(this::createDnsConnectivityControllerImpl);
    private final Provider<webfilterstate.LicenseState> webFilterLicenseStateBinding = single(this::createWebFilterLicenseState);
    private final Provider<android.content.BroadcastReceiver> broadcastReceiverBinding = single(this::createPowerSaveModeChangedReceiver);
    private final Provider<app.logging.CertificateStore> certificateStoreBinding2 = single(this::createCertificateStoreB);
    private final Provider<com.evvania.endpoint.ConnectionParamsProcessorImpl> connectionParamsProcessorImplBinding = single(this::createConnectionParamsProcessorImpl);
    private final Provider<com.evvania.endpoint.ConnectionStringParser> connectionStringParserBinding = single(this::createConnectionStringParser);
    private final Provider<app.events.EventDispatcher> eventDispatcherBinding2 = single(this::createEventDispatcherB);
    private final Provider<eventbus.EventPoster> eventPosterBinding = single(this::createEventPoster);
    private final Provider<app.concurrency.adapters.ExecutorAdapter> executorAdapterBinding = single(this::createExecutorAdapter);
    private final Provider<com.dorrarex.view.BoldTagFormatter> boldTagFormatterBinding = single(this::createBoldTagFormatter);
    private final Provider<mdm.samsung.KnoxMdmProvider> knoxMdmProviderBinding = single(this::createKnoxMdmProvider);
    private final Provider<adapters.ExchangeAdapterContract> exchangeAdapterContractBinding = alias(knoxMdmProviderBinding);
    private final Provider<lockscreen.UnlockWarningTracker> unlockWarningTrackerBinding = single(this::createUnlockWarningTracker);
    private final Provider<devicestate.DeviceStateProvider> deviceStateProviderBinding = alias(keyguardRepositoryBinding);
    private final Provider<app.device.LockStateSource> lockStateSourceBinding = alias(systemTimeSourceBinding);
    private final Provider<com.evvania.scep.ScepRepositoryImpl> scepRepositoryImplBinding = single(this::createScepRepositoryImpl);
    private final Provider<com.evvania.templateProcessor.TemplateEnvironmentImpl> templateEnvironmentImplBinding = single(this::createTemplateEnvironmentImpl);
    private final Provider<com.evvania.templateProcessor.TemplateReporterImpl> templateReporterImplBinding = single(this::createTemplateReporterImpl);
    private final Provider<com.evvania.permissions.PermissionRequestQueue> permissionRequestQueueBinding = single(this::createPermissionRequestQueue);
    private final Provider<app.plugins.PluginRegistry> pluginRegistryBinding = single(this::createPluginRegistry);
    private final Provider<com.evvania.files.PolicyFileSaver> policyFileSaverBinding = single(this::createPolicyFileSaver);
    private final Provider<com.evvania.files.PolicyFileRepository> policyFileRepositoryBinding = single(this::createPolicyFileRepository);
    private final Provider<com.evvania.files.PolicyFilePreferences> policyFilePreferencesBinding = single(this::createPolicyFilePreferences);
    private final Provider<app.factories.PolicyFileWriterFactory> policyFileWriterFactoryBinding = single(this::createPolicyFileWriterFactory);
    private final Provider<storage2.FileStorageApi> fileStorageApiBinding = single(this::createFileStorage);
    private final Provider<com.evvania.files.PolicyFileConverter> policyFileConverterBinding = single(this::createPolicyFileConverter);
    private final Provider<com.evvania.files.PolicyFileDeleter> policyFileDeleterBinding = single(this::createPolicyFileDeleter);
    private final Provider<com.evvania.files.FileConverter> fileConverterBinding = alias(policyFileConverterBinding);
    private final Provider<app.ui.details.PersonalFileDownloadDetails> personalFileDownloadDetailsBinding = single(this::createPersonalFileDownloadDetails);
    private final Provider<app.ui.details.CorporateFileDownloadDetails> corporateFileDownloadDetailsBinding = single(this::createCorporateFileDownloadDetails);
    private final Provider<app.antivirus.QuarantineEventBus> quarantineEventBusBinding = single(this::createQuarantineEventBus);
    private final Provider<app.antivirus.QuarantineController> quarantineControllerBinding = single(this::createQuarantineController);
    private final Provider<app.antivirus.ScanResultReporter> scanResultReporterBinding = alias(scanReporterBinding);
    private final Provider<app.camerablock.SilentModeHelper> silentModeHelperBinding = single(this::createSilentModeHelper);
    private final Provider<com.evvania.settings.SimplePreferences> simplePreferencesBinding = single(this::createSimplePreferences);
    private final Provider<com.dorrarex.location.LocationFinderImpl> locationFinderImplBinding = single(this::createLocationFinderImpl);
    private final Provider<gps.GpsService> gpsServiceBinding = single(this::createGpsService);
    private final Provider<com.dorrarex.location.LocationFilter> locationFilterBinding = single(this::createLocationFilter);
    private final Provider<com.dorrarex.location.NetworkLocationProvider> networkLocationProviderBinding = single(this::createNetworkLocationProvider);
    private final Provider<background.work.ForegroundNotifier> foregroundNotifierBinding = single(this::createForegroundNotifier);
    private final Provider<notification.NotificationService> notificationServiceBinding = single(this::createNotificationService);
    private final Provider<notification.NotificationBuilder> notificationBuilderBinding = single(this::createNotificationBuilder);
    private final Provider<appcontext.ContextHolder> contextHolderBinding = single(this::createContextHolder);
    private final Provider<antivirus.notification.LicenseStateTracker> licenseStateTrackerBinding = single(this::createLicenseStateTracker);
    private final Provider<antivirus.notification.AntivirusNotificationBuilder> antivirusNotificationBuilderBinding = single(this::createAntivirusNotificationBuilder);
    private final Provider<antivirus.notification.AntivirusStatusChecker> antivirusStatusCheckerBinding = single(this::createAntivirusStatusChecker);
    private final Provider<app.antivirus2.AvDatabaseAge> avDatabaseAgeBinding = single(this::createAvDatabaseAge);
    private final Provider<com.dorrarex.issues.IssueRepository> issueRepositoryBinding = single(this::createIssueRepository);
    private final Provider<com.evvania.issues.IssuesEventSource> issuesEventSourceBinding = single(this::createIssuesEventSource);
    private final Provider<app.delegate.DelegateHolder> delegateHolderBinding = single(this::createDelegateHolder);
    private final Provider<com.dorrarex.issues.IssueCache> issueCacheBinding = single(this::createIssueCacheImpl);
    private final Provider<antivirus.notification.AntivirusMonitorHolder> antivirusMonitorHolderBinding = single(this::createAntivirusMonitorHolder);
    private final Provider<antivirus.notification.NotificationStyles> notificationStylesBinding = single(this::createNotificationStyles);
    private final Provider<app.settings2.SettingsBundle> settingsBundleBinding = single(this::createSettingsBundle);
    private final Provider<app.wifi2.WifiNetworksSync> wifiNetworksSyncBinding = single(this::createWifiNetworksSync);
    private final Provider<wifi.config.WifiSync> wifiSyncBinding = single(this::createWifiSync);
    private final Provider<app.wifi.suggestion.SuggestionManager> suggestionManagerBinding = single(this::createSuggestionManager);
    private final Provider<app.wifi.state.WifiConnectionState> wifiConnectionStateBinding = single(this::createWifiConnectionState);
    private final Provider<app.wifi.connector.Provider> providerBinding2 = single(this::createProviderB);
    private final Provider<app.policy.SettingsRepositoryImpl> settingsRepositoryImplBinding = single(this::createSettingsRepositoryImpl);
    private final Provider<com.evvania.endpoint.androidforwork.WorkProfileConfigurator> workProfileConfiguratorBinding = single(this::createWorkProfileConfigurator);
    private final Provider<notifications.WorkProfileNotification> workProfileNotificationBinding = single(this::createWorkProfileNotification);
    private final Provider<app.workprofile.WorkProfileWorker> workProfileWorkerBinding = single(this::createWorkProfileWorker);
    private final Provider<com.evvania.certificate.RootCertificateInstallRedirector> rootCertificateInstallRedirectorBinding = single(this::createRootCertificateInstallRedirector);
    private final Provider<app.flow.FlowResultSink> flowResultSinkBinding = alias(commandProcessorBinding);
    private final Provider<app.flow.FlowStateListener> flowStateListenerBinding = alias(asyncStateNotifierBinding);
    private final Provider<com.evvania.kmsshared.reports.ReportEventQueue> reportsRepositoryBinding = alias(reportManagerBinding);
    private final Provider<restrictions.RestrictionsInteractor> restrictionsInteractorBinding = alias(galreVanControllerBinding);
    private final Provider<status.StatusProvider> statusProviderBinding = single(() -> new status.PendingEnrollmentStatus(kmeDataRepositoryBinding.get()));
    private final Provider<threatinfo.ThreatInfoProvider> threatInfoProviderBinding = alias(scanReporterBinding);
    private final Provider<unnamed.UpdateSettings> updateSettingsBinding = single(this::createUpdateSettings);
    private final Provider<app.messaging.NotificationHelper> notificationHelperBinding2 = single(this::createNotificationHelperB);
    private final Provider<com.huawei.hms.framework.network.grs.GrsBaseInfo> grsBaseInfoBinding = single(this::createGrsBaseInfo);
    private final Provider<app.daemon.DaemonStarter> daemonStarterBinding = single(this::createDaemonStarter);
    private final Provider<com.evvania.kmsshared.BiometricPolicyManager> biometricPolicyManagerBinding = single(this::createBiometricPolicyManager);
    private final Provider<alerts.AlertSink> alertSinkBinding = single(this::createAlertSink);
    private final Provider<services.SharedService> sharedServiceBinding = single(this::createSharedService);
    private final Provider<com.dorrarex.ksn.linstatistics.LinStatisticsInteractorImpl> linStatisticsInteractorImplBinding = single(this::createLinStatisticsInteractorImpl);
    private final Provider<com.dorrarex.ksn.linstatistics.LinStatisticsRepositoryImpl> linStatisticsRepositoryImplBinding = single(this::createLinStatisticsRepositoryImpl);
    private final Provider<app.intents.ContextHolder> contextHolderBinding2 = single(this::createContextHolderB);
    private final Provider<app.providers.AppInfoProvider> appInfoProviderBinding = single(this::createAppInfoProvider);
    private final Provider<com.norsavia.internal.cloudrequests.CloudRequestsConfigurator> cloudRequestsConfiguratorBinding = single(this::createCloudRequestsConfigurator);
    private final Provider<com.dorrarex.ksn.linstatistics.LinStatisticsConfig> linStatisticsConfigBinding = single(this::createLinStatisticsConfig);
    private final Provider<app.sdk.FilePopularityConfig> filePopularityConfigBinding = single(this::createFilePopularityConfig);
    private final Provider<app.customization.SignedConfigHolder> signedConfigHolderBinding = single(this::createSignedConfigHolder);
    private final Provider<com.evvania.referrer.InstallReferrerDependencies> installReferrerDependenciesBinding = single(this::createInstallReferrerDependencies);
    private final Provider<com.evvania.endpoint.EndpointMarker2> endpointMarker2Binding = alias(connectionParamsProcessorImplBinding);
    private final Provider<com.evvania.scep.ScepPluginImpl> scepPluginImplBinding = single(this::createScepPluginImpl);
    private final Provider<com.evvania.scep.domain.ScepCertificateInteractor> scepCertificateInteractorBinding = single(this::createScepCertificateInteractor);
    private final Provider<ksncomponent.KsnComponentImpl> ksnComponentImplBinding = single(this::createKsnComponentImpl);
    private final Provider<ksndependencies.KsnDependencies> ksnDependenciesBinding = single(this::createKsnDependencies);
    private final Provider<app.core3.ApplicationComponent> applicationComponentBinding = single(this::createApplicationComponent);
    private final Provider<app.antivirus.ScheduleManager> scheduleManagerBinding = single(this::createScheduleManager);
    private final Provider<com.evvania.kmsshared.SchedulerComponent> schedulerComponentBinding = single(this::createSchedulerComponentImpl);
    private final Provider<com.dorrarex.fcm.FcmRegistrationTask> fcmRegistrationTaskBinding = single(this::createFcmRegistrationTask);
    private final Provider<com.evvania.device.CameraController> cameraControllerBinding = single(this::createCameraController);
    private final Provider<statemonitor.StateMonitor> stateMonitorBinding = single(this::createStateMonitorImpl);
    private final Provider<pinning.CertificatePinner> certificatePinnerBinding = single(this::createCertificatePinner);
    private final Provider<androidx.work.WorkerFactory> workerFactoryBinding = single(this::createWorkerFactory);
    private final Provider<androidx.lifecycle.ViewModelProvider.Factory> factoryBinding = single(this::createFactory);
    private final Provider<com.evvania.kmsshared.SettingsStore> settingsStoreBinding = alias(networkAvailabilityCheckerBinding);
    private final Provider<app.license3.LicenseViewModel> licenseViewModelBinding = factory(this::createLicenseViewModel);
    private final Provider<com.dorrarex.issues.IssuesViewModel> issuesViewModelBinding = factory(this::createIssuesViewModel);
    private final Provider<com.dorrarex.issues.ComplianceIssueSource> complianceIssueSourceBinding = single(this::createComplianceIssueSource);
    private final Provider<com.dorrarex.viewmodel.AntivirusOverviewViewModel> antivirusOverviewViewModelBinding = factory(this::createAntivirusOverviewViewModel);
    private final Provider<com.dorrarex.viewmodel.FolderViewModel> folderViewModelBinding = factory(this::createFolderViewModel);
    private final Provider<com.dorrarex.viewmodel.MainViewModel> mainViewModelBinding = factory(this::createMainViewModel);
    private final Provider<ba.HelpPageUriProvider> helpPageUriProviderBinding = single(this::createHelpPageUriProvider);
    private final Provider<admin.message.DelayedMessageStore> delayedMessageStoreBinding = single(this::createDelayedMessageStore);
    private final Provider<com.evvania.endpoint.AntiThiefCommandSender> antiThiefCommandSenderBinding = single(this::createAntiThiefCommandSender);
    private final Provider<com.dorrarex.kts.antitheft.AntiTheftCommandRouter> antiTheftCommandRouterBinding = single(this::createAntiTheftCommandRouter);
    private final Provider<com.dorrarex.kts.antitheft.CommandDependencies> commandDependenciesBinding = single(this::createCommandDependencies);
    private final Provider<antitheft.CommandFactory> commandFactoryBinding = single(this::createCommandFactory);
    private final Provider<ec.PerformanceTracker> performanceTrackerBinding = single(this::createPerformanceTracker);
    private final Provider<com.evvania.additional.gui.AgreementsViewModel> agreementsViewModelBinding = factory(this::createAgreementsViewModel);
    private final Provider<com.evvania.additional.gui.ScreenStateViewModel> screenStateViewModelBinding = factory(this::createScreenStateViewModel);
    private final Provider<com.evvania.permissions.DisableAutoRevokePermissionsViewModel> disableAutoRevokePermissionsViewModelBinding = factory(this::createDisableAutoRevokePermissionsViewModel);
    private final Provider<com.fenvevel.kiosk.helper.KioskHelperViewModel> kioskHelperViewModelBinding = factory(this::createKioskHelperViewModel);
    private final Provider<app.exit.ClickExitDetector> clickExitDetectorBinding = single(this::createClickExitDetector);
    private final Provider<com.fenvevel.kiosk.launcher.KioskLauncherViewModel> kioskLauncherViewModelBinding = factory(this::createKioskLauncherViewModel);
    private final Provider<com.fenvevel.kiosk.launcher.KioskLauncherRepository> kioskLauncherRepositoryBinding = single(this::createKioskLauncherRepository);
    private final Provider<com.fenvevel.kiosk.updating.screen.KioskUpdateFailedViewModel> kioskUpdateFailedViewModelBinding = factory(this::createKioskUpdateFailedViewModel);
    private final Provider<com.fenvevel.kiosk.updating.KioskUpdatingEventRepository> kioskUpdatingEventRepositoryBinding = single(this::createKioskUpdatingEventRepository);
    private final Provider<com.fenvevel.kiosk.updating.screen.KioskUpdateProgressViewModel> kioskUpdateProgressViewModelBinding = factory(this::createKioskUpdateProgressViewModel);
    private final Provider<app.dispatch2.SharedStateHolder> sharedStateHolderBinding = single(this::createSharedStateHolder);
    private final Provider<geofence.GeofenceChecker> geofenceCheckerBinding = single(this::createGeofenceChecker);
    private final Provider<com.evvania.endpoint.appfiltering.AppControlStateController> appControlStateControllerBinding = single(this::createAppControlStateController);
    private final Provider<storage.SettingsStorage> settingsStorageBinding = single(storage.ServerSettingsStorage::new);
    private final Provider<com.evvania.events.EventBase> eventBaseBinding = alias(scheduledEventExecutorBinding);
    private final Provider<com.evvania.kmsshared.ActivationListener> activationListenerBinding = alias(knoxMdmProviderBinding);
    private final Provider<com.evvania.kmsshared.alarmscheduler.EventScheduler> eventSchedulerBinding = alias(alarmSchedulerBinding);
    private final Provider<com.evvania.kmsshared.alarmscheduler.SyncPreferencesHolder> syncPreferencesHolderBinding = alias(synchronizationDatePreferencesBinding);
    private final Provider<com.evvania.kmsshared.settings.SettingsProvider> settingsProviderBinding = alias(settingsBinding);
    private final Provider<app.license.LicenseController> licenseControllerBinding = alias(licenseManagerBinding);
    private final Provider<com.evvania.endpoint.license.LicenseRepository> licenseRepositoryBinding = alias(licenseStorageBinding);
    private final Provider<app.featureflags.FeatureFlagsRepository> featureFlagsRepositoryBinding = alias(defaultFeatureFlagsRepositoryBinding);
    private final Provider<app.time.DateProvider> dateProviderBinding = alias(systemDateProviderBinding);
    private final Provider<codec.Base64Processor> base64ProcessorBinding = alias(base64CodecBinding);
    private final Provider<com.evvania.kmsshared.ConnectionStateHolder> connectionStateHolderBinding = alias(networkAvailabilityCheckerBinding);
    private final Provider<com.evvania.kmsshared.ConnectivityStateNotifier> connectivityStateNotifierBinding = alias(connectivityListenerRegistryBinding);
    private final Provider<com.evvania.permissions.PermissionListener> permissionListenerBinding = alias(defaultPermissionCheckerBinding);
    private final Provider<com.evvania.endpoint.androidforwork.ProfileSyncMarker> profileSyncMarkerBinding = alias(androidForWorkManagerBinding);
    private final Provider<com.evvania.endpoint.certificate.CertificateStore> certificateStoreBinding = alias(certificateManagerBinding);
    private final Provider<app.credentials.CertificateStorage> certificateStorageBinding = alias(keyStoreManagerBinding);
    private final Provider<app.cert.CertificateOperations> certificateOperationsBinding = alias(certificateHelperBinding);
    private final Provider<com.evvania.permissions.PermissionMarker> permissionMarkerBinding = alias(backgroundActivityPermissionRepositoryImplBinding);
    private final Provider<app.state.AppState> appStateBinding = alias(webFilterLicenseStateBinding);
    private final Provider<app.device.DeviceInfo> deviceInfoBinding = alias(deviceIdProviderBinding);
    private final Provider<com.evvania.endpoint.androidforwork.WorkProfileInfo> workProfileInfoBinding = alias(workProfileInfoProviderBinding);
    private final Provider<app.antivirus.rtp.FileSystemMonitor> fileSystemMonitorBinding = alias(fileSystemMonitorAdapterBinding);
    private final Provider<app.antivirus.AlertSoundPort> alertSoundPortBinding = alias(alertSoundPlayerBinding);
    private final Provider<app.silentmode.SilentModeSettings> silentModeSettingsBinding = alias(settingsRepositoryBinding3);
    private final Provider<app.antivirus.ThreatActionDispatcher> threatActionDispatcherBinding = alias(cleanActionResolverBinding);
    private final Provider<app.antivirus.ThreatListener> threatListenerBinding = alias(threatResultHandlerBinding);
    private final Provider<app.antivirus.EventBus> eventBusBinding = alias(antivirusEventRepositoryBinding);
    private final Provider<com.evvania.endpoint.appcontrol.AppControlStore> appControlStoreBinding = alias(deviceOwnerAppControlUninstallerBinding);
    private final Provider<com.evvania.device.CameraAvailabilityCallback> cameraAvailabilityCallbackBinding = alias(cameraRestrictionBinding);
    private final Provider<com.evvania.endpoint.appfiltering.category.AppCategoryFilter> appCategoryFilterBinding = alias(missingAppsInfoManagerImplBinding);
    private final Provider<appcontrol.AppChecker> appCheckerBinding = alias(supportHelperBinding);
    private final Provider<com.evvania.issues.IssueListener> issueListenerBinding = alias(issueControllerBinding);
    private final Provider<com.evvania.endpoint.compliance.PolicyObserver> policyObserverBinding = alias(defaultComplianceServiceBinding);
    private final Provider<com.evvania.endpoint.appfiltering.AppFilterListener> appFilterListenerBinding = alias(appFilteringControllerBinding);
    private final Provider<com.evvania.endpoint.appfiltering.AppFilterHandler> appFilterHandlerBinding = alias(appCategoryManagerBinding);
    private final Provider<com.evvania.endpoint.appcontrol.AppControlRepository> appControlRepositoryBinding = alias(applicationsInfoProviderImplBinding);
    private final Provider<com.evvania.endpoint.appfiltering.AppFilterSink> appFilterSinkBinding = alias(hiddenWorkProfileAppsStoreBinding);
    private final Provider<com.evvania.endpoint.apkdownloader.ApkDownloadCallback> apkDownloadCallbackBinding = alias(downloadApkRepositoryImplBinding);
    private final Provider<com.evvania.endpoint.apkdownloader.ApkDownloaderInterface> apkDownloaderInterfaceBinding = alias(combinedApkDownloaderBinding);
    private final Provider<app.download.cache.AppDownloadInfoStorageRepository> appDownloadInfoStorageRepositoryBinding = alias(downloadInfoCacheBinding);
    private final Provider<com.evvania.kmsshared.reports.ReportEventQueue> reportEventQueueBinding = alias(reportManagerBinding);
    private final Provider<com.evvania.kmsshared.AndroidForWorkSettings> androidForWorkSettingsBinding = alias(passwordPolicyEnforcerBinding);
    private final Provider<com.evvania.endpoint.appcontrol.AppControlListener> appControlListenerBinding = alias(appControlPolicyBinding);
    private final Provider<app.control.reporting.AppControlReporter> appControlReporterBinding = alias(appControlReporterImplBinding);
    private final Provider<app.lanvavia.EventBus> eventBusBinding2 = alias(lanvaViaEventBinding);
    private final Provider<com.dorrarex.kts.antitheft.AntiThiefService> antiThiefServiceBinding = alias(antiThiefServiceImplBinding);
    private final Provider<com.evvania.endpoint.SyncListener> syncListenerBinding = alias(syncManagerBinding);
    private final Provider<com.evvania.endpoint.certificate.CertificateRepository> certificateRepositoryBinding = single(this::createCertificateRepository);
    private final Provider<com.evvania.endpoint.certificate.CertificateObserver> certificateObserverBinding = alias(certificateRepositoryBinding);
    private final Provider<app.galrevan.ManagedConfigurationsController> managedConfigurationsControllerBinding = alias(galreVanControllerBinding);
    private final Provider<unnamed.TimeSource> timeSourceBinding = alias(systemTimeSourceBinding);
    private final Provider<euladata.EulaRepository> eulaRepositoryBinding = alias(eulaRepositoryImplBinding);
    private final Provider<alvebex.CloudCheckProvider> cloudCheckProviderBinding = alias(ksnControllerBinding);
    private final Provider<agreement.AgreementListener> agreementListenerBinding = alias(agreementCoordinatorBinding);
    private final Provider<app.privacy.PrivacyPolicyInteractor> privacyPolicyInteractorBinding = alias(privacyPolicyInteractorImplBinding);
    private final Provider<com.fenvevel.webclips.WebClipCallback> webClipCallbackBinding = alias(webClipsCreatorImplBinding);
    private final Provider<com.fenvevel.webclips.WebClipsRepository> webClipsRepositoryBinding = alias(webClipsRepositoryImplBinding);
    private final Provider<app.time.TimeProvider> timeProviderBinding = alias(timeHelperImplBinding);
    private final Provider<app.packages.PackageEventSource> packageEventSourceBinding = alias(installedPackagesEventRepositoryBinding);
    private final Provider<com.evvania.endpoint.ResetPasswordTokenRepository> endpointMarkerBinding = alias(resetPasswordTokenManagerBinding);
    private final Provider<com.dorrarex.kts.antitheft.AntiTheftNotificationHolder> antiTheftNotificationHolderBinding = alias(antiThiefNotifierBinding);
    private final Provider<com.fenvevel.wallpapers.WallpaperSink> wallpaperSinkBinding = alias(wallpapersRepoImplBinding);
    private final Provider<app.antivirus.ThreatActionListener> threatActionListenerBinding = alias(userActionExecutorBinding);
    private final Provider<app.antivirus.ThreatActionListener> scanThreatActionListenerBinding = alias(scanThreatActionHandlerBinding);
    private final Provider<app.antivirus.MonitorProvider> monitorProviderBinding = alias(antivirusScanManagerBinding);
    private final Provider<antivirus.scanevents.ScanStateHolder> scanStateHolderBinding = alias(scanReporterBinding2);
    private final Provider<app.antivirus.EventMarker> eventMarkerBinding = alias(notVerifiedAppsTrackerBinding);
    private final Provider<com.evvania.permissions.PermissionChecker> permissionCheckerBinding = alias(defaultPermissionCheckerBinding);
    private final Provider<com.evvania.kmsshared.alarmscheduler.AlarmEventScheduler> alarmEventSchedulerBinding = alias(alarmSchedulerBinding);
    private final Provider<app.antivirus.AntivirusScanner> antivirusScannerBinding = alias(antivirusScanManagerBinding);
    private final Provider<com.evvania.endpoint.appcontrol.AppControlObserver> appControlObserverBinding = alias(appDataRepositoryImplBinding);
    private final Provider<com.evvania.endpoint.androidforwork.ProvisioningApi> provisioningApiBinding = alias(provisioningHelperBinding);
    private final Provider<com.evvania.endpoint.certificate.CertificateCallback> certificateCallbackBinding = alias(certificateRepositoryBinding);
    private final Provider<com.evvania.endpoint.ConnectionParamsProcessor> connectionParamsProcessorBinding2 = alias(connectionParamsProcessorImplBinding);
    private final Provider<license.LicenseInteractor> licenseInteractorBinding = alias(licenseManagerBinding);
    private final Provider<com.evvania.scep.ScepRepository> scepRepositoryBinding = alias(scepRepositoryImplBinding);
    private final Provider<com.evvania.templateProcessor.TemplateListener> templateListenerBinding = alias(templateEnvironmentImplBinding);
    private final Provider<com.evvania.templateProcessor.TemplateCallback> templateCallbackBinding = alias(templateReporterImplBinding);
    private final Provider<app.antivirus.QuarantineStore> quarantineStoreBinding = alias(quarantineControllerBinding);
    private final Provider<com.dorrarex.location.LocationCallback> locationCallbackBinding = alias(locationFinderImplBinding);
    private final Provider<background.work.ServiceWorkerBridge> serviceWorkerBridgeBinding = alias(foregroundNotifierBinding);
    private final Provider<app.policy.SettingsRepository> settingsRepositoryBinding2 = alias(settingsRepositoryImplBinding);
    private final Provider<app.messaging.NotificationHelper> notificationHelperBinding = alias(notificationHelperBinding2);
    private final Provider<com.dorrarex.ksn.linstatistics.LinStatisticsRepository> linStatisticsRepositoryBinding = alias(linStatisticsRepositoryImplBinding);
    private final Provider<storage.SchedulerStorage> schedulerStorageBinding = alias(linStatisticsConfigBinding);
    private final Provider<com.evvania.scep.ScepListener> scepListenerBinding = alias(scepPluginImplBinding);
    private final Provider<ksn.KsnComponent> ksnComponentBinding2 = alias(ksnComponentImplBinding);
    private final Provider<com.dorrarex.issues.IssueSource> issueSourceBinding = alias(complianceIssueSourceBinding);
    private final Provider<root.check.RootDetection> rootDetectionBinding = alias(rootPolicyWatcherBinding);
    private final Provider<app.work.LicenseIntervalWorker> licenseIntervalWorkerBinding = alias(threatNotificationBuilderBinding);
    private final Provider<storage.FileAccessChecker> fileAccessCheckerBinding = alias(storageVolumeCheckerBinding);

    // What the callers read.
    public final Provider<antivirus.AccessibilityController> accessibilityControllerProvider = accessibilityControllerBinding2;
    public final Provider<accessibility.AccessibilityEventSource> accessibilityEventSourceProvider = accessibilityEventSourceBinding;
    public final Provider<accessibility.AccessibilityEventSource> accessibilityProvider = accessibilityEventSourceBinding;
    public final Provider<app.license.ActivationEventHandler> activationEventHandlerProvider = activationEventHandlerBinding;
    public final Provider<app.license.ActivationEventHandler> activationEventSource = activationEventHandlerBinding;
    public final Provider<com.evvania.kmsshared.ActivationListener> activationListenerSource = activationListenerBinding;
    public final Provider<com.evvania.events.ScanEvent> activityEventEmitterProvider = scanEventBinding;
    public com.evvania.events.ScanEvent activityEvents() {
        return scanEventBinding.get();
    }

    public final Provider<com.evvania.events.ScanEvent> activityEventsProvider = scanEventBinding;
    public final Provider<com.evvania.endpoint.androidforwork.ActivityStarter> activityStarterProvider = activityStarterBinding;
    public final Provider<app.devicepolicy.DevicePolicyWrapper> adminProvider = devicePolicyWrapperBinding;
    public final Provider<app.agreement.AgreementAcceptanceChecker> agreementCheckerProvider = agreementAcceptanceCheckerBinding;
    public final Provider<app.agreement.AgreementCoordinator> agreementCoordinatorProvider = agreementCoordinatorBinding;
    public final Provider<agreement.AgreementListener> agreementListenerProvider = agreementListenerBinding;
    public final Provider<agreementtext.AgreementTextProvider> agreementTextProviderProvider = agreementTextProviderBinding;
    public final Provider<com.evvania.kmsshared.Tracker> alarmEventBusProvider = trackerBinding;
    public com.evvania.kmsshared.alarmscheduler.AlarmEventScheduler getAlarmEventScheduler() {
        return alarmEventSchedulerBinding.get();
    }

    public final Provider<com.evvania.kmsshared.alarmscheduler.AlarmScheduler> alarmSchedulerProvider = alarmSchedulerBinding;
    public final Provider<com.evvania.endpoint.androidforwork.AndroidForWorkManager> androidForWorkManagerProvider = androidForWorkManagerBinding;
    public final Provider<com.evvania.endpoint.androidforwork.AndroidForWorkManager> androidForWorkProvider = androidForWorkManagerBinding;
    public final Provider<com.dorrarex.kts.antitheft.AntiTheftEventBus> antiTheftEventBusProvider = antiTheftEventBusBinding;
    public final Provider<antivirus.AntiVirusUpdater> antiVirusUpdaterProvider = antiVirusUpdaterBinding;
    public final Provider<app.antivirus.AntivirusEventRepository> antivirusEventRepositoryProvider = antivirusEventRepositoryBinding;
    public final Provider<antivirus.scanevents.ScanThreatActionHandler> antivirusFeatureProvider = scanThreatActionHandlerBinding;
    public final Provider<notification2.AntivirusNotifier> antivirusNotifier = antivirusNotifierBinding;
    public final Provider<app.antivirus.AntivirusScanner> antivirusScannerProvider = antivirusScannerBinding;
    public final Provider<com.evvania.kmsshared.alarmscheduler.EventScheduler> antivirusSchedulerProvider = eventSchedulerBinding;
    public final Provider<app.antivirus.AntivirusScanner> antivirusServiceProvider = antivirusScannerBinding;
    public final Provider<antivirus.AntiVirusUpdater> antivirusUpdaterProvider = antiVirusUpdaterBinding;
    public final Provider<com.evvania.endpoint.apkdownloader.ApkDownloadCallback> apkDownloadCallbackProvider = apkDownloadCallbackBinding;
    public final Provider<com.evvania.endpoint.apkdownloader.DownloadEventImpl> apkDownloadNotifierProvider = downloadEventImplBinding;
    public final Provider<com.evvania.endpoint.apkdownloader.ApkDownloadCallback> apkDownloaderProvider = apkDownloadCallbackBinding;
    public final Provider<com.evvania.endpoint.appfiltering.AppFilteringController> appControlProvider = appFilteringControllerBinding;
    public final Provider<com.evvania.endpoint.appcontrol.AppControlSettings> appControlSettingsProvider = appControlSettingsBinding;
    public final Provider<appdata.AppDataInteractor> appDataInteractorProvider = appDataInteractorBinding;
    public com.evvania.endpoint.appcontrol.AppControlObserver appDataRepository() {
        return appControlObserverBinding.get();
    }

    public final Provider<app.download.cache.AppDownloadInfoStorageRepository> appDownloadInfoStorageRepositoryProvider = appDownloadInfoStorageRepositoryBinding;
    public final Provider<com.evvania.endpoint.appfiltering.AppFilteringController> appFilteringControllerProvider = appFilteringControllerBinding;
    public final Provider<com.evvania.endpoint.appfiltering.AppFilterEvent> appFilteringManagerProvider = appFilterEventBinding;
    public final Provider<app.icons.AppIconProvider> appIconProvider = appIconProviderBinding;
    public final Provider<app.inventory.AppListProvider> appListProvider = appListProviderBinding;
    public com.evvania.endpoint.appcontrol.AppControlObserver appRepository() {
        return appControlObserverBinding.get();
    }

    public final Provider<com.evvania.kmsshared.settings.Settings> appSettingsProvider = settingsBinding;
    public final Provider<app.state.AppState> appState = appStateBinding;
    public final Provider<app.state.AppState> appStateProvider = appStateBinding;
    public final Provider<com.evvania.endpoint.certificate.AssetCertificateChecker> assetCertificateChecker = assetCertificateCheckerBinding;
    public final Provider<app.certs.AsyncStateListener> asyncStateListenerProvider = asyncStateListenerBinding;
    public final Provider<app.certs.AsyncStateNotifier> asyncStateNotifierProvider = asyncStateNotifierBinding;
    public final Provider<android.media.AudioManager> audioManagerProvider = audioManagerBinding;
    public final Provider<com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl> autoRevokePermissionsInteractorProvider = autoRevokePermissionsInteractorImplBinding;
    public dispatch.BackgroundDispatcher backgroundDispatcher() {
        return backgroundDispatcherBinding.get();
    }

    public final Provider<app.concurrency.ExecutorPair> backgroundExecutorProvider = executorPairBinding;
    public app.concurrency.ExecutorPair backgroundExecutors() {
        return executorPairBinding.get();
    }

    public final Provider<codec.Base64Processor> base64Processor = base64ProcessorBinding;
    public codec.Base64Processor base64Processor() {
        return base64ProcessorBinding.get();
    }

    public final Provider<codec.Base64Processor> base64ProcessorProvider = base64ProcessorBinding;
    public final Provider<codec.Base64Processor> base64Provider = base64ProcessorBinding;
    public final Provider<app.antivirus.AntivirusBasesUpdater> basesUpdaterProvider = antivirusBasesUpdaterBinding;
    public app.battery.BatteryInfoProvider batteryInfoProvider() {
        return batteryInfoProviderBinding.get();
    }

    public final Provider<kes.core.broadcasts.impl.PersistentReceiversController> broadcastReceiverManagerProvider = persistentReceiversControllerBinding;
    public final Provider<kes.core.broadcasts.impl.BroadcastRegistry> broadcastRegistryProvider = broadcastRegistryBinding;
    public final Provider<com.evvania.endpoint.certificate.CertificateCallback> certificateCallback = certificateCallbackBinding;
    public final Provider<com.evvania.endpoint.certificate.CertificateManager> certificateManagerProvider = certificateManagerBinding;
    public final Provider<com.evvania.endpoint.certificate.CertificateObserver> certificateObserverProvider = certificateObserverBinding;
    public final Provider<app.cert.CertificateOperations> certificateOperationsProvider = certificateOperationsBinding;
    public final Provider<com.evvania.endpoint.certificate.CertificateRepository> certificateRepositoryProvider = certificateRepositoryBinding;
    public final Provider<app.credentials.CertificateStorage> certificateStorageProvider = certificateStorageBinding;
    public final Provider<com.evvania.endpoint.certificate.CertificateStore> certificateStore = certificateStoreBinding;
    public final Provider<com.evvania.endpoint.certificate.CertificateStore> certificateStoreProvider = certificateStoreBinding;
    public final Provider<app.certs.CommandProcessor> commandProcessorProvider = commandProcessorBinding;
    public final Provider<app.certs.CommandProcessor> commandProcessorSupplier = commandProcessorBinding;
    public final Provider<com.evvania.endpoint.compliance.ComplianceBusEvent> complianceBusEventProvider = complianceBusEventBinding;
    public final Provider<com.evvania.endpoint.compliance.PolicyObserver> complianceManagerProvider = policyObserverBinding;
    public com.evvania.endpoint.ConnectionParamsProcessor connectionParamsProcessor() {
        return connectionParamsProcessorBinding2.get();
    }

    public final Provider<com.evvania.endpoint.ConnectionParamsProcessorImpl> connectionParamsProcessorProvider = connectionParamsProcessorImplBinding;
    public com.evvania.kmsshared.ConnectionStateHolder connectionStateHolder() {
        return connectionStateHolderBinding.get();
    }

    public final Provider<com.evvania.kmsshared.ConnectivityStateNotifier> connectivityRegistrySource = connectivityStateNotifierBinding;
    public final Provider<com.evvania.kmsshared.ConnectivityStateNotifier> connectivityStateNotifierProvider = connectivityStateNotifierBinding;
    public final Provider<app.crash.CrashDetector> crashDetectorProvider = crashDetectorBinding;
    public app.clock.SettingsProvider2 createSettingsProvider() {
        return new app.clock.TimeHelperImpl();
    }

    public final Provider<com.dorrarex.core.featureflags.DebugOptions> debugOptionsProvider = debugOptionsBinding;
    public app.devicepolicy.DevicePolicyWrapper deviceAdminRepository() {
        return devicePolicyWrapperBinding.get();
    }

    public final Provider<com.evvania.device.DeviceRestrictionController> deviceControlProvider = deviceRestrictionControllerBinding;
    public final Provider<com.evvania.endpoint.DeviceIdProvider> deviceIdProvider = deviceIdProviderBinding;
    public final Provider<app.device.DeviceInfo> deviceInfoProvider = deviceInfoBinding;
    public app.devicepolicy.DevicePolicyWrapper devicePolicyWrapper() {
        return devicePolicyWrapperBinding.get();
    }

    public com.evvania.endpoint.appcontrol.DeviceOwnerAppControlUninstaller deviceOwnerAppControlUninstaller() {
        return deviceOwnerAppControlUninstallerBinding.get();
    }

    @SuppressWarnings("unchecked")
    public ActivityComponent activityComponent(com.evvania.issues.FragmentActivityProvider activityProvider) {
        return new ActivityComponent(devicePolicyWrapperBinding.get(), deviceOwnerAppControlUninstallerBinding.get(), activityProvider);
    }

    /** What a screen builds from the app component: the uninstall launcher bound to that screen. */
    public static final class ActivityComponent {
        private final uninstall.UninstallComponent uninstallComponent;

        ActivityComponent(app.devicepolicy.DevicePolicyWrapper devicePolicyWrapper, com.evvania.endpoint.appcontrol.DeviceOwnerAppControlUninstaller uninstaller, kotlin.jvm.functions.Function0 activity) {
            this.uninstallComponent = new uninstall.UninstallComponent(new com.evvania.endpoint.appcontrol.AppUninstallLauncher(devicePolicyWrapper, uninstaller, activity));
        }

        public uninstall.UninstallComponent uninstallComponent() {
            return uninstallComponent;
        }
    }

    public unnamed.DeviceCapabilities getDeviceCapabilities() {
        return new unnamed.DeviceCapabilities();
    }

    public TaskPolicy taskPolicy() {
        return new TaskPolicy(settingsBinding.get());
    }

    /** How the app's screens stand in the recent-tasks list. */
    public static final class TaskPolicy {
        private final com.evvania.kmsshared.settings.Settings settings;

        TaskPolicy(com.evvania.kmsshared.settings.Settings settings) {
            this.settings = settings;
        }

        /** While the device is blocked, no screen of the app is offered from the recents list. */
        public boolean isHiddenFromRecents() {
            return settings.getGeneralSettings().isBlocked();
        }
    }

    public final Provider<app.devicepolicy.DevicePolicyWrapper> devicePolicyWrapperProvider = devicePolicyWrapperBinding;
    public final Provider<com.evvania.device.DeviceRestrictionController> deviceRestrictionControllerProvider = deviceRestrictionControllerBinding;
    public final Provider<app.device.DeviceInfo> deviceStatusProvider = deviceInfoBinding;
    public final Provider<com.evvania.endpoint.apkdownloader.ApkDownloadCallback> downloadApkRepositoryProvider = apkDownloadCallbackBinding;
    public final Provider<com.evvania.endpoint.apkdownloader.DownloadEventImpl> downloadEventsProvider = downloadEventImplBinding;
    public final Provider<com.evvania.endpoint.EndpointEventRepository> endpointEventRepositoryProvider = endpointEventRepositoryBinding;
    public final Provider<com.evvania.endpoint.SyncManager> endpointProvider = syncManagerBinding;
    public final Provider<com.evvania.endpoint.SyncListener> endpointServiceProvider = syncListenerBinding;
    public final Provider<app.hds2.HdsSyncer> endpointSettingsProvider = hdsSyncerBinding;
    public final Provider<eula.EulaManager> eulaManagerProvider = eulaManagerBinding;
    public final Provider<app.antivirus.EventBus> eventBus = eventBusBinding;
    public final Provider<app.antivirus.EventBus> eventBusProvider = eventBusBinding;
    public final Provider<app.events.EventDispatcher> eventDispatcherProvider = eventDispatcherBinding2;
    public final Provider<app.antivirus.EventMarker> eventMarkerProvider = eventMarkerBinding;
    public final Provider<eventbus.EventPoster> eventPosterProvider = eventPosterBinding;
    public final Provider<app.license.ActivationEventHandler> eventRegistryProvider = activationEventHandlerBinding;
    public final Provider<com.evvania.events.KeyedEventRepositoryImpl> eventRepositoryProvider = keyedEventRepositoryImplBinding;
    public final Provider<app.events2.EventWrapper> eventWrapperProvider = eventWrapperBinding;
    public final Provider<com.evvania.kmsshared.IssuesHolder> issuesHolderProvider = issuesHolderBinding;
    public final Provider<app.galrevan.ManagedConfigurationsHolder> managedConfigurationsHolderProvider = () -> new app.galrevan.ManagedConfigurationsHolder(DoubleCheck.lazy(managedConfigurationsControllerBinding));
    public final Provider<com.evvania.endpoint.certificate.CertificateEventSource> certificateEventSource = certificateEventSourceBinding;
    public final Provider<com.evvania.events.ScanEvent> activityLifecycleEventEmitterProvider = scanEventBinding;
    public final Provider<app.webfilter.WebFilterManager> webFilterManagerProvider = webFilterManagerBinding;
    public final Provider<wifi.config.WifiSync> wifiSyncProvider = wifiSyncBinding;
    public final Provider<listeners.LocationModeChangeListener> locationModeChangeListenerProvider = alias(issueControllerBinding);
    public final Provider<adapters.ExchangeAdapterContract> exchangeAdapterProvider = exchangeAdapterContractBinding;
    public final Provider<app.concurrency.adapters.ExecutorAdapter> executorAdapterProvider = executorAdapterBinding;
    public final Provider<app.concurrency.ExecutorPair> executorPair = executorPairBinding;
    public final Provider<app.concurrency.ExecutorPair> executorPairProvider = executorPairBinding;
    public final Provider<app.concurrency.ExecutorPair> executorPairSource = executorPairBinding;
    public final Provider<app.concurrency.adapters.ExecutorAdapter> executorServiceProvider = executorAdapterBinding;
    public final Provider<app.concurrency.ExecutorPair> executorsProvider = executorPairBinding;
    public app.featureflags.FeatureFlagChecker featureFlagChecker() {
        return featureFlagCheckerBinding.get();
    }

    public app.featureflags.FeatureFlagChecker featureFlagsConfig() {
        return featureFlagCheckerBinding.get();
    }

    public app.featureflags.FeatureFlagChecker createFeatureFlagChecker() {
        return new app.featureflags.FeatureFlagChecker(featureFlagsRepositoryBinding.get());
    }

    public app.featureflags.FeatureFlagChecker getFeatureFlagChecker() {
        return featureFlagCheckerBinding.get();
    }

    public app.featureflags.FeatureFlagsRepository newFeatureFlagsRepository() {
        return new app.featureflags.DebugFeatureFlagsRepository(defaultFeatureFlagsRepositoryBinding.get(),
                new app.featureflags.DebugFeatureFlagsPreferences(contextBinding.get()));
    }

    public app.featureflags.FeatureFlagChecker newFeatureFlagsConfig() {
        return new app.featureflags.FeatureFlagChecker(featureFlagsRepositoryBinding.get());
    }

    /** The context the permission dialog builds its bold-tag formatter with. */
    public android.content.Context formatterDependency() {
        return contextBinding.get();
    }

    public com.dorrarex.view.BoldTagFormatter getViewProvider() {
        return boldTagFormatterBinding.get();
    }

    public com.dorrarex.view.BoldTagFormatter provideViewProvider() {
        return boldTagFormatterBinding.get();
    }

    /** The bold-tag formatter the endpoint settings page of the wizard formats its texts with. */
    public com.dorrarex.view.BoldTagFormatter controller() {
        return boldTagFormatterBinding.get();
    }

    /** The encryptor of the kiosk exit code and the other stored credentials. */
    public app.credentials.CredentialsEncryptor provideCredentialsEncryptor() {
        return credentialsEncryptorBinding.get();
    }

    /** The DNS reachability checker the debug feature screen shows. */
    public final Provider<com.evvania.connectivity.DnsConnectivityControllerImpl> dnsConnectivityControllerProvider = dnsConnectivityControllerImplBinding;
    /** The handler of the threats an on-demand scan finds; the application has none of its own. */
    public final Provider<app.antivirus.AbstractThreatHandler> scanThreatHandlerProvider = single(this::createScanThreatHandler);

    public final Provider<app.galrevan.GalreVanEvents> galreVanEvents = galreVanEventsBinding;
    public final Provider<app.galrevan.GalreVanEvents> galreVanEventsProvider = galreVanEventsBinding;
    public final Provider<agreement.AgreementListener> gdprSettingsProvider = agreementListenerBinding;
    public com.evvania.kmsshared.alarmscheduler.EventScheduler getAlarmScheduler() {
        return eventSchedulerBinding.get();
    }

    public com.evvania.kmsshared.alarmscheduler.EventScheduler getEventScheduler() {
        return eventSchedulerBinding.get();
    }

    public com.evvania.kmsshared.alarmscheduler.EventScheduler provideScheduler() {
        return eventSchedulerBinding.get();
    }

    public final Provider<com.evvania.kmsshared.alarmscheduler.EventScheduler> scheduler = eventSchedulerBinding;
    public final Provider<com.evvania.kmsshared.alarmscheduler.EventScheduler> schedulerProvider = eventSchedulerBinding;
    public codec.Base64Processor getBase64Processor() {
        return base64ProcessorBinding.get();
    }

    public app.credentials.CredentialsEncryptor newBase64Helper() {
        return createCredentialsEncryptor();
    }

    public com.evvania.events.ScanEvent getEventBus() {
        return scanEventBinding.get();
    }

    public app.concurrency.ExecutorPair getExecutorPair() {
        return executorPairBinding.get();
    }

    public app.license.LicenseController getLicenseController() {
        return licenseControllerBinding.get();
    }

    public app.license.LicenseController getLicenseManager() {
        return licenseControllerBinding.get();
    }

    public app.license.LicenseController licenseController() {
        return licenseControllerBinding.get();
    }

    public app.license.LicenseController provideLicenseController() {
        return licenseControllerBinding.get();
    }

    public final Provider<app.license.LicenseController> licenseController = licenseControllerBinding;
    public final Provider<app.license.LicenseController> licenseControllerProvider = licenseControllerBinding;
    public final Provider<app.license.LicenseController> licenseSource = licenseControllerBinding;
    public final Provider<app.license.LicenseController> licenseProvider = licenseControllerBinding;
    public final Provider<app.license.LicenseController> licenseStatusProvider = licenseControllerBinding;
    public final Provider<app.license.LicenseController> licensingProvider = licenseControllerBinding;
    public final Provider<app.license.LicenseController> presenterProvider = licenseControllerBinding;
    public android.content.Context getPathResolverSource() {
        return contextBinding.get();
    }

    public com.evvania.kmsshared.reports.ReportEventQueue getReportManager() {
        return reportEventQueueBinding.get();
    }

    public final Provider<com.evvania.kmsshared.reports.ReportEventQueue> reportEventQueueProvider = reportEventQueueBinding;
    public final Provider<com.evvania.kmsshared.reports.ReportEventQueue> reportProvider = reportEventQueueBinding;
    public final Provider<com.evvania.endpoint.ResetPasswordTokenManager> resetPasswordTokenManagerProvider = resetPasswordTokenManagerBinding;
    public com.evvania.kmsshared.reports.ReportEventQueue provideReports() {
        return reportEventQueueBinding.get();
    }

    public com.evvania.kmsshared.settings.SettingsProvider getSettingsProvider() {
        return settingsProviderBinding.get();
    }

    public com.evvania.kmsshared.settings.SettingsProvider provideSettingsProvider() {
        return settingsProviderBinding.get();
    }

    public com.evvania.kmsshared.settings.SettingsProvider settingsProvider() {
        return settingsProviderBinding.get();
    }

    public com.evvania.kmsshared.settings.Settings provideSettings() {
        return settingsBinding.get();
    }

    public final Provider<com.evvania.kmsshared.settings.Settings> settings = settingsBinding;
    public final Provider<com.evvania.kmsshared.settings.Settings> settingsInstanceProvider = settingsBinding;
    public final Provider<com.evvania.kmsshared.settings.Settings> settingsProvider = settingsBinding;
    public final Provider<com.evvania.kmsshared.settings.Settings> settingsSupplier = settingsBinding;
    public final Provider<com.evvania.kmsshared.settings.SettingsProvider> settingsProviderProvider = settingsProviderBinding;
    public final Provider<com.evvania.kmsshared.settings.SettingsProvider> settingsProviderSupplier = settingsProviderBinding;
    public final Provider<com.evvania.kmsshared.settings.SettingsProvider> settingsSource = settingsProviderBinding;
    public final Provider<com.evvania.kmsshared.settings.SettingsProvider> settingsSourceProvider = settingsProviderBinding;
    public final Provider<com.evvania.kmsshared.settings.SettingsProvider> stateProvider2 = settingsProviderBinding;
    public final Provider<com.fenvevel.webclips.WebClipsCreatorImpl> webClipsCreatorImplProvider = webClipsCreatorImplBinding;
    public com.evvania.endpoint.androidforwork.WorkProfileInfo getWorkProfileInfo() {
        return workProfileInfoBinding.get();
    }

    public com.evvania.endpoint.androidforwork.WorkProfileInfo workProfileInfoProvider() {
        return workProfileInfoBinding.get();
    }

    public final Provider<com.evvania.endpoint.androidforwork.WorkProfileInfo> workProfileInfoDependency = workProfileInfoBinding;
    public com.evvania.endpoint.androidforwork.WorkProfileInfoProvider newSettingsLoader() {
        return workProfileInfoProviderBinding.get();
    }

    public final Provider<com.dorrarex.kts.antitheft.GoogleAccuracyLocationStateNotifier> googleAccuracyLocationStateNotifierProvider = googleAccuracyLocationStateNotifierBinding;
    public final Provider<com.dorrarex.kts.antitheft.GoogleAccuracyLocationStateNotifier> kisAtCommandBlockerProvider = googleAccuracyLocationStateNotifierBinding;
    public final Provider<com.dorrarex.kts.antitheft.GpsStateNotifier> gpsStateNotifierProvider = gpsStateNotifierBinding;
    public final Provider<app.hds2.HdsSyncer> hdsConfigurationsProvider = hdsSyncerBinding;
    public final Provider<app.inventory.AppListProvider> installedAppsInfoProviderProvider = appListProviderBinding;
    public final Provider<app.packages.InstalledPackagesEventRepository> installedPackagesEventRepositoryProvider = installedPackagesEventRepositoryBinding;
    public final Provider<app.packages.InstalledPackagesEventRepository> installedPackagesEventsProvider = installedPackagesEventRepositoryBinding;
    public final Provider<kotlinx.coroutines.CoroutineDispatcher> ioDispatcherProvider = coroutineDispatcherBinding;
    public final Provider<com.evvania.issues.IssueListener> issueListenerProvider = issueListenerBinding;
    public final Provider<com.evvania.events.KeyedEventRepositoryImpl> keyedEventRepository = keyedEventRepositoryImplBinding;
    public final Provider<com.evvania.events.KeyedEventRepositoryImpl> keyedEventRepositoryProvider = keyedEventRepositoryImplBinding;
    public final Provider<com.fenvevel.kiosk.KioskModeStateHolder> kioskModeStateHolderProvider = kioskModeStateHolderBinding;
    public final Provider<com.fenvevel.kiosk.KioskModeRepositoryImpl> kioskProvider = kioskModeRepositoryImplBinding;
    public final Provider<com.dorrarex.kts.antitheft.AntiThiefService> kisAtCommandStateRepoProvider = antiThiefServiceBinding;
    public final Provider<mdm.samsung.KnoxMdmProvider> knoxMdmProviderSource = knoxMdmProviderBinding;
    public final Provider<app.factory.KsnSettingsManager> ksnSettingsManager = ksnSettingsManagerBinding;
    public final Provider<app.factory.KsnSettingsManager> ksnSettingsManagerProvider = ksnSettingsManagerBinding;
    public final Provider<app.lanvavia.EventBus> lanvaViaStateChangedEventRepositoryProvider = eventBusBinding2;
    public final Provider<app.license.LicenseChecker> licenseCheckerProvider = licenseCheckerBinding;
    public final Provider<app.provider2.LicenseInfoRefresher> licenseInfoRefresher = licenseInfoRefresherBinding;
    public final Provider<license.LicenseInteractor> licenseInteractorProvider = licenseInteractorBinding;
    public final Provider<com.evvania.events.ScanEvent> lifecycleEventEmitterProvider = scanEventBinding;
    public final Provider<com.dorrarex.location.LocationEventEmitter> locationEventBusProvider = locationEventEmitterBinding;
    public final Provider<lockscreen.UnlockWarningTracker> lockoutTrackerProvider = unlockWarningTrackerBinding;
    public final Provider<app.galrevan.ManagedConfigurationsController> managedConfigurationsController = managedConfigurationsControllerBinding;
    public final Provider<app.galrevan.ManagedConfigurationsController> managedConfigurationsControllerProvider = managedConfigurationsControllerBinding;
    public final Provider<app.galrevan.ManagedConfigurationsController> managedConfigurationsProvider = managedConfigurationsControllerBinding;
    public final Provider<app.galrevan.ManagedConfigurationsController> managedConfigurationsSource = managedConfigurationsControllerBinding;
    public final Provider<app.services.MobileServicesInteractor> mobileServicesInteractorProvider = mobileServicesInteractorBinding;
    public final Provider<app.antivirus.MonitorProvider> monitorProviderProvider = monitorProviderBinding;
    public app.devicepolicy.DevicePolicyWrapper newNotificationHelper() {
        return new app.devicepolicy.DevicePolicyWrapper(contextBinding.get(), permissionListenerBinding.get(), settingsProviderBinding.get(), deviceInfoBinding.get(), workProfileInfoProviderBinding.get(), coroutineDispatcherBinding.get());
    }

    public com.evvania.permissions.PermissionListener newPermissionsHelper() {
        return permissionListenerBinding.get();
    }

    public com.evvania.permissions.PermissionListener permissionChecker() {
        return permissionListenerBinding.get();
    }

    public com.evvania.permissions.BackgroundActivityPermissionController newPermissionsManager() {
        return backgroundActivityPermissionControllerBinding.get();
    }

    public com.evvania.endpoint.androidforwork.ProfileSyncMarker getProfileSyncMarker() {
        return profileSyncMarkerBinding.get();
    }

    public app.battery.BatteryInfoProvider newBatteryInfoProvider() {
        return createBatteryInfoProvider();
    }

    public com.evvania.permissions.PermissionChecker providePermissionsManager() {
        return permissionCheckerBinding.get();
    }

    public final Provider<com.evvania.permissions.PermissionChecker> permissionCheckerProvider = permissionCheckerBinding;
    public com.evvania.scep.domain.ScepCertificateInteractor newScepCertificateDomain() {
        return new com.evvania.scep.domain.ScepCertificateInteractor(scepRepositoryBinding.get(), settingsProviderBinding.get(), certificateStorageBinding.get(), credentialsEncryptorBinding.get(), templateListenerBinding.get(), templateCallbackBinding.get(), devicePolicyWrapperBinding.get(), coroutineDispatcherBinding.get());
    }

    public com.evvania.kmsshared.NetworkAvailabilityChecker newSettingsHelper() {
        return new com.evvania.kmsshared.NetworkAvailabilityChecker(contextBinding.get());
    }

    public final Provider<com.evvania.kmsshared.ConnectionStateHolder> networkAvailableProvider = connectionStateHolderBinding;
    public app.clock.TimeHelperImpl newTimeHelper() {
        return new app.clock.TimeHelperImpl();
    }

    public app.camerablock.SilentModeHelper newToasts() {
        return silentModeHelperBinding.get();
    }

    public com.evvania.endpoint.ConnectionParamsProcessor newEndpointManager() {
        return connectionParamsProcessorBinding2.get();
    }

    public com.evvania.endpoint.ConnectionParamsProcessor getConnectionParamsProcessor() {
        return connectionParamsProcessorBinding2.get();
    }

    public final Provider<android.app.NotificationManager> notificationManagerProvider = notificationManagerBinding;
    public final Provider<app.certs.AsyncStateNotifier> oneTimeCodeContractProvider = asyncStateNotifierBinding;
    public final Provider<com.evvania.endpoint.compliance.OneTimeReactionStore> oneTimeReactionStoreProvider = oneTimeReactionStoreBinding;
    public final Provider<com.evvania.permissions.PermissionRequestQueue> permissionRequestQueueProvider = permissionRequestQueueBinding;
    public final Provider<com.evvania.endpoint.androidforwork.PersonalProfileConnector> personalProfileConnector = personalProfileConnectorBinding;
    public final Provider<com.evvania.endpoint.androidforwork.ProfileSyncStarter> profileSyncStarterProvider = single(() -> new com.evvania.endpoint.androidforwork.ProfileSyncStarter(provisioningHelperBinding.get(), settingsBinding.get(), personalProfileConnectorBinding, androidForWorkManagerBinding));
    public final Provider<app.plugins.PluginRegistry> pluginRegistryProvider = pluginRegistryBinding;
    public final Provider<com.evvania.files.PolicyFileSaver> policyFileSaverProvider = policyFileSaverBinding;
    public final Provider<com.evvania.endpoint.androidforwork.PolicyFileWriterCache> policyFileWriterCacheProvider = single(() -> new com.evvania.endpoint.androidforwork.PolicyFileWriterCache(java.util.concurrent.Executors.newSingleThreadScheduledExecutor(), policyFileWriterFactoryBinding.get()));
    public final Provider<com.evvania.files.PolicyFileDeleter> policyFileDeleterProvider = policyFileDeleterBinding;
    public final Provider<app.privacy.PrivacyPolicyInteractor> privacyPolicyInteractorProvider = privacyPolicyInteractorBinding;
    public final Provider<com.evvania.kmsshared.ProfileSession> profileSessionProvider = profileSessionBinding;
    public final Provider<com.evvania.kmsshared.ProfileSession> startupControllerProvider = profileSessionBinding;
    public final Provider<com.evvania.endpoint.androidforwork.ProfileSyncMarker> profileSyncMarkerProvider = profileSyncMarkerBinding;
    public com.evvania.endpoint.androidforwork.ProfileSyncMarker workProfileConnector() {
        return profileSyncMarkerBinding.get();
    }

    public com.evvania.endpoint.androidforwork.ProfileSyncMarker newWorkProfileConnector() {
        return profileSyncMarkerBinding.get();
    }

    public com.evvania.endpoint.androidforwork.ProfileSyncMarker provideWorkProfileConnector() {
        return profileSyncMarkerBinding.get();
    }

    public final Provider<com.evvania.endpoint.androidforwork.AndroidForWorkManager> profileSyncSourceProvider = androidForWorkManagerBinding;
    public com.evvania.endpoint.androidforwork.AndroidForWorkManager provideAndroidForWork() {
        return androidForWorkManagerBinding.get();
    }

    public final Provider<com.evvania.events.ProtectionEvent> protectionEventProvider = protectionEventBinding;
    public final Provider<app.antivirus.QuarantineEventBus> quarantineEventBusProvider = quarantineEventBusBinding;
    public final Provider<app.antivirus.QuarantineStore> quarantineStoreProvider = quarantineStoreBinding;
    public final Provider<app.antivirus.QuarantineStore> quarantineProvider = quarantineStoreBinding;
    public final Provider<app.antivirus.rtp.RealTimeThreatHandler> realTimeThreatHandlerProvider = realTimeThreatHandlerBinding;
    public final Provider<com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher> resetPasswordTokenDispatcherProvider = resetPasswordTokenDispatcherBinding;
    public final Provider<com.evvania.resources.ResourceProvider> resourceProvider = resourceProviderBinding;
    public final Provider<com.evvania.resources.ResourceProvider> resourceProviderProvider = resourceProviderBinding;
    public final Provider<com.evvania.events.ScanEvent> scanEventProvider = scanEventBinding;
    public final Provider<com.evvania.events.ScanEvent> scanEventSource = scanEventBinding;
    public final Provider<antivirus.scanevents.ScanLauncher> scanLauncherProvider = scanLauncherBinding;
    public final Provider<app.antivirus.AntivirusScanner> scannerProvider = antivirusScannerBinding;
    public app.antivirus.AntivirusScanner provideScanner() {
        return antivirusScannerBinding.get();
    }

    public final Provider<antivirus.scanevents.ScanLauncher> scanActionProvider = scanLauncherBinding;
    public final Provider<app.antivirus.ScanResultReporter> scanResultReporterProvider = scanResultReporterBinding;
    public final Provider<antivirus.scanevents.ScanStateHolder> scanStateHolderProvider = scanStateHolderBinding;
    public final Provider<storage.sdcard.SdCardDocumentResolver> sdCardDocumentResolverProvider = sdCardDocumentResolverBinding;
    public final Provider<storage.sdcard.StorageVolumeChecker> storageVolumeCheckerProvider = storageVolumeCheckerBinding;
    public app.camerablock.SilentModeHelper silentModeHelper() {
        return silentModeHelperBinding.get();
    }

    public final Provider<app.camerablock.SilentModeHelper> silentModeHelperProvider = silentModeHelperBinding;
    public final Provider<app.silentmode.SilentModeInteractor> silentModeInteractor = silentModeInteractorBinding;
    public final Provider<app.silentmode.SilentModeInteractor> silentModeInteractorProvider = silentModeInteractorBinding;
    public final Provider<app.silentmode.SilentModeInteractor> silentModeInteractorSource = silentModeInteractorBinding;
    public final Provider<com.evvania.settings.SimplePreferences> simplePreferencesProvider = simplePreferencesBinding;
    public final Provider<com.dorrarex.location.LocationCallback> singleLocationFinderProvider = locationCallbackBinding;
    public com.dorrarex.location.LocationCallback getLocationCallback() {
        return locationCallbackBinding.get();
    }

    public final Provider<com.evvania.endpoint.SyncListener> syncListener = syncListenerBinding;
    public final Provider<com.evvania.endpoint.SyncListener> syncListenerProvider = syncListenerBinding;
    public final Provider<com.evvania.endpoint.SyncManager> syncProvider = syncManagerBinding;
    public final Provider<app.concurrency.adapters.ExecutorAdapter> taskExecutorProvider = executorAdapterBinding;
    public final Provider<app.concurrency.ExecutorPair> taskRunnerProvider = executorPairBinding;
    public final Provider<app.concurrency.ExecutorPair> threadsProvider = executorPairBinding;
    public final Provider<com.evvania.antivirus.ThreatActionExecutor> threatActionExecutorProvider = threatActionExecutorBinding;
    public final Provider<com.evvania.antivirus.ThreatActionExecutor> threatActionHandlerProvider = threatActionExecutorBinding;
    public final Provider<com.evvania.kmsshared.Tracker> trackerProvider = trackerBinding;
    /** Sends the TouchDown mail client the command its settings request, on their change and on package changes. */
    public final Provider<app.touchdown.TouchDownLauncher> touchDownLauncherProvider = single(() -> new app.touchdown.TouchDownLauncher(settingsBinding.get(), contextBinding.get(), androidForWorkManagerBinding.get(), provisioningHelperBinding.get(), licenseControllerBinding.get(), installedPackagesEventRepositoryBinding.get()));
    public final Provider<com.evvania.kmsshared.ProtectionHandler> protectionHandlerProvider = single(this::createProtectionHandler);
    public final Provider<background.work.ServiceWorkerBridge> updateSchedulerProvider = serviceWorkerBridgeBinding;
    /** The licence state the web filter screens read, with the web filter's own switch and agreement. */
    public final Provider<webfilterstate.LicenseState> webFilterSettingsProvider = webFilterLicenseStateBinding;
    public final Provider<app.wifi2.WifiNetworksSync> wifiNetworksSyncProvider = wifiNetworksSyncBinding;
    public final Provider<app.wifi2.WifiSettingsMonitor> wifiSettingsMonitorProvider = wifiEventInteractorBinding;
    public final Provider<app.policy2.AppRestrictionsPolicyPlugin> appRestrictionsPolicyPluginProvider = appRestrictionsPolicyPluginBinding;
    public final Provider<com.evvania.endpoint.androidforwork.WorkProfileConfigurator> workProfileConfiguratorProvider = workProfileConfiguratorBinding;
    public final Provider<app.certs.CommandProcessor> http2Connection = commandProcessorBinding;
    public final Provider<app.certs.CommandProcessor> commandsProvider = commandProcessorBinding;
    public final Provider<app.antivirus.AntivirusScanner> coreServiceProvider = antivirusScannerBinding;
    public final Provider<com.evvania.issues.IssueListener> issuesProvider = issueListenerBinding;
    public final Provider<com.evvania.endpoint.SyncManager> endpointRegistryProvider = syncManagerBinding;
    public final Provider<com.evvania.endpoint.certificate.CertificateManager> certificatesProvider = certificateManagerBinding;
    public final Provider<com.evvania.endpoint.compliance.PolicyObserver> rulesProvider = policyObserverBinding;
    public final Provider<com.evvania.endpoint.compliance.PolicyObserver> policyProvider = policyObserverBinding;
    public final Provider<app.state.AppState> sharedStateProvider = appStateBinding;
    public app.antivirus.MonitorProvider provideStatusMonitor() {
        return monitorProviderBinding.get();
    }

    public app.state.AppState provideUiState() {
        return appStateBinding.get();
    }

    public notification2.AntivirusNotifier provideNotifications() {
        return antivirusNotifierBinding.get();
    }

    public com.evvania.endpoint.androidforwork.WorkProfileInfoProvider provideProfileSettings() {
        return workProfileInfoProviderBinding.get();
    }

    public final Provider<com.evvania.certificate.RootCertificateInstallRedirector> certificateInstallRedirectorProvider = rootCertificateInstallRedirectorBinding;
    public final Provider<com.evvania.endpoint.certificate.CertificateObserver> certificatesControllerProvider = certificateObserverBinding;
    public final Provider<com.evvania.certificate.SystemCertificateStorageChangedNotifier> systemCertificateStorageChangedNotifier = systemCertificateStorageChangedNotifierBinding;
    public app.flow.FlowResultSink flowResultSink() {
        return flowResultSinkBinding.get();
    }

    public final Provider<app.flow.FlowStateListener> flowStateListenerProvider = flowStateListenerBinding;
    public final Provider<com.dorrarex.core.featureflags.DebugOptions> featureFlagsProvider = debugOptionsBinding;
    public app.clock.TimeHelperImpl getNewPaDomain() {
        return timeHelperImplBinding.get();
    }

    public final Provider<com.evvania.endpoint.appfiltering.MissingAppsMonitor> missingAppsMonitorProvider = missingAppsMonitorBinding;
    public com.evvania.endpoint.license.LicenseRepository newFeatureChecker() {
        return licenseRepositoryBinding.get();
    }

    public final Provider<com.evvania.kmsshared.reports.ReportEventQueue> reportsProvider = reportsRepositoryBinding;
    public final Provider<com.evvania.kmsshared.reports.ReportEventQueue> reportsRepositoryProvider = reportsRepositoryBinding;
    public final Provider<com.evvania.device.DeviceRestrictionController> restrictionControllerProvider = deviceRestrictionControllerBinding;
    public final Provider<com.evvania.device.DeviceRestrictionController> restrictionsManagerProvider = deviceRestrictionControllerBinding;
    public final Provider<restrictions.RestrictionsInteractor> restrictionsInteractorProvider = restrictionsInteractorBinding;
    public final Provider<com.evvania.events.ScanEvent> scanEventsProvider = scanEventBinding;
    public final Provider<storage.sdcard.SdCardDocumentResolver> sdCardAccessManagerProvider = sdCardDocumentResolverBinding;
    public final Provider<app.antivirus.QuarantineEventBus> quarantineEventSourceProvider = quarantineEventBusBinding;
    public final Provider<app.devicepolicy.DevicePolicyWrapper> settingsHolderProvider = devicePolicyWrapperBinding;
    public final Provider<status.StatusProvider> statusProvider = statusProviderBinding;
    public threatinfo.ThreatInfoProvider threatInfoProvider() {
        return threatInfoProviderBinding.get();
    }

    public final Provider<antivirus.AntiVirusUpdater> updateProvider = antiVirusUpdaterBinding;
    public unnamed.UpdateSettings updateSettings() {
        return updateSettingsBinding.get();
    }

    public app.messaging.NotificationHelper notificationHelper() {
        return notificationHelperBinding.get();
    }

    public final Provider<com.evvania.kmsshared.KMSApplication> contextProvider = kMSApplicationBinding;
    public final Provider<com.evvania.files.PolicyFileSaver> fileStoreProvider = policyFileSaverBinding;
    public final Provider<app.certs.CommandProcessor> commandQueueProvider = commandProcessorBinding;
    public final Provider<com.evvania.kmsshared.ConnectionStateHolder> networkProvider = connectionStateHolderBinding;
    public final Provider<notification2.AntivirusNotifier> notificationProvider = antivirusNotifierBinding;
    public final Provider<com.evvania.kmsshared.ProfileSession> sessionProvider = profileSessionBinding;
    public final Provider<alvebex.CloudCheckProvider> cloudCheckProvider = cloudCheckProviderBinding;
    public final Provider<app.provider2.SdkInitializer> sdkInitializerProvider = sdkInitializerBinding;
    public final Provider<app.concurrency.adapters.ExecutorAdapter> dataTransportTransactionProvider = executorAdapterBinding;
    public app.events.EventDispatcher eventDispatcher() {
        return eventDispatcherBinding2.get();
    }

    public final Provider<adapters.ExchangeAdapterContract> mailProvider = exchangeAdapterContractBinding;
    public final Provider<app.cert.CertificateOperations> vpnProvider = certificateOperationsBinding;
    public final Provider<app.state.AppState> webProvider = appStateBinding;
    public final Provider<app.galrevan.ManagedConfigurationsController> webProvider1 = managedConfigurationsControllerBinding;
    public final Provider<com.evvania.device.DeviceRestrictionController> deviceProvider = deviceRestrictionControllerBinding;
    public com.evvania.endpoint.androidforwork.WorkProfileInfo getAndroidForWorkSupport() {
        return workProfileInfoBinding.get();
    }

    public final Provider<com.evvania.kmsshared.alarmscheduler.EventScheduler> alarmComponentProvider = eventSchedulerBinding;
    public final Provider<app.daemon.DaemonStarter> daemonStarterProvider = daemonStarterBinding;
    public final Provider<com.evvania.endpoint.DeviceOwnerStateChangedNotifier> deviceOwnerStateChangedNotifierProvider = single(() -> new com.evvania.endpoint.DeviceOwnerStateChangedNotifier(java.util.Collections::emptySet));
    public final Provider<com.evvania.kmsshared.DeviceLocker> deviceLockerProvider = single(() -> new com.evvania.kmsshared.DeviceLockerImpl(contextBinding.get(), trackerBinding.get()));
    /** The service the anti-theft commands share while they run. */
    public final Provider<services.SharedService> sharedServiceProvider = sharedServiceBinding;
    public final Provider<app.antivirus2.NativeLibLoader> nativeLibLoaderProvider = nativeLibLoaderBinding;
    public final Provider<com.dorrarex.ksn.linstatistics.LinStatisticsInteractorImpl> linStatisticsProvider = linStatisticsInteractorImplBinding;
    public final Provider<app.platform.NotificationChannelManager> notificationChannelManagerProvider = notificationChannelManagerBinding;
    public final Provider<app.performance.PerformanceMonitor> performanceMonitorProvider = performanceMonitorBinding;
    public final Provider<com.evvania.referrer.InstallReferrerDependencies> referrerDependenciesProvider = installReferrerDependenciesBinding;
    public final Provider<com.evvania.scep.ScepListener> scepPluginProvider = scepListenerBinding;
    public final Provider<com.evvania.endpoint.DeviceIdProvider> imeiProviderProvider = deviceIdProviderBinding;
    public final Provider<ksn.KsnComponent> ksnComponentProvider = ksnComponentBinding2;
    public eventbus.EventPoster eventBus() {
        return eventPosterBinding.get();
    }

    public final Provider<app.concurrency.ExecutorPair> commonComponentProvider = executorPairBinding;
    public final Provider<app.concurrency.adapters.ExecutorAdapter> secondaryComponentProvider = executorAdapterBinding;
    public final Provider<app.license.LicenseController> licenseComponentProvider = licenseControllerBinding;
    public final Provider<com.evvania.events.KeyedEventRepositoryImpl> eventComponentProvider = keyedEventRepositoryImplBinding;
    public final Provider<com.evvania.kmsshared.ConnectivityStateNotifier> connectivityComponentProvider = connectivityStateNotifierBinding;
    public final Provider<com.evvania.kmsshared.settings.Settings> dataComponentProvider = settingsBinding;
    public final Provider<com.evvania.device.DeviceRestrictionController> deviceComponentProvider = deviceRestrictionControllerBinding;
    public final Provider<com.evvania.endpoint.compliance.PolicyObserver> policyComponentProvider = policyObserverBinding;
    public final Provider<com.evvania.kmsshared.reports.ReportEventQueue> reportComponentProvider = reportEventQueueBinding;
    public final Provider<app.platform.NotificationChannelManager> notificationComponentProvider = notificationChannelManagerBinding;
    public final Provider<com.evvania.endpoint.certificate.CertificateManager> certificateComponentProvider = certificateManagerBinding;
    public final Provider<com.evvania.kmsshared.ProfileSession> sessionComponentProvider = profileSessionBinding;
    public final Provider<app.device.DeviceInfo> deviceStateComponentProvider = deviceInfoBinding;
    public final Provider<eula.EulaManager> wizardComponentProvider = eulaManagerBinding;
    public final Provider<com.evvania.referrer.InstallReferrerDependencies> referrerComponentProvider = installReferrerDependenciesBinding;
    public final Provider<com.evvania.permissions.PermissionChecker> permissionComponentProvider = permissionCheckerBinding;
    public final Provider<com.evvania.endpoint.SyncManager> endpointComponentProvider = syncManagerBinding;
    public final Provider<com.evvania.scep.ScepListener> scepComponentProvider = scepListenerBinding;
    public final Provider<com.evvania.endpoint.appfiltering.AppFilteringController> appFilterComponentProvider = appFilteringControllerBinding;
    public final Provider<com.evvania.kmsshared.SchedulerComponent> schedulerComponentProvider = schedulerComponentBinding;
    public final Provider<com.evvania.endpoint.SyncManager> kscComponentProvider = syncManagerBinding;
    public final Provider<app.cert.CertificateOperations> vpnComponentProvider = certificateOperationsBinding;
    public final Provider<com.dorrarex.kts.antitheft.AntiThiefService> antiTheftComponentProvider = antiThiefServiceBinding;
    public final Provider<app.webfilter.WebFilterManager> webFilterComponentProvider = webFilterManagerBinding;
    public final Provider<app.antivirus.MonitorProvider> callFilterComponentProvider = monitorProviderBinding;
    public final Provider<com.evvania.endpoint.compliance.PolicyObserver> complianceComponentProvider = policyObserverBinding;
    public final Provider<com.dorrarex.location.LocationEventEmitter> locationComponentProvider = locationEventEmitterBinding;
    public final Provider<com.evvania.endpoint.SyncManager> syncComponentProvider = syncManagerBinding;
    public final Provider<app.wifi2.WifiNetworksSync> wifiComponentProvider = wifiNetworksSyncBinding;
    public final Provider<accessibility.AccessibilityEventSource> accessibilityComponentProvider = accessibilityEventSourceBinding;
    public final Provider<com.evvania.endpoint.androidforwork.AndroidForWorkManager> containerComponentProvider = androidForWorkManagerBinding;
    public final Provider<com.fenvevel.kiosk.KioskModeStateHolder> kioskComponentProvider = kioskModeStateHolderBinding;
    public final Provider<com.dorrarex.ksn.linstatistics.LinStatisticsInteractorImpl> statisticsComponentProvider = linStatisticsInteractorImplBinding;
    public final Provider<com.dorrarex.fcm.FcmRegistrationTask> firebaseComponentProvider = fcmRegistrationTaskBinding;
    public final Provider<app.antivirus.MonitorProvider> appMonitorComponentProvider = monitorProviderBinding;
    public final Provider<com.evvania.endpoint.DeviceIdProvider> identityComponentProvider = deviceIdProviderBinding;
    public final Provider<storage.sdcard.StorageVolumeChecker> storageComponentProvider = storageVolumeCheckerBinding;
    public final Provider<adapters.ExchangeAdapterContract> mailComponentProvider = exchangeAdapterContractBinding;
    public final Provider<com.evvania.kmsshared.ConnectionStateHolder> networkComponentProvider = connectionStateHolderBinding;
    public final Provider<lockscreen.UnlockWarningTracker> lockComponentProvider = unlockWarningTrackerBinding;
    public final Provider<com.evvania.device.CameraController> cameraComponentProvider = cameraControllerBinding;
    public final Provider<com.evvania.kmsshared.reports.ReportEventQueue> backupComponentProvider = reportEventQueueBinding;
    public final Provider<com.dorrarex.view.BoldTagFormatter> uiComponentProvider = boldTagFormatterBinding;
    public final Provider<com.evvania.device.DeviceRestrictionController> restrictionComponentProvider = deviceRestrictionControllerBinding;
    public final Provider<com.evvania.endpoint.apkdownloader.ApkDownloadCallback> installerComponentProvider = apkDownloadCallbackBinding;
    public final Provider<app.messaging.NotificationHelper> messagingComponentProvider = notificationHelperBinding2;
    public final Provider<statemonitor.StateMonitor> stateMonitorProvider = stateMonitorBinding;
    public final Provider<androidx.work.WorkerFactory> workerFactoryProvider = workerFactoryBinding;
    public final Provider<com.dorrarex.tasks.domain.CustomTaskControllerImpl> customTaskControllerProvider = single(this::createCustomTaskController);
    public final Provider<com.dorrarex.kts.antitheft.reboot.RebootCommandManagerImpl> rebootCommandManagerProvider = single(this::createRebootCommandManager);
    public final Provider<com.dorrarex.kts.antitheft.resetpassword.ResetPasswordManagerImpl> resetPasswordManagerProvider = single(this::createResetPasswordManager);
    public final Provider<com.evvania.endpoint.CommandAttributes> commandAttributesProvider = single(() -> new com.evvania.endpoint.CommandAttributes(contextBinding.get(), antiThiefCommandSenderBinding.get(), featureFlagCheckerBinding.get()));
    public final Provider<com.evvania.endpoint.appfiltering.AppControlStateController> appControlStateControllerProvider = appControlStateControllerBinding;
    public final Provider<eula.EulaManager> eulaInteractorProvider = eulaManagerBinding;
    public final Provider<com.evvania.events.KeyedEventRepositoryImpl> eventEmitterProvider = keyedEventRepositoryImplBinding;
    public final Provider<kes.core.broadcasts.impl.AppOpsReceiversRegistry> appOpsReceiversRegistry = appOpsReceiversRegistryBinding;

    /** The settings and licence the administration server sent, as the connection keeps them. */
    public storage.SettingsStorage settingsStorage() {
        return settingsStorageBinding.get();
    }

    public Provider<com.evvania.kmsshared.settings.Settings> getSettingsInstanceProvider() {
        return settingsBinding;
    }

    public Provider<com.evvania.endpoint.certificate.CertificateRepository> getCertificatesControllerProvider() {
        return certificateRepositoryBinding;
    }

    public Provider<app.antivirus.NotVerifiedAppsTracker> getNotVerifiedAppsTrackerProvider() {
        return notVerifiedAppsTrackerBinding;
    }

    public Provider<app.antivirus.NotVerifiedAppsTracker> getAntivirusScanStateProvider() {
        return notVerifiedAppsTrackerBinding;
    }

    public Provider<app.concurrency.ExecutorPair> getBackgroundExecutorProvider() {
        return executorPairBinding;
    }

    public com.evvania.endpoint.license.LicenseRepository getLicenseRepository() {
        return licenseRepositoryBinding.get();
    }

    public Provider<app.daemon.DaemonStarter> getBackgroundTaskSchedulerProvider() {
        return daemonStarterBinding;
    }

    /** The managed configurations controller, for the upgrade receiver. */
    public Provider<app.galrevan.GalreVanController> getControllerProvider() {
        return galreVanControllerBinding;
    }

    /** The endpoint sync manager, for the upgrade receiver. */
    public Provider<com.evvania.endpoint.SyncManager> getServiceProvider() {
        return syncManagerBinding;
    }

    /** The APK download repository, for the upgrade receiver. */
    public Provider<com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl> getRepositoryProvider() {
        return downloadApkRepositoryImplBinding;
    }

    /** The biometric policy manager, for the upgrade receiver. */
    public Provider<com.evvania.kmsshared.BiometricPolicyManager> getManagerProvider() {
        return biometricPolicyManagerBinding;
    }

    /** Where the upgrade notifications are shown, for the upgrade receiver. */
    public Provider<alerts.AlertSink> getHandlerProvider() {
        return alertSinkBinding;
    }

    /** The work that runs once after an in-place upgrade, for the upgrade receiver. */
    public Provider<postupgrade.PostUpgradeAction> getProcessorProvider() {
        return missingProvider("PostUpgradeAction");
    }
    /** The context whose assets and content resolver the power mode receiver reads. */
    public final Provider<android.content.Context> assetsContentProvider = contextBinding;
    public androidx.lifecycle.ViewModelProvider.Factory viewModelFactory() {
        return factoryBinding.get();
    }

    public final Provider<androidx.lifecycle.ViewModelProvider.Factory> viewModelFactoryProvider = factoryBinding;
    public androidx.lifecycle.ViewModelProvider.Factory getViewModelFactory() {
        return factoryBinding.get();
    }

    public com.evvania.kmsshared.SettingsStore settingsStore() {
        return settingsStoreBinding.get();
    }

    public com.evvania.kmsshared.reports.ReportEventQueue getEventReports() {
        return reportEventQueueBinding.get();
    }

    public com.fenvevel.kiosk.launcher.LauncherModeFilter openedFromLauncherAppHolder() {
        return launcherModeFilterBinding.get();
    }

    public final Provider<com.fenvevel.kiosk.KioskModeStateHolder> kioskModeInfoProviderProvider = kioskModeStateHolderBinding;
    public final Provider<app.license.LicenseController> licenseCollectionProvider = licenseControllerBinding;
    public app.license.state.LicenseState licenseState() {
        return licenseStateBinding.get();
    }

    public app.devicepolicy.DevicePolicyWrapper devicePolicy() {
        return devicePolicyWrapperBinding.get();
    }

    public final Provider<com.evvania.scep.domain.ScepCertificateInteractor> scepCertificateInteractorProvider = scepCertificateInteractorBinding;
    public com.evvania.templateProcessor.TemplateListener newTemplateProcessor() {
        return new com.evvania.templateProcessor.TemplateEnvironmentImpl(deviceInfoBinding.get(), certificateCallbackBinding.get(), endpointServiceStateControllerBinding.get());
    }

    public com.evvania.kmsshared.alarmscheduler.EventScheduler getEventsSyncJob() {
        return eventSchedulerBinding.get();
    }

    public com.evvania.endpoint.SyncManager endpointManager() {
        return syncManagerBinding.get();
    }

    public com.evvania.endpoint.appcontrol.AppControlObserver newAppControlManager() {
        return new com.evvania.endpoint.appcontrol.AppDataRepositoryImpl(appListProviderBinding.get(), devicePolicyWrapperBinding.get());
    }

    public final Provider<com.evvania.issues.IssueListener> lazyDependencyProvider = issueListenerBinding;
    /** Configures LibAdminKit.INSTANCE on its first get(); KMSApplication.onCreate asks for it. */
    public final Provider<app.issue.IssueCardHelper> libAdminKitConfigurationProvider = single(() -> (app.issue.IssueCardHelper) new notifications.NotificationComponentFactory(contextBinding, settingsBinding, certificateCallbackBinding, securityCenterCertificateVerifierBinding, connectionStateHolderBinding, permissionListenerBinding, settingsBinding, base64ProcessorBinding, certificateOperationsBinding).get());

    public ApplicationComponent(AppContextHolder contextHolder) {
        this.appContextHolder = contextHolder;
        this.contextHolder = contextHolder;
        this.serviceLocator = contextHolder;
        this.appModule = new AppModule(contextHolder.context);
        this.applicationModule = appModule;
        this.contextModule = appModule;
        this.applicationHolder = appModule;
        this.application = ApplicationProvider.getKmsApplication(contextHolder);
        this.context = application;
        this.applicationInstance = kotlin.LazyKt.lazyOf(application);
    }

    public Context context() {
        return context;
    }

    public Context getContext() {
        return context;
    }

    public Context provideContext() {
        return context;
    }

    /** What the alarm event workers take from this component. */
    public alarmhelpers.AlarmEventWorkerHelper.WorkerDependencies workerDependencies() {
        return this::getAlarmEventScheduler;
    }

    /** Sets the main screen's injected fields. */
    public void inject(com.evvania.KisMainActivity activity) {
        activity.setViewModelFactory(factoryBinding.get());
        activity.setWizardActivityStarter(sharedStateHolderBinding.get());
        activity.setSettings(settingsBinding.get());
        activity.setKmsDaemonStarter(daemonStarterBinding.get());
    }

    /** Sets the compliance policies' settings; they are read again after deserialization. */
    public void inject(com.evvania.endpoint.compliance.Policies policies) {
        com.evvania.endpoint.compliance.PoliciesSettingsInjector.attachSettings(policies, settingsBinding.get());
    }

    /** Sets what the compliance policy checks read. */
    public void inject(com.evvania.endpoint.compliance.PolicyChecker checker) {
        checker.setApplicationControl(appFilterListenerBinding.get());
        checker.setRootDetection(rootDetectionBinding.get());
        checker.setSettings(settingsBinding.get());
        checker.setApkDownloader(apkDownloadCallbackBinding.get());
        checker.setPermissionChecker(permissionListenerBinding.get());
        checker.setDeviceState(androidForWorkSettingsBinding.get());
        checker.setLicensing(licenseControllerBinding.get());
        checker.setGeofenceChecker(geofenceCheckerBinding.get());
        checker.setLocationHistory(locationHistoryHolderBinding.get());
    }

    public void injectStatusCheck(com.evvania.kmsshared.alarmscheduler.StatusCheckEvent event) {
        event.mContext = contextBinding.get();
        event.mSettings = settingsBinding.get();
        event.mEndpointService = syncListenerBinding;
        event.mGdprAgreementsInteractor = agreementListenerBinding;
        event.mGpsStateNotifier = gpsStateNotifierBinding;
        event.mKsnAvailabilityController = cloudCheckProviderBinding;
        event.mPermissionChecker = permissionListenerBinding;
        event.mSdkEventRepository = protectionEventBinding;
        event.mWebFilterAgreementInteractor = appStateBinding;
    }

    public void inject(com.evvania.kmsshared.alarmscheduler.AutoRevokePermissionsStatusCheckEvent event) {
        event.setAutoRevokePermissionInteractor(DoubleCheck.lazy(autoRevokePermissionsInteractorImplBinding));
        event.setDispatcher(coroutineDispatcherBinding.get());
    }

    public void inject(com.evvania.kmsshared.alarmscheduler.BackgroundActivityPermissionStatusCheckEvent event) {
        event.setBackgroundActivityPermissionInteractor(DoubleCheck.lazy(backgroundActivityPermissionControllerBinding));
        event.setIssuesService(DoubleCheck.lazy(issueListenerBinding));
        event.setDispatcher(coroutineDispatcherBinding.get());
    }

    public void inject(com.evvania.permissions.ui.BatteryOptimizationsIssueActivity activity) {
        activity.setBatteryInfoProvider(batteryInfoProviderBinding.get());
        activity.setKmsDaemonStarter(daemonStarterBinding.get());
        activity.setAndroidEventEmitter(keyedEventRepositoryImplBinding.get());
    }

    /** Sets the periodic synchronization event's dependencies; they are transient. */
    public void injectSyncPeriodic(com.evvania.kmsshared.alarmscheduler.SynchronizationPeriodicEvent event) {
        com.evvania.kmsshared.alarmscheduler.AlarmEventInjector.setSettings(event, settingsBinding.get());
        com.evvania.kmsshared.alarmscheduler.AlarmEventInjector.setEndpointService(event, syncListenerBinding);
        com.evvania.kmsshared.alarmscheduler.AlarmEventInjector.setSynchronizationEventPreferences(event, synchronizationDatePreferencesBinding.get());
        com.evvania.kmsshared.alarmscheduler.AlarmEventInjector.setFeatureFlagsConfig(event, featureFlagCheckerBinding.get());
    }

    /** Sets the synchronization retry event's dependencies; they are transient. */
    public void injectSyncRetry(com.evvania.kmsshared.alarmscheduler.SynchronizationRetryEvent event) {
        com.evvania.kmsshared.alarmscheduler.AlarmEventInjector.setConnectivityStateNotifier(event, connectivityStateNotifierBinding);
        com.evvania.kmsshared.alarmscheduler.AlarmEventInjector.setEndpointService(event, syncListenerBinding);
        com.evvania.kmsshared.alarmscheduler.AlarmEventInjector.setLanvaViaStateChangedEventRepository(event, eventBusBinding2);
        com.evvania.kmsshared.alarmscheduler.AlarmEventInjector.setNetworkListener(event, networkStateListenerImplBinding);
    }

    /** The view models the screens ask the view model factory for, each built anew. */
    private java.util.Map<Class<?>, app.dependencies.DependencyProvider> viewModelProviders() {
        java.util.Map<Class<?>, app.dependencies.DependencyProvider> providers = new java.util.HashMap<>();
        providers.put(app.license3.LicenseViewModel.class, licenseViewModelBinding::get);
        providers.put(com.dorrarex.issues.IssuesViewModel.class, issuesViewModelBinding::get);
        providers.put(com.dorrarex.viewmodel.AntivirusOverviewViewModel.class, antivirusOverviewViewModelBinding::get);
        providers.put(com.dorrarex.viewmodel.FolderViewModel.class, folderViewModelBinding::get);
        providers.put(com.dorrarex.viewmodel.MainViewModel.class, mainViewModelBinding::get);
        providers.put(com.evvania.additional.gui.AgreementsViewModel.class, agreementsViewModelBinding::get);
        providers.put(com.evvania.additional.gui.ScreenStateViewModel.class, screenStateViewModelBinding::get);
        providers.put(com.evvania.permissions.DisableAutoRevokePermissionsViewModel.class, disableAutoRevokePermissionsViewModelBinding::get);
        providers.put(com.fenvevel.kiosk.helper.KioskHelperViewModel.class, kioskHelperViewModelBinding::get);
        providers.put(com.fenvevel.kiosk.launcher.KioskLauncherViewModel.class, kioskLauncherViewModelBinding::get);
        providers.put(com.fenvevel.kiosk.updating.screen.KioskUpdateFailedViewModel.class, kioskUpdateFailedViewModelBinding::get);
        providers.put(com.fenvevel.kiosk.updating.screen.KioskUpdateProgressViewModel.class, kioskUpdateProgressViewModelBinding::get);
        return providers;
    }

    private accessibility.AccessibilityEventSource createAccessibilityEventSource() {
        return new accessibility.AccessibilityEventSource(eventBaseBinding.get());
    }

    private com.evvania.events.ScheduledEventExecutor createScheduledEventExecutor() {
        return new com.evvania.events.ScheduledEventExecutor(threadFactoryBinding.get());
    }

    private java.util.concurrent.ThreadFactory createThreadFactory() {
        return java.util.concurrent.Executors.defaultThreadFactory();
    }

    private app.license.ActivationEventHandler createActivationEventHandler() {
        return new app.license.ActivationEventHandler(eventBaseBinding.get());
    }

    private app.license.LicenseManager createLicenseManager() {
        return new app.license.LicenseManager(kMSApplicationBinding.get(), kMSApplicationBinding.get(), settingsBinding.get(), eventSchedulerBinding.get(), taskSchedulerBinding.get(), java.util.Set.of(), licenseCheckerBinding, appComponentHelperBinding.get(), webFilterManagerBinding, eventSchedulerBinding, connectivityStateNotifierBinding.get(), licenseRepositoryBinding.get(), activationCodeHasherBinding.get(), dateProviderBinding.get(), timeHelperImplBinding.get(), permissionCheckerBinding, devicePolicyWrapperBinding, licenseCommentParserBinding.get(), base64ProcessorBinding.get(), activationEventHandlerBinding.get(), keyedEventRepositoryImplBinding.get(), readinessNotifierBinding.get());
    }

    private com.evvania.kmsshared.KMSApplication createKMSApplication() {
        return application;
    }

    private com.evvania.kmsshared.settings.Settings createSettings() {
        return new com.evvania.kmsshared.settings.Settings(contextBinding.get());
    }

    private android.content.Context createContext() {
        return context;
    }

    private com.evvania.kmsshared.alarmscheduler.AlarmScheduler createAlarmScheduler() {
        return new com.evvania.kmsshared.alarmscheduler.AlarmScheduler(kMSApplicationBinding.get(), taskDispatcherBinding.get(), pendingIntentFlagsBinding.get(), configProviderBinding.get(), applicationBinding.get(), syncPreferencesHolderBinding.get());
    }

    private dispatch.TaskDispatcher createTaskDispatcher() {
        return new dispatch.TaskDispatcher(executorBinding.get());
    }

    private java.util.concurrent.Executor createExecutor() {
        return executorPairBinding.get().getSecondaryExecutor();
    }

    private app.concurrency.ExecutorPair createExecutorPair() {
        return new app.concurrency.ExecutorPair(androidx.core.content.ContextCompat.getMainExecutor(context), java.util.concurrent.Executors.newCachedThreadPool());
    }

    private app.antivirus2.PendingIntentFlags createPendingIntentFlags() {
        return new app.antivirus2.PendingIntentFlags();
    }

    private android.app.Application createApplication() {
        return application;
    }

    private com.evvania.kmsshared.alarmscheduler.SynchronizationDatePreferences createSynchronizationDatePreferences() {
        return new com.evvania.kmsshared.alarmscheduler.SynchronizationDatePreferences(contextBinding.get());
    }

    private app.update.TaskScheduler createTaskScheduler() {
        return new app.update.TaskScheduler();
    }

    private app.license.LicenseChecker createLicenseChecker() {
        return new app.license.LicenseChecker(settingsProviderBinding.get(), licenseControllerBinding, licenseRepositoryBinding.get(), syncManagerBinding, backgroundExecutorBinding.get(), workProfileInfoProviderBinding.get(), executorPairBinding.get());
    }

    private app.license.LicenseStorage createLicenseStorage() {
        return new app.license.LicenseStorage(settingsProviderBinding.get(), licenseSerializerBinding.get());
    }

    private app.license.LicenseSerializer createLicenseSerializer() {
        return new app.license.LicenseSerializer(settingsProviderBinding.get());
    }

    private com.evvania.endpoint.SyncManager createSyncManager() {
        return new com.evvania.endpoint.SyncManager(kMSApplicationBinding.get(), settingsBinding.get(), syncEngineBinding.get(), licenseControllerBinding, eventSchedulerBinding.get(), featureFlagCheckerBinding, alarmSchedulerDependenciesBinding.get(), dateProviderBinding.get(), endpointServiceStateControllerBinding.get(), hdsSyncerBinding.get(), connectionStateHolderBinding.get(), connectivityStateNotifierBinding, licenseRepositoryBinding.get(), permissionListenerBinding.get(), galreVanEventsBinding, lanvaViaEventBinding.get(), asyncStateNotifierBinding, commandProcessorBinding, resetPasswordTokenDispatcherBinding, installedPackagesEventRepositoryBinding, endpointEventRepositoryBinding);
    }

    private app.featureflags.DefaultFeatureFlagsRepository createDefaultFeatureFlagsRepository() {
        return new app.featureflags.DefaultFeatureFlagsRepository();
    }

    private com.evvania.kmsshared.alarmscheduler.AlarmSchedulerDependencies createAlarmSchedulerDependencies() {
        return new com.evvania.kmsshared.alarmscheduler.AlarmSchedulerDependencies(eventSchedulerBinding.get(), provisioningHelperBinding.get(), settingsBinding.get());
    }

    private com.evvania.endpoint.androidforwork.ProvisioningHelper createProvisioningHelper() {
        return new com.evvania.endpoint.androidforwork.ProvisioningHelper(contextBinding.get(), settingsBinding.get(), profileSyncMarkerBinding.get());
    }

    private app.time.SystemDateProvider createSystemDateProvider() {
        return new app.time.SystemDateProvider();
    }

    private com.evvania.endpoint.EndpointServiceStateController createEndpointServiceStateController() {
        return new com.evvania.endpoint.EndpointServiceStateController(settingsBinding.get(), serverNameParserBinding.get(), installerIniReaderBinding.get());
    }

    private com.evvania.libadminkit.ServerNameParser createServerNameParser() {
        return new com.evvania.libadminkit.ServerNameParser();
    }

    private com.evvania.endpoint.InstallerIniReader createInstallerIniReader() {
        return new com.evvania.endpoint.InstallerIniReader(contextBinding.get());
    }

    private app.hds2.HdsSyncer createHdsSyncer() {
        return new app.hds2.HdsSyncer(workspaceUpdaterBinding.get(), featureFlagCheckerBinding.get(), hdsSyncTaskBinding.get(), endpointServiceStateControllerBinding.get());
    }

    private app.hds2.WorkspaceUpdater createWorkspaceUpdater() {
        return new app.hds2.WorkspaceUpdater(settingsBinding.get(), featureFlagCheckerBinding.get());
    }

    private app.hds.HdsSyncTask createHdsSyncTask() {
        return new app.hds.HdsSyncTask(hdsRootCertificates(), settingsBinding.get(), hdsResponseParserBinding.get(), debugOptionsBinding.get());
    }

    private app.hds.HdsResponseParser createHdsResponseParser() {
        return new app.hds.HdsResponseParser();
    }

    private com.dorrarex.core.featureflags.DebugOptions createDebugOptions() {
        return new com.dorrarex.core.featureflags.DebugOptions(contextBinding.get(), base64ProcessorBinding.get());
    }

    private codec.Base64Codec createBase64Codec() {
        return new codec.Base64Codec();
    }

    private com.evvania.kmsshared.NetworkAvailabilityChecker createNetworkAvailabilityChecker() {
        return new com.evvania.kmsshared.NetworkAvailabilityChecker(contextBinding.get());
    }

    private com.evvania.kmsshared.ConnectivityListenerRegistry createConnectivityListenerRegistry() {
        return new com.evvania.kmsshared.ConnectivityListenerRegistry();
    }

    private com.evvania.permissions.DefaultPermissionChecker createDefaultPermissionChecker() {
        return new com.evvania.permissions.DefaultPermissionChecker(contextBinding.get(), permissionsProviderBinding.get(), batteryInfoProviderBinding.get(), dagger.internal.DoubleCheck.lazy(profileSyncMarkerBinding), backgroundActivityPermissionControllerBinding.get());
    }

    private com.evvania.permissions.PermissionsProvider createPermissionsProvider() {
        return new com.evvania.permissions.PermissionsProvider(featureFlagCheckerBinding.get(), deviceVendorCheckerBinding.get());
    }

    private app.device.DeviceVendorChecker createDeviceVendorChecker() {
        return new app.device.DeviceVendorChecker();
    }

    private app.battery.BatteryInfoProvider createBatteryInfoProvider() {
        return new app.battery.BatteryInfoProvider(contextBinding.get());
    }

    private com.evvania.endpoint.androidforwork.AndroidForWorkManager createAndroidForWorkManager() {
        return new com.evvania.endpoint.androidforwork.AndroidForWorkManager(contextBinding.get(), settingsBinding.get(), certificateStoreBinding.get(), resetPasswordTokenDispatcherBinding.get(), crashDetectorBinding.get(), certificateOperationsBinding.get(), base64ProcessorBinding.get(), activationEventHandlerBinding.get());
    }

    private com.evvania.endpoint.certificate.CertificateManager createCertificateManager() {
        return new com.evvania.endpoint.certificate.CertificateManager(certificateStorageBinding.get(), certificateOperationsBinding.get(), certificateEventSourceBinding.get());
    }

    private app.credentials.KeyStoreManager createKeyStoreManager() {
        return new app.credentials.KeyStoreManager(contextBinding.get(), KEY_STORE_FILE_NAME, KEY_STORE_FILE_NAME.toCharArray(), new byte[KEY_STORE_DEFAULT_IV_SIZE], storagePasswordCreatorBinding.get(), base64ProcessorBinding.get());
    }

    /** The certificate key store's file in the app's files folder; its name is also its password. */
    private static final String KEY_STORE_FILE_NAME = "certificates.keystore";

    /** The size of the IV the key store file is decrypted with when none is saved for its password. */
    private static final int KEY_STORE_DEFAULT_IV_SIZE = 16;

    private app.credentials.AccountPasswordStore createAccountPasswordStore() {
        return new app.credentials.AccountPasswordStore(contextBinding.get());
    }

    private app.credentials.StoragePasswordCreator createStoragePasswordCreator() {
        return new app.credentials.StoragePasswordCreator(base64ProcessorBinding.get());
    }

    private app.cert.CertificateHelper createCertificateHelper() {
        return new app.cert.CertificateHelper(base64ProcessorBinding.get());
    }

    private com.evvania.endpoint.certificate.CertificateEventSource createCertificateEventSource() {
        return new com.evvania.endpoint.certificate.CertificateEventSource(eventBaseBinding.get());
    }

    private com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher createResetPasswordTokenDispatcher() {
        return new com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher();
    }

    private app.crash.CrashDetector createCrashDetector() {
        return new app.crash.CrashDetector();
    }

    private com.evvania.permissions.BackgroundActivityPermissionController createBackgroundActivityPermissionController() {
        return new com.evvania.permissions.BackgroundActivityPermissionController(permissionMarkerBinding.get(), backgroundActivityPermissionStarterBinding.get());
    }

    private com.evvania.permissions.BackgroundActivityPermissionRepositoryImpl createBackgroundActivityPermissionRepositoryImpl() {
        return new com.evvania.permissions.BackgroundActivityPermissionRepositoryImpl(contextBinding.get());
    }

    private com.evvania.permissions.BackgroundActivityPermissionStarter createBackgroundActivityPermissionStarter() {
        return new com.evvania.permissions.BackgroundActivityPermissionStarter(contextBinding.get());
    }

    private app.galrevan.GalreVanEvents createGalreVanEvents() {
        return new app.galrevan.GalreVanEvents(eventBaseBinding.get());
    }

    private app.lanvavia.LanvaViaEvent createLanvaViaEvent() {
        return new app.lanvavia.LanvaViaEvent(eventBaseBinding.get());
    }

    private app.certs.AsyncStateNotifier createAsyncStateNotifier() {
        return new app.certs.AsyncStateNotifier(eventBaseBinding.get());
    }

    private app.certs.CommandProcessor createCommandProcessor() {
        return new app.certs.CommandProcessor(eventBaseBinding.get());
    }

    private app.packages.InstalledPackagesEventRepository createInstalledPackagesEventRepository() {
        return new app.packages.InstalledPackagesEventRepository(eventBaseBinding.get());
    }

    private com.evvania.endpoint.EndpointEventRepository createEndpointEventRepository() {
        return new com.evvania.endpoint.EndpointEventRepository(eventBaseBinding.get());
    }

    private app.providers.BackgroundExecutor createBackgroundExecutor() {
        return new app.providers.BackgroundExecutor();
    }

    private com.evvania.endpoint.androidforwork.WorkProfileInfoProvider createWorkProfileInfoProvider() {
        return new com.evvania.endpoint.androidforwork.WorkProfileInfoProvider(contextBinding.get(), settingsProviderBinding.get());
    }

    private app.storage.AppComponentHelper createAppComponentHelper() {
        return new app.storage.AppComponentHelper(5);
    }

    private app.webfilter.WebFilterManager createWebFilterManager() {
        return new app.webfilter.WebFilterManager(webFilterFactoryBinding.get(), protectionEventHandlerBinding.get(), sdkInitializerBinding.get());
    }

    private app.webfilter.WebFilterFactory createWebFilterFactory() {
        return new app.webfilter.WebFilterFactory(contextBinding.get(), settingsBinding.get(), appStateBinding.get(), appContextHolderBinding.get(), deviceInfoBinding.get(), devicePolicyWrapperBinding.get(), featureFlagCheckerBinding.get(), workProfileInfoBinding.get());
    }

    private app.license.state.LicenseState createLicenseState() {
        return new app.license.state.LicenseState(licenseControllerBinding);
    }

    private app.core3.AppContextHolder createAppContextHolder() {
        return appContextHolder;
    }

    private com.evvania.endpoint.DeviceIdProvider createDeviceIdProvider() {
        return new com.evvania.endpoint.DeviceIdProvider(contextBinding.get(), settingsBinding.get(), permissionListenerBinding.get(), devicePolicyWrapperBinding);
    }

    private app.devicepolicy.DevicePolicyWrapper createDevicePolicyWrapper() {
        return new app.devicepolicy.DevicePolicyWrapper(contextBinding.get(), permissionListenerBinding.get(), settingsProviderBinding.get(), deviceInfoBinding.get(), workProfileInfoProviderBinding.get(), coroutineDispatcherBinding.get());
    }

    private kotlinx.coroutines.CoroutineDispatcher createCoroutineDispatcher() {
        return kotlinx.coroutines.Dispatchers.getIO();
    }

    private app.webfilter.ProtectionEventHandler createProtectionEventHandler() {
        return new app.webfilter.ProtectionEventHandler(eventBaseBinding.get());
    }

    private app.provider2.SdkInitializer createSdkInitializer() {
        return new app.provider2.SdkInitializer(contextBinding.get(), settingsBinding.get(), rtpMonitorControllerBinding, nativeLibLoaderBinding, monitorProviderBinding, antivirusBasesUpdaterBinding, ksnComponentBinding, licenseInfoRefresherBinding, ksnStatisticsConfiguratorBinding.get(), ksnServicesConfiguratorBinding.get(), cloudClientBinding, ksnSettingsManagerBinding.get(), featureFlagCheckerBinding.get(), eventBusBinding.get(), accessibilityEventSourceBinding, protectionEventBinding.get(), workProfileInfoBinding.get());
    }

    private app.antivirus.rtp.RtpMonitorController createRtpMonitorController() {
        return new app.antivirus.rtp.RtpMonitorController(contextBinding.get(), settingsBinding.get(), fileSystemMonitorBinding.get(), profileActionHolderBinding.get(), broadcastRegistryBinding.get(), permissionListenerBinding.get(), crashDetectorBinding, eventBusBinding.get(), keyedEventRepositoryImplBinding.get());
    }

    private app.antivirus.rtp.FileSystemMonitorAdapter createFileSystemMonitorAdapter() {
        return new app.antivirus.rtp.FileSystemMonitorAdapter();
    }

    private app.antivirus.rtp.ProfileActionHolder createProfileActionHolder() {
        return new app.antivirus.rtp.ProfileActionHolder(realTimeThreatHandlerBinding.get(), workProfileInfoProviderBinding.get());
    }

    private app.antivirus.rtp.RealTimeThreatHandler createRealTimeThreatHandler() {
        return new app.antivirus.rtp.RealTimeThreatHandler(settingsProviderBinding.get(), alertSoundPortBinding.get(), accessibilityControllerBinding2.get(), threatActionDispatcherBinding.get(), userActionExecutorBinding.get(), threatResultHandlerBinding.get(), threatActionExecutorBinding.get(), dagger.internal.DoubleCheck.lazy(threatNotificationHelperBinding), eventBusBinding.get(), threatActionProcessorBinding.get(), featureFlagCheckerBinding.get());
    }

    private app.antivirus.AlertSoundPlayer createAlertSoundPlayer() {
        return new app.antivirus.AlertSoundPlayer(contextBinding.get(), silentModeInteractorBinding.get());
    }

    private app.silentmode.SilentModeInteractor createSilentModeInteractor() {
        return new app.silentmode.SilentModeInteractor(silentModeSettingsBinding.get());
    }

    private app.silentmode.SettingsRepository createSettingsRepositoryB() {
        return new app.silentmode.SettingsRepository(settingsProviderBinding.get());
    }

    private antivirus.AccessibilityController createAccessibilityControllerB() {
        return new antivirus.AccessibilityController(contextBinding.get(), accessibilityServiceStateBinding.get());
    }

    private app.accessibility.AccessibilityServiceState createAccessibilityServiceState() {
        return new app.accessibility.AccessibilityServiceState();
    }

    private app.antivirus.CleanActionResolver createCleanActionResolver() {
        return new app.antivirus.CleanActionResolver(antivirusSectionSettingsBinding.get(), avDialogNotificationBinding.get(), contextBinding);
    }

    private com.evvania.kmsshared.settings.AntivirusSectionSettings createAntivirusSectionSettings() {
        return settingsBinding.get().getAntivirusSettings();
    }

    private notifications.AvDialogNotification createAvDialogNotification() {
        return new notifications.AvDialogNotification(contextBinding.get(), sharedStateBinding.get(), licenseIntervalWorkerBinding.get(), notificationManagerBinding.get(), notificationQueueHolderBinding.get(), silentModeInteractorBinding.get());
    }

    private com.evvania.kmsshared.SharedState createSharedState() {
        return new com.evvania.kmsshared.SharedState();
    }

    private android.app.NotificationManager createNotificationManager() {
        return (android.app.NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    private app.notificationqueue.NotificationQueueHolder createNotificationQueueHolder() {
        return new app.notificationqueue.NotificationQueueHolder();
    }

    private antivirus.scanevents.ScanThreatActionHandler createScanThreatActionHandler() {
        return new antivirus.scanevents.ScanThreatActionHandler(threatActionDispatcherBinding.get(), scanStateHolderBinding.get(), threatActionExecutorBinding.get());
    }

    private app.antivirus.rtp.UserActionExecutor createUserActionExecutor() {
        return new app.antivirus.rtp.UserActionExecutor(threatActionExecutorBinding.get());
    }

    private com.evvania.antivirus.ThreatActionExecutor createThreatActionExecutor() {
        return new com.evvania.antivirus.ThreatActionExecutor(contextBinding.get(), fileAccessCheckerBinding.get(), dagger.internal.DoubleCheck.lazy(threatListenerBinding), dagger.internal.DoubleCheck.lazy(threatListenerBinding), dagger.internal.DoubleCheck.lazy(threatListenerBinding), dagger.internal.DoubleCheck.lazy(errorReporterProviderBinding), dagger.internal.DoubleCheck.lazy(threatActionProcessorBinding));
    }

    private app.antivirus.rtp.ThreatResultHandler createThreatResultHandler() {
        return new app.antivirus.rtp.ThreatResultHandler(contextBinding.get(), workProfileInfoProviderBinding.get(), reportSinkBinding.get(), eventBusBinding.get());
    }

    private com.evvania.kmsshared.reports.ReportSink createReportSink() {
        return new com.evvania.kmsshared.reports.ReportSink();
    }

    private app.antivirus.AntivirusEventRepository createAntivirusEventRepository() {
        return new app.antivirus.AntivirusEventRepository(eventBaseBinding.get());
    }

    private app.antivirus2.ErrorReporterProvider createErrorReporterProvider() {
        return new app.antivirus2.ErrorReporterProvider();
    }

    private com.evvania.antivirus.uninstallers.ThreatActionProcessor createThreatActionProcessor() {
        return new com.evvania.antivirus.uninstallers.ThreatActionProcessor(dagger.internal.DoubleCheck.lazy(appControlStoreBinding), dagger.internal.DoubleCheck.lazy(workProfileInfoProviderBinding), dagger.internal.DoubleCheck.lazy(devicePolicyWrapperBinding), dagger.internal.DoubleCheck.lazy(settingsProviderBinding), dagger.internal.DoubleCheck.lazy(applicationHiderBinding), dagger.internal.DoubleCheck.lazy(profileSyncMarkerBinding), dagger.internal.DoubleCheck.lazy(blockedAppsManagerBinding), dagger.internal.DoubleCheck.lazy(scanReporterBinding), dagger.internal.DoubleCheck.lazy(accessibilityControllerBinding2), dagger.internal.DoubleCheck.lazy(activityStarterBinding), dagger.internal.DoubleCheck.lazy(removeAppInvisibleLauncherBinding), dagger.internal.DoubleCheck.lazy(antivirusPreferencesBinding), dagger.internal.DoubleCheck.lazy(scanThreatActionListenerBinding), dagger.internal.DoubleCheck.lazy(threatActionListenerBinding), dagger.internal.DoubleCheck.lazy(threatActionDispatcherBinding), contextBinding.get(), reportEventQueueBinding.get(), featureFlagCheckerBinding.get());
    }

    private com.evvania.endpoint.appcontrol.DeviceOwnerAppControlUninstaller createDeviceOwnerAppControlUninstaller() {
        return new com.evvania.endpoint.appcontrol.DeviceOwnerAppControlUninstaller(deviceRestrictionControllerBinding.get(), deviceOwnerAppInstallerBinding.get(), coroutineDispatcherBinding.get(), coroutineDispatcherBinding.get());
    }

    private com.evvania.device.DeviceRestrictionController createDeviceRestrictionController() {
        return new com.evvania.device.DeviceRestrictionController(contextBinding.get(), workProfileInfoProviderBinding.get(), devicePolicyWrapperBinding.get(), settingsProviderBinding.get(), permissionListenerBinding, cameraAvailabilityCallbackBinding, licenseControllerBinding.get(), deviceInfoBinding.get(), credentialsEncryptorBinding, issueControllerBinding, kioskModeRepositoryImplBinding, installedPackagesEventRepositoryBinding.get(), appListProviderBinding.get(), personalProfileConnectorBinding, coroutineDispatcherBinding.get(), endpointMarkerBinding, androidForWorkSettingsBinding.get(), workProfileLockerImplBinding, wifiEventInteractorBinding, wallpapersUpdaterImplBinding, featureFlagCheckerBinding.get(), activationEventHandlerBinding.get(), wallpaperSinkBinding, toasterBinding, eventBusBinding2, permissionPolicyStoreBinding, eventSchedulerBinding, locationHistoryHolderBinding, locationEventEmitterBinding, policyStateHolderBinding);
    }

    private com.evvania.device.CameraRestriction createCameraRestriction() {
        return new com.evvania.device.CameraRestriction(contextBinding.get());
    }

    private app.credentials.CredentialsEncryptor createCredentialsEncryptor() {
        return new app.credentials.CredentialsEncryptor(certificateStorageBinding.get(), secretStorageBinding.get(), base64ProcessorBinding.get());
    }

    private com.fenvevel.kiosk.KioskModeRepositoryImpl createKioskModeRepositoryImpl() {
        return new com.fenvevel.kiosk.KioskModeRepositoryImpl(kioskModePreferencesBinding.get(), kioskModeStarterBinding.get(), settingsProviderBinding.get(), devicePolicyWrapperBinding, deviceInfoBinding.get(), installedPackagesEventRepositoryBinding.get(), kioskPackageUtilsBinding.get(), coroutineDispatcherBinding.get(), issueListenerBinding, kioskReporterBinding.get(), kioskModeStateHolderBinding.get(), launcherEventDispatcherBinding.get(), kioskUpdatingControllerBinding.get());
    }

    private com.fenvevel.kiosk.KioskModePreferences createKioskModePreferences() {
        return new com.fenvevel.kiosk.KioskModePreferences(contextBinding.get());
    }

    private com.fenvevel.kiosk.KioskModeStarter createKioskModeStarter() {
        return new com.fenvevel.kiosk.KioskModeStarter(contextBinding.get(), devicePolicyWrapperBinding.get());
    }

    private com.fenvevel.kiosk.KioskPackageUtils createKioskPackageUtils() {
        return new com.fenvevel.kiosk.KioskPackageUtils(contextBinding.get(), settingsProviderBinding.get(), appListProviderBinding.get(), appCategoryFilterBinding.get());
    }

    private app.inventory.AppListProvider createAppListProvider() {
        return new app.inventory.AppListProvider(contextBinding.get());
    }

    private com.evvania.endpoint.appfiltering.category.MissingAppsInfoManagerImpl createMissingAppsInfoManagerImpl() {
        return new com.evvania.endpoint.appfiltering.category.MissingAppsInfoManagerImpl(settingsProviderBinding.get(), new app.logging.SupportHelper(androidForWorkManagerBinding.get(), featureFlagCheckerBinding.get()), new com.evvania.endpoint.appfiltering.category.PersonalAppChecker(contextBinding.get(), featureFlagCheckerBinding.get()), appFilterEventBinding.get(), (app.dependencies.DependencyProvider) downloadApkRepositoryImplBinding::get, androidForWorkManagerBinding.get(), appListProviderBinding.get());
    }

    private app.logging.SupportHelper createSupportHelper() {
        return new app.logging.SupportHelper();
    }

    private com.evvania.endpoint.appfiltering.AppFilterEvent createAppFilterEvent() {
        return new com.evvania.endpoint.appfiltering.AppFilterEvent(eventBaseBinding.get());
    }

    private com.evvania.issues.IssueController createIssueController() {
        return new com.evvania.issues.IssueController(contextBinding.get(), policyObserverBinding.get(), antiThiefServiceBinding.get(), licenseControllerBinding.get(), settingsBinding.get(), syncListenerBinding.get(), connectionStateHolderBinding.get(), certificateObserverBinding.get(), storageVolumeCheckerBinding.get(), appCategoryFilterBinding.get(), managedConfigurationsControllerBinding.get(), cloudCheckProviderBinding.get(), appStateBinding.get(), kioskModeStateHolderBinding, agreementListenerBinding.get(), privacyPolicyInteractorBinding.get(), autoRevokePermissionsInteractorImplBinding.get(), profileSyncMarkerBinding.get(), workProfileInfoBinding.get(), hdsSyncerBinding.get(), connectivityStateNotifierBinding.get(), systemCertificateStorageChangedNotifierBinding.get(), featureFlagCheckerBinding.get(), appFilterListenerBinding.get(), webClipCallbackBinding.get(), devicePolicyWrapperBinding.get(), permissionListenerBinding.get(), deviceInfoBinding.get(), backgroundActivityPermissionControllerBinding, issuesHolderBinding.get(), deviceVendorCheckerBinding.get(), resetPasswordTokenDispatcherBinding.get(), broadcastRegistryBinding.get(), androidForWorkSettingsBinding.get(), taskSchedulerBinding2, issueNotificationBuilderBinding, activationEventHandlerBinding.get(), antivirusEventRepositoryBinding.get(), keyedEventRepositoryImplBinding.get(), protectionEventHandlerBinding.get(), antiTheftEventBusBinding.get(), complianceBusEventBinding.get(), appFilterEventBinding.get(), firewallEventSourceBinding.get(), galreVanEventsBinding.get(), eventBusBinding2.get(), endpointEventBinding.get(), packageEventSourceBinding.get(), certificateEventSourceBinding.get(), accessibilityEventSourceBinding.get(), protectionEventBinding.get(), issuesEventSourceBinding, connectivityStateNotifierBinding, googleAccuracyLocationStateNotifierBinding.get(), servicesAvailabilityCheckerBinding.get(), kioskModeStateHolderBinding, kioskPackageUtilsBinding);
    }

    private com.evvania.endpoint.compliance.DefaultComplianceService createDefaultComplianceService() {
        return new com.evvania.endpoint.compliance.DefaultComplianceService(contextBinding.get(), eventSchedulerBinding.get(), trackerBinding.get(), settingsBinding.get(), appFilterListenerBinding.get(), oneTimeReactionStoreBinding.get(), licenseControllerBinding.get(), permissionListenerBinding.get(), resetPasswordTokenDispatcherBinding.get(), activationEventHandlerBinding.get(), antivirusEventRepositoryBinding.get(), keyedEventRepositoryImplBinding.get(), complianceBusEventBinding.get(), appFilterEventBinding.get(), eventBusBinding2.get(), endpointEventBinding.get(), installedPackagesEventRepositoryBinding.get(), accessibilityEventSourceBinding.get(), eventDispatcherBinding.get(), locationEventEmitterBinding.get());
    }

    private com.evvania.endpoint.appfiltering.AppFilteringController createAppFilteringController() {
        return new com.evvania.endpoint.appfiltering.AppFilteringController(settingsProviderBinding.get(), appCategoryFilterBinding.get(), profileSessionBinding.get(), executorPairBinding.get(), workProfileInfoProviderBinding.get(), applicationHiderBinding.get(), devicePolicyWrapperBinding.get(), dagger.internal.DoubleCheck.lazy(ksnSettingsManagerBinding), appFilterHandlerBinding.get(), contextBinding.get(), dagger.internal.DoubleCheck.lazy(missingAppsMonitorBinding), applicationBlockerImplBinding.get(), appControlListenerBinding.get(), appControlRepositoryBinding.get(), appControlReporterBinding.get(), appFilterEventBinding.get(), installedPackagesEventRepositoryBinding.get(), deviceVendorCheckerBinding.get(), coroutineDispatcherBinding.get(), keyguardRepositoryBinding.get());
    }

    private com.evvania.kmsshared.ProfileSession createProfileSession() {
        return new com.evvania.kmsshared.ProfileSession();
    }

    private app.core3.ApplicationHider createApplicationHider() {
        return new app.core3.ApplicationHider(contextBinding.get());
    }

    private com.evvania.endpoint.appfiltering.AppCategoryManager createAppCategoryManager() {
        return new com.evvania.endpoint.appfiltering.AppCategoryManager(settingsProviderBinding.get(), appControlRepositoryBinding.get(), contextBinding.get(), connectivityStateNotifierBinding.get(), appControlStoreBinding.get(), appFilterEventBinding.get(), installedPackagesEventRepositoryBinding.get(), appFilterSinkBinding.get(), devicePolicyWrapperBinding.get(), workProfileInfoProviderBinding.get(), coroutineDispatcherBinding.get());
    }

    private com.evvania.endpoint.appcontrol.ApplicationsInfoProviderImpl createApplicationsInfoProviderImpl() {
        return new com.evvania.endpoint.appcontrol.ApplicationsInfoProviderImpl(contextBinding.get(), workProfileInfoProviderBinding.get(), devicePolicyWrapperBinding.get(), appListProviderBinding.get());
    }

    private com.evvania.endpoint.appfiltering.HiddenWorkProfileAppsStore createHiddenWorkProfileAppsStore() {
        return new com.evvania.endpoint.appfiltering.HiddenWorkProfileAppsStore(settingsProviderBinding.get());
    }

    private com.evvania.endpoint.appfiltering.MissingAppsMonitor createMissingAppsMonitor() {
        return new com.evvania.endpoint.appfiltering.MissingAppsMonitor(appCategoryFilterBinding.get(), executorPairBinding.get(), devicePolicyWrapperBinding.get(), apkDownloadCallbackBinding, featureFlagCheckerBinding.get(), appFilterEventBinding.get(), endpointEventRepositoryBinding.get(), installedPackagesEventRepositoryBinding.get(), appControlListenerBinding);
    }

    private com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl createDownloadApkRepositoryImpl() {
        return new com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl(contextBinding.get(), settingsBinding.get(), apkDownloaderInterfaceBinding.get(), apkInstallerImplBinding.get(), androidForWorkManagerBinding.get(), silentModeInteractorBinding.get(), dagger.internal.DoubleCheck.lazy(activityStarterBinding), appLogBinding.get(), downloadEventImplBinding.get(), installedPackagesEventRepositoryBinding.get(), coroutineDispatcherBinding.get());
    }

    private com.evvania.endpoint.apkdownloader.CombinedApkDownloader createCombinedApkDownloader() {
        return new com.evvania.endpoint.apkdownloader.CombinedApkDownloader(apkDownloadManagerBinding.get(), apkDownloaderImplBinding.get(), appDownloadInfoStorageRepositoryBinding.get(), downloadEventImplBinding.get());
    }

    private apk.download.ApkDownloadManager createApkDownloadManager() {
        return new apk.download.ApkDownloadManager(contextBinding.get(), appDownloadInfoStorageRepositoryBinding.get());
    }

    private app.download.cache.DownloadInfoCache createDownloadInfoCache() {
        return new app.download.cache.DownloadInfoCache(downloadInfoPrefsBinding.get());
    }

    private app.download.cache.DownloadInfoPrefs createDownloadInfoPrefs() {
        return new app.download.cache.DownloadInfoPrefs(contextBinding.get());
    }

    private app.apkdownloader.impl.ApkDownloaderImpl createApkDownloaderImpl() {
        return new app.apkdownloader.impl.ApkDownloaderImpl(fileDownloadManagerBinding.get(), fileDownloaderInfoHolderBinding.get(), settingsProviderBinding.get(), appDownloadInfoStorageRepositoryBinding.get(), apkDownloaderEventListenerBinding.get(), apkDownloaderStateBinding.get());
    }

    private com.fenvevel.filedownloader.FileDownloadManager createFileDownloadManager() {
        return new com.fenvevel.filedownloader.FileDownloadManager(contextBinding.get(), workManagerBinding.get(), fileDownloaderEventBinding.get(), fileDownloaderInfoRepositoryBinding.get(), filePathProviderBinding.get());
    }

    private androidx.work.WorkManager createWorkManager() {
        return androidx.work.WorkManager.getInstance(context);
    }

    private apkdownload.ApkDownloaderEventEmitter createApkDownloaderEventEmitter() {
        return new apkdownload.ApkDownloaderEventEmitter(eventBaseBinding.get());
    }

    private com.fenvevel.filedownloader.FileDownloaderInfoRepository createFileDownloaderInfoRepository() {
        return new com.fenvevel.filedownloader.FileDownloaderInfoRepository(fileDownloaderInfoPrefsBinding.get());
    }

    private com.fenvevel.filedownloader.FileDownloaderInfoPrefs createFileDownloaderInfoPrefs() {
        return new com.fenvevel.filedownloader.FileDownloaderInfoPrefs(contextBinding.get());
    }

    private com.fenvevel.filedownloader.FilePathProvider createFilePathProvider() {
        return new com.fenvevel.filedownloader.FilePathProvider(contextBinding.get());
    }

    private com.fenvevel.filedownloader.FileDownloaderInfoHolder createFileDownloaderInfoHolder() {
        return new com.fenvevel.filedownloader.FileDownloaderInfoHolder(fileDownloaderInfoRepositoryBinding.get());
    }

    private app.apkdownloader.impl.ApkDownloaderEventListener createApkDownloaderEventListener() {
        return new app.apkdownloader.impl.ApkDownloaderEventListener(fileDownloaderEventBinding.get(), dagger.internal.DoubleCheck.lazy(downloadEventImplBinding), dagger.internal.DoubleCheck.lazy(appDownloadInfoStorageRepositoryBinding), dagger.internal.DoubleCheck.lazy(fileDownloaderInfoHolderBinding), dagger.internal.DoubleCheck.lazy(apkDownloadCallbackBinding), dagger.internal.DoubleCheck.lazy(apkDownloaderInterfaceBinding), apkDownloaderContextHolderBinding.get());
    }

    private com.fenvevel.filedownloader.FileDownloaderEvent createFileDownloaderEvent() {
        return new com.fenvevel.filedownloader.FileDownloaderEvent(eventBaseBinding.get());
    }

    private com.evvania.endpoint.apkdownloader.DownloadEventImpl createDownloadEventImpl() {
        return new com.evvania.endpoint.apkdownloader.DownloadEventImpl(eventBaseBinding.get());
    }

    private com.evvania.endpoint.apkdownloader.ApkDownloaderContextHolder createApkDownloaderContextHolder() {
        return new com.evvania.endpoint.apkdownloader.ApkDownloaderContextHolder(contextBinding.get());
    }

    private app.apkdownloader.impl.ApkDownloaderState createApkDownloaderState() {
        return new app.apkdownloader.impl.ApkDownloaderState(dagger.internal.DoubleCheck.lazy(appDownloadInfoStorageRepositoryBinding), dagger.internal.DoubleCheck.lazy(apkDownloaderInterfaceBinding), settingsProviderBinding.get());
    }

    private com.evvania.endpoint.apkdownloader.ApkInstallerImpl createApkInstallerImpl() {
        return new com.evvania.endpoint.apkdownloader.ApkInstallerImpl(dagger.internal.DoubleCheck.lazy(devicePolicyWrapperBinding), dagger.internal.DoubleCheck.lazy(deviceOwnerAppInstallerBinding), dagger.internal.DoubleCheck.lazy(deviceRestrictionControllerBinding), deviceInfoBinding.get(), apkDownloaderInterfaceBinding.get(), dagger.internal.DoubleCheck.lazy(activityStarterBinding), coroutineDispatcherBinding.get());
    }

    private com.evvania.endpoint.appcontrol.DeviceOwnerAppInstaller createDeviceOwnerAppInstaller() {
        return new com.evvania.endpoint.appcontrol.DeviceOwnerAppInstaller(contextBinding.get(), pendingIntentFlagsBinding.get(), reportEventQueueBinding.get(), appControlEventBinding.get());
    }

    private com.evvania.kmsshared.reports.ReportManager createReportManager() {
        return new com.evvania.kmsshared.reports.ReportManager(contextBinding.get(), settingsBinding.get());
    }

    private com.evvania.endpoint.appcontrol.AppControlEvent createAppControlEvent() {
        return new com.evvania.endpoint.appcontrol.AppControlEvent(eventBaseBinding.get());
    }

    private com.evvania.endpoint.androidforwork.ActivityStarter createActivityStarter() {
        return new com.evvania.endpoint.androidforwork.ActivityStarter(contextBinding.get(), personalProfileConnectorBinding, settingsProviderBinding.get(), androidForWorkSettingsBinding.get());
    }

    private com.evvania.endpoint.androidforwork.PersonalProfileConnector createPersonalProfileConnector() {
        return new com.evvania.endpoint.androidforwork.PersonalProfileConnector(contextBinding.get(), licenseControllerBinding.get(), certificateStoreBinding, devicePolicyWrapperBinding.get(), certificateOperationsBinding.get());
    }

    private com.evvania.kmsshared.PasswordPolicyEnforcer createPasswordPolicyEnforcer() {
        return new com.evvania.kmsshared.PasswordPolicyEnforcer(contextBinding.get(), settingsProviderBinding.get(), devicePolicyWrapperBinding.get(), workProfileInfoProviderBinding.get());
    }

    private app.log.AppLog createAppLog() {
        return new app.log.AppLog();
    }

    private com.evvania.endpoint.appfiltering.ApplicationBlockerImpl createApplicationBlockerImpl() {
        return new com.evvania.endpoint.appfiltering.ApplicationBlockerImpl(settingsProviderBinding.get(), appFilterHandlerBinding.get(), appControlListenerBinding.get(), appControlRepositoryBinding.get(), workProfileInfoProviderBinding.get(), appControlReporterBinding.get(), antivirusNotifierBinding, applicationHiderBinding.get(), executorPairBinding.get(), profileSessionBinding.get(), errorReporterProviderBinding.get(), contextBinding.get(), deviceVendorCheckerBinding.get(), appFilterSinkBinding.get());
    }

    private com.evvania.endpoint.appcontrol.AppControlPolicy createAppControlPolicy() {
        return new com.evvania.endpoint.appcontrol.AppControlPolicy(settingsProviderBinding.get(), appFilterHandlerBinding.get(), workProfileInfoProviderBinding.get(), appControlRepositoryBinding.get(), devicePolicyWrapperBinding.get(), appFilterSinkBinding.get());
    }

    private app.control.reporting.AppControlReporterImpl createAppControlReporterImpl() {
        return new app.control.reporting.AppControlReporterImpl(reportEventQueueBinding.get(), appControlListenerBinding.get(), appControlRepositoryBinding.get());
    }

    private notification2.AntivirusNotifier createAntivirusNotifier() {
        return new notification2.AntivirusNotifier(contextBinding.get(), dagger.internal.DoubleCheck.lazy(notificationPosterBinding), dagger.internal.DoubleCheck.lazy(provisioningHelperBinding), dagger.internal.DoubleCheck.lazy(settingsBinding), dagger.internal.DoubleCheck.lazy(licenseControllerBinding), managedNotificationCheckerBinding.get(), antivirusEventRepositoryBinding.get());
    }

    private notification2.NotificationPoster createNotificationPoster() {
        return new notification2.NotificationPoster(contextBinding.get(), dagger.internal.DoubleCheck.lazy(notificationManagerBinding), pendingIntentFactoryBinding.get(), appContextHolderBinding.get(), silentModeInteractorBinding.get(), pendingIntentFlagsBinding.get());
    }

    private intents.PendingIntentFactory createPendingIntentFactory() {
        return new intents.PendingIntentFactory(contextBinding.get());
    }

    private app.galrevan.ManagedNotificationChecker createManagedNotificationChecker() {
        return new app.galrevan.ManagedNotificationChecker(settingsProviderBinding.get());
    }

    private keyguard.KeyguardRepository createKeyguardRepository() {
        return new keyguard.KeyguardRepository(contextBinding.get());
    }

    private com.evvania.endpoint.compliance.OneTimeReactionStore createOneTimeReactionStore() {
        return new com.evvania.endpoint.compliance.OneTimeReactionStore(contextBinding.get());
    }

    private com.evvania.events.KeyedEventRepositoryImpl createKeyedEventRepositoryImpl() {
        return new com.evvania.events.KeyedEventRepositoryImpl(eventBaseBinding.get());
    }

    private com.evvania.endpoint.EndpointEvent createEndpointEvent() {
        return new com.evvania.endpoint.EndpointEvent(eventBaseBinding.get());
    }

    private com.dorrarex.location.LocationEventEmitter createLocationEventEmitter() {
        return new com.dorrarex.location.LocationEventEmitter(eventBaseBinding.get(), locationHistoryHolderBinding.get());
    }

    private location.history.LocationHistoryHolder createLocationHistoryHolder() {
        return new location.history.LocationHistoryHolder(locationHistoryPreferencesBinding.get());
    }

    private location.history.LocationHistoryPreferences createLocationHistoryPreferences() {
        return new location.history.LocationHistoryPreferences(contextBinding.get());
    }

    private com.dorrarex.kts.antitheft.AntiThiefServiceImpl createAntiThiefServiceImpl() {
        return new com.dorrarex.kts.antitheft.AntiThiefServiceImpl(appContextHolderBinding.get(), licenseControllerBinding.get(), settingsBinding.get(), passwordPolicyEnforcerBinding.get(), gpsStateNotifierBinding.get(), googleAccuracyLocationStateNotifierBinding.get(), atCommandSettingsBinding.get());
    }

    private com.dorrarex.kts.antitheft.GpsStateNotifier createGpsStateNotifier() {
        return new com.dorrarex.kts.antitheft.GpsStateNotifier(contextBinding.get(), keyedEventRepositoryImplBinding.get());
    }

    private com.evvania.endpoint.appcontrol.AppControlSettings createAppControlSettings() {
        return new com.evvania.kmsshared.settings.ApplicationsControlSettings();
    }

    private ba.HelpPageUriProvider createHelpPageUriProvider() {
        return new ba.DefaultHelpPageUriProvider(contextBinding.get(), settingsProviderBinding.get());
    }

    private mdm.samsung.KnoxMdmProvider createKnoxMdmProvider() {
        return new mdm.samsung.KnoxMdmProvider(kMSApplicationBinding.get(), settingsBinding.get(), new core.MdmEnvironment(), new com.fenvevel.samsung.KnoxRestrictionsRepositoryImpl(contextBinding.get()), keyedEventRepositoryImplBinding.get(), resetPasswordTokenDispatcherBinding.get());
    }

    private com.dorrarex.kts.antitheft.GoogleAccuracyLocationStateNotifier createGoogleAccuracyLocationStateNotifier() {
        return new com.dorrarex.kts.antitheft.GoogleAccuracyLocationStateNotifier(contextBinding.get(), threadFactoryBinding.get());
    }

    private unnamed.AtCommandSettings createAtCommandSettings() {
        return new unnamed.AtCommandSettings();
    }

    private storage.sdcard.StorageVolumeChecker createStorageVolumeChecker() {
        return new storage.sdcard.StorageVolumeChecker(contextBinding.get(), sdCardDocumentResolverBinding.get(), workProfileInfoProviderBinding.get());
    }

    private storage.sdcard.SdCardDocumentResolver createSdCardDocumentResolver() {
        return new storage.sdcard.SdCardDocumentResolver(contextBinding.get(), settingsProviderBinding.get(), eventBusBinding.get());
    }

    private app.galrevan.GalreVanController createGalreVanController() {
        return new app.galrevan.GalreVanController(kMSApplicationBinding.get(), settingsBinding.get(), timeSourceBinding.get(), licenseControllerBinding.get(), eulaManagerBinding.get(), bundleSettingsApplierBinding.get(), deviceInfoBinding.get(), profileSessionBinding.get(), connectionStateHolderBinding.get(), connectivityStateNotifierBinding.get(), activationEventHandlerBinding.get(), keyedEventRepositoryImplBinding.get(), stateEventSourceBinding.get(), galreVanEventsBinding.get(), eventBusBinding2.get(), workProfileInfoProviderBinding.get());
    }

    private unnamed.SystemTimeSource createSystemTimeSource() {
        return new unnamed.SystemTimeSource();
    }

    private eula.EulaManager createEulaManager() {
        return new eula.EulaManager(eulaRepositoryBinding.get(), eventWrapperBinding.get(), kmeDataRepositoryBinding, webFilterAgreementInteractorBinding.get());
    }

    private eularepositoryimpl.EulaRepositoryImpl createEulaRepositoryImpl() {
        return new eularepositoryimpl.EulaRepositoryImpl(contextBinding.get(), settingsBinding.get());
    }

    private app.events2.EventWrapper createEventWrapper() {
        return new app.events2.EventWrapper(eventBaseBinding.get());
    }

    private kme.KmeDataRepository createKmeDataRepository() {
        return new kme.KmeDataRepository(contextBinding.get());
    }

    private app.galrevan.BundleSettingsApplier createBundleSettingsApplier() {
        return new app.galrevan.BundleSettingsApplier(contextBinding.get(), settingsBinding.get(), galreVanLocksBinding.get(), licenseControllerBinding.get(), deviceInfoBinding.get(), eulaManagerBinding.get(), connectionStateHolderBinding.get());
    }

    private app.galrevan.GalreVanLocks createGalreVanLocks() {
        return new app.galrevan.GalreVanLocks();
    }

    private alvebex.KsnController createKsnController() {
        return new alvebex.KsnController(settingsBinding.get(), licenseControllerBinding.get(), ksnSettingsManagerBinding.get(), activationEventHandlerBinding.get(), protectionEventBinding.get());
    }

    private app.factory.KsnSettingsManager createKsnSettingsManager() {
        return new app.factory.KsnSettingsManager(settingsRepositoryBinding.get(), ksnStatisticsConfiguratorBinding, ksnServicesConfiguratorBinding, appControlRepositoryBinding, ksnProxyConverterBinding.get(), serverNameParserBinding.get(), webFilterAgreementInteractorBinding, missingProvider("KsnSettingsManager.gdprKsnAgreementInteractor"));
    }

    private app.factory.KsnProxyConverter createKsnProxyConverter() {
        return new app.factory.KsnProxyConverter(base64ProcessorBinding.get(), debugOptionsBinding.get());
    }

    private com.evvania.events.ProtectionEvent createProtectionEvent() {
        return new com.evvania.events.ProtectionEvent(eventBaseBinding.get());
    }

    private com.fenvevel.kiosk.KioskModeStateHolder createKioskModeStateHolder() {
        return new com.fenvevel.kiosk.KioskModeStateHolder(kioskModePreferencesBinding.get(), settingsProviderBinding.get(), launcherEventDispatcherBinding.get(), kioskModeStarterBinding.get());
    }

    private app.events.LauncherEventDispatcher createLauncherEventDispatcher() {
        return new app.events.LauncherEventDispatcher();
    }

    private app.agreement.AgreementCoordinator createAgreementCoordinator() {
        return new app.agreement.AgreementCoordinator(improvementStatsAgreementBinding.get(), marketingAgreementBinding.get(), privacyPolicyInteractorBinding.get(), dagger.internal.DoubleCheck.lazy(licenseControllerBinding), ksnSettingsManagerBinding.get(), settingsBinding.get(), performanceMonitorBinding.get(), crashDetectorBinding.get());
    }

    private app.agreements.ImprovementStatsAgreement createImprovementStatsAgreement() {
        return new app.agreements.ImprovementStatsAgreement(settingsBinding.get());
    }

    private app.agreements.MarketingAgreement createMarketingAgreement() {
        return new app.agreements.MarketingAgreement(settingsBinding.get(), performanceMonitorBinding.get(), crashDetectorBinding.get());
    }

    private app.performance.PerformanceMonitor createPerformanceMonitor() {
        return new app.performance.PerformanceMonitor();
    }

    private app.privacy.impl.PrivacyPolicyInteractorImpl createPrivacyPolicyInteractorImpl() {
        return new app.privacy.impl.PrivacyPolicyInteractorImpl(privacyPolicyRepositoryImplBinding.get());
    }

    private app.privacy.data.PrivacyPolicyRepositoryImpl createPrivacyPolicyRepositoryImpl() {
        return new app.privacy.data.PrivacyPolicyRepositoryImpl(settingsBinding.get(), CURRENT_PRIVACY_POLICY_VERSION);
    }

    private com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl createAutoRevokePermissionsInteractorImpl() {
        return new com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl(keyedEventRepositoryImplBinding.get(), appOpsReceiversRegistryBinding.get(), autoRevokePermissionsRepositoryBinding.get(), reportEventQueueBinding, mobileServicesInteractorBinding.get(), coroutineDispatcherBinding.get());
    }

    private kes.core.broadcasts.impl.AppOpsReceiversRegistry createAppOpsReceiversRegistry() {
        return new kes.core.broadcasts.impl.AppOpsReceiversRegistry(contextBinding.get());
    }

    private com.evvania.permissions.autorevoke.AutoRevokePermissionsRepository createAutoRevokePermissionsRepository() {
        return new com.evvania.permissions.autorevoke.AutoRevokePermissionsRepository(contextBinding.get());
    }

    private app.services.MobileServicesInteractor createMobileServicesInteractor() {
        return new app.services.MobileServicesInteractor(contextBinding.get());
    }

    private com.evvania.certificate.SystemCertificateStorageChangedNotifier createSystemCertificateStorageChangedNotifier() {
        return new com.evvania.certificate.SystemCertificateStorageChangedNotifier();
    }

    private com.fenvevel.webclips.WebClipsCreatorImpl createWebClipsCreatorImpl() {
        return new com.fenvevel.webclips.WebClipsCreatorImpl(contextBinding.get(), issueControllerBinding, pendingIntentFlagsBinding, workManagerBinding, webClipsRepositoryBinding, eventSchedulerBinding.get(), featureFlagCheckerBinding.get(), executorPairBinding.get(), settingsProviderBinding.get());
    }

    private com.fenvevel.webclips.WebClipsRepositoryImpl createWebClipsRepositoryImpl() {
        return new com.fenvevel.webclips.WebClipsRepositoryImpl(settingsProviderBinding.get(), contextBinding.get(), base64ProcessorBinding.get(), webClipsDisablerBinding.get());
    }

    private com.fenvevel.webclips.WebClipsDisabler createWebClipsDisabler() {
        return new com.fenvevel.webclips.WebClipsDisabler(contextBinding.get());
    }

    private com.evvania.kmsshared.IssuesHolder createIssuesHolder() {
        return new com.evvania.kmsshared.IssuesHolder(dagger.internal.DoubleCheck.lazy(issueControllerBinding));
    }

    private kes.core.broadcasts.impl.BroadcastRegistry createBroadcastRegistry() {
        return new kes.core.broadcasts.impl.BroadcastRegistry(contextBinding.get());
    }

    private app.notifications.IssueNotificationBuilder createIssueNotificationBuilder() {
        return new app.notifications.IssueNotificationBuilder(contextBinding.get(), appContextHolderBinding, notificationManagerBinding, pendingIntentFlagsBinding.get(), timeProviderBinding.get());
    }

    private app.clock.TimeHelperImpl createTimeHelperImpl() {
        return new app.clock.TimeHelperImpl();
    }

    private com.dorrarex.kts.antitheft.AntiTheftEventBus createAntiTheftEventBus() {
        return new com.dorrarex.kts.antitheft.AntiTheftEventBus(eventBaseBinding.get());
    }

    private com.evvania.endpoint.compliance.ComplianceBusEvent createComplianceBusEvent() {
        return new com.evvania.endpoint.compliance.ComplianceBusEvent(eventBaseBinding.get());
    }

    private app.services.ServicesAvailabilityChecker createServicesAvailabilityChecker() {
        return new app.services.ServicesAvailabilityChecker(contextBinding.get());
    }

    private com.fenvevel.kiosk.KioskReporter createKioskReporter() {
        return new com.fenvevel.kiosk.KioskReporter(reportEventQueueBinding.get(), resourceProviderBinding.get());
    }

    private com.evvania.resources.ResourceProvider createResourceProvider() {
        return new com.evvania.resources.ResourceProvider(contextBinding.get());
    }

    private com.fenvevel.kiosk.updating.KioskUpdatingController createKioskUpdatingController() {
        return new com.fenvevel.kiosk.updating.KioskUpdatingController(kioskReporterBinding.get(), appControlEventBinding.get(), downloadEventImplBinding.get(), installedPackagesEventRepositoryBinding.get(), kioskPackageUtilsBinding.get(), kioskModeStarterBinding.get(), settingsProviderBinding.get(), launcherModeFilterBinding.get(), kioskUpdatingStateHolderBinding.get(), kioskModeStateHolderBinding.get(), launcherEventDispatcherBinding.get());
    }

    private com.fenvevel.kiosk.launcher.LauncherModeFilter createLauncherModeFilter() {
        return new com.fenvevel.kiosk.launcher.LauncherModeFilter();
    }

    private com.fenvevel.kiosk.updating.KioskUpdatingStateHolder createKioskUpdatingStateHolder() {
        return new com.fenvevel.kiosk.updating.KioskUpdatingStateHolder(kioskPackageUtilsBinding.get(), settingsProviderBinding.get());
    }

    private com.evvania.endpoint.ResetPasswordTokenManager createResetPasswordTokenManager() {
        return new com.evvania.endpoint.ResetPasswordTokenManager(resetPasswordTokenStorageBinding.get(), devicePolicyWrapperBinding.get(), workProfileInfoProviderBinding.get());
    }

    private com.evvania.endpoint.ResetPasswordTokenStorage createResetPasswordTokenStorage() {
        return new com.evvania.endpoint.ResetPasswordTokenStorage(contextBinding.get(), credentialsEncryptorBinding.get(), base64ProcessorBinding.get());
    }

    private com.evvania.endpoint.androidforwork.WorkProfileLockerImpl createWorkProfileLockerImpl() {
        return new com.evvania.endpoint.androidforwork.WorkProfileLockerImpl(devicePolicyWrapperBinding.get(), endpointMarkerBinding, deviceRestrictionControllerBinding, licenseControllerBinding, profileOwnerLockerPreferencesBinding.get(), keyguardRepositoryBinding.get(), coroutineDispatcherBinding.get(), personalProfileConnectorBinding, antiTheftNotificationHolderBinding, userPresenceListenerBinding, workProfileReportsBinding);
    }

    private antitheft.notify.AntiThiefNotifier createAntiThiefNotifier() {
        return new antitheft.notify.AntiThiefNotifier(contextBinding.get(), appContextHolderBinding, notificationManagerBinding, antiThiefControllerBinding.get(), silentModeInteractorBinding.get(), pendingIntentFlagsBinding.get(), settingsProviderBinding.get(), notificationChannelManagerBinding);
    }

    private app.platform.NotificationChannelManager createNotificationChannelManager() {
        return new app.platform.NotificationChannelManager(contextBinding.get(), broadcastRegistryBinding.get());
    }

    private com.evvania.endpoint.androidforwork.WorkProfileReports createWorkProfileReports() {
        return new com.evvania.endpoint.androidforwork.WorkProfileReports(reportEventQueueBinding.get(), resourceProviderBinding.get());
    }

    private com.fenvevel.wallpapers.WallpapersUpdaterImpl createWallpapersUpdaterImpl() {
        return new com.fenvevel.wallpapers.WallpapersUpdaterImpl(connectivityStateNotifierBinding.get(), deviceRestrictionControllerBinding, fileNamesGeneratorBinding.get(), wallpaperSinkBinding.get(), wallpapersFetcherBinding.get(), permissionListenerBinding.get(), reportEventQueueBinding, contextBinding.get(), settingsProviderBinding.get());
    }

    private com.fenvevel.wallpapers.FileNamesGenerator createFileNamesGenerator() {
        return new com.fenvevel.wallpapers.FileNamesGenerator(base64ProcessorBinding.get());
    }

    private com.fenvevel.wallpapers.WallpapersRepoImpl createWallpapersRepoImpl() {
        return new com.fenvevel.wallpapers.WallpapersRepoImpl(fileNamesGeneratorBinding.get(), base64ProcessorBinding.get(), wallpaperPrefsBinding.get(), reportEventQueueBinding, contextBinding.get(), settingsProviderBinding.get());
    }

    private com.fenvevel.wallpapers.WallpaperPrefs createWallpaperPrefs() {
        return new com.fenvevel.wallpapers.WallpaperPrefs(contextBinding.get());
    }

    private com.fenvevel.wallpapers.WallpapersFetcher createWallpapersFetcher() {
        return new com.fenvevel.wallpapers.WallpapersFetcher(fileNamesGeneratorBinding.get(), wallpaperSinkBinding.get(), coroutineDispatcherBinding.get(), reportEventQueueBinding, contextBinding.get());
    }

    private com.evvania.device.PermissionPolicyStore createPermissionPolicyStore() {
        return new com.evvania.device.PermissionPolicyStore(contextBinding.get());
    }

    private com.evvania.endpoint.compliance.PolicyStateHolder createPolicyStateHolder() {
        return new com.evvania.endpoint.compliance.PolicyStateHolder();
    }

    private com.evvania.antivirus.uninstallers.BlockedAppsManager createBlockedAppsManager() {
        return new com.evvania.antivirus.uninstallers.BlockedAppsManager(contextBinding.get(), antivirusPreferencesBinding.get(), dagger.internal.DoubleCheck.lazy(devicePolicyWrapperBinding), coroutineDispatcherBinding.get(), workProfileInfoProviderBinding.get(), installedPackagesEventRepositoryBinding.get());
    }

    private com.evvania.antivirus.uninstallers.AntivirusPreferences createAntivirusPreferences() {
        return new com.evvania.antivirus.uninstallers.AntivirusPreferences(contextBinding.get(), base64ProcessorBinding.get());
    }

    private app.antivirus.ScanReporter createScanReporter() {
        return new app.antivirus.ScanReporter(settingsProviderBinding.get());
    }

    private antivirus.dialogs.RemoveAppInvisibleLauncher createRemoveAppInvisibleLauncher() {
        return antivirus.dialogs.RemoveAppInvisibleLauncher.INSTANCE;
    }

    /** Extended threat notifications use decorated custom views, which Android has from version 7. */
    private app.notification.ThreatNotificationHelper createThreatNotificationHelper() {
        return new app.notification.ThreatNotificationHelper(contextBinding.get(), notificationPresenterBinding, () -> android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N);
    }

    private app.notification.NotificationPresenter createNotificationPresenter() {
        return new app.notification.NotificationPresenter(contextBinding.get());
    }

    private app.antivirus2.NativeLibLoader createNativeLibLoader() {
        return new app.antivirus2.NativeLibLoader(contextBinding.get(), settingsBinding.get(), dagger.internal.DoubleCheck.lazy(crashDetectorBinding));
    }

    private app.antivirus.AntivirusScanManager createAntivirusScanManager() {
        return new app.antivirus.AntivirusScanManager(scanLauncherBinding.get(), settingsProviderBinding.get(), applicationBinding.get(), licenseManagerBinding.get(), eventSchedulerBinding.get(), scanReporterBinding.get(), eventMarkerBinding.get(), packageChangeTrackerBinding.get(), profileSessionBinding.get(), scanTimerBinding.get(), batteryInfoProviderBinding.get(), eventBusBinding.get(), antivirusEventRepositoryBinding.get(), installedPackagesEventRepositoryBinding.get(), dagger.internal.DoubleCheck.lazy(rootPolicyWatcherBinding), workProfileInfoProviderBinding.get());
    }

    private antivirus.scanevents.ScanLauncher createScanLauncher() {
        return new antivirus.scanevents.ScanLauncher(contextBinding.get(), threatActionDispatcherBinding.get(), androidForWorkManagerBinding.get(), scanThreatActionHandlerBinding.get(), scanStateHolderBinding.get(), profileSessionBinding.get(), executorPairBinding.get(), errorReporterProviderBinding.get(), workProfileInfoProviderBinding.get(), pathResolverBinding.get(), appListProviderBinding.get(), actionsUtilsBinding.get(), eventBusBinding.get());
    }

    private antivirus.scanevents.ScanReporter createScanReporterB() {
        return new antivirus.scanevents.ScanReporter(contextBinding.get(), settingsProviderBinding, cloudCheckProviderBinding, ksnSettingsManagerBinding, threatListenerBinding, reportSinkBinding, eventBusBinding.get());
    }

    private app.antivirus.PathResolver createPathResolver() {
        return new app.antivirus.PathResolver(contextBinding.get());
    }

    private com.evvania.analytics.application.actions.ActionsUtils createActionsUtils() {
        return new com.evvania.analytics.application.actions.ActionsUtils();
    }

    private app.antivirus.NotVerifiedAppsTracker createNotVerifiedAppsTracker() {
        return new app.antivirus.NotVerifiedAppsTracker(settingsProviderBinding.get());
    }

    private app.antivirus.PackageChangeTracker createPackageChangeTracker() {
        return new app.antivirus.PackageChangeTracker(dagger.internal.DoubleCheck.lazy(appListProviderBinding), dagger.internal.DoubleCheck.lazy(crashDetectorBinding), profileSessionBinding.get(), executorPairBinding.get(), dagger.internal.DoubleCheck.lazy(storageVolumeCheckerBinding));
    }

    private app.timing.ScanTimer createScanTimer() {
        return new app.timing.ScanTimer();
    }

    private root.check.RootPolicyWatcher createRootPolicyWatcher() {
        return new root.check.RootPolicyWatcher(rootStateMonitorBinding.get(), settingsProviderBinding.get(), policiesLockBinding.get(), executorPairBinding.get());
    }

    private root.check.RootStateMonitor createRootStateMonitor() {
        return new root.check.RootStateMonitor(settingsProviderBinding.get(), sdkRootCheckerBinding.get(), rootReporterBinding.get());
    }

    private root.sdk.SdkRootChecker createSdkRootChecker() {
        return new root.sdk.SdkRootChecker();
    }

    private root.check.RootReporter createRootReporter() {
        return new root.check.RootReporter(reportEventQueueBinding.get(), keyedEventRepositoryImplBinding.get(), settingsProviderBinding.get());
    }

    private com.evvania.endpoint.compliance.PoliciesLock createPoliciesLock() {
        return new com.evvania.endpoint.compliance.PoliciesLock();
    }

    private app.antivirus.AntivirusBasesUpdater createAntivirusBasesUpdater() {
        return new app.antivirus.AntivirusBasesUpdater(contextBinding.get(), settingsBinding.get(), licenseControllerBinding, taskSchedulerBinding.get(), antivirusNotifierBinding, connectionStateHolderBinding, connectivityStateNotifierBinding.get(), syncManagerBinding, eventBusBinding.get(), antivirusEventRepositoryBinding.get(), eventBusBinding2.get(), activationEventHandlerBinding.get(), workProfileInfoProviderBinding.get());
    }

    private app.provider2.LicenseInfoRefresher createLicenseInfoRefresher() {
        return new app.provider2.LicenseInfoRefresher(licenseRepositoryBinding.get(), activationCodeHasherBinding.get(), settingsProviderBinding.get());
    }

    private app.license.ActivationCodeHasher createActivationCodeHasher() {
        return new app.license.ActivationCodeHasher(hashUtilsBinding.get());
    }

    private com.dorrarex.components.utils.HashUtils createHashUtils() {
        return new com.dorrarex.components.utils.HashUtils();
    }

    private alvebex.KsnStatisticsConfigurator createKsnStatisticsConfigurator() {
        return new alvebex.KsnStatisticsConfigurator(settingsBinding.get(), agreementListenerBinding.get(), eulaManagerBinding.get(), activationEventHandlerBinding.get());
    }

    private alvebex.KsnServicesConfigurator createKsnServicesConfigurator() {
        return new alvebex.KsnServicesConfigurator(eulaManagerBinding.get(), new licensestate.LicenseState(settingsBinding.get().getSystemManagementSettings(), privacyPolicyInteractorBinding.get(), app.dependency.LazyDependencyFactory.lazy(ksnSettingsManagerBinding), ksnSettingsManagerBinding.get()), ksnSettingsManagerBinding.get(), settingsProviderBinding.get(), eventWrapperBinding.get());
    }

    private app.license.LicenseCommentParser createLicenseCommentParser() {
        return new app.license.LicenseCommentParser(base64ProcessorBinding.get());
    }

    private app.readiness.ReadinessNotifier createReadinessNotifier() {
        return new app.readiness.ReadinessNotifier(eventBaseBinding.get());
    }

    private com.evvania.events.ScanEvent createScanEvent() {
        return new com.evvania.events.ScanEvent(eventBaseBinding.get());
    }

    private app.agreement.AgreementAcceptanceChecker createAgreementAcceptanceChecker() {
        return new app.agreement.AgreementAcceptanceChecker();
    }

    private antivirus.AntiVirusUpdater createAntiVirusUpdater() {
        return new antivirus.AntiVirusUpdater(contextBinding.get(), updaterConfigurationBinding, eventSchedulerBinding, antivirusBasesUpdaterBinding);
    }

    private com.norsavia.updater.UpdaterConfiguration createUpdaterConfiguration() {
        return new com.norsavia.updater.UpdaterConfiguration();
    }

    private com.evvania.endpoint.appcontrol.AppDataRepositoryImpl createAppDataRepositoryImpl() {
        return new com.evvania.endpoint.appcontrol.AppDataRepositoryImpl(appListProviderBinding.get(), devicePolicyWrapperBinding.get());
    }

    private com.evvania.endpoint.certificate.AssetCertificateChecker createAssetCertificateChecker() {
        return new com.evvania.endpoint.certificate.AssetCertificateChecker(contextBinding.get(), certificateOperationsBinding.get());
    }

    private android.media.AudioManager createAudioManager() {
        return (android.media.AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
    }

    private dispatch.BackgroundDispatcher createBackgroundDispatcher() {
        return new dispatch.BackgroundDispatcher(executorBinding.get());
    }

    private kes.core.broadcasts.impl.PersistentReceiversController createPersistentReceiversController() {
        return new kes.core.broadcasts.impl.PersistentReceiversController(broadcastRegistryBinding.get(), appOpsReceiversRegistryBinding.get(), autoRevokePermissionsInteractorImplBinding.get(), dagger.internal.DoubleCheck.lazy(alarmSchedulingDepsBinding), coroutineDispatcherBinding.get(), dagger.internal.DoubleCheck.lazy(networkStateListenerImplBinding), dagger.internal.DoubleCheck.lazy(gpsStateListenerBinding), dagger.internal.DoubleCheck.lazy(restrictionsChangedListenerBinding), dagger.internal.DoubleCheck.lazy(workProfileActionListenerBinding), dagger.internal.DoubleCheck.lazy(keyChainStorageChangedListenerBinding), dagger.internal.DoubleCheck.lazy(notificationModeChangedListenerBinding), workProfileInfoBinding.get(), provisioningApiBinding.get(), dagger.internal.DoubleCheck.lazy(broadcastReceiverBinding), dagger.internal.DoubleCheck.lazy(locationModeListenerBinding), featureFlagCheckerBinding.get(), deviceVendorCheckerBinding.get());
    }

    private com.evvania.kmsshared.alarmscheduler.AlarmSchedulingDeps createAlarmSchedulingDeps() {
        return new com.evvania.kmsshared.alarmscheduler.AlarmSchedulingDeps(eventSchedulerBinding.get(), dateProviderBinding.get(), workProfileInfoProviderBinding.get());
    }

    private com.evvania.kmsshared.NetworkStateListenerImpl createNetworkStateListenerImpl() {
        return new com.evvania.kmsshared.NetworkStateListenerImpl(applicationBinding.get(), coroutineDispatcherBinding.get(), connectionStateHolderBinding.get(), connectivityStateNotifierBinding.get());
    }

    private app.logging.CertificateStore createCertificateStoreB() {
        return new app.logging.CertificateStore();
    }

    private com.evvania.endpoint.certificate.CertificateRepository createCertificateRepository() {
        return new com.evvania.endpoint.certificate.CertificateRepository(contextBinding.get(), settingsBinding.get(), certificateStorageBinding.get(), devicePolicyWrapperBinding.get(), resourceProviderBinding.get(), executorPairBinding.get(), (com.evvania.endpoint.certificate.CertificateFlags) com.evvania.endpoint.certificate.CertificateDefaults.DEFAULT_CONFIG.get(), systemCertificateStorageChangedNotifierBinding.get(), workProfileInfoProviderBinding.get(), new keystore.KeyStoreHolder(new keystore.KeyStoreFactory()), storagePasswordCreatorBinding.get(), base64ProcessorBinding.get(), certificateOperationsBinding.get(), accountPasswordStoreBinding.get(), exchangeAdapterContractBinding, certificateOperationsBinding, certificateEventSourceBinding.get(), new keystore.KeyStoreFactory(), androidForWorkManagerBinding);
    }

    private com.dorrarex.issues.IssueCacheImpl createIssueCacheImpl() {
        return new com.dorrarex.issues.IssueCacheImpl();
    }

    private com.evvania.endpoint.ConnectionParamsProcessorImpl createConnectionParamsProcessorImpl() {
        return new com.evvania.endpoint.ConnectionParamsProcessorImpl(settingsBinding.get(), syncListenerBinding.get(), eulaManagerBinding.get(), workspaceUpdaterBinding, featureFlagCheckerBinding.get(), connectionStringParserBinding.get(), licenseCommentParserBinding.get(), applicationBinding);
    }

    private com.evvania.endpoint.ConnectionStringParser createConnectionStringParser() {
        return new com.evvania.endpoint.ConnectionStringParser(base64ProcessorBinding.get());
    }

    private app.events.EventDispatcher createEventDispatcherB() {
        return new app.events.EventDispatcher();
    }

    private eventbus.EventPoster createEventPoster() {
        return new eventbus.EventPoster(eventBaseBinding.get());
    }

    private app.concurrency.adapters.ExecutorAdapter createExecutorAdapter() {
        return new app.concurrency.adapters.ExecutorAdapter(executorPairBinding.get());
    }

    private com.dorrarex.view.BoldTagFormatter createBoldTagFormatter() {
        return new com.dorrarex.view.BoldTagFormatter(contextBinding.get());
    }

    private lockscreen.UnlockWarningTracker createUnlockWarningTracker() {
        return new lockscreen.UnlockWarningTracker(settingsBinding.get(), deviceStateProviderBinding.get(), lockStateSourceBinding.get(), broadcastRegistryBinding.get());
    }

    private app.antivirus.AbstractThreatHandler createScanThreatHandler() {
        return new app.antivirus.ScanThreatHandler(alertSoundPortBinding.get(), accessibilityControllerBinding2.get(), threatActionDispatcherBinding.get(), userActionExecutorBinding.get(), threatResultHandlerBinding.get(), threatActionProcessorBinding.get(), featureFlagCheckerBinding.get());
    }

    private com.evvania.scep.ScepRepositoryImpl createScepRepositoryImpl() {
        return new com.evvania.scep.ScepRepositoryImpl(securityCenterCertificateVerifierBinding.get(), coroutineDispatcherBinding.get(), certificateStorageBinding.get(), featureFlagCheckerBinding.get(), base64ProcessorBinding.get());
    }

    private app.certificates.SecurityCenterCertificateVerifier createSecurityCenterCertificateVerifier() {
        // No host rule has members yet: the web server certificate settings apply to every host
        return new app.certificates.SecurityCenterCertificateVerifier(settingsProviderBinding.get(), new app.trust.HostMatcher() {}, featureFlagCheckerBinding.get(), certificateOperationsBinding.get(), commandProcessorBinding.get());
    }

    private com.evvania.templateProcessor.TemplateEnvironmentImpl createTemplateEnvironmentImpl() {
        return new com.evvania.templateProcessor.TemplateEnvironmentImpl(deviceInfoBinding.get(), certificateCallbackBinding.get(), endpointServiceStateControllerBinding.get());
    }

    private com.evvania.templateProcessor.TemplateReporterImpl createTemplateReporterImpl() {
        return new com.evvania.templateProcessor.TemplateReporterImpl(reportEventQueueBinding.get(), resourceProviderBinding.get());
    }

    private com.evvania.permissions.PermissionRequestQueue createPermissionRequestQueue() {
        return new com.evvania.permissions.PermissionRequestQueue();
    }

    private com.evvania.files.PolicyFileSaver createPolicyFileSaver() {
        return new com.evvania.files.PolicyFileSaver(settingsProviderBinding.get(), policyFileRepositoryBinding.get(), licenseControllerBinding.get(), permissionListenerBinding.get(), policyFileWriterFactoryBinding.get(), policyFileDeleterBinding.get(), personalFileDownloadDetailsBinding.get(), corporateFileDownloadDetailsBinding.get(), provisioningApiBinding.get());
    }

    private com.evvania.files.PolicyFileRepository createPolicyFileRepository() {
        return new com.evvania.files.PolicyFileRepository(policyFilePreferencesBinding.get());
    }

    private com.evvania.files.PolicyFilePreferences createPolicyFilePreferences() {
        return new com.evvania.files.PolicyFilePreferences(contextBinding.get());
    }

    private threat.notification.ThreatNotificationBuilder createThreatNotificationBuilder() {
        return new threat.notification.ThreatNotificationBuilder(contextBinding.get(), appContextHolderBinding, pendingIntentFlagsBinding.get(), appIconProviderBinding.get());
    }

    private app.icons.AppIconProvider createAppIconProvider() {
        return new app.icons.AppIconProvider(profileSyncMarkerBinding.get(), contextBinding.get(), base64ProcessorBinding.get());
    }

    private time.EventDispatcher createEventDispatcherC() {
        return new time.EventDispatcher(eventBaseBinding.get());
    }

    private webfilter.WebFilterSettings createWebFilterSettings() {
        return new webfilter.WebFilterSettings.Stored(contextBinding.get(), settingsProviderBinding.get());
    }

    private state.StateEventSource createStateEventSource() {
        return new state.StateEventSource(eventBaseBinding.get());
    }

    private unnamed.FacadeTaskPoster createFacadeTaskPoster() {
        return new unnamed.FacadeTaskPoster(com.evvania.kmsshared.KMSApplication.getAntiThiefFacade());
    }

    private com.evvania.powermode.PowerSaveModeChangedReceiver createPowerSaveModeChangedReceiver() {
        return new com.evvania.powermode.PowerSaveModeChangedReceiver();
    }

    private storage2.FileStorage createFileStorage() {
        return new storage2.FileStorage(contextBinding.get());
    }

    private app.plugins.PluginRegistry createPluginRegistry() {
        return com.evvania.kmsshared.KMSApplication.getPluginManager(kMSApplicationBinding.get());
    }

    private app.antivirus.ScheduleManager createScheduleManager() {
        return new app.antivirus.ScheduleManager(settingsBinding.get(), eventSchedulerBinding.get(), endpointEventRepositoryBinding.get(), executorPairBinding.get());
    }

    private com.evvania.kmsshared.SchedulerComponentImpl createSchedulerComponentImpl() {
        return new com.evvania.kmsshared.SchedulerComponentImpl(scheduleManagerBinding.get());
    }

    private app.factories.PolicyFileWriterFactory createPolicyFileWriterFactory() {
        return new app.factories.PolicyFileWriterFactory(fileStorageApiBinding.get(), policyFileConverterBinding.get(), (app.dependencies.DependencyProvider) androidForWorkManagerBinding::get);
    }

    private com.evvania.files.PolicyFileConverter createPolicyFileConverter() {
        return new com.evvania.files.PolicyFileConverter();
    }

    private com.evvania.files.PolicyFileDeleter createPolicyFileDeleter() {
        return new com.evvania.files.PolicyFileDeleter(fileConverterBinding.get(), (app.dependencies.DependencyProvider) androidForWorkManagerBinding::get);
    }

    private app.ui.details.PersonalFileDownloadDetails createPersonalFileDownloadDetails() {
        return new app.ui.details.PersonalFileDownloadDetails(reportEventQueueBinding.get(), resourceProviderBinding.get());
    }

    private app.ui.details.CorporateFileDownloadDetails createCorporateFileDownloadDetails() {
        return new app.ui.details.CorporateFileDownloadDetails(reportEventQueueBinding.get(), resourceProviderBinding.get());
    }

    private app.antivirus.QuarantineEventBus createQuarantineEventBus() {
        return new app.antivirus.QuarantineEventBus(eventBaseBinding.get());
    }

    private app.antivirus.QuarantineController createQuarantineController() {
        return new app.antivirus.QuarantineController(contextBinding.get(), androidForWorkManagerBinding.get(), storageVolumeCheckerBinding.get(), silentModeInteractorBinding.get(), quarantineEventBusBinding.get());
    }

    private app.camerablock.SilentModeHelper createSilentModeHelper() {
        return new app.camerablock.SilentModeHelper(contextBinding.get(), silentModeInteractorBinding.get());
    }

    private com.evvania.settings.SimplePreferences createSimplePreferences() {
        return new com.evvania.settings.SimplePreferences(contextBinding.get());
    }

    private com.dorrarex.location.LocationFinderImpl createLocationFinderImpl() {
        return new com.dorrarex.location.LocationFinderImpl(gpsServiceBinding.get(), locationEventEmitterBinding.get(), locationFilterBinding.get(), networkLocationProviderBinding.get(), deviceInfoBinding.get(), coroutineDispatcherBinding.get());
    }

    private gps.GpsService createGpsService() {
        return new gps.GpsService(contextBinding.get());
    }

    private com.dorrarex.location.LocationFilter createLocationFilter() {
        return new com.dorrarex.location.LocationFilter(contextBinding.get(), permissionListenerBinding.get());
    }

    private com.dorrarex.location.NetworkLocationProvider createNetworkLocationProvider() {
        return new com.dorrarex.location.NetworkLocationProvider(settingsProviderBinding.get(), contextBinding.get(), connectivityStateNotifierBinding.get());
    }

    private background.work.ForegroundNotifier createForegroundNotifier() {
        return new background.work.ForegroundNotifier(settingsBinding.get(), notificationServiceBinding, licenseStateTrackerBinding, settingsBundleBinding.get(), activationEventHandlerBinding.get(), antivirusEventRepositoryBinding.get(), galreVanEventsBinding.get(), issuesEventSourceBinding.get(), keyedEventRepositoryImplBinding.get());
    }

    private notification.NotificationService createNotificationService() {
        return new notification.NotificationService(dagger.internal.DoubleCheck.lazy(notificationBuilderBinding), crashDetectorBinding.get());
    }

    private notification.NotificationBuilder createNotificationBuilder() {
        return new notification.NotificationBuilder(timeProviderBinding.get(), contextHolderBinding.get());
    }

    private antivirus.notification.LicenseStateTracker createLicenseStateTracker() {
        return new antivirus.notification.LicenseStateTracker(licenseControllerBinding.get(), antivirusNotificationBuilderBinding.get());
    }

    private antivirus.notification.AntivirusNotificationBuilder createAntivirusNotificationBuilder() {
        return new antivirus.notification.AntivirusNotificationBuilder(contextBinding.get(), antivirusStatusCheckerBinding.get(), systemDateProviderBinding.get(), antivirusMonitorHolderBinding.get(), notificationStylesBinding.get(), pendingIntentFlagsBinding.get());
    }

    private antivirus.notification.AntivirusStatusChecker createAntivirusStatusChecker() {
        return new antivirus.notification.AntivirusStatusChecker(scanTimerBinding.get(), managedNotificationCheckerBinding.get(), avDatabaseAgeBinding, antivirusScanManagerBinding, eulaManagerBinding, licenseControllerBinding, issueRepositoryBinding, settingsBinding.get(), sdkInitializerBinding);
    }

    private app.antivirus2.AvDatabaseAge createAvDatabaseAge() {
        return new app.antivirus2.AvDatabaseAge();
    }

    private com.dorrarex.issues.IssueRepository createIssueRepository() {
        return new com.dorrarex.issues.IssueRepository(issueControllerBinding.get().registry, issueCacheBinding.get());
    }

    private com.evvania.issues.IssuesEventSource createIssuesEventSource() {
        return new com.evvania.issues.IssuesEventSource(eventBaseBinding.get());
    }

    private app.delegate.DelegateHolder createDelegateHolder() {
        return new app.delegate.DelegateHolder(settingsBinding.get());
    }

    private antivirus.notification.AntivirusMonitorHolder createAntivirusMonitorHolder() {
        return new antivirus.notification.AntivirusMonitorHolder(antivirusStatusCheckerBinding.get());
    }

    private antivirus.notification.NotificationStyles createNotificationStyles() {
        return new antivirus.notification.NotificationStyles(contextBinding.get(), antivirusStatusCheckerBinding.get());
    }

    private app.settings2.SettingsBundle createSettingsBundle() {
        return new app.settings2.SettingsBundle(settingsBinding.get(), executorPairBinding.get());
    }

    private app.wifi2.WifiNetworksSync createWifiNetworksSync() {
        return new app.wifi2.WifiNetworksSync(wifiSyncBinding.get(), settingsRepositoryBinding2.get());
    }

    private wifi.config.WifiSync createWifiSync() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && !com.evvania.kmsshared.DeviceAdminChecker.isDeviceAdmin(devicePolicyWrapperBinding.get().getContext()) && !workProfileInfoBinding.get().isProfileOwner() ? new wifi.config.WifiSync(suggestionManagerBinding.get(), 1) : new wifi.config.WifiSync(wifiConnectionStateBinding.get(), 0);
    }

    private app.wifi.suggestion.SuggestionManager createSuggestionManager() {
        return new app.wifi.suggestion.SuggestionManager(contextBinding.get());
    }

    private app.wifi.state.WifiConnectionState createWifiConnectionState() {
        return new app.wifi.state.WifiConnectionState(contextBinding.get(), providerBinding2.get(), networkStateListenerImplBinding.get());
    }

    private app.wifi.connector.Provider createProviderB() {
        return new app.wifi.connector.Provider(contextBinding.get());
    }

    private app.policy.SettingsRepositoryImpl createSettingsRepositoryImpl() {
        return new app.policy.SettingsRepositoryImpl(settingsBinding.get());
    }

    private com.evvania.endpoint.androidforwork.WorkProfileConfigurator createWorkProfileConfigurator() {
        return new com.evvania.endpoint.androidforwork.WorkProfileConfigurator(contextBinding.get(), settingsBinding.get(), licenseControllerBinding.get(), workProfileNotificationBinding, workProfileInfoProviderBinding.get(), provisioningApiBinding.get(), featureFlagCheckerBinding.get(), executorPairBinding, profileSyncMarkerBinding);
    }

    private notifications.WorkProfileNotification createWorkProfileNotification() {
        return new notifications.WorkProfileNotification(contextBinding.get(), sharedStateBinding.get(), workProfileWorkerBinding.get(), notificationManagerBinding.get(), notificationQueueHolderBinding.get(), profileSyncMarkerBinding.get(), settingsBinding.get(), licenseControllerBinding.get(), silentModeInteractorBinding.get(), workProfileInfoProviderBinding.get());
    }

    private app.workprofile.WorkProfileWorker createWorkProfileWorker() {
        return new app.workprofile.WorkProfileWorker(contextBinding.get(), dagger.internal.DoubleCheck.lazy(appContextHolderBinding), pendingIntentFlagsBinding.get());
    }

    private com.evvania.certificate.RootCertificateInstallRedirector createRootCertificateInstallRedirector() {
        return new com.evvania.certificate.RootCertificateInstallRedirector(systemCertificateStorageChangedNotifierBinding.get(), certificateObserverBinding.get(), contextBinding.get());
    }

    private unnamed.UpdateSettings createUpdateSettings() {
        return new unnamed.UpdateSettings();
    }

    private app.messaging.NotificationHelper createNotificationHelperB() {
        return new app.messaging.NotificationHelper(contextBinding.get(), grsBaseInfoBinding.get());
    }

    private com.huawei.hms.framework.network.grs.GrsBaseInfo createGrsBaseInfo() {
        return new com.huawei.hms.framework.network.grs.GrsBaseInfo();
    }

    private com.evvania.kmsshared.BiometricPolicyManager createBiometricPolicyManager() {
        return new com.evvania.kmsshared.BiometricPolicyManager(contextBinding.get(), settingsBinding.get(), devicePolicyWrapperBinding.get());
    }

    private alerts.AlertSink createAlertSink() {
        return new alerts.AlertSink() { };
    }

    private services.SharedService createSharedService() {
        return new services.SharedService() { };
    }

    private app.daemon.DaemonStarter createDaemonStarter() {
        return new app.daemon.DaemonStarter(contextBinding.get(), crashDetectorBinding.get(), notificationChannelManagerBinding.get());
    }

    private com.dorrarex.ksn.linstatistics.LinStatisticsInteractorImpl createLinStatisticsInteractorImpl() {
        return new com.dorrarex.ksn.linstatistics.LinStatisticsInteractorImpl(coroutineDispatcherBinding.get(), licenseControllerBinding.get(), linStatisticsRepositoryBinding.get(), cloudRequestsConfiguratorBinding.get(), schedulerStorageBinding.get());
    }

    private com.dorrarex.ksn.linstatistics.LinStatisticsRepositoryImpl createLinStatisticsRepositoryImpl() {
        return new com.dorrarex.ksn.linstatistics.LinStatisticsRepositoryImpl(settingsBinding.get(), contextHolderBinding2.get(), appInfoProviderBinding.get(), licenseRepositoryBinding.get(), activationCodeHasherBinding.get());
    }

    private app.intents.ContextHolder createContextHolderB() {
        return new app.intents.ContextHolder(contextBinding.get());
    }

    private app.providers.AppInfoProvider createAppInfoProvider() {
        return new app.providers.AppInfoProvider();
    }

    private com.norsavia.internal.cloudrequests.CloudRequestsConfigurator createCloudRequestsConfigurator() {
        return new com.norsavia.internal.cloudrequests.CloudRequestsConfigurator();
    }

    private com.dorrarex.ksn.linstatistics.LinStatisticsConfig createLinStatisticsConfig() {
        return new com.dorrarex.ksn.linstatistics.LinStatisticsConfig(filePopularityConfigBinding.get());
    }

    private app.sdk.FilePopularityConfig createFilePopularityConfig() {
        return new app.sdk.FilePopularityConfig(signedConfigHolderBinding.get());
    }

    private app.customization.SignedConfigHolder createSignedConfigHolder() {
        app.customization.SignedConfigHolder loaded = app.customization.SignedConfigHolder.instance;
        return loaded != null ? loaded : new app.customization.SignedConfigHolder((Object) new java.util.Properties());
    }

    private com.evvania.referrer.InstallReferrerDependencies createInstallReferrerDependencies() {
        return new com.evvania.referrer.InstallReferrerDependencies(contextBinding.get(), endpointMarker2Binding.get());
    }

    private com.evvania.scep.ScepPluginImpl createScepPluginImpl() {
        return new com.evvania.scep.ScepPluginImpl(settingsProviderBinding.get(), scepCertificateInteractorBinding.get(), coroutineDispatcherBinding.get(), licenseControllerBinding.get(), featureFlagCheckerBinding, () -> java.util.Set.of(), activationEventHandlerBinding.get());
    }

    private com.evvania.scep.domain.ScepCertificateInteractor createScepCertificateInteractor() {
        return new com.evvania.scep.domain.ScepCertificateInteractor(scepRepositoryBinding.get(), settingsProviderBinding.get(), certificateStorageBinding.get(), credentialsEncryptorBinding.get(), templateListenerBinding.get(), templateCallbackBinding.get(), devicePolicyWrapperBinding.get(), coroutineDispatcherBinding.get());
    }

    private ksncomponent.KsnComponentImpl createKsnComponentImpl() {
        return new ksncomponent.KsnComponentImpl(ksnDependenciesBinding.get(), applicationComponentBinding.get());
    }

    private ksndependencies.KsnDependencies createKsnDependencies() {
        return new ksndependencies.KsnDependencies(KSN_DEPENDENCIES_KIND);
    }

    private app.core3.ApplicationComponent createApplicationComponent() {
        return new app.core3.ApplicationComponent(appContextHolderBinding.get());
    }

    private com.dorrarex.fcm.FcmRegistrationTask createFcmRegistrationTask() {
        return new com.dorrarex.fcm.FcmRegistrationTask(settingsBinding.get(), dagger.internal.DoubleCheck.lazy(syncListenerBinding), dagger.internal.DoubleCheck.lazy(servicesAvailabilityCheckerBinding), workProfileInfoBinding.get(), contextBinding.get());
    }

    private com.evvania.device.CameraController createCameraController() {
        return new com.evvania.device.CameraController(contextBinding.get(), settingsProviderBinding.get(), cameraAvailabilityCallbackBinding.get(), licenseControllerBinding.get());
    }

    private pinning.CertificatePinner createCertificatePinner() {
        return new pinning.CertificatePinner(settingsProviderBinding.get(), certificateOperationsBinding.get(), new com.evvania.libadminkit.KioskExitHandler());
    }

    private androidx.work.WorkerFactory createWorkerFactory() {
        androidx.work.DelegatingWorkerFactory factory = new androidx.work.DelegatingWorkerFactory();
        factory.addFactory(new com.fenvevel.filedownloader.FileDownloaderWorkerFactory(certificatePinnerBinding, fileDownloaderInfoRepositoryBinding, filePathProviderBinding, fileDownloadManagerBinding, permissionListenerBinding, fileStorageApiBinding, coroutineDispatcherBinding));
        factory.addFactory(new com.dorrarex.tasks.domain.workManager.CustomTaskWorkerFactory(customTaskControllerProvider));
        return factory;
    }

    private com.dorrarex.tasks.domain.CustomTaskControllerImpl createCustomTaskController() {
        return new com.dorrarex.tasks.domain.CustomTaskControllerImpl(contextBinding.get(), deviceOwnerAppInstallerBinding.get(), workManagerBinding::get, new taskinfo.CustomTaskInfoRepositoryImpl(contextBinding.get()), fileDownloadManagerBinding.get());
    }

    private com.dorrarex.kts.antitheft.reboot.RebootCommandManagerImpl createRebootCommandManager() {
        return new com.dorrarex.kts.antitheft.reboot.RebootCommandManagerImpl(contextBinding.get());
    }

    private com.dorrarex.kts.antitheft.resetpassword.ResetPasswordManagerImpl createResetPasswordManager() {
        com.evvania.endpoint.ResetPasswordTokenManager tokens = resetPasswordTokenManagerBinding.get();
        return new com.dorrarex.kts.antitheft.resetpassword.ResetPasswordManagerImpl(contextBinding.get(), new com.dorrarex.kts.antitheft.resetpassword.ResetPasswordSyncSource(androidForWorkManagerBinding.get(), tokens::isTokenActive), new com.dorrarex.kts.antitheft.resetpassword.ResetPasswordManagerImpl.TokenStorage(contextBinding.get()), antiTheftEventBusBinding.get(), tokens::getOrCreateToken);
    }

    private androidx.lifecycle.ViewModelProvider.Factory createFactory() {
        return new com.dorrarex.viewmodel.ProviderViewModelFactory(viewModelProviders());
    }

    private app.license3.LicenseViewModel createLicenseViewModel() {
        return new app.license3.LicenseViewModel(licenseControllerBinding.get(), connectionStateHolderBinding.get(), activationEventHandlerBinding.get());
    }

    private com.dorrarex.issues.IssuesViewModel createIssuesViewModel() {
        return new com.dorrarex.issues.IssuesViewModel(issueRepositoryBinding.get(), settingsBinding.get(), issueSourceBinding.get(), dagger.internal.DoubleCheck.lazy(missingProvider("IssuesViewModel.subscribeScheduler")), dagger.internal.DoubleCheck.lazy(missingProvider("IssuesViewModel.observeScheduler")), dagger.internal.DoubleCheck.lazy(missingProvider("IssuesViewModel.retryPolicy")));
    }

    private com.dorrarex.issues.ComplianceIssueSource createComplianceIssueSource() {
        return new com.dorrarex.issues.ComplianceIssueSource(policyObserverBinding.get());
    }

    private com.dorrarex.viewmodel.AntivirusOverviewViewModel createAntivirusOverviewViewModel() {
        return new com.dorrarex.viewmodel.AntivirusOverviewViewModel(settingsBinding, licenseControllerBinding, managedConfigurationsControllerBinding, syncListenerBinding, missingProvider("AntivirusOverviewViewModel.antivirusPolicyProvider"), executorPairBinding, activationEventHandlerBinding, antivirusEventRepositoryBinding, keyedEventRepositoryImplBinding, galreVanEventsBinding, lanvaViaEventBinding, firewallEventSourceBinding);
    }

    private com.dorrarex.viewmodel.FolderViewModel createFolderViewModel() {
        return new com.dorrarex.viewmodel.FolderViewModel();
    }

    private com.dorrarex.viewmodel.MainViewModel createMainViewModel() {
        return new com.dorrarex.viewmodel.MainViewModel(settingsBinding.get(), managedConfigurationsControllerBinding.get(), mobileServicesInteractorBinding.get(), eulaManagerBinding.get(), notificationQueueHolderBinding.get(), profileSyncMarkerBinding.get(), resetPasswordTokenDispatcherBinding.get(), helpPageUriProviderBinding.get(), dagger.internal.DoubleCheck.lazy(rootStateMonitorBinding), keyedEventRepositoryImplBinding.get(), keyedEventRepositoryImplBinding.get(), serviceWorkerBridgeBinding.get(), delayedMessageStoreBinding.get(), antiThiefCommandSenderBinding.get(), coroutineDispatcherBinding.get(), performanceTrackerBinding.get(), issueRepositoryBinding.get());
    }

    private admin.message.DelayedMessageStore createDelayedMessageStore() {
        return new admin.message.DelayedMessageStore(contextBinding.get());
    }

    private com.evvania.endpoint.AntiThiefCommandSender createAntiThiefCommandSender() {
        return new com.evvania.endpoint.AntiThiefCommandSender(antiTheftCommandRouterBinding.get(), licenseControllerBinding.get(), antiTheftNotificationHolderBinding.get());
    }

    private com.dorrarex.kts.antitheft.AntiTheftCommandRouter createAntiTheftCommandRouter() {
        return new com.dorrarex.kts.antitheft.AntiTheftCommandRouter(contextBinding.get(), connectionStateHolderBinding.get(), commandDependenciesBinding.get());
    }

    private com.dorrarex.kts.antitheft.CommandDependencies createCommandDependencies() {
        return new com.dorrarex.kts.antitheft.CommandDependencies(contextBinding.get(), reportEventQueueBinding.get(), commandFactoryBinding.get());
    }

    private antitheft.CommandFactory createCommandFactory() {
        return new antitheft.CommandFactory(contextBinding.get(), settingsProviderBinding.get(), devicePolicyWrapperBinding.get());
    }

    private ec.PerformanceTracker createPerformanceTracker() {
        return new ec.PerformanceTracker(MAIN_SCREEN_TRACKER_NAME);
    }

    private com.evvania.additional.gui.AgreementsViewModel createAgreementsViewModel() {
        com.evvania.additional.gui.AgreementsViewModel viewModel = new com.evvania.additional.gui.AgreementsViewModel();
        viewModel.contextHolder = contextHolderBinding2.get();
        return viewModel;
    }

    private com.evvania.additional.gui.ScreenStateViewModel createScreenStateViewModel() {
        return new com.evvania.additional.gui.ScreenStateViewModel();
    }

    private com.evvania.permissions.DisableAutoRevokePermissionsViewModel createDisableAutoRevokePermissionsViewModel() {
        return new com.evvania.permissions.DisableAutoRevokePermissionsViewModel(autoRevokePermissionsInteractorImplBinding.get(), coroutineDispatcherBinding.get());
    }

    private com.fenvevel.kiosk.helper.KioskHelperViewModel createKioskHelperViewModel() {
        return new com.fenvevel.kiosk.helper.KioskHelperViewModel(clickExitDetectorBinding.get(), kioskUpdatingStateHolderBinding.get(), settingsProviderBinding.get(), kioskModeStateHolderBinding.get());
    }

    private app.exit.ClickExitDetector createClickExitDetector() {
        return new app.exit.ClickExitDetector();
    }

    private com.fenvevel.kiosk.launcher.KioskLauncherViewModel createKioskLauncherViewModel() {
        return new com.fenvevel.kiosk.launcher.KioskLauncherViewModel(clickExitDetectorBinding.get(), launcherModeFilterBinding.get(), kioskLauncherRepositoryBinding.get(), kioskUpdatingStateHolderBinding.get(), kioskModeStateHolderBinding.get(), coroutineDispatcherBinding.get());
    }

    private com.fenvevel.kiosk.launcher.KioskLauncherRepository createKioskLauncherRepository() {
        return new com.fenvevel.kiosk.launcher.KioskLauncherRepository(installedPackagesEventRepositoryBinding.get(), settingsProviderBinding.get(), appListProviderBinding.get(), kioskUpdatingStateHolderBinding.get(), coroutineDispatcherBinding.get());
    }

    private com.fenvevel.kiosk.updating.screen.KioskUpdateFailedViewModel createKioskUpdateFailedViewModel() {
        return new com.fenvevel.kiosk.updating.screen.KioskUpdateFailedViewModel(kioskUpdatingEventRepositoryBinding.get(), kioskModeStateHolderBinding.get(), launcherModeFilterBinding.get(), coroutineDispatcherBinding.get());
    }

    private com.fenvevel.kiosk.updating.KioskUpdatingEventRepository createKioskUpdatingEventRepository() {
        return new com.fenvevel.kiosk.updating.KioskUpdatingEventRepository(installedPackagesEventRepositoryBinding.get(), settingsProviderBinding.get(), kioskPackageUtilsBinding.get(), kioskUpdatingStateHolderBinding.get(), kioskModeStateHolderBinding.get(), coroutineDispatcherBinding.get());
    }

    private com.fenvevel.kiosk.updating.screen.KioskUpdateProgressViewModel createKioskUpdateProgressViewModel() {
        return new com.fenvevel.kiosk.updating.screen.KioskUpdateProgressViewModel(kioskUpdatingEventRepositoryBinding.get(), coroutineDispatcherBinding.get());
    }

    private app.dispatch2.SharedStateHolder createSharedStateHolder() {
        return new app.dispatch2.SharedStateHolder(settingsBinding.get(), profileSyncMarkerBinding.get(), eulaManagerBinding.get(), managedConfigurationsControllerBinding.get());
    }

    private com.evvania.kmsshared.ProtectionHandler createProtectionHandler() {
        android.content.Context context = contextBinding.get();
        com.evvania.kmsshared.AccessibilityProtectionHandler handler = new com.evvania.kmsshared.AccessibilityProtectionHandler(context, settingsBinding.get(), trackerBinding, unlockWarningTrackerBinding.get(), eventDispatcherBinding2.get());
        accessibilityEventSourceBinding.get().addListener(new app.actions.SwitchingEventListener(handler, 17));
        accessibility2.AccessibilityDispatcher.getInstance(context).addListener(com.dorrarex.components.accessibility.AccessibilityHandlerType.Protection_Defender,
                new com.evvania.kmsshared.AccessibilityBlocker(context, settingsBinding.get(), handler, unlockWarningTrackerBinding.get(), profileSessionBinding.get(), executorPairBinding.get(),
                        new com.evvania.resources.ResourceObserverManager(new com.evvania.resources.ResourceProvider(context), kotlinx.coroutines.Dispatchers.getIO(), dagger.internal.DoubleCheck.lazy(() -> new com.evvania.resources.LocaleChangedListener(context)))));
        return handler;
    }

    private com.evvania.kmsshared.ScreenController createScreenController() {
        return new com.evvania.kmsshared.ScreenController(contextBinding.get(), eventDispatcherBinding2.get(), settingsBinding.get());
    }

    private statemonitor.StateMonitorImpl createStateMonitorImpl() {
        return new statemonitor.StateMonitorImpl(eventDispatcherBinding2.get(), stateEventSourceBinding.get(), eventDispatcherBinding2.get());
    }

    private com.evvania.endpoint.appfiltering.AppControlStateController createAppControlStateController() {
        return new com.evvania.endpoint.appfiltering.AppControlStateController(settingsProviderBinding.get(), licenseControllerBinding, appFilterListenerBinding.get(), workProfileInfoProviderBinding.get(), devicePolicyWrapperBinding.get(), coroutineDispatcherBinding.get(), activationEventHandlerBinding.get(), appFilterEventBinding.get());
    }

    private geofence.GeofenceChecker createGeofenceChecker() {
        return new geofence.GeofenceChecker();
    }

    private com.evvania.endpoint.LanvaViaService createLanvaViaService() {
        com.evvania.permissions.DefaultPermissionRequestHelper permissionHelper = new com.evvania.permissions.DefaultPermissionRequestHelper(contextBinding.get(), permissionListenerBinding.get(), permissionsProviderBinding.get(), settingsProviderBinding.get(), workProfileInfoProviderBinding.get(), reportEventQueueBinding.get(), new app.permissions.PermissionUtils(contextBinding.get()));
        com.evvania.device.EncryptionStatusReporter encryptionReporter = new com.evvania.device.EncryptionStatusReporter(new com.evvania.device.EncryptionPreferences(contextBinding.get()), reportEventQueueBinding.get(), devicePolicyWrapperBinding.get(), featureFlagCheckerBinding.get());
        return new com.evvania.endpoint.LanvaViaService(permissionHelper, encryptionReporter, () -> new com.evvania.endpoint.AppReportBuilder(settingsBinding.get(), appListProviderBinding.get(), androidForWorkManagerBinding.get(), featureFlagCheckerBinding.get(), reportEventQueueBinding.get()));
    }

    private cloud.CloudClient createCloudClient() {
        return new cloud.CloudClient(antivirusNotifierBinding.get());
    }

    private config.DefaultConfigProvider createDefaultConfigProvider() {
        return new config.DefaultConfigProvider();
    }

    private com.evvania.endpoint.androidforwork.ProfileOwnerLockerPrefs createProfileOwnerLockerPrefs() {
        return new com.evvania.endpoint.androidforwork.ProfileOwnerLockerPrefs(contextBinding.get());
    }

    private com.evvania.endpoint.androidforwork.UserPresenceListener createUserPresenceListener() {
        return new com.evvania.endpoint.androidforwork.UserPresenceListener(contextBinding.get());
    }

    private app.policy2.AppRestrictionsPolicyPlugin createAppRestrictionsPolicyPlugin() {
        return new app.policy2.AppRestrictionsPolicyPlugin(settingsProviderBinding.get(), licenseControllerBinding.get(), devicePolicyWrapperBinding.get(), DoubleCheck.lazy(templateListenerBinding), DoubleCheck.lazy(templateCallbackBinding), DoubleCheck.lazy(() -> new app.policy2.CertificateInstaller(contextBinding.get(), certificateStoreBinding.get(), devicePolicyWrapperBinding.get(), scepCertificateInteractorBinding.get())), appListProviderBinding.get(), workProfileInfoProviderBinding.get(), featureFlagCheckerBinding.get(), (android.content.RestrictionsManager) contextBinding.get().getSystemService(android.content.Context.RESTRICTIONS_SERVICE), new app.policy2.AppConfigRestrictionMapper(templateListenerBinding.get(), templateCallbackBinding.get(), resourceProviderBinding.get()), new app.appconfig.AppConfigReportRepository(DoubleCheck.lazy(reportEventQueueBinding)), activationEventHandlerBinding.get(), new app.policy2.AppConfigStore(contextBinding.get()), installedPackagesEventRepositoryBinding.get(), certificateEventSourceBinding.get());
    }

    private app.wifi2.WifiSettingsMonitor createWifiEventInteractor() {
        return new app.wifi2.WifiSettingsMonitor(wifiNetworksSyncBinding.get(), settingsProviderBinding.get(), (app.dependencies.DependencyProvider) commandProcessorBinding::get, workProfileInfoBinding.get());
    }

    private notification.ToastNotifier createToastNotifier() {
        return new notification.ToastNotifier(contextBinding.get());
    }

    private appcontext.ContextHolder createContextHolder() {
        return new appcontext.ContextHolder(contextBinding.get());
    }

    private app.firewall.FirewallEventRepository createFirewallEventRepository() {
        return new app.firewall.FirewallEventRepository(eventBaseBinding.get());
    }

    private webfilterstate.LicenseState createWebFilterLicenseState() {
        return new webfilterstate.LicenseState(licenseControllerBinding, (webfilter.WebFilterSettings) webFilterAgreementInteractorBinding.get());
    }

    private com.evvania.connectivity.DnsConnectivityControllerImpl createDnsConnectivityControllerImpl() {
        return new com.evvania.connectivity.DnsConnectivityControllerImpl(coroutineDispatcherBinding.get(), dagger.internal.DoubleCheck.lazy(issueControllerBinding), reportEventQueueBinding.get(), new com.evvania.connectivity.ConnectivityConfigLoader(resourceProviderBinding.get()), connectivityStateNotifierBinding.get(), dagger.internal.DoubleCheck.lazy(networkAvailabilityCheckerBinding), dagger.internal.DoubleCheck.lazy(eventSchedulerBinding), dagger.internal.DoubleCheck.lazy(settingsProviderBinding), dagger.internal.DoubleCheck.lazy(eulaManagerBinding), dagger.internal.DoubleCheck.lazy(ksnSettingsManagerBinding), featureFlagCheckerBinding.get());
    }

    private com.evvania.endpoint.androidforwork.WorkProfileComponents createWorkProfileComponents() {
        return new com.evvania.endpoint.androidforwork.WorkProfileComponents(contextBinding.get(), settingsBinding, androidForWorkManagerBinding, reportEventQueueBinding.get(), featureFlagCheckerBinding.get(), resetPasswordTokenDispatcherBinding.get());
    }

    // The receivers the manifest declares for these broadcasts; from API 26 the persistent
    // receivers controller registers them at runtime through these listeners.
    private callbacks.BroadcastEventListener createGpsStateListener() {
        return receiverListener(new com.dorrarex.kts.antitheft.GpsStateReceiver());
    }

    private callbacks.BroadcastEventListener createRestrictionsChangedListener() {
        return receiverListener(new com.evvania.appconfig.RestrictionsChangedReceiver());
    }

    private callbacks.BroadcastEventListener createKeyChainStorageChangedListener() {
        return receiverListener(new com.evvania.certificate.SystemCertificateStorageChangedReceiver());
    }

    private callbacks.BroadcastEventListener createNotificationModeChangedListener() {
        return receiverListener(new com.evvania.issues.NotificationModeChangedReceiver());
    }

    private callbacks.BroadcastEventListener createLocationModeListener() {
        return receiverListener(new com.evvania.location.LocationModeReceiver());
    }

    /** Managed profile added or removed: recorded off the main thread by the profile broadcast handler. */
    private callbacks.BroadcastEventListener createWorkProfileActionListener() {
        com.dorrarex.kts.antitheft.ProfileBroadcastHandler handler = new com.dorrarex.kts.antitheft.ProfileBroadcastHandler(workProfileComponentsBinding, executorBinding.get());
        return (context, intent) -> handler.onReceive(intent);
    }

    /** A broadcast listener that hands each broadcast to the receiver. */
    private static callbacks.BroadcastEventListener receiverListener(android.content.BroadcastReceiver receiver) {
        return receiver::onReceive;
    }

    /** The root certificates of the HDS service, read from the application's raw resources. */
    private java.util.ArrayList<java.security.cert.X509Certificate> hdsRootCertificates() {
        java.util.ArrayList<java.security.cert.X509Certificate> certificates = new java.util.ArrayList<>();
        try {
            java.security.cert.CertificateFactory factory = java.security.cert.CertificateFactory.getInstance("X.509");
            int[] resources = {com.evvania.R.raw.hds_prod_environment_root_cert_digi, com.evvania.R.raw.hds_prod_enviroment_root_cert_kl};
            for (int resource : resources) {
                try (java.io.InputStream stream = context.getResources().openRawResource(resource)) {
                    certificates.add((java.security.cert.X509Certificate) factory.generateCertificate(stream));
                }
            }
        } catch (java.security.GeneralSecurityException | java.io.IOException e) {
            throw new IllegalStateException("HDS root certificates cannot be read", e);
        }
        return certificates;
    }

    /** A service that is built once, on its first use, and then kept. */
    private static <T> Provider<T> single(Provider<T> factory) {
        return DoubleCheck.provider(factory);
    }

    /** The same service, seen as one of the types it implements. */
    @SuppressWarnings("unchecked")
    private static <T> Provider<T> alias(Provider<? extends T> provider) {
        return (Provider<T>) provider;
    }

    /** A service that is built anew on every use. */
    private static <T> Provider<T> factory(Provider<T> factory) {
        return factory;
    }

    /**
     * A service whose implementation the application does not hold: asking for it fails, naming
     * the type.
     */
    private static <T> Provider<T> unbound(Class<T> type) {
        return () -> {
            throw new IllegalStateException("No implementation is bound for " + type.getName());
        };
    }

    /** A value the application does not configure: asking for it fails, naming it. */
    private static <T> T missing(String what) {
        throw new IllegalStateException("No value is bound for " + what);
    }

    /** A provider of a value the application does not configure. */
    private static <T> Provider<T> missingProvider(String what) {
        return () -> missing(what);
    }

    /** The coroutine dispatchers the services run their work on. */
    public static final class DispatchersModule {
        public kotlinx.coroutines.CoroutineDispatcher io() {
            return kotlinx.coroutines.Dispatchers.getIO();
        }

        public kotlinx.coroutines.CoroutineDispatcher background() {
            return kotlinx.coroutines.Dispatchers.getDefault();
        }

        public kotlinx.coroutines.CoroutineDispatcher main() {
            return kotlinx.coroutines.Dispatchers.getMain();
        }
    }
}
