/*
 * Answers whether the named profile is installed, via isProfileInstalled.
 */
package com.evvania.scep.domain

internal suspend fun ScepCertificateInteractor.removeProfileAsyncBlock(profile: String) =
    this.isProfileInstalled(profile)
