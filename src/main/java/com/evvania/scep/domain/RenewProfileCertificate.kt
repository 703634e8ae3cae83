/*
 * Renews a profile's certificate using its connection URL and the existing key store entry,
 * routing the outcome through wrapInHandleEnrollCertificateResult.
 */
package com.evvania.scep.domain

import com.fenvevel.scep.model.ScepConnection
import com.fenvevel.scep.model.ScepProfile

import java.security.KeyStore
import java.security.cert.X509Certificate

suspend fun ScepCertificateInteractor.renewProfileCertificate(
    scepProfile: ScepProfile,
    scepConnection: ScepConnection,
    keyStoreEntry: KeyStore.PrivateKeyEntry
) = wrapInHandleEnrollCertificateResult(scepProfile) {
    // The stored certificate must be X.509, or the cast throws ClassCastException.
    tryToRenewAndInstallCertificate(
        scepUrl = scepConnection.scepUrl,
        issuedCertificate = keyStoreEntry.certificate as X509Certificate,
        issuedCertificatePrivateKey = keyStoreEntry.privateKey,
        privateKeyLength = scepProfile.privateKeyLength.value
    )
}
