/*
 * An ActivationState that carries a LicenseStatus. Equality and hashCode follow the license alone,
 * so two successes with equal statuses compare equal and hash alike.
 */
package app.license3

import app.license.LicenseStatus

class LicenseSuccess(val license: LicenseStatus) : ActivationState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LicenseSuccess) return false

        if (license != other.license) return false

        return true
    }

    override fun hashCode(): Int {
        return license.hashCode()
    }

    override fun toString(): String {
        return "Success(license=$license)"
    }
}
