package app.license

/**
 * The application's license: what it allows now, and the activation code it was installed with.
 */
interface LicenseController {
    val licenseInfo: AlarmSchedule

    /**
     * The activation code saved in the settings or, when none is saved, the one carried in the
     * installed APK's comment; empty when there is neither.
     */
    fun getPredefinedActivationCode(): String
}
