/*
 * Creates a new object on each get() call. It picks the construction from the fixed providerId and
 * feeds it whatever the wrapped provider supplies. Ids 0 to 28 each name a class, and any other id
 * builds an InstallerIniReader. Most branches read the delegate once and cast the result to the
 * single type that constructor needs, so a delegate paired with the wrong id fails only when get()
 * runs. Ids 6 and 27 instead pass a wrapper around the delegate itself. Nothing is cached here, so
 * two calls with the same id yield two distinct instances.
 */
package app.di

import android.content.Context
import accessibility.AccessibilityEventSource
import accessibilitystate.AccessibilityPrefs
import app.config.ConfigLoader
import app.credentials.AccountPasswordStore
import app.credentials.StoragePasswordCreator
import app.di.internal.CachedProvider
import app.dependency.ProviderFactory
import app.dependencies.DependencyProvider
import app.intents.ContextHolder
import app.events.LauncherEventDispatcher as KioskEventRepository
import app.sdk.FilePopularityConfig
import app.galrevan.SystemBroadcastListener
import codec.Base64Processor
import com.dorrarex.kts.antitheft.AntiTheftEventBus
import com.dorrarex.ksn.linstatistics.LinStatisticsConfig
import com.fenvevel.filedownloader.FileDownloaderEvent
import com.fenvevel.filedownloader.FileDownloaderInfoHolder
import com.fenvevel.filedownloader.FileDownloaderInfoPrefs
import com.fenvevel.filedownloader.FileDownloaderInfoRepository
import com.fenvevel.filedownloader.FilePathProvider
import com.fenvevel.kiosk.KioskModePreferences
import com.fenvevel.kiosk.launcher.LauncherModeFilter
import com.fenvevel.samsung.KnoxRestrictionsRepositoryImpl
import com.fenvevel.wallpapers.FileNamesGenerator
import com.fenvevel.wallpapers.WallpaperPrefs
import com.fenvevel.webclips.WebClipsDisabler
import com.evvania.additional.gui.AgreementsViewModel
import com.evvania.connectivity.ConnectivityConfigLoader
import com.evvania.device.CameraRestriction
import com.evvania.device.EncryptionPreferences
import com.evvania.device.PermissionPolicyStore
import com.evvania.endpoint.ConnectionStringParser
import com.evvania.endpoint.EndpointEvent
import com.evvania.endpoint.EndpointEventRepository
import com.evvania.endpoint.InstallerIniReader
import com.evvania.endpoint.ListenerHolder
import com.evvania.events.EventBase
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.resources.ResourceProvider

// Builds the dependency selected by providerId from the value supplied by the delegate provider.
class DependencyFactory(val delegate: DependencyProvider, val providerId: Int) : ProviderFactory {

    /**
     * Each cast throws at this call if the delegate yields null or a value of another type. Ids 6
     * and 27 never call delegate.get() in this method.
     */
    override fun get(): Any? = when (providerId) {
        0 -> {
            val context = delegate.get() as Context
            ContextBoundStore(context)
        }
        1 -> {
            val eventExecutorProvider = delegate.get() as EventBase
            AccessibilityEventSource(eventExecutorProvider)
        }
        2 -> {
            val provider = delegate.get() as SettingsProvider
            AccessibilityPrefs(provider)
        }
        3 -> {
            val context = delegate.get() as Context
            AccountPasswordStore(context)
        }
        4 -> {
            val processor = delegate.get() as Base64Processor
            StoragePasswordCreator(processor)
        }
        5 -> {
            val context = delegate.get() as Context
            ConfigLoader(context)
        }
        6 -> {
            // Gives the listener a wrapper built from the delegate instead of a value read now, so
            // no delegate value is fetched or cast in this branch.
            val lazyDelegate = CachedProvider.lazyOf(delegate)
            SystemBroadcastListener(lazyDelegate)
        }
        7 -> {
            val config = delegate.get() as FilePopularityConfig
            LinStatisticsConfig(config)
        }
        8 -> {
            val eventExecutorProvider = delegate.get() as EventBase
            AntiTheftEventBus(eventExecutorProvider)
        }
        9 -> {
            // The repository type expected here is the one id 12 builds, just as id 12 expects the
            // prefs type that id 11 builds.
            val repository = delegate.get() as FileDownloaderInfoRepository
            FileDownloaderInfoHolder(repository)
        }
        10 -> {
            val eventExecutorProvider = delegate.get() as EventBase
            FileDownloaderEvent(eventExecutorProvider)
        }
        11 -> {
            val context = delegate.get() as Context
            FileDownloaderInfoPrefs(context)
        }
        12 -> {
            val prefs = delegate.get() as FileDownloaderInfoPrefs
            FileDownloaderInfoRepository(prefs)
        }
        13 -> {
            val context = delegate.get() as Context
            FilePathProvider(context)
        }
        14 -> {
            val context = delegate.get() as Context
            KioskModePreferences(context)
        }
        15 -> {
            // KioskEventRepository is only the import alias for LauncherEventDispatcher.
            val kioskEventRepository = delegate.get() as KioskEventRepository
            val filter = LauncherModeFilter()
            // The filter string is assigned before the filter is registered, so the dispatcher
            // receives an already configured listener.
            filter.filter = ""
            // Registration is a side effect of get(): every call with id 15 adds another new
            // filter to the same dispatcher, and the filter itself is what this branch returns.
            kioskEventRepository.addListener(filter)
            filter
        }
        16 -> {
            val context = delegate.get() as Context
            KnoxRestrictionsRepositoryImpl(context)
        }
        17 -> {
            val processor = delegate.get() as Base64Processor
            FileNamesGenerator(processor)
        }
        18 -> {
            val context = delegate.get() as Context
            WallpaperPrefs(context)
        }
        19 -> {
            val context = delegate.get() as Context
            WebClipsDisabler(context)
        }
        20 -> {
            val contextHolder = delegate.get() as ContextHolder
            // The view model has a no-argument constructor and gets its context holder through a
            // property right after construction, before it is returned.
            val viewModel = AgreementsViewModel()
            viewModel.contextHolder = contextHolder
            viewModel
        }
        21 -> {
            val resourceProvider = delegate.get() as ResourceProvider
            ConnectivityConfigLoader(resourceProvider)
        }
        22 -> {
            val context = delegate.get() as Context
            CameraRestriction(context)
        }
        23 -> {
            val context = delegate.get() as Context
            EncryptionPreferences(context)
        }
        24 -> {
            val context = delegate.get() as Context
            PermissionPolicyStore(context)
        }
        25 -> {
            val processor = delegate.get() as Base64Processor
            ConnectionStringParser(processor)
        }
        26 -> {
            val eventExecutorProvider = delegate.get() as EventBase
            EndpointEvent(eventExecutorProvider)
        }
        27 -> {
            // As with id 6, the holder receives a wrapper around the delegate rather than a value
            // read now.
            val lazyDelegate = CachedProvider.lazyOf(delegate)
            ListenerHolder(lazyDelegate)
        }
        28 -> {
            val eventExecutorProvider = delegate.get() as EventBase
            EndpointEventRepository(eventExecutorProvider)
        }
        else -> {
            // Any providerId outside 0 to 28, negative ones included, lands here instead of
            // raising an error.
            val context = delegate.get() as Context
            InstallerIniReader(context)
        }
    }
}
