package com.evvania.endpoint.appfiltering

import android.os.Handler
import android.os.Looper
import app.concurrency.ExecutorPair
import app.devicepolicy.DevicePolicyWrapper
import app.featureflags.FeatureFlagChecker
import com.evvania.endpoint.EndpointEventRepository
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter
import app.packages.InstalledPackagesEventRepository
import javax.inject.Provider
import com.evvania.events.EventHandler as DescriptorPredicate
import java.util.concurrent.TimeUnit

class MissingAppsMonitor(
    private val missingAppsInfoManager: AppCategoryFilter,
    private val threads: ExecutorPair,
    private val deviceAdminRepository: DevicePolicyWrapper,
    private val downloadApkRepository: Provider,
    private val featureFlagsConfig: FeatureFlagChecker,
    private val appControlEventEmitter: AppFilterEvent,
    private val endpointEventRepository: EndpointEventRepository,
    private val installedPackagesEventRepository: InstalledPackagesEventRepository,
    private val appControlInfoProvider: Provider,
) {

    private val endpointEventListener: DescriptorPredicate = EndpointEventListener(this)
    private val installedPackagesEventListener: DescriptorPredicate = InstalledPackagesEventListener(this)
    /**
     * Posted checks run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val monitorRunnable: PeriodicAppCheck = PeriodicAppCheck(this)

    @Volatile
    private var isScheduled = false

    /**
     * Each call restarts the delay, so a burst of calls runs the check once, RETRY_DELAY_MS (10 s)
     * after the last call. It is synchronized so the flag and the posted callback change together.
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

    companion object {
        private const val NONE = 0
        private val CHECK_INTERVAL_MS: Long = TimeUnit.MINUTES.toMillis(10L)
        private val RETRY_DELAY_MS: Long = TimeUnit.SECONDS.toMillis(10L)
    }
}
