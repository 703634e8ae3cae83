/*
 * Callback taking an optional Throwable that restarts and refreshes the install-apps restriction
 * only if the installer mutex is free at that moment. If tryLock fails, for example while
 * runInstallation holds the lock, it does nothing.
 */
package com.evvania.endpoint.apkdownloader

import com.evvania.device.DeviceRestrictionController
import com.evvania.device.RestrictionFeature

internal class InstallCancellationHandler(private val owner: ApkInstallerImpl) : (Throwable?) -> Unit {

    override
    fun invoke(e: Throwable?) {
        if (owner.mutex.tryLock()) {
            val restrictor = (owner.deviceControlPlugin.get() as DeviceRestrictionController)
                .getController(RestrictionFeature.InstallApps)
            if (restrictor != null) {
                restrictor.start()
                restrictor.refresh()
            }
            owner.mutex.unlock()
        }
    }
}
