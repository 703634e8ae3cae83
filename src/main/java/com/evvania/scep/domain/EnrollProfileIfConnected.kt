/*
 * Looks up the profile's connection by name and enrolls through it with retries; a profile naming
 * no known connection fails at once.
 */
package com.evvania.scep.domain

import com.fenvevel.scep.model.ScepConnection
import com.fenvevel.scep.model.ScepProfile

suspend fun ScepCertificateInteractor.enrollProfileIfConnected(
    scepConnections: Map<String, ScepConnection>,
    scepProfile: ScepProfile
) {
    val connection = scepConnections[scepProfile.connectionName]

    if (connection != null) {
        wrapRequestInRetries({ enrollAndInstallProfileCertificate(connection, scepProfile) }, 10, 200L)
    } else {
        throw CertificateEnrollmentException("Unable to find SCEP connection corresponding to SCEP profile")
    }
}
