package com.evvania.endpoint.androidforwork

import android.app.admin.DevicePolicyManager
import android.content.Context
import com.evvania.kmsshared.settings.SettingsProvider

class WorkProfileInfoProvider(val context: Context, val settingsProvider: SettingsProvider) {
    /**
     * Allowed unless both checks are requested and this app is not the profile owner. For example,
     * (true, false) is always allowed.
     */
    fun isActionAllowed(profileCheck: Boolean, ownerCheck: Boolean): Boolean {
        return !profileCheck || !ownerCheck || this.isProfileOwner
    }

    val isProfileOwner: Boolean
        get() {
            val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as? DevicePolicyManager
            // If the device policy service is unavailable, this reads as not profile owner.
            return dpm?.isProfileOwnerApp(context.packageName) ?: false
        }

    /**
     * True only when this app is not the profile owner but some other active admin is. Returns
     * false if the service is unavailable.
     */
    val isProfileOwnerAdminPresent: Boolean
        get() {
            val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as? DevicePolicyManager

            if (dpm != null && !dpm.isProfileOwnerApp(context.packageName)) {
                val admins = dpm.activeAdmins
                if (admins != null) {
                    for (i in admins) {
                        if (dpm.isProfileOwnerApp(i.packageName)) {
                            return true
                        }
                    }
                }
            }

            return false
        }

    val isProfileCreated2: Boolean
        get() {
            val androidForWorkSettings = settingsProvider.androidForWorkSettings
            return androidForWorkSettings.isProfileCreated
        }
}
