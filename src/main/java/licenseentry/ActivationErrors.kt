package licenseentry

import app.executor.SecurityUtils
import app.license3.UnknownError

/** Errors of the license code screen that carry no code from the activation server. */
object ActivationErrors {
    /** The license manager refused to start the activation. */
    @JvmField
    val ACTIVATION_FAILED: SecurityUtils = UnknownError.INSTANCE
}
