/*
 * Allows a notification whenever managed configurations are not in use, and otherwise only when
 * they do not disable notifications.
 */
package app.galrevan

import com.evvania.kmsshared.settings.SettingsProvider

class ManagedNotificationChecker(val settings: SettingsProvider) {

    fun shouldShowNotification(): Boolean {
        val msc = settings.getManagedConfigurationsSettings()
        val b = false
        return if (!msc.isUsingManagedConfigurations) {
            true
        } else {
            if (!msc.isDisableNotification) {
                return true
            } else {
                return b
            }
        }
    }
}
