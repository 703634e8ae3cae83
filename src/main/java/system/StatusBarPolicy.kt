package system

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import app.logging.Logger2

/**
 * Turns the status bar off or on again through the device policy manager. Only a device owner may
 * do this; when the app is not one, the refusal is logged and nothing changes.
 */
fun applyStatusBarDisabled(devicePolicyManager: DevicePolicyManager, admin: ComponentName, disabled: Boolean) {
    try {
        devicePolicyManager.setStatusBarDisabled(admin, disabled)
    } catch (e: SecurityException) {
        Logger2.logException("StatusBarPolicy", e)
    }
}
