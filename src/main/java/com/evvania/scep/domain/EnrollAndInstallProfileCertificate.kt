/*
 * Enrolls and installs a profile's certificate over the given connection, routing the outcome
 * through wrapInHandleEnrollCertificateResult.
 */
package com.evvania.scep.domain

import com.fenvevel.scep.model.ScepConnection
import com.fenvevel.scep.model.ScepProfile

suspend fun ScepCertificateInteractor.enrollAndInstallProfileCertificate(
    scepConnection: ScepConnection,
    scepProfile: ScepProfile
) = wrapInHandleEnrollCertificateResult(scepProfile) {
    tryToEnrollAndInstallCertificate(connection = scepConnection, profile = scepProfile)
}
