/*
 * Adapts a scheduler storage interface to two sources: three getters return fixed millisecond
 * values from the customization config's settings (default 0), while two setters and two getters
 * use the shared Settings2 instance.
 */
package com.dorrarex.ksn.linstatistics

import app.sdk.FilePopularityConfig
import com.norsavia.settings.Settings2
import storage.SchedulerStorage

class LinStatisticsConfig(private val customizationConfig: FilePopularityConfig) : SchedulerStorage {

    private val settings = Settings2.getInstance()

    override fun save() {}

    /**
     * Writes lastUpdateTime, which getBootTime reads back; changed is raised only when the value
     * actually differs.
     */
    override fun setNextCheckTime(value: Long) {
        if (settings.lastUpdateTime != value) {
            settings.lastUpdateTime = value
            settings.changed = true
        }
    }

    override fun getInstallTime(): Long = customizationConfig.settings.getLong("lin_statistics_interval_ms", 0L)

    /**
     * Writes lastScanTime, which getNextCheckTime reads back.
     */
    override fun setLastSyncTime(value: Long) {
        if (settings.lastScanTime != value) {
            settings.lastScanTime = value
            settings.changed = true
        }
    }

    override fun getLastUpdateTime(): Long =
        customizationConfig.settings.getLong("lin_statistics_first_time_period_ms", 0L)

    override fun getNextCheckTime(): Long = settings.lastScanTime

    override fun getBootTime(): Long = settings.lastUpdateTime

    override fun getLastSyncTime(): Long = customizationConfig.settings.getLong("lin_statistics_delay_ms", 0L)
}
