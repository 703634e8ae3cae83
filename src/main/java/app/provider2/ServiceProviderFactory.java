/*
 * Builds one of three objects from up to seventeen stored dependency slots: an SdkInitializer, a
 * MainViewModel or a PersistentReceiversController. Which one is decided by caseId. Each
 * constructor fills the slots in parameter order, and get() reads every slot of the chosen branch
 * in order. Some slots are resolved with get() at once; the rest are handed over wrapped by
 * LazyDependencyFactory.lazy. Each get() call creates a new instance and does not cache it.
 */
package app.provider2;

import app.dependency.LazyDependencyFactory;
import app.dependency.ProviderFactory;

import javax.inject.Provider;

import app.dependencies.DependencyProvider;

import alvebex.KsnServicesConfigurator;
import alvebex.KsnStatisticsConfigurator;

import app.factory.KsnSettingsManager;
import app.featureflags.FeatureFlagChecker;
import app.antivirus.EventBus;
import app.device.CacheHolder;
import app.device.DeviceVendorChecker;
import app.galrevan.ManagedConfigurationsController;
import app.services.MobileServicesInteractor;

import admin.message.DelayedMessageStore;

import android.content.Context;

import app.logging.SupportHelper;

import background.work.ServiceWorkerBridge;

import com.dorrarex.issues.IssueRepository;
import com.dorrarex.viewmodel.MainViewModel;
import com.evvania.endpoint.androidforwork.ProfileSyncMarker;
import com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.androidforwork.ProvisioningApi;
import com.evvania.endpoint.AntiThiefCommandSender;
import com.evvania.events.ProtectionEvent;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl;

import app.performance.PerformanceMonitor;

import kes.core.broadcasts.impl.AppOpsReceiversRegistry;
import kes.core.broadcasts.impl.BroadcastRegistry;
import kes.core.broadcasts.impl.PersistentReceiversController;

import kotlinx.coroutines.CoroutineDispatcher;

import app.notificationqueue.NotificationQueueHolder;
import eula.EulaManager;


/**
 * The slots are positional. What a slot must supply is fixed by the cast in the branch caseId
 * selects, not by the name of the constructor parameter that filled it.
 */
public final class ServiceProviderFactory implements ProviderFactory {
    // Selects which object get() builds
    public final int caseId;
    /**
     * Slots one to seventeen are set once in a constructor and never reassigned. Their expected
     * types differ from branch to branch.
     */
    public final DependencyProvider firstProvider;
    public final DependencyProvider secondProvider;
    public final DependencyProvider thirdProvider;
    public final DependencyProvider fourthProvider;
    public final DependencyProvider fifthProvider;
    public final DependencyProvider sixthProvider;
    public final DependencyProvider seventhProvider;
    public final DependencyProvider eighthProvider;
    public final DependencyProvider ninthProvider;
    public final DependencyProvider tenthProvider;
    public final DependencyProvider eleventhProvider;
    public final DependencyProvider twelfthProvider;
    public final DependencyProvider thirteenthProvider;
    public final DependencyProvider fourteenthProvider;
    public final DependencyProvider fifteenthProvider;
    public final DependencyProvider sixteenthProvider;
    public final DependencyProvider seventeenthProvider;

