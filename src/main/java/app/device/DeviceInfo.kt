package app.device

import android.content.Context
import com.evvania.kmsshared.settings.Settings
import com.evvania.permissions.PermissionListener

/**
 * Facts about the device: its id for the administration server and the Android version.
 */
interface DeviceInfo {
    /** The device id reported to the administration server, or null when none can be read. */
    fun getDeviceId2(context: Context, settings: Settings, permissionChecker: PermissionListener): String?

    fun isSdkAtLeast(sdkCode: Int): Boolean
}
