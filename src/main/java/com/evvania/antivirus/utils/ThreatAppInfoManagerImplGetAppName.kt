/*
 * Resolves an app's display name as a suspend function whose coroutine scope goes unused: a work
 * profile threat takes the label from AndroidForWorkManager's app info while connected, and any
 * other threat takes the first element of loadAppLabelAndIcon.
 */
package com.evvania.antivirus.utils

import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import java.util.Objects
import kotlinx.coroutines.CoroutineScope

internal class ThreatAppInfoManagerImplGetAppName(
        private val isWorkProfileThreat: Boolean,
        private val threatAppInfoManager: ThreatAppInfoManager,
        private val packageName: String
) : suspend (CoroutineScope) -> String {

    override suspend fun invoke(scope: CoroutineScope): String {
        return if (isWorkProfileThreat) {
            // The cast throws ClassCastException for any other manager type; when connected,
            // Objects.requireNonNull throws NullPointerException if getAppInfo returns null.
            val profileSyncDispatcher = threatAppInfoManager.workProfileManager as AndroidForWorkManager
            // Without the work profile apps only the package name is known.
            if (profileSyncDispatcher.connected.get()) Objects.requireNonNull(
                    profileSyncDispatcher.getAppInfo(
                            packageName
                    )
            ).label.toString()
            else packageName
        }
        else threatAppInfoManager.loadAppLabelAndIcon(packageName).first
    }

}
