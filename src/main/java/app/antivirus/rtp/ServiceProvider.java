/*
 * Builds one of seven components on demand, chosen by caseIndex: a real-time threat handler, a
 * kiosk updating controller, a DNS connectivity controller, a work profile locker, an app category
 * manager, a profile setup, or a protection handler. The constructors only store providers. get()
 * later resolves them in a fixed positional order and passes them to the selected constructor,
 * resolving some at once with get() and handing others over through LazyDependencyFactory.lazy.
 * The first constructor serves cases 0 to 5. The second pins caseIndex to 6 and so always reaches
 * the default branch, which picks an accessibility-based or legacy protection handler by Android
 * version and registers listeners as a side effect.
 */
package app.antivirus.rtp;

import android.content.Context;
import android.os.Build;

import antivirus.AccessibilityController;
import app.antivirus.AlertSoundPort;
import app.antivirus.EventBus;
import app.antivirus.ThreatActionDispatcher;
import app.actions.SwitchingEventListener;
import app.concurrency.ExecutorPair;
import app.concurrency.adapters.ExecutorAdapter;
import app.core3.AppContextHolder;
import app.devicepolicy.DevicePolicyWrapper;
import app.events.LauncherEventDispatcher;
import app.featureflags.FeatureFlagChecker;
import app.license.ActivationEventHandler;
import app.license.LicenseController;

import accessibility2.AccessibilityDispatcher;

import accessibility.AccessibilityEventSource;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.fenvevel.kiosk.KioskModeStateHolder;
import com.fenvevel.kiosk.KioskModeStarter;
import com.fenvevel.kiosk.KioskPackageUtils;
import com.fenvevel.kiosk.KioskReporter;
import com.fenvevel.kiosk.launcher.LauncherModeFilter;
import com.fenvevel.kiosk.updating.KioskUpdatingController;
import com.fenvevel.kiosk.updating.KioskUpdatingStateHolder;
import com.evvania.antivirus.ThreatActionExecutor;
import com.evvania.antivirus.uninstallers.ThreatActionProcessor;
import com.evvania.connectivity.ConnectivityConfigLoader;
import com.evvania.connectivity.DnsConnectivityControllerImpl;
import com.evvania.endpoint.androidforwork.ProfileOwnerLockerPrefs;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.androidforwork.WorkProfileLockerImpl;
import com.evvania.endpoint.apkdownloader.DownloadEventImpl;
import com.evvania.endpoint.appcontrol.AppControlEvent;
import com.evvania.endpoint.appcontrol.AppControlRepository;
import com.evvania.endpoint.appcontrol.AppControlStore;
import com.evvania.endpoint.appfiltering.AppCategoryManager;
import com.evvania.endpoint.appfiltering.AppFilterEvent;
import com.evvania.endpoint.appfiltering.AppFilterSink;
import com.evvania.kmsshared.AccessibilityProtectionHandler;
import com.evvania.kmsshared.AndroidForWorkSettings;
import com.evvania.kmsshared.LegacyProtectionHandler;
import com.evvania.kmsshared.ProfileSession;
import com.evvania.kmsshared.ProfileSetup;
import com.evvania.kmsshared.ProtectionHandler;
import com.evvania.kmsshared.AccessibilityBlocker;
import com.evvania.kmsshared.Tracker;
import com.evvania.kmsshared.ConnectivityStateNotifier;
import com.evvania.kmsshared.reports.ReportEventQueue;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.permissions.PermissionListener;
import com.evvania.resources.ResourceObserverManager;

import app.events.EventDispatcher;

import app.dependency.LazyDependencyFactory;
import app.dependency.ProviderFactory;

import app.packages.InstalledPackagesEventRepository;

import kes.core.broadcasts.impl.BroadcastRegistry;

import keyguard.KeyguardRepository;

import kotlinx.coroutines.CoroutineDispatcher;

import javax.inject.Provider;

import app.dependencies.DependencyProvider;

import lockscreen.UnlockWarningTracker;

