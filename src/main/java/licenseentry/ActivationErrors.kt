package licenseentry

import app.license3.LicenseErrorCode
import app.license3.UnknownError

/** Errors of the license code screen that carry no code from the activation server. */
object ActivationErrors {
    /** The license manager refused to start the activation. */
    @JvmField
    val ACTIVATION_FAILED: LicenseErrorCode = UnknownError.INSTANCE
}
