/*
 * Stops the controller for the given restriction feature, if the plugin has one.
 */
package com.evvania.device

internal class DisabledRestrictionsClear(
    private val plugin: DeviceRestrictionController
) : (RestrictionFeature) -> Unit {
    override operator fun invoke(restriction: RestrictionFeature) {
        plugin.getController(restriction)?.stop()
    }
}
