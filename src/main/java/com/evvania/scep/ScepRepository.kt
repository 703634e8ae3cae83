package com.evvania.scep

import com.fenvevel.scep.model.ScepProfile
import com.fenvevel.scep.model.SubjectAlternateName
import java.security.PrivateKey
import java.security.cert.X509Certificate

/**
 * Talks to a SCEP server: enrolls a new certificate or renews an issued one. The answer is a
 * [CertificateAndKey] on success or a [ScepFailure].
 */
interface ScepRepository {

    @Suppress("LongParameterList")
    suspend fun enroll(
        scepUrl: String,
        privateKeyLength: Int,
        subjectName: String,
        challenge: String,
        privateKeyType: ScepProfile.PrivateKeyType,
        subjectAlternativeNames: List<SubjectAlternateName>,
    ): ScepBase

    suspend fun renewCertificate(
        scepUrl: String,
        issuedCertificate: X509Certificate,
        privateKeyLength: Int,
        issuedCertificatePrivateKey: PrivateKey,
    ): ScepBase
}
