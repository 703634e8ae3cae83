/*
 * Each call fetches the platform DevicePolicyManager from the configurator's context and casts the
 * system service result to that type.
 */
package com.evvania.endpoint.androidforwork

import android.app.admin.DevicePolicyManager
import android.content.Context

internal class DevicePolicyManagerProvider(private val configurator: WorkProfileConfigurator) : () -> DevicePolicyManager {
    override fun invoke(): DevicePolicyManager =
        configurator.context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
}
