package com.evvania.referrer

import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import ksn.discovery.ContentInfoBuilder
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger2

class InstallReferrerResponseHandler(
    context: Context,
    private val processor: InstallReferrerProcessorImpl
) : InstallReferrerStateListener {
    /**
     * Must be assigned before codes 0, 1 or 2 arrive, or the lateinit access throws.
     */
    lateinit var referrerClient: InstallReferrerClient
    var retryCount: Int = 0

    /**
     * Codes -1 and 3 only log and leave the connection open. Codes 0, 1 and 2 end it. Any other
     * code throws IllegalArgumentException.
     */
    override fun onInstallReferrerSetupFinished(responseCode: Int) = handleResponseCode(responseCode)

    override fun onInstallReferrerServiceDisconnected() = handleResponseCode(-1)

    fun handleResponseCode(responseCode: Int) {
        when (responseCode) {
            -1 -> {
                val log: String = Logger2.tag("a")
                for (logger in Logger2.registry().loggers) {
                    logger.warn(log, "Play Store service disconnected", null)
                }
            }

            0 -> {
                try {
                    val responseBundle = referrerClient.installReferrer
                    // A missing key gives a null referrer, which is still forwarded.
                    val referrerValue: String? = responseBundle.installReferrer
                    // The value is read before the launch, so processing can finish after
                    // endConnection below has run.
                    CoroutineScope(Dispatchers.IO).launch {
                        processor.connectionParamsProcessor.parseReferrerString(referrerValue)
                    }
                } catch (remoteException: RemoteException) {
                    val log: String = Logger2.tag("a")
                    for (logger in Logger2.registry().loggers) {
                        logger.error(log, "Failed to parse install Referrer Details ", remoteException)
                    }
                }
                // Runs after both success and RemoteException, so the connection is closed either
                // way.
                referrerClient.endConnection()
            }

            1 -> {
                val log: String = Logger2.tag("a")
                for (logger in Logger2.registry().loggers) {
                    logger.warn(log, "Connection with Play Store app could not be established", null)
                }
                referrerClient.endConnection()
            }

            2 -> {
                val log: String = Logger2.tag("a")
                for (logger in Logger2.registry().loggers) {
                    logger.warn(log, "referrer API not available on the current Play Store app", null)
                }
                referrerClient.endConnection()
            }

            3 -> {
                val log: String = Logger2.tag("a")
                for (logger in Logger2.registry().loggers) {
                    logger.error(log, "Incorrect usage of InstallReferrer", null)
                }
            }

            else -> throw IllegalArgumentException("Unexpected InstallReferrer Response")
        }
    }
}
