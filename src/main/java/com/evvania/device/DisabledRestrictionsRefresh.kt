/*
 * Restarts a feature's controller by stopping and then starting it, but only while the plugin
 * reports restrictions as applied; otherwise it does nothing.
 */
package com.evvania.device

internal class DisabledRestrictionsRefresh(
    private val plugin: DeviceRestrictionController
) : (RestrictionFeature) -> Unit {

    override operator fun invoke(restriction: RestrictionFeature) {
        if (plugin.restrictionsApplied.get()) {
            plugin.getController(restriction)?.apply {
                stop()
                start()
            }
        }
    }
}
