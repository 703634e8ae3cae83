/*
 * Turns four cross-profile sharing settings into device policy: cross-profile SEND intent filters
 * plus the "no_sharing_into_profile" user restriction. apply() always resets through
 * onDeactivate() first. It then sets the restriction on Android 9 and later and adds up to two
 * filters, one for each pair of settings. onDeactivate() clears every cross-profile filter,
 * re-adds only the app-instance action filter and lifts the restriction. Because of this, calling
 * apply() again replaces filters from an earlier call instead of adding to them.
 */
package com.evvania.device

import android.content.IntentFilter
import android.os.Build
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.AndroidForWorkSectionSettings
import com.evvania.kmsshared.settings.SubscribableSetting
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import app.log.AppLog

class FileSharingPolicy(
    licenseController: LicenseController,
    private val settings: AndroidForWorkSectionSettings,
    private val repository: DevicePolicyWrapper
) : RestrictionController(licenseController) {

    /**
     * These are the same four settings whose values apply() reads to build its two filters.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> = listOf(
        settings.subject.personalProfileFileAccessFromWorkProfileDisallowed,
        settings.subject.dataTransferFromPersonalToWorkProfileDisallowed,
        settings.subject.workProfileFileAccessFromPersonalProfileDisallowed,
        settings.subject.dataTransferFromWorkToPersonalProfileDisallowed
    )

    override fun apply() {
        // Clearing first means filters from an earlier apply() do not build up. The reset briefly
        // lifts the restriction, and the next step sets it again.
        onDeactivate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android 9.0 is required for this restriction
            repository.setUserRestriction("no_sharing_into_profile", true)
        }
        // The first pair of settings is added with flag 2. For example, if file access is
        // disallowed but data transfer is allowed, only the three data types go into the filter.
        buildIntentFilter(
            allowFiles = !settings.isPersonalProfileFileAccessFromWorkProfileDisallowed,
            allowData = !settings.isDataTransferFromPersonalToWorkProfileDisallowed
        )?.let {
            repository.addCrossProfileFilter(it, 2)
        }
        // The second pair of settings is added with flag 1. If both are disallowed, the builder
        // returns null and no filter is added.
        buildIntentFilter(
            allowFiles = !settings.isWorkProfileFileAccessFromPersonalProfileDisallowed,
            allowData = !settings.isDataTransferFromWorkToPersonalProfileDisallowed
        )?.let {
            repository.addCrossProfileFilter(it, 1)
        }
    }

    override fun onDeactivate() {
        repository.apply {
            // This removes all cross-profile filters for the admin component, including the
            // app-instance filter, so that filter is re-added right after.
            devicePolicyManager.clearCrossProfileIntentFilters(DeviceAdminChecker.getAdminComponent(context))

            // Cross-profile filter for the app-instance action with an empty type set
            addCrossProfileFilter(
                Pair(
                    "com.dorrarex.kes.SEND_DATA_TO_WORK_PROFILE_APP_INSTANCE_ACTION",
                    emptySet()
                ),
                2
            )

            // Only apply() sets this restriction, so on older versions neither method touches it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Android 9.0 is required for this restriction
                repository.setUserRestriction("no_sharing_into_profile", false)
            }
        }
    }

    companion object {
        /**
         * Files add four MIME wildcards and data adds three, so the set holds 0, 3, 4 or 7 types.
         * An empty set returns null, which callers treat as "add no filter".
         */
        private fun buildIntentFilter(allowFiles: Boolean, allowData: Boolean): Pair<String, HashSet<String>>? {
            val intentFilterTypes = HashSet<String>().apply {
                if (allowFiles) {
                    addAll(arrayOf(
                        "application/*",
                        "audio/*",
                        "image/*",
                        "video/*"
                    ))
                }
                if (allowData) {
                    add("message/*")
                    add("multipart/*")
                    add("text/*")
                }
            }

            return try {
                if (intentFilterTypes.isNotEmpty()) {
                    Pair(
                        "android.intent.action.SEND",
                        intentFilterTypes
                    )
                } else {
                    null
                }
            } catch (e: IntentFilter.MalformedMimeTypeException) {
                val tag = AppLog.createTag("V0")
                for (sink in AppLog.current().sinks) {
                    sink.error(tag, "Failed to create intent filter for sending data between profiles", e)
                }
                null
            }
        }
    }
}
