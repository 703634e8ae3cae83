package app.license3

object LicenseKeyValidation {
    /**
     * Simple name of LicenseViewModel; throws on first access if absent.
     */
    val activityName = requireNotNull(LicenseViewModel::class.simpleName)

    // Four dash-separated groups of five characters, none of them i, l, o, I, L, O or 0
    val keyPattern = "(((?![iloILO0])[\\w\\d]){5}\\-){3}((?![iloILO0])[\\w\\d]){5}".toRegex()
}