public final class ServiceProvider implements ProviderFactory {
    // Selects which dependency get() builds
    public final int caseIndex;
    /**
     * Holds the eleventh argument. From the first constructor it is a DependencyProvider, which
     * cases 0 to 5 cast back and resolve. From the second it is an AppContextHolder, which the
     * default branch never reads, so that object never reaches the casts in cases 0 to 5.
     */
    public final Object extra;
    /**
     * The meaning of each slot depends on caseIndex: get() passes dependency1 to dependency10
     * positionally, so in case 4 dependency3 must yield a Context, while in case 5 it must yield a
     * LicenseController.
     */
    public final DependencyProvider dependency1;
    public final DependencyProvider dependency2;
    public final DependencyProvider dependency3;
    public final DependencyProvider dependency4;
    public final DependencyProvider dependency5;
    public final DependencyProvider dependency6;
    public final DependencyProvider dependency7;
    public final DependencyProvider dependency8;
    public final DependencyProvider dependency9;
    public final DependencyProvider dependency10;

    /**
     * The eleventh provider has no numbered field and is kept in extra. Any caseIndex outside 0 to
     * 5, for example 7 or -1, is not rejected here and later falls through to the default branch
     * of get().
     */
    public ServiceProvider(
            DependencyProvider dependency1,
            DependencyProvider dependency2,
            DependencyProvider dependency3,
            DependencyProvider dependency4,
            DependencyProvider dependency5,
            DependencyProvider dependency6,
            DependencyProvider dependency7,
            DependencyProvider dependency8,
            DependencyProvider dependency9,
            DependencyProvider dependency10,
            DependencyProvider dependency11,
            int caseIndex
    ) {
        this.caseIndex = caseIndex;
        this.dependency1 = dependency1;
        this.dependency2 = dependency2;
        this.dependency3 = dependency3;
        this.dependency4 = dependency4;
        this.dependency5 = dependency5;
        this.dependency6 = dependency6;
        this.dependency7 = dependency7;
        this.dependency8 = dependency8;
        this.dependency9 = dependency9;
        this.dependency10 = dependency10;
        this.extra = dependency11;
    }

    /**
     * Fixes caseIndex at 6, which matches no case label, so get() on an instance built here always
     * returns a protection handler.
     */
    public ServiceProvider(
            AppContextHolder extra,
            DependencyProvider dependency1,
            DependencyProvider dependency2,
            DependencyProvider dependency3,
            DependencyProvider dependency4,
            DependencyProvider dependency5,
            DependencyProvider dependency6,
            DependencyProvider dependency7,
            DependencyProvider dependency8,
            DependencyProvider dependency9,
            ProviderFactory dependency10
    ) {
        this.caseIndex = 6;
        this.extra = extra;
        this.dependency1 = dependency1;
        this.dependency2 = dependency2;
        this.dependency3 = dependency3;
        this.dependency4 = dependency4;
        this.dependency5 = dependency5;
        this.dependency6 = dependency6;
        this.dependency7 = dependency7;
        this.dependency8 = dependency8;
        this.dependency9 = dependency9;
        // The tenth slot takes a ProviderFactory here; the default branch resolves it with get()
        // and casts the result to AccessibilityEventSource.
        this.dependency10 = dependency10;
    }

