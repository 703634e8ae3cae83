package com.evvania.endpoint.apkdownloader

import com.evvania.device.RestrictionFeature
import kotlinx.coroutines.sync.withLock
import java.io.File

private suspend fun ApkInstallerImpl.runInstallation(apk: File, info: AppDownloadInfo?) {
    // Allow application installation if device control supports it
    ioMutex.withLock {
        deviceControlPlugin.get().getController(RestrictionFeature.InstallApps)?.stop()
        deviceOwnerAppInstaller.get().installApk(apk, info?.packageName)
    }
}
