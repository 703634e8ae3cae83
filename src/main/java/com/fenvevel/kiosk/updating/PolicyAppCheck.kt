/*
 * Tests a package name against the listener's current kiosk app policy.
 */
package com.fenvevel.kiosk.updating

class PolicyAppCheck(
    private val listener: KioskSettingsUpdateEventListener,
) : (String) -> Boolean {

    override fun invoke(app: String): Boolean = listener.appPolicy.isKioskApp(app)
}
