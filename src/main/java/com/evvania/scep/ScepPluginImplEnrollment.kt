package com.evvania.scep

import kotlinx.coroutines.launch

internal fun ScepPluginImpl.enrollScepProfilesWithMissingCertificatesIfPossible() {
    job = scope.launch {
        removeChangedProfiles()
        // Listeners are notified only if both steps finish without throwing.
        scepCertificateInteractor.enrollAndInstallIfNeeded()
        listeners.get().forEach { listener ->
            listener.onComplete()
        }
    }
    job?.let {
        // Resets the enrollment state once the job finishes, fails or is cancelled
        it.invokeOnCompletion {
            enrolling.set(false)
            job = null
        }
    }
}
