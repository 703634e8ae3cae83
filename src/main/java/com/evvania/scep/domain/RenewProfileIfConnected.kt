/*
 * Renews one profile's certificate through its named connection with retries, but first logs and
 * returns quietly if the connection or the issued entry is absent.
 */
package com.evvania.scep.domain

import app.log.AppLog as Logger

import com.fenvevel.scep.model.ScepProfile

import java.security.KeyStore

suspend fun ScepCertificateInteractor.renewProfileIfConnected(
    scepProfile: ScepProfile,
    entry: KeyStore.PrivateKeyEntry?
) {
    val connection = settingsProvider.scepSettings.connections[scepProfile.connectionName]

    if (connection == null) {
        val message = "Unable to renew SCEP certificate for profile ${scepProfile.name}. Connection info is missing."
        val tag = Logger.tagFor("a")
        // Each registered sink receives the same tag and message, with null as the third argument.
        for (sink in Logger.getInstance().sinks) {
            sink.log(tag, message, null)
        }
        return
    }

    if (entry == null) {
        val message = "Unable to renew SCEP certificate for profile ${scepProfile.name}. Unable to find certificate issued for this profile"
        val tag = Logger.tagFor("a")
        for (sink in Logger.getInstance().sinks) {
            sink.log(tag, message, null)
        }
        return
    }

    // Reached only when both connection and entry are non-null.
    wrapRequestInRetries({ renewProfileCertificate(scepProfile, connection, entry) }, 10, 200L)
}
