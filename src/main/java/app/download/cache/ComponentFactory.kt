/*
 * Builds one object per call, choosing the type by the index fixed at construction and taking its
 * single constructor argument from provider.get(). Each call constructs a new instance and nothing
 * is kept, so any sharing must come from whoever holds the provider. Indices 0 to 25 each name one
 * type. Every other value, including negative ones, falls through to SuggestionManager.
 */
package app.download.cache

import app.dependency.ProviderFactory
import app.credentials.CertificateStorage
import android.content.Context
import app.dependencies.DependencyProvider
import com.evvania.events.EventBase
import com.evvania.kmsshared.settings.Settings
import com.evvania.kmsshared.settings.SettingsProvider
import codec.Base64Processor
import app.crash.CrashReportSource
import app.inventory.AppListProvider
import app.events.routing.EventRouter
import app.events.dispatch.EventDispatcher
import app.settings.store.AppSettingsStore
import kes.core.broadcasts.impl.AppOpsReceiversRegistry
import kes.core.broadcasts.impl.BroadcastRegistry
import location.history.LocationHistoryHolder
import location.history.LocationHistoryPreferences
import app.intents.ContextHolder
import app.agreements.ImprovementStatsAgreement
import app.credentials.StoragePasswordCreator as KeyEncoder
import app.clock.TimeHelperImpl
import app.battery.BatteryInfoProvider as PowerStateMonitor
import app.config.ConfigRegistry
import app.credentials.CredentialsStore
import app.notifications.channels.NotificationChannels
import app.events2.EventWrapper
import app.events.exit.ExitEventRouter
import app.silentmode.SettingsRepository
import app.silentmode.SilentModeSettings
import app.core3.AppContextHolder as Notifier
import app.crash.report.CrashReportProcessor
import app.silentmode.SilentModeInteractor
import app.cert.CertificateHelper
import app.webfilter.ProtectionEventHandler
import app.lanvavia.LanvaViaEvent
import app.suggestions.SuggestionManager

/**
 * The provider must return an object of the type the chosen index casts to, otherwise the cast
 * throws ClassCastException when get is called.
 */
class ComponentFactory(val provider: DependencyProvider, val index: Int) : ProviderFactory {
    override fun get(): Any {
        when (index) {
            // The cache reads its stored entries in its constructor, so each call with index 0
            // parses the saved JSON again.
            0 -> return DownloadInfoCache(provider.get() as DownloadInfoPrefs)
            1 -> return AppListProvider(provider.get() as Context)
            2 -> return EventRouter(provider.get() as EventBase)
            3 -> return EventDispatcher(provider.get() as EventBase)
            4 -> return AppOpsReceiversRegistry(provider.get() as Context)
            5 -> return BroadcastRegistry(provider.get() as Context)
            6 -> return LocationHistoryPreferences(provider.get() as Context)
            // Index 7 takes LocationHistoryPreferences, the type that index 6 builds, rather than
            // a Context.
            7 -> return LocationHistoryHolder(provider.get() as LocationHistoryPreferences)
            8 -> return ContextHolder(provider.get() as Context)
            9 -> return ImprovementStatsAgreement(provider.get() as Settings)
            10 -> return AppSettingsStore(provider.get() as Context)
            11 -> return KeyEncoder(provider.get() as Base64Processor)
            // The Collection<*> cast here and the Map<*, *> cast at index 14 check only the
            // container type, not the element types.
            12 -> return TimeHelperImpl(provider.get() as Collection<*>)
            13 -> return PowerStateMonitor(provider.get() as Context)
            14 -> return ConfigRegistry(provider.get() as Map<*, *>)
            15 -> return CredentialsStore(provider.get() as CertificateStorage)
            16 -> return NotificationChannels(provider.get() as Context)
            17 -> return EventWrapper(provider.get() as EventBase)
            18 -> return ExitEventRouter(provider.get() as EventBase)
            19 -> return SettingsRepository(provider.get() as SettingsProvider)
            20 -> return Notifier(provider.get() as Context)
            21 -> return CrashReportProcessor(provider.get() as CrashReportSource)
            22 -> return SilentModeInteractor(provider.get() as SilentModeSettings)
            23 -> return CertificateHelper(provider.get() as Base64Processor)
            24 -> return ProtectionEventHandler(provider.get() as EventBase)
            25 -> return LanvaViaEvent(provider.get() as EventBase)
            else -> return SuggestionManager(provider.get() as Context)
        }
    }
}
