/*
 * Builds a new object of the type chosen by factoryId on each call to get(), feeding its
 * constructor from the two providers. Each branch casts the providers' results to the types its
 * constructor needs, so a provider of the wrong type fails with ClassCastException only when get()
 * runs, not when the factory is built. Most branches fetch both values at once. Ids 11, 12 and 19
 * instead hand the constructor a lazy wrapper for one or both providers.
 */
package app.antivirus

import android.content.Context
import app.accessibility.AccessibilityServiceState
import app.accessibility.AccessibilityStateHolder
import app.antivirus.rtp.ProfileActionHolder
import app.antivirus.rtp.RealTimeThreatHandler
import app.policy2.AppConfigStore
import app.configloader.ConfigLoader
import appconfigreports.AppConfigReportRepository
import app.crash.CrashDetector
import app.featureflags.DebugFeatureFlagsPreferences
import app.featureflags.DebugFeatureFlagsRepository
import app.debugflags.DefaultFeatureFlagsHolder
import app.featureflags.DefaultFeatureFlagsRepository
import app.devicepolicy.DevicePolicyWrapper
import app.dependency.LazyDependencyFactory
import app.dependency.ProviderFactory
import app.dependencies.DependencyProvider
import app.ui.details.CorporateFileDownloadDetails
import app.ui.details.PersonalFileDownloadDetails
import app.concurrency.ExecutorPair
import app.flagprefs.DebugFeatureFlagsPreferencesProvider
import codec.Base64Processor
import app.factory.KsnProxyConverter
import app.license.LicenseController
import app.license.LicenseSerializer
import app.license.LicenseStorage
import antivirus.notification.AntivirusStatusChecker
import antivirus.notification.AntivirusNotificationBuilder as LicenseStateListener
import antivirus.notification.LicenseStateTracker
import antivirus.notification.NotificationStyles
import location.history.LocationHistoryHolder
import app.platform.NotificationChannelManager
import app.profilenotifier.ProfileNotifier
import app.policy.SettingsRepository
import app.camerablock.SilentModeHelper
import app.silentmode.SilentModeInteractor as SoundModeProvider
import app.wifi2.WifiNetworksSync
import wifi.config.WifiSync as WifiConfigurator
import antivirus.AccessibilityController
import antivirus.dialogs.WorkProfileDependencies
import com.dorrarex.core.featureflags.DebugOptions
import com.dorrarex.issues.IssueRepository
import com.dorrarex.issues.IssueCache
import com.dorrarex.kts.antitheft.GoogleAccuracyLocationStateNotifier
import com.dorrarex.kts.antitheft.GpsStateNotifier
import com.dorrarex.location.LocationEventEmitter
import com.dorrarex.location.LocationFilter
import com.fenvevel.kiosk.KioskModeStarter
import com.fenvevel.kiosk.KioskPackageUtils
import com.fenvevel.kiosk.KioskReporter
import com.fenvevel.kiosk.updating.KioskUpdatingStateHolder
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.kmsshared.reports.Reports
import com.evvania.events.EventBase
import com.evvania.events.KeyedEventRepositoryImpl
import com.evvania.issues.IssuesManager
import com.evvania.kmsshared.ProfileSession
import com.evvania.kmsshared.reports.ReportEventQueue
import com.evvania.kmsshared.settings.Settings
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.permissions.PermissionListener
import com.evvania.resources.ResourceProvider
import java.util.concurrent.ThreadFactory
import kes.core.broadcasts.impl.BroadcastRegistry
import notification.NotificationService