    /**
     * Constructs a new object on every call and caches nothing, so two calls with caseIndex 2
     * yield two separate DnsConnectivityControllerImpl instances. Each cast throws
     * ClassCastException if a provider returns an object of another type.
     */
    @Override
    public Object get() {
        switch (caseIndex) {
            case 0: {
                // Nine providers are resolved immediately. dependency8 is wrapped through
                // LazyDependencyFactory.lazy instead of being resolved with get() here, and extra
                // supplies the FeatureFlagChecker.
                return new RealTimeThreatHandler(
                        (SettingsProvider) dependency1.get(),
                        (AlertSoundPort) dependency2.get(),
                        (AccessibilityController) dependency3.get(),
                        (ThreatActionDispatcher) dependency4.get(),
                        (UserActionExecutor) dependency5.get(),
                        (ThreatResultHandler) dependency6.get(),
                        (ThreatActionExecutor) dependency7.get(),
                        LazyDependencyFactory.lazy(dependency8),
                        (EventBus) dependency9.get(),
                        (ThreatActionProcessor) dependency10.get(),
                        (FeatureFlagChecker) ((DependencyProvider) extra).get()
                );
            }
            case 1: {
                // All ten slots plus extra are resolved eagerly in argument order; extra supplies
                // the LauncherEventDispatcher.
                return new KioskUpdatingController(
                        (KioskReporter) dependency1.get(),
                        (AppControlEvent) dependency2.get(),
                        (DownloadEventImpl) dependency3.get(),
                        (InstalledPackagesEventRepository) dependency4.get(),
                        (KioskPackageUtils) dependency5.get(),
                        (KioskModeStarter) dependency6.get(),
                        (SettingsProvider) dependency7.get(),
                        (LauncherModeFilter) dependency8.get(),
                        (KioskUpdatingStateHolder) dependency9.get(),
                        (KioskModeStateHolder) dependency10.get(),
                        (LauncherEventDispatcher) ((DependencyProvider) extra).get()
                );
            }
            case 2: {
                // Only dependency1 to dependency5 are resolved here. dependency6 to dependency10
                // are wrapped and cast to dagger.Lazy, so the lazy() result must also be a
                // dagger.Lazy or the cast fails. extra supplies the FeatureFlagChecker.
                return new DnsConnectivityControllerImpl(
                        (CoroutineDispatcher) dependency1.get(),
                        (dagger.Lazy) LazyDependencyFactory.lazy(dependency2),
                        (ReportEventQueue) dependency3.get(),
                        (ConnectivityConfigLoader) dependency4.get(),
                        (ConnectivityStateNotifier) dependency5.get(),
                        (dagger.Lazy) LazyDependencyFactory.lazy(dependency6),
                        (dagger.Lazy) LazyDependencyFactory.lazy(dependency7),
                        (dagger.Lazy) LazyDependencyFactory.lazy(dependency8),
                        (dagger.Lazy) LazyDependencyFactory.lazy(dependency9),
                        (dagger.Lazy) LazyDependencyFactory.lazy(dependency10),
                        (FeatureFlagChecker) ((DependencyProvider) extra).get()
                );
            }
            case 3: {
                // Seven slots, including extra, are wrapped and cast to javax.inject.Provider;
                // only dependency1, dependency5, dependency6 and dependency7 are resolved with
                // get() here. This is the only case in which extra is not resolved during
                // construction.
                return new WorkProfileLockerImpl(
                        (DevicePolicyWrapper) dependency1.get(),
                        (javax.inject.Provider) LazyDependencyFactory.lazy(dependency2),
                        (javax.inject.Provider) LazyDependencyFactory.lazy(dependency3),
                        (javax.inject.Provider) LazyDependencyFactory.lazy(dependency4),
                        (ProfileOwnerLockerPrefs) dependency5.get(),
                        (KeyguardRepository) dependency6.get(),
                        (CoroutineDispatcher) dependency7.get(),
                        (javax.inject.Provider) LazyDependencyFactory.lazy(dependency8),
                        (javax.inject.Provider) LazyDependencyFactory.lazy(dependency9),
                        (javax.inject.Provider) LazyDependencyFactory.lazy(dependency10),
                        (javax.inject.Provider) LazyDependencyFactory.lazy((DependencyProvider) extra)
                );
            }
            case 4: {
                // Every argument is resolved eagerly; here extra yields the CoroutineDispatcher
                // rather than a feature flag checker or event dispatcher.
                return new AppCategoryManager(
                        (SettingsProvider) dependency1.get(),
                        (AppControlRepository) dependency2.get(),
                        (Context) dependency3.get(),
                        (ConnectivityStateNotifier) dependency4.get(),
                        (AppControlStore) dependency5.get(),
                        (AppFilterEvent) dependency6.get(),
                        (InstalledPackagesEventRepository) dependency7.get(),
                        (AppFilterSink) dependency8.get(),
                        (DevicePolicyWrapper) dependency9.get(),
                        (WorkProfileInfoProvider) dependency10.get(),
                        (CoroutineDispatcher) ((DependencyProvider) extra).get()
                );
            }
            case 5: {
                // dependency8 alone is passed through lazy(), and extra supplies the
                // EventDispatcher.
                return new ProfileSetup(
                        (Context) dependency1.get(),
                        (Settings) dependency2.get(),
                        (LicenseController) dependency3.get(),
                        (ExecutorAdapter) dependency4.get(),
                        (Tracker) dependency5.get(),
                        (DevicePolicyWrapper) dependency6.get(),
                        (PermissionListener) dependency7.get(),
                        LazyDependencyFactory.lazy(dependency8),
                        (ActivationEventHandler) dependency9.get(),
                        (AndroidForWorkSettings) dependency10.get(),
                        (EventDispatcher) ((DependencyProvider) extra).get()
                );
            }
            // Reached for caseIndex 6 from the second constructor, and for any index outside 0 to
            // 5 from the first.
            default: {
                // All ten slots are resolved up front, before the version check picks which values
                // each branch uses, so each provider except dependency3 has its get() called on
                // both paths.
                Context context = (Context) dependency1.get();
                Settings settings = (Settings) dependency2.get();
                // dependency3 is the one slot that is wrapped instead of resolved here; both
                // handler constructors receive it.
                Provider warningPresenter = LazyDependencyFactory.lazy(dependency3);
                UnlockWarningTracker unlockWarningTracker = (UnlockWarningTracker) dependency4.get();
                BroadcastRegistry broadcastRegistry = (BroadcastRegistry) dependency5.get();
                ProfileSession profileSession = (ProfileSession) dependency6.get();
                ExecutorPair executors = (ExecutorPair) dependency7.get();
                EventDispatcher eventDispatcher = (EventDispatcher) dependency8.get();
                ResourceObserverManager resourceObserverManager = (ResourceObserverManager) dependency9.get();
                AccessibilityEventSource accessEvents = (AccessibilityEventSource) dependency10.get();
                // Declared as the common ProtectionHandler type so that either concrete handler
                // can be returned from the branch below.
                ProtectionHandler protectionHandler;
                // Build.VERSION_CODES.N is API level 24. A device reporting SDK_INT 24 or higher
                // takes the accessibility path, and a device reporting 23 builds
                // LegacyProtectionHandler instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // This one instance is shared by three users: it is returned, wrapped for the
                    // event source, and handed to the blocker, so all of them act on the same
                    // handler.
                    AccessibilityProtectionHandler accessibilityProtectionHandler = new AccessibilityProtectionHandler(
                            context,
                            settings,
                            warningPresenter,
                            unlockWarningTracker,
                            eventDispatcher
                    );
                    protectionHandler = accessibilityProtectionHandler;
                    // The registration happens inside get(), so each call that takes this path
                    // adds another SwitchingEventListener to accessEvents.
                    accessEvents.addListener(new SwitchingEventListener(accessibilityProtectionHandler, 17));
                    // The blocker is registered under AccessibilityHandlerType.Protection_Defender
                    // on the dispatcher returned by getInstance(context). Like the line above,
                    // this runs again on every call to get() on this path.
                    AccessibilityDispatcher.getInstance(context).addListener(
                            AccessibilityHandlerType.Protection_Defender,
                            new AccessibilityBlocker(
                                    context,
                                    settings,
                                    accessibilityProtectionHandler,
                                    unlockWarningTracker,
                                    profileSession,
                                    executors,
                                    resourceObserverManager
                            )
                    );
                } else {
                    // The pre-N handler receives broadcastRegistry instead of the accessibility
                    // sources, and no listener is registered on this path.
                    protectionHandler = new LegacyProtectionHandler(
                            context,
                            settings,
                            warningPresenter,
                            unlockWarningTracker,
                            broadcastRegistry,
                            eventDispatcher
                    );
                }
                // The caller receives only the handler; the listeners registered on the
                // accessibility path are not returned.
                return protectionHandler;
            }
        }
    }
}