    /**
     * The caseId given last chooses the branch. With 0 or 1 the slots feed SdkInitializer or
     * MainViewModel. Any other value sends get() to the PersistentReceiversController branch.
     */
    public ServiceProviderFactory(DependencyProvider component, DependencyProvider featureFlagsComponent,
                                  DependencyProvider storeStateProvider, DependencyProvider clientProvider,
                                  DependencyProvider selfVerificationResultProvider, DependencyProvider osVersionChecker,
                                  DependencyProvider secureSettingsFactory, DependencyProvider productInfo,
                                  DependencyProvider secureSettingsInitializer, DependencyProvider osVersionCheckerImpl,
                                  DependencyProvider appTypeProvider, DependencyProvider x509Verifier,
                                  DependencyProvider gpbWrapper, DependencyProvider buildVersionProvider,
                                  DependencyProvider eventBusProvider, DependencyProvider terminatorProvider,
                                  DependencyProvider contextProvider, int caseId) {
        this.caseId = caseId;
        this.firstProvider = component;
        this.secondProvider = featureFlagsComponent;
        this.thirdProvider = storeStateProvider;
        this.fourthProvider = clientProvider;
        this.fifthProvider = selfVerificationResultProvider;
        this.sixthProvider = osVersionChecker;
        this.seventhProvider = secureSettingsFactory;
        this.eighthProvider = productInfo;
        this.ninthProvider = secureSettingsInitializer;
        this.tenthProvider = osVersionCheckerImpl;
        this.eleventhProvider = appTypeProvider;
        this.twelfthProvider = x509Verifier;
        this.thirteenthProvider = gpbWrapper;
        this.fourteenthProvider = buildVersionProvider;
        this.fifteenthProvider = eventBusProvider;
        this.sixteenthProvider = terminatorProvider;
        this.seventeenthProvider = contextProvider;
    }

    /**
     * This form always builds through the default branch. The caller supplies sixteen providers,
     * and the seventeenth slot is filled from CacheHolder.CACHE.
     */
    public ServiceProviderFactory(DependencyProvider component, DependencyProvider imsiProvider,
                                  DependencyProvider databaseInstallerProvider, DependencyProvider licenseStorageProvider,
                                  DependencyProvider serviceStarterProvider, DependencyProvider debugMessageStoreProvider,
                                  DependencyProvider interceptorProvider, DependencyProvider adminStubProvider,
                                  DependencyProvider vendorDatabaseProvider, DependencyProvider provisioningInfoProvider,
                                  DependencyProvider serviceHandlerProvider, DependencyProvider keyboardMessageSinkProvider,
                                  DependencyProvider accessibilityInputDispatcherProvider, DependencyProvider blackListStorageProvider,
                                  DependencyProvider workManagerProvider, DependencyProvider canDownloadUpdatesProvider) {
        // Value 2 is neither 0 nor 1, so get() takes the default branch.
        this.caseId = 2;
        // Slot seventeen is cast to DeviceVendorChecker in the default branch, so
        // CacheHolder.CACHE must yield one.
        DependencyProvider providerFactory = CacheHolder.CACHE;
        this.firstProvider = component;
        this.secondProvider = imsiProvider;
        this.thirdProvider = databaseInstallerProvider;
        this.fourthProvider = licenseStorageProvider;
        this.fifthProvider = serviceStarterProvider;
        this.sixthProvider = debugMessageStoreProvider;
        this.seventhProvider = interceptorProvider;
        this.eighthProvider = adminStubProvider;
        this.ninthProvider = vendorDatabaseProvider;
        this.tenthProvider = provisioningInfoProvider;
        this.eleventhProvider = serviceHandlerProvider;
        this.twelfthProvider = keyboardMessageSinkProvider;
        this.thirteenthProvider = accessibilityInputDispatcherProvider;
        this.fourteenthProvider = blackListStorageProvider;
        this.fifteenthProvider = workManagerProvider;
        this.sixteenthProvider = canDownloadUpdatesProvider;
        this.seventeenthProvider = providerFactory;
    }

