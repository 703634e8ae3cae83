/*
 * Schedules PeriodicAppCheck on the main thread's Handler and holds the dependencies passed to it,
 * plus two listeners built around itself. start posts the check at once and scheduleCheck posts it
 * after ten seconds. Both drop a pending post first, so at most one check waits in the queue.
 */
package com.evvania.endpoint.appfiltering

import android.os.Handler
import android.os.Looper
import app.concurrency.ExecutorPair
import app.devicepolicy.DevicePolicyWrapper
import app.featureflags.FeatureFlagChecker
import com.evvania.endpoint.EndpointEventRepository
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter
import app.packages.InstalledPackagesEventRepository
import com.evvania.endpoint.apkdownloader.ApkDownloadCallback
import com.evvania.endpoint.appcontrol.AppControlListener
import javax.inject.Provider
import com.evvania.events.EventHandler as DescriptorPredicate
import java.util.concurrent.TimeUnit

class MissingAppsMonitor(
    val missingAppsInfoManager: AppCategoryFilter,
    @JvmField val threads: ExecutorPair,
    val deviceAdminRepository: DevicePolicyWrapper,
    val downloadApkRepository: Provider<ApkDownloadCallback>,
    val featureFlagsConfig: FeatureFlagChecker,
    val appControlEventEmitter: AppFilterEvent,
    val endpointEventRepository: EndpointEventRepository,
    val installedPackagesEventRepository: InstalledPackagesEventRepository,
    val appControlInfoProvider: Provider<AppControlListener>,
) {

    val endpointEventListener: DescriptorPredicate = EndpointEventListener(this)
    val installedPackagesEventListener: DescriptorPredicate = InstalledPackagesEventListener(this)
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    val monitorRunnable: PeriodicAppCheck = PeriodicAppCheck(this)

    /**
     * Volatile so other threads see it without taking the lock; scheduleCheck and start set it.
     */
    @JvmField
    @Volatile
    var isScheduled = false

    /**
     * This acts as a debounce: calling it twice within ten seconds removes the first post, so the
     * check runs once, 10,000 ms after the second call. It is synchronized with start so the flag
     * and the queued post change together.
     */
    @Synchronized
    fun scheduleCheck() {
        if (isScheduled) {
            handler.removeCallbacks(monitorRunnable)
        } else {
            isScheduled = true
        }
        handler.postDelayed(monitorRunnable, RETRY_DELAY_MS)
    }

    /**
     * Runs the first check at once. The check then repeats every CHECK_INTERVAL_MS while apps are
     * missing.
     */
    @Synchronized
    fun start() {
        if (isScheduled) {
            handler.removeCallbacks(monitorRunnable)
        } else {
            isScheduled = true
        }
        handler.post(monitorRunnable)
    }

    companion object {
        private const val NONE = 0
        @JvmField
        val CHECK_INTERVAL_MS: Long = TimeUnit.MINUTES.toMillis(10L)
        private val RETRY_DELAY_MS: Long = TimeUnit.SECONDS.toMillis(10L)
    }
}