// Builds the dependency selected by factoryId from the two providers.
class ServiceFactory3(val firstProvider: DependencyProvider, val secondProvider: DependencyProvider, val factoryId: Int) : ProviderFactory {
    /**
     * Fixes firstProvider to DefaultFeatureFlagsHolder.provider and factoryId to 9, so get()
     * always builds a DebugFeatureFlagsRepository from the default flags and the given
     * preferences.
     */
    constructor(preferencesProvider: DebugFeatureFlagsPreferencesProvider): this(DefaultFeatureFlagsHolder.provider, preferencesProvider, 9) {
    }
    /**
     * Fixes secondProvider to AccessibilityStateHolder.provider and factoryId to 1, so get()
     * builds an AccessibilityController for the given context provider.
     */
    constructor(contextProvider: DependencyProvider): this(contextProvider, AccessibilityStateHolder.provider, 1) {
    }
    override fun get(): Any {
        // The when has no failure case: id 29 and any unlisted id, negatives included, reach the
        // else branch and build a KioskUpdatingStateHolder.
        return when(factoryId) {
            // Ids 0 and 7 take the same kinds of input, a Context and the SoundModeProvider alias
            // of SilentModeInteractor, but build different classes.
            0 -> AlertSoundPlayer(firstProvider.get() as Context, secondProvider.get() as SoundModeProvider)
            1 -> AccessibilityController(firstProvider.get() as Context, secondProvider.get() as AccessibilityServiceState)
            2 -> TrackedPackageStore(firstProvider.get() as Context, secondProvider.get() as ProfileSession)
            3 -> WifiNetworksSync(firstProvider.get() as WifiConfigurator, secondProvider.get() as SettingsRepository)
            4 -> {
                // For ids 4 and 5 the first provider supplies the ResourceProvider and the second
                // the ReportEventQueue, but both detail constructors take the queue first, so the
                // values are read into locals and passed in swapped order.
                val resourceProvider = firstProvider.get() as ResourceProvider
                val reports = secondProvider.get() as ReportEventQueue
                PersonalFileDownloadDetails(reports, resourceProvider)
            }
            5 -> {
                val resourceProvider = firstProvider.get() as ResourceProvider
                val reports = secondProvider.get() as ReportEventQueue
                CorporateFileDownloadDetails(reports, resourceProvider)
            }
            6 -> KsnProxyConverter(firstProvider.get() as Base64Processor, secondProvider.get() as DebugOptions)
            7 -> SilentModeHelper(firstProvider.get() as Context, secondProvider.get() as SoundModeProvider)
            8 -> ProfileActionHolder(firstProvider.get() as RealTimeThreatHandler, secondProvider.get() as WorkProfileInfoProvider)
            9 -> DebugFeatureFlagsRepository(firstProvider.get() as DefaultFeatureFlagsRepository, secondProvider.get() as DebugFeatureFlagsPreferences)
            10 -> {
                // Here too the provider order is the reverse of the constructor's: the registry
                // comes from firstProvider and the context from secondProvider.
                val broadcastRegistry = firstProvider.get() as BroadcastRegistry
                val context = secondProvider.get() as Context
                NotificationChannelManager(context, broadcastRegistry)
            }
            // The report queue is not fetched here; firstProvider goes through
            // LazyDependencyFactory.toLazy and is cast to dagger.Lazy, so the repository obtains
            // the queue through that wrapper's get(), while the AppConfigStore is fetched at once.
            11 -> AppConfigReportRepository(LazyDependencyFactory.toLazy(firstProvider) as dagger.Lazy<ReportEventQueue>, secondProvider.get() as AppConfigStore)
            // Both providers are wrapped lazily and neither provider's get() is called here, so
            // WorkProfileDependencies receives only the means to fetch its values.
            12 -> WorkProfileDependencies(LazyDependencyFactory.toLazy(firstProvider), LazyDependencyFactory.toLazy(secondProvider))
            13 -> ProfileNotifier(firstProvider.get() as Context, secondProvider.get() as ProfileSession)
            14 -> LicenseStorage(firstProvider.get() as SettingsProvider, secondProvider.get() as LicenseSerializer)
            // LicenseStateListener is an import alias for AntivirusNotificationBuilder, so the
            // second provider must return that builder.
            15 -> LicenseStateTracker(firstProvider.get() as LicenseController, secondProvider.get() as LicenseStateListener)
            16 -> NotificationStyles(firstProvider.get() as  Context, secondProvider.get() as AntivirusStatusChecker)
            17 -> app.settings2.SettingsBundle(firstProvider.get() as Settings, secondProvider.get() as ExecutorPair)
            18 -> notification.NotificationBuilder(firstProvider.get() as app.time.TimeProvider, secondProvider.get() as appcontext.ContextHolder)
            // As with id 11, the NotificationBuilder arrives as a dagger.Lazy over firstProvider,
            // and only the CrashDetector is fetched during get().
            19 -> NotificationService(LazyDependencyFactory.toLazy(firstProvider) as dagger.Lazy<notification.NotificationBuilder>, secondProvider.get() as CrashDetector)
            20 -> ConfigLoader(firstProvider.get() as Context, secondProvider.get() as Settings)
            // Id 21 constructs DebugOptions, the same type that id 6 takes from its second
            // provider.
            21 -> DebugOptions(firstProvider.get() as Context, secondProvider.get() as Base64Processor)
            22 -> IssueRepository(firstProvider.get() as IssuesManager, secondProvider.get() as IssueCache)
            23 -> GoogleAccuracyLocationStateNotifier(firstProvider.get() as Context, secondProvider.get() as ThreadFactory)
            24 -> GpsStateNotifier(firstProvider.get() as Context, secondProvider.get() as KeyedEventRepositoryImpl)
            25 -> LocationEventEmitter(firstProvider.get() as EventBase, secondProvider.get() as LocationHistoryHolder)
            26 -> LocationFilter(firstProvider.get() as Context, secondProvider.get() as PermissionListener)
            27 -> KioskModeStarter(firstProvider.get() as Context, secondProvider.get() as DevicePolicyWrapper)
            28 -> KioskReporter(firstProvider.get() as ReportEventQueue, secondProvider.get() as ResourceProvider)
            else -> KioskUpdatingStateHolder(firstProvider.get() as KioskPackageUtils, secondProvider.get() as SettingsProvider)
        }
    }
}
