/*
 * Loads an app's icon as a suspend function whose coroutine scope goes unused: a work profile
 * threat takes the icon from AndroidForWorkManager while connected, or a bundled placeholder
 * otherwise, and any other threat takes the second element of loadAppLabelAndIcon. Each branch
 * passes the drawable through createIcon.
 */
package com.evvania.antivirus.utils

import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.R
import androidx.appcompat.content.res.AppCompatResources as DrawableLoader
import kotlinx.coroutines.CoroutineScope

internal class ThreatAppInfoManagerImplGetAppIcon(
    private val isWorkProfileThreat: Boolean,
    private val threatAppInfoManager: ThreatAppInfoManager,
    private val packageName: String
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return if (isWorkProfileThreat) {
            // The cast throws ClassCastException if workProfileManager is of another type.
            val profileSyncDispatcher = threatAppInfoManager.workProfileManager as AndroidForWorkManager
            if (profileSyncDispatcher.connected.get()) {
                // requireNotNull in the other branch throws IllegalArgumentException if the
                // placeholder drawable cannot be loaded.
                threatAppInfoManager.createIcon(profileSyncDispatcher.getAppIcon(packageName))
            } else {
                // Placeholder icon while the work profile apps are not available.
                threatAppInfoManager.createIcon(
                    requireNotNull(
                        DrawableLoader.getDrawable(threatAppInfoManager.context, R.drawable.ic_app_list_app_icon)
                    )
                )
            }
        } else {
            threatAppInfoManager.createIcon(threatAppInfoManager.loadAppLabelAndIcon(packageName).second)
        }
    }
}
