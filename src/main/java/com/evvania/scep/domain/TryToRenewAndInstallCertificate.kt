package com.evvania.scep.domain

import java.security.PrivateKey
import java.security.cert.X509Certificate

/**
 * Forwards its arguments to scepRepository.renewCertificate unchanged.
 */
suspend fun ScepCertificateInteractor.tryToRenewAndInstallCertificate(
    scepUrl: String,
    issuedCertificate: X509Certificate,
    issuedCertificatePrivateKey: PrivateKey,
    privateKeyLength: Int
) = scepRepository.renewCertificate(scepUrl, issuedCertificate, privateKeyLength, issuedCertificatePrivateKey)
