package com.evvania.permissions

import activityprovider.ActivityProvider
import app.featureflags.FeatureFlagChecker
import com.evvania.kmsshared.settings.SettingsProvider
import com.norsavia.wifi.impl.AntiThiefPermissionHelper

/**
 * Makes permission flows bound to an activity. Every flow shares the application's permission
 * checker, request queue and settings, so a request already waiting is not started twice.
 */
class PermissionHelperFactory(
    private val featureFlagChecker: FeatureFlagChecker,
    private val permissionChecker: DefaultPermissionChecker,
    private val requestQueue: PermissionRequestQueue,
    private val settingsProvider: SettingsProvider
) {
    private val permissionsProvider: PermissionsProvider get() = permissionChecker.permissionsProvider

    /** The activity is asked for each time a request is made, not when the flow is built. */
    fun createPermissionHelper(activity: () -> Any?): Builder = Builder(activity)

    inner class Builder internal constructor(private val activity: () -> Any?) {
        fun build(): AntiThiefPermissionHelper = AntiThiefPermissionHelper(
            ActivityProvider { activity() },
            permissionsProvider,
            permissionChecker,
            requestQueue,
            settingsProvider,
            featureFlagChecker
        )
    }
}
