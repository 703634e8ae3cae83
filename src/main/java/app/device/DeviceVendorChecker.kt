/*
 * Answers two vendor checks: one reads a system property by reflection on the hidden
 * SystemProperties class, the other matches Build.MANUFACTURER.
 */
package app.device

import android.os.Build
import java.util.Locale

class DeviceVendorChecker {

    val isMiuiRom: Boolean
        get() {
            var isMiuiRom = false
            try {
                val spClz = Class.forName("android.os.SystemProperties")
                val getMethod = spClz.getDeclaredMethod("get", String::class.java)
                val invoke = getMethod.invoke(spClz, "ro.miui.ui.version.name")
                if (invoke is String) {
                    // A value of one character or less counts as absent, and so does an empty one;
                    // any reflection failure also leaves the result false.
                    isMiuiRom = invoke.length > 1
                }
            } catch (ignored: Exception) {
            }
            return isMiuiRom
        }

    val isXiaomiDevice: Boolean
        get() {
            val manufacturer: String? = Build.MANUFACTURER
            // The name is lowercased with the default locale and then matched as a substring
            // anywhere in it.
            return manufacturer != null && manufacturer.lowercase(Locale.getDefault()).contains("xiaomi")
        }
}
