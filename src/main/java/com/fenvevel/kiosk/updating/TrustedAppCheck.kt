/*
 * Accepts a package name if the policy marks it a kiosk app or trusts it.
 */
package com.fenvevel.kiosk.updating

class TrustedAppCheck(
    private val listener: KioskSettingsUpdateEventListener,
) : (String) -> Boolean {

    override fun invoke(app: String): Boolean {
        // Blank names can pass only through the kiosk-app check.
        return listener.appPolicy.isKioskApp(app) ||
            (
                app.isNotBlank() &&
                    listener.appPolicy.settings.singleAppModeSettings.trustedAppPackageNames
                        .contains(app)
                )
    }
}
