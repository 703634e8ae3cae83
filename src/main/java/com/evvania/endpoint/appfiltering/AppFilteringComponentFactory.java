/*
 * Builds a new object on every get() call: an AppFilteringController when the first constructor
 * made the factory, and a DefaultComplianceService when the second did. Both constructors fill the
 * same provider fields, but what each field yields depends on state, because get() casts each
 * provider's result to the type its branch needs. Callers must therefore pass providers in exactly
 * the order get() reads them, or a ClassCastException surfaces when get() runs rather than at
 * construction. The first constructor fixes one slot to CacheHolder.CACHE, and the second takes
 * every slot from the caller plus an AppContextHolder as source.
 */
package com.evvania.endpoint.appfiltering;

import android.content.Context;

import accessibility.AccessibilityEventSource;
import app.antivirus.AntivirusEventRepository;
import app.concurrency.ExecutorPair;
import app.core3.AppContextHolder;
import app.core3.ApplicationHider;
import javax.inject.Provider;
import app.device.CacheHolder;
import app.device.DeviceVendorChecker;
import app.devicepolicy.DevicePolicyWrapper;
import app.events.dispatch.EventDispatcher;
import app.lanvavia.EventBus;
import app.dependencies.DependencyProvider;
import keyguard.KeyguardRepository;
import app.license.ActivationEventHandler;
import app.license.LicenseController;
import app.packages.InstalledPackagesEventRepository;
import app.dependency.LazyDependencyFactory;
import app.dependency.ProviderFactory;
import app.control.reporting.AppControlReporter;
import com.dorrarex.location.LocationEventEmitter;
import com.evvania.endpoint.EndpointEvent;
import com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.appcontrol.AppControlListener;
import com.evvania.endpoint.appcontrol.AppControlRepository;
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter;
import com.evvania.endpoint.compliance.ComplianceBusEvent;
import com.evvania.endpoint.compliance.DefaultComplianceService;
import com.evvania.endpoint.compliance.OneTimeReactionStore;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.kmsshared.ProfileSession;
import com.evvania.kmsshared.Tracker;
import com.evvania.kmsshared.alarmscheduler.EventScheduler;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.permissions.PermissionListener;

public final class AppFilteringComponentFactory implements ProviderFactory {
    /**
     * Selects the branch in get(): 0 from the first constructor, 1 from the second. No other value
     * is ever stored, so the default branch serves only state 1.
     */
    public final int state;
    public final DependencyProvider settingsProvider;
    public final DependencyProvider categoryProvider;
    public final DependencyProvider kmsSettingsProvider;
    public final DependencyProvider  alarmProvider;
    public final DependencyProvider androidForWorkProvider;
    public final DependencyProvider appDataProvider;
    public final DependencyProvider permissionProvider;
    public final DependencyProvider deviceProvider;
    public final DependencyProvider locationProvider;
    public final DependencyProvider contextProvider;
    public final DependencyProvider eventProvider;
    public final DependencyProvider appControlProvider;
    public final DependencyProvider appControlRuleProvider;
    public final DependencyProvider complianceProvider;
    public final DependencyProvider appDataProviderTwo;
    public final DependencyProvider handlerProvider;
    public final DependencyProvider statisticsProvider;
    /**
     * In state 0 this is always CacheHolder.CACHE, read as the DeviceVendorChecker. In state 1 it
     * is the caller's provider, read as a time.EventDispatcher.
     */
    public final DependencyProvider settingsHolderProvider;
    public final DependencyProvider coroutineProvider;
    /**
     * Typed Object because its kind differs by state. In state 0 it is a DependencyProvider
     * yielding the KeyguardRepository; in state 1 it is an AppContextHolder whose context field is
     * used.
     */
    public final Object source;

