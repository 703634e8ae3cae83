package root.check

import com.evvania.events.KeyedEventRepositoryImpl
import com.evvania.kmsshared.reports.ReportEventQueue
import com.evvania.kmsshared.settings.ApplicationControlSectionSettings
import com.evvania.kmsshared.settings.SettingsProvider

/**
 * Bundles the report queue, event bus and application control settings that RootStateMonitor uses
 * when the root state changes.
 */
class RootReporter(reports: ReportEventQueue, eventEmitter: KeyedEventRepositoryImpl, settingsProvider: SettingsProvider) {
    val reports: ReportEventQueue
    val eventEmitter: KeyedEventRepositoryImpl
    val controlSettings: ApplicationControlSectionSettings

    init {
        this.reports = reports
        this.eventEmitter = eventEmitter
        controlSettings = settingsProvider.getApplicationControlSettings()
    }
}
