/*
 * Loads license and environment statistics from the repository into CoreUtils.statsSettings, but
 * only while cloudRequestsConfigurator allows the LIN statistic type. Construction sets up the
 * sender factory and, until statistics have been sent at least once, registers a callback for the
 * LIN type. start() must run before launch() or stop(), since it creates the coroutine scope and
 * the activation listener that both rely on. stop() cancels that scope, which drops any pending
 * load, and unregisters the listener. Load failures that surface as IllegalArgumentException are
 * logged as warnings, not rethrown.
 */
package com.dorrarex.ksn.linstatistics

import app.license.LicenseController
import app.license.LicenseManager
import app.license2.DtoFieldMapper
import app.log.AppLog
import app.scheduler.CoreUtils
import com.norsavia.internal.cloudrequests.CloudRequestsConfigurator
import com.norsavia.internal.cloudrequests.CloudStatisticType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import storage.SchedulerStorage

class LinStatisticsInteractorImpl(
    val dispatcher: CoroutineDispatcher,
    val licenseController: LicenseController,
    val repository: LinStatisticsRepository,
    val cloudRequestsConfigurator: CloudRequestsConfigurator,
    linStatisticsSenderSettings: SchedulerStorage
) {

    lateinit var scope: CoroutineScope
    lateinit var activationSuccessListener: ActivationSuccessListener

    init {
        val callback = LinStatisticsCallback(this)
        DtoFieldMapper.initSenderFactory(linStatisticsSenderSettings)
        val tag = AppLog.makeTag("LinStatisticsInteractorImpl")
        for (logger in AppLog.getInstance().loggers) {
            logger.log(4, tag, "initialized LinStatisticsSenderFactory", null)
        }

        // The cast requires the repository to be LinStatisticsRepositoryImpl, and any other
        // implementation fails construction with ClassCastException.
        val settings = (this.repository as LinStatisticsRepositoryImpl).settings

        if (!settings.linStatisticsSettings.isHasSentStatisticsAtLeastOnce) {
            cloudRequestsConfigurator.registerCallback(CloudStatisticType.LIN, callback)
        }
    }

    fun launch() {
        // Runs on dispatcher; setStatistics can stay suspended for a long time, because the
        // repository polls until a new license serial appears.
        scope.launch {
            try {
                setStatistics()
                val tag = AppLog.makeTag("LinStatisticsInteractorImpl")
                for (logger in AppLog.getInstance().loggers) {
                    logger.log(4, tag, "lin statistics updated successfully", null)
                }
            } catch (e: IllegalArgumentException) {
                val message = "failed to update lin statistics: " + e.message
                val tag = AppLog.makeTag("LinStatisticsInteractorImpl")
                for (logger in AppLog.getInstance().loggers) {
                    logger.warn(tag, message, null)
                }
            }
        }
    }

    suspend fun setStatistics() {
        if (!cloudRequestsConfigurator.isAllowed(CloudStatisticType.LIN)) {
            val tag = AppLog.makeTag("LinStatisticsInteractorImpl")
            for (logger in AppLog.getInstance().loggers) {
                logger.log(
                    4,
                    tag,
                    "cannot update lin statistics because EULA and/or KSN agreement was not accepted",
                    null
                )
            }
        } else {
            val statistics = repository.getStatistics()
            CoreUtils.statsSettings = statistics
        }
    }

    fun start() {
        scope = CoroutineScope(dispatcher)
        activationSuccessListener = ActivationSuccessListener(this)
        (licenseController as LicenseManager).run {
            if (!listeners.contains(activationSuccessListener)) {
                listeners.add(activationSuccessListener)
            }
        }
    }

    fun stop() {
        scope.cancel()
        (licenseController as LicenseManager).run {
            listeners.remove(activationSuccessListener)
        }
    }
}