    /**
     * Takes 19 arguments, and settingsHolderProvider is not among them. Each parameter goes into
     * the field of the same name. The last one, source, is stored untyped and read back as a
     * provider in get().
     */
    public AppFilteringComponentFactory(DependencyProvider settingsProvider
            , DependencyProvider categoryProvider, DependencyProvider kmsSettingsProvider,
                                        DependencyProvider alarmProvider, DependencyProvider androidForWorkProvider, DependencyProvider appDataProvider,
                                        DependencyProvider permissionProvider, DependencyProvider deviceProvider, DependencyProvider locationProvider,
                                        DependencyProvider contextProvider, DependencyProvider eventProvider, DependencyProvider appControlProvider,
                                        DependencyProvider appControlRuleProvider, DependencyProvider complianceProvider, DependencyProvider appDataProviderTwo,
                                        DependencyProvider handlerProvider, DependencyProvider statisticsProvider,
                                        DependencyProvider coroutineProvider, DependencyProvider source) {
        this.state = 0;
        // Fixed rather than injected. get() casts this provider's result to DeviceVendorChecker,
        // so each controller this factory builds gets its vendor checker from CacheHolder.CACHE.
        DependencyProvider cacheFactory = CacheHolder.CACHE;
        this.settingsProvider = settingsProvider;
        this.categoryProvider = categoryProvider;
        this.kmsSettingsProvider = kmsSettingsProvider;
        this.alarmProvider = alarmProvider;
        this.androidForWorkProvider = androidForWorkProvider;
        this.appDataProvider = appDataProvider;
        this.permissionProvider = permissionProvider;
        this.deviceProvider = deviceProvider;
        this.locationProvider = locationProvider;
        this.contextProvider = contextProvider;
        this.eventProvider = eventProvider;
        this.appControlProvider = appControlProvider;
        this.appControlRuleProvider = appControlRuleProvider;
        this.complianceProvider = complianceProvider;
        this.appDataProviderTwo = appDataProviderTwo;
        this.handlerProvider = handlerProvider;
        this.statisticsProvider = statisticsProvider;
        this.settingsHolderProvider = cacheFactory;
        this.coroutineProvider = coroutineProvider;
        // Stored as Object. The state 0 branch casts it back to DependencyProvider, which holds
        // because this parameter is declared as one.
        this.source = source;
    }

    /**
     * Takes the AppContextHolder first and 19 providers after it, including
     * settingsHolderProvider, which the first constructor does not accept. Parameter order must
     * match the casts in the default branch of get().
     */
    public AppFilteringComponentFactory(AppContextHolder source, DependencyProvider settingsProvider
            , DependencyProvider categoryProvider, DependencyProvider kmsSettingsProvider,
                                        DependencyProvider alarmProvider, DependencyProvider androidForWorkProvider, DependencyProvider appDataProvider,
                                        DependencyProvider permissionProvider, DependencyProvider deviceProvider, DependencyProvider locationProvider,
                                        DependencyProvider contextProvider, DependencyProvider eventProvider, DependencyProvider appControlProvider,
                                        DependencyProvider appControlRuleProvider, DependencyProvider complianceProvider, DependencyProvider appDataProviderTwo,
                                        DependencyProvider handlerProvider, DependencyProvider statisticsProvider
            , DependencyProvider settingsHolderProvider, DependencyProvider coroutineProvider) {
        this.state = 1;
        this.source = source;
        this.settingsProvider = settingsProvider;
        this.categoryProvider = categoryProvider;
        this.kmsSettingsProvider = kmsSettingsProvider;
        this.alarmProvider = alarmProvider;
        this.androidForWorkProvider = androidForWorkProvider;
        this.appDataProvider = appDataProvider;
        this.permissionProvider = permissionProvider;
        this.deviceProvider = deviceProvider;
        this.locationProvider = locationProvider;
        this.contextProvider = contextProvider;
        this.eventProvider = eventProvider;
        this.appControlProvider = appControlProvider;
        this.appControlRuleProvider = appControlRuleProvider;
        this.complianceProvider = complianceProvider;
        this.appDataProviderTwo = appDataProviderTwo;
        this.handlerProvider = handlerProvider;
        this.statisticsProvider = statisticsProvider;
        this.settingsHolderProvider = settingsHolderProvider;
        this.coroutineProvider = coroutineProvider;
    }

