/*
 * Base for controllers that map one boolean setting onto one Android user restriction: apply()
 * writes isRestricted() under restrictionKey, and onDeactivate() always sets it back to false.
 */
package com.evvania.device

import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController

abstract class FeatureRestrictionController(
    private val repository: DevicePolicyWrapper,
    private val restrictionKey: String,
    license: LicenseController
) : RestrictionController(license) {
    override fun apply() {
        val restricted = isRestricted()
        repository.setUserRestriction(restrictionKey, restricted)
    }

    override fun onDeactivate() {
        repository.setUserRestriction(restrictionKey, false)
    }

    abstract fun isRestricted(): Boolean
}
