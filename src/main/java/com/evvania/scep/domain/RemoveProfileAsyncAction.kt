package com.evvania.scep.domain

/**
 * Delegates entirely to isProfileInstalled with the same profile name.
 */
suspend fun ScepCertificateInteractor.removeProfileAsync(profile: String) =
    this.isProfileInstalled(profile)
