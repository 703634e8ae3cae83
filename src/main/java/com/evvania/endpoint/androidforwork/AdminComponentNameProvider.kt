/*
 * Each call looks up this app's device admin component name through DeviceAdminChecker, using the
 * configurator's context.
 */
package com.evvania.endpoint.androidforwork

import android.content.ComponentName
import com.evvania.kmsshared.DeviceAdminChecker

internal class AdminComponentNameProvider(private val configurator: WorkProfileConfigurator) : () -> ComponentName {
    override fun invoke(): ComponentName = DeviceAdminChecker.getComponentName(configurator.context)
}
