/*
 * Describes a controlled app entry that needs attention, with the reason, whether the app is
 * installed and an optional detail; equality and hashing cover all four fields.
 */
package com.evvania.endpoint.appfiltering

import com.evvania.libadminkit.settings.appcontrol.AppControlEntry

class MissingApp(
    @JvmField val appEntry: AppControlEntry,
    @JvmField val reason: Reason,
    @JvmField val installed: Boolean,
    val detail: String?
) {
    enum class Reason {
        NotInstalled,
        VersionMismatch
    }

    fun getPackageName(): String = appEntry.packageName

    /**
     * Requires the exact same class, so an instance of a subclass never equals a MissingApp.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val app = o as MissingApp
        return reason == app.reason &&
                detail == app.detail &&
                appEntry == app.appEntry &&
                installed == app.installed
    }

    override fun hashCode(): Int {
        var result = appEntry.hashCode()
        result = 31 * result + reason.hashCode()
        // Booleans hash to 1231 and 1237 as in java.lang.Boolean.hashCode, and a null detail adds
        // 0.
        result = 31 * result + if (installed) 1231 else 1237
        result = 31 * result + (detail?.hashCode() ?: 0)

        return result
    }
}
