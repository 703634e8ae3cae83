package com.evvania.endpoint.apkdownloader

import com.evvania.device.RestrictionFeature

private class InstallCancellationHandler(private val owner: ApkInstallerImpl) : (Throwable) -> Unit {

    override
    fun invoke(e: Throwable) {
        if (owner.ioMutex.tryLock()) {
            val restrictor = owner.deviceControlPlugin.get()
                .getController(RestrictionFeature.InstallApps)
            if (restrictor != null) {
                restrictor.start()
                restrictor.refresh()
            }
            owner.ioMutex.unlock()
        }
    }
}
