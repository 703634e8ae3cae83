/*
 * Answers work-profile questions from two sources. Profile-owner checks query DevicePolicyManager
 * on every access, while the profile-created answer comes from the stored settings flag.
 */
package com.evvania.endpoint.androidforwork

import android.app.admin.DevicePolicyManager
import android.content.Context
import com.evvania.kmsshared.settings.SettingsProvider

class WorkProfileInfoProvider(val context: Context, val settingsProvider: SettingsProvider) : WorkProfileInfo {
    override fun isActionAllowed(profileCheck: Boolean, ownerCheck: Boolean): Boolean {
        // Refuses only when both checks are requested and this app is not the profile owner:
        // (true, true) returns isProfileOwner, and any false argument returns true.
        return !profileCheck || !ownerCheck || this.isProfileOwner
    }

    /**
     * The JVM getter is renamed because its default name would clash with the overriding
     * isProfileOwner() function below.
     */
    @get:JvmName("profileOwner")
    val isProfileOwner: Boolean
        get() {
            val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as? DevicePolicyManager
            return dpm?.isProfileOwnerApp(context.packageName) ?: false
        }

    @get:JvmName("profileOwnerAdminPresent")
    val isProfileOwnerAdminPresent: Boolean
        get() {
            val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as? DevicePolicyManager

            // True only when some other active admin package is profile owner. If this app holds
            // that role, or no admins are listed, the result is false.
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

    override fun isProfileOwner(): Boolean = isProfileOwner

    override fun isProfileOwnerAdminPresent(): Boolean = isProfileOwnerAdminPresent

    override fun hasWorkProfile(): Boolean = isProfileCreated2
}
