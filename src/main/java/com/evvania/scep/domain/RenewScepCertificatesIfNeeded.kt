/*
 * Picks stored profile certificates that have entered their renewal window and renews them
 * concurrently, waiting for all.
 */
package com.evvania.scep.domain

import java.security.cert.X509Certificate
import java.util.Calendar

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun ScepCertificateInteractor.renewScepCertificatesIfNeededBlock() = coroutineScope {
    val scepProfileMap = settingsProvider.scepSettings.profiles

    // Keys are storage entries; all null entries collapse into one key, which the filter then
    // drops.
    val entryToProfileMap = scepProfileMap.entries.associate {
        certificateStorage.getPrivateKeyEntry(withScepPrefix(it.value.name)) to it.value
    }

    val entriesToRenew = entryToProfileMap
        .filter { (entry, profile) ->
            if (entry == null) return@filter false

            val profileExpiration = Calendar.getInstance()
            val x509certificate = entry.certificate as X509Certificate
            profileExpiration.time = x509certificate.notAfter
            // Example: a notAfter of June 30 with autoRenewalPeriodDays 14 gives a threshold of
            // June 16.
            profileExpiration.add(Calendar.DAY_OF_YEAR, -1 * profile.autoRenewalPeriodDays)

            val currentDate = Calendar.getInstance()
            // Renewal needs the profile flag enabled and the current time strictly past the
            // threshold.
            return@filter profile.automaticCertificateRenewalEnabled && currentDate.after(profileExpiration)
        }

    val jobs = entriesToRenew.map { async { renewProfileIfConnected(it.value, it.key) } }

    jobs.awaitAll()
}