    @Override
    public final Object get() {
        // Example: a factory made by the sixteen-argument constructor has caseId 2, so get() skips
        // cases 0 and 1 and returns a new PersistentReceiversController.
        switch (this.caseId) {
            case 0: {
                // Each direct get() resolves its dependency during this call. A wrong type throws
                // ClassCastException here, before anything is built.
                Context context = (Context) this.firstProvider.get();
                Settings settings = (Settings) this.secondProvider.get();
                // Slots three to eight are wrapped, not resolved. This call never invokes get() on
                // them.
                Provider storeStateProvider = LazyDependencyFactory.lazy(this.thirdProvider);
                Provider clientProvider = LazyDependencyFactory.lazy(this.fourthProvider);
                Provider selfVerificationResultProvider = LazyDependencyFactory.lazy(this.fifthProvider);
                Provider osVersionChecker = LazyDependencyFactory.lazy(this.sixthProvider);
                Provider secureSettingsFactory = LazyDependencyFactory.lazy(this.seventhProvider);
                Provider productInfo = LazyDependencyFactory.lazy(this.eighthProvider);
                // Slots nine and ten are resolved at once, unlike the wrapped slots around them.
                KsnStatisticsConfigurator statisticsConfigurator = (KsnStatisticsConfigurator) this.ninthProvider.get();
                KsnServicesConfigurator servicesConfigurator = (KsnServicesConfigurator) this.tenthProvider.get();
                // Slot eleven is wrapped again, while slots twelve to fourteen are resolved
                // directly.
                Provider secureSettingsInitializer = LazyDependencyFactory.lazy(this.eleventhProvider);
                KsnSettingsManager cloudSettingsManager = (KsnSettingsManager) this.twelfthProvider.get();
                FeatureFlagChecker featureFlagChecker = (FeatureFlagChecker) this.thirteenthProvider.get();
                EventBus eventBus = (EventBus) this.fourteenthProvider.get();
                // Slot fifteen is wrapped, and slots sixteen and seventeen are resolved.
                Provider terminatorProvider = LazyDependencyFactory.lazy(this.fifteenthProvider);
                ProtectionEvent protectionEvent = (ProtectionEvent) this.sixteenthProvider.get();
                WorkProfileInfoProvider workProfileInfoProvider = (WorkProfileInfoProvider) this.seventeenthProvider.get();
                // Arguments are passed in slot order, so SdkInitializer's parameter order must
                // match slots one to seventeen.
                return new SdkInitializer(context, settings, storeStateProvider, clientProvider,
                    selfVerificationResultProvider, osVersionChecker, secureSettingsFactory, productInfo,
                    statisticsConfigurator, servicesConfigurator, secureSettingsInitializer,
                    cloudSettingsManager, featureFlagChecker, eventBus, terminatorProvider,
                    protectionEvent, workProfileInfoProvider);
            }
            case 1: {
                // In this branch only slot nine is wrapped. All other slots are resolved during
                // the call, each one cast to its own expected type.
                Settings mainSettings = (Settings) this.firstProvider.get();
                ManagedConfigurationsController managedConfigurationsController =
                    (ManagedConfigurationsController) this.secondProvider.get();
                MobileServicesInteractor servicesComponent = (MobileServicesInteractor) this.thirdProvider.get();
                EulaManager eulaManager = (EulaManager) this.fourthProvider.get();
                NotificationQueueHolder notificationQueueHolder =
                    (NotificationQueueHolder) this.fifthProvider.get();
                ProfileSyncMarker profileSyncMarker = (ProfileSyncMarker) this.sixthProvider.get();
                ResetPasswordTokenDispatcher resetPasswordTokenDispatcher =
                    (ResetPasswordTokenDispatcher) this.seventhProvider.get();
                ba.HelpPageUriProvider supportHelper = (ba.HelpPageUriProvider) this.eighthProvider.get();
                // The wrapped value is typed as dagger.Lazy here, where case 0 stores wrapped
                // slots as javax.inject.Provider.
                dagger.Lazy persistentReceiversController = LazyDependencyFactory.lazy(this.ninthProvider);
                KeyedEventRepositoryImpl keyedEventRepository =
                    (KeyedEventRepositoryImpl) this.tenthProvider.get();
                // Slots ten and eleven must both yield a KeyedEventRepositoryImpl. They are passed
                // as two separate arguments.
                KeyedEventRepositoryImpl secondKeyedEventRepository =
                    (KeyedEventRepositoryImpl) this.eleventhProvider.get();
                ServiceWorkerBridge serviceWorkerBridge =
                    (ServiceWorkerBridge) this.twelfthProvider.get();
                DelayedMessageStore delayedMessageStore =
                    (DelayedMessageStore) this.thirteenthProvider.get();
                AntiThiefCommandSender antiThiefCommandSender =
                    (AntiThiefCommandSender) this.fourteenthProvider.get();
                // Slot fifteen is cast to CoroutineDispatcher, as is slot five in the default branch.
                CoroutineDispatcher ioDispatcher = (CoroutineDispatcher) this.fifteenthProvider.get();
                ec.PerformanceTracker performanceMonitor =
                    (ec.PerformanceTracker) this.sixteenthProvider.get();
                IssueRepository issueRepository = (IssueRepository) this.seventeenthProvider.get();
                // The wrapped slot nine and the resolved objects go to MainViewModel in slot
                // order.
                return new MainViewModel(mainSettings, managedConfigurationsController, servicesComponent,
                    eulaManager, notificationQueueHolder, profileSyncMarker, resetPasswordTokenDispatcher,
                    supportHelper, persistentReceiversController, keyedEventRepository, secondKeyedEventRepository,
                    serviceWorkerBridge, delayedMessageStore, antiThiefCommandSender, ioDispatcher,
                    performanceMonitor, issueRepository);
            }
            default: {
                // Slots one, two, three, five, twelve, thirteen, sixteen and seventeen are
                // resolved directly. The remaining nine are wrapped.
                BroadcastRegistry broadcastRegistry = (BroadcastRegistry) this.firstProvider.get();
                AppOpsReceiversRegistry appOpsReceiversRegistry =
                    (AppOpsReceiversRegistry) this.secondProvider.get();
                AutoRevokePermissionsInteractorImpl autoRevokeInteractor =
                    (AutoRevokePermissionsInteractorImpl) this.thirdProvider.get();
                // The wrapped slots in this branch are four, six to eleven, fourteen and fifteen;
                // this call invokes get() on none of them.
                dagger.Lazy contextProvider = LazyDependencyFactory.lazy(this.fourthProvider);
                // Slot five must yield a CoroutineDispatcher, despite the local name.
                CoroutineDispatcher controller = (CoroutineDispatcher) this.fifthProvider.get();
                dagger.Lazy installerHolder = LazyDependencyFactory.lazy(this.sixthProvider);
                dagger.Lazy readinessChecker = LazyDependencyFactory.lazy(this.seventhProvider);
                dagger.Lazy sharedPreferencesFactory = LazyDependencyFactory.lazy(this.eighthProvider);
                dagger.Lazy buildVersionProvider = LazyDependencyFactory.lazy(this.ninthProvider);
                dagger.Lazy workManagerProvider = LazyDependencyFactory.lazy(this.tenthProvider);
                dagger.Lazy selfVerificationResultProvider = LazyDependencyFactory.lazy(this.eleventhProvider);
                WorkProfileInfoProvider workProfileInfoProvider = (WorkProfileInfoProvider) this.twelfthProvider.get();
                ProvisioningApi provisioningApi = (ProvisioningApi) this.thirteenthProvider.get();
                dagger.Lazy resourcesProvider = LazyDependencyFactory.lazy(this.fourteenthProvider);
                dagger.Lazy accessibilityInputDispatcherProvider = LazyDependencyFactory.lazy(this.fifteenthProvider);
                FeatureFlagChecker featureFlagChecker = (FeatureFlagChecker) this.sixteenthProvider.get();
                // For a factory built by the sixteen-argument constructor, this reads
                // CacheHolder.CACHE.
                DeviceVendorChecker deviceVendorChecker = (DeviceVendorChecker) this.seventeenthProvider.get();
                // PersistentReceiversController receives the seventeen values in slot order,
                // wrapped slots included.
                return new PersistentReceiversController(broadcastRegistry, appOpsReceiversRegistry,
                    autoRevokeInteractor, contextProvider, controller, installerHolder, readinessChecker,
                    sharedPreferencesFactory, buildVersionProvider, workManagerProvider, selfVerificationResultProvider,
                    workProfileInfoProvider, provisioningApi, resourcesProvider, accessibilityInputDispatcherProvider,
                    featureFlagChecker, deviceVendorChecker);
            }
        }
    }
}
