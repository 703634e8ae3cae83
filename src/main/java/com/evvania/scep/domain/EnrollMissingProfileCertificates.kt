/*
 * Concurrently enrolls every configured SCEP profile that has no stored private key entry.
 */
package com.evvania.scep.domain

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun ScepCertificateInteractor.enrollAndInstallScepProfileCertificatesIfNeededBlock() = coroutineScope {
    val scepConnectionMap = settingsProvider.scepSettings.connections
    val scepProfiles = settingsProvider.scepSettings.profiles.values

    // Missing means the lookup under the prefixed profile name returns null.
    val missingProfiles = scepProfiles
        .filter { (certificateStorage.getPrivateKeyEntry(withScepPrefix(it.name)) == null) }

    val asyncJobs = missingProfiles
            .map { async { enrollProfileIfConnected(scepConnectionMap, it) } }

    // One failed enrollment makes awaitAll throw, which cancels the others.
    asyncJobs.awaitAll()
}