    /**
     * Reads the stored providers, casts each result and constructs a fresh object from them.
     * Nothing is cached here, so two calls return two distinct instances even when the providers
     * hand back shared dependencies.
     */
    @Override
    public final Object get() {
        switch (this.state) {
            // Controller branch. Most providers are read immediately in field order, so a provider
            // that fails throws out of get() before the controller is built.
            case 0: {
                SettingsProvider settings = (SettingsProvider) settingsProvider.get();
                AppCategoryFilter appCategory = (AppCategoryFilter) categoryProvider.get();
                ProfileSession profileSession = (ProfileSession) kmsSettingsProvider.get();
                ExecutorPair executorPair = (ExecutorPair) alarmProvider.get();
                WorkProfileInfoProvider workProfileInfoProvider = (WorkProfileInfoProvider) androidForWorkProvider.get();
                ApplicationHider applicationHider = (ApplicationHider) appDataProvider.get();
                DevicePolicyWrapper devicePolicies = (DevicePolicyWrapper) permissionProvider.get();
                // deviceProvider is not read here. It is wrapped by LazyDependencyFactory.lazy
                // into a dagger.Lazy, and the controller receives that wrapper in place of a
                // value. eventProvider below is treated the same way.
                dagger.Lazy cachedDeviceInfo = LazyDependencyFactory.lazy(this.deviceProvider);
                AppFilterHandler appFilterHandler = (AppFilterHandler) locationProvider.get();
                Context context = (Context) contextProvider.get();
                dagger.Lazy eventBusInstance = LazyDependencyFactory.lazy(eventProvider);
                ApplicationBlockerImpl applicationBlocker = (ApplicationBlockerImpl) appControlProvider.get();
                AppControlListener appControlListener = (AppControlListener) appControlRuleProvider.get();
                AppControlRepository appControlRepository = (AppControlRepository) complianceProvider.get();
                AppControlReporter appControlReporter = (AppControlReporter) appDataProviderTwo.get();
                AppFilterEvent appFilterEvent = (AppFilterEvent) handlerProvider.get();
                InstalledPackagesEventRepository packagesEventRepository = (InstalledPackagesEventRepository) statisticsProvider.get();
                DeviceVendorChecker deviceVendorChecker = (DeviceVendorChecker) settingsHolderProvider.get();
                kotlinx.coroutines.CoroutineDispatcher ioDispatcher = (kotlinx.coroutines.CoroutineDispatcher) coroutineProvider.get();
                // In this state source must be a DependencyProvider. Its result is the
                // KeyguardRepository, the last constructor argument.
                KeyguardRepository keyguardRepository = (KeyguardRepository) ((DependencyProvider) this.source).get();
                // Argument order follows the read order above. A new dependency therefore needs a
                // field, a parameter in the first constructor, a read here and an argument in the
                // matching position.
                return new AppFilteringController(settings, appCategory, profileSession, executorPair
                        , workProfileInfoProvider, applicationHider, devicePolicies, cachedDeviceInfo,
                        appFilterHandler, context, eventBusInstance, applicationBlocker,
                        appControlListener, appControlRepository, appControlReporter, appFilterEvent,
                        packagesEventRepository, deviceVendorChecker, ioDispatcher,
                        keyguardRepository);
            }
            // Compliance branch, reached only in state 1. All 19 provider fields are read eagerly,
            // and none is wrapped lazily.
            default: {
                // In this mode every field is reread by position. For example, settingsProvider
                // yields an EventScheduler and categoryProvider yields a Tracker.
                EventScheduler eventScheduler = (EventScheduler) settingsProvider.get();
                Tracker kioskUpdatingStateHolder =
                        (Tracker) categoryProvider.get();
                Settings settings = (Settings) kmsSettingsProvider.get();
                AppFilterListener appFilterListener = (AppFilterListener) alarmProvider.get();
                OneTimeReactionStore oneTimeReactionStore = (OneTimeReactionStore) androidForWorkProvider.get();
                LicenseController licenseController = (LicenseController) appDataProvider.get();
                PermissionListener permissionListener = (PermissionListener) permissionProvider.get();
                ResetPasswordTokenDispatcher resetPasswordTokenDispatcher = (ResetPasswordTokenDispatcher) deviceProvider.get();
                ActivationEventHandler activationEventHandler = (ActivationEventHandler) locationProvider.get();
                AntivirusEventRepository antivirusEventRepository = (AntivirusEventRepository) contextProvider.get();
                KeyedEventRepositoryImpl keyedEventRepository = (KeyedEventRepositoryImpl) eventProvider.get();
                ComplianceBusEvent complianceBusEvent = (ComplianceBusEvent) appControlProvider.get();
                AppFilterEvent appFilterEvent = (AppFilterEvent) appControlRuleProvider.get();
                EventBus eventBus = (EventBus) complianceProvider.get();
                EndpointEvent endpointEvent = (EndpointEvent) appDataProviderTwo.get();
                InstalledPackagesEventRepository packagesEventRepository = (InstalledPackagesEventRepository) handlerProvider.get();
                AccessibilityEventSource accessibilityEventSource = (AccessibilityEventSource) statisticsProvider.get();
                // Fully qualified because the imported app.events.dispatch.EventDispatcher already
                // takes the simple name EventDispatcher in this file.
                time.EventDispatcher eventDispatcher = (time.EventDispatcher) settingsHolderProvider.get();
                LocationEventEmitter locationEventEmitter = (LocationEventEmitter) coroutineProvider.get();
                // In this state source is an AppContextHolder. Casting it to DependencyProvider,
                // as the other branch does, would throw ClassCastException.
                AppContextHolder appContextHolder = (AppContextHolder) this.source;
                // Throws NullPointerException when source is null. This happens only after all 19
                // providers above have been read, but before the service is constructed.
                appContextHolder.getClass();
                // The context comes from the holder's field rather than from a provider. The
                // remaining arguments follow the read order above.
                return new DefaultComplianceService(appContextHolder.context, eventScheduler,
                        kioskUpdatingStateHolder, settings, appFilterListener, oneTimeReactionStore,
                        licenseController, permissionListener, resetPasswordTokenDispatcher,
                        activationEventHandler, antivirusEventRepository, keyedEventRepository,
                        complianceBusEvent, appFilterEvent, eventBus, endpointEvent,
                        packagesEventRepository, accessibilityEventSource, eventDispatcher,
                        locationEventEmitter);
            }
        }
    }
}
