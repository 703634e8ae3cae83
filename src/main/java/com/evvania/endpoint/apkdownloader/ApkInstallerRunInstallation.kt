/*
 * Installs a downloaded APK while holding the installer's mutex. It first stops the install-apps
 * restriction, if device control provides one, then hands the file to the device-owner installer,
 * passing a null package name when no download info is given.
 */
package com.evvania.endpoint.apkdownloader

import com.evvania.device.DeviceRestrictionController
import com.evvania.device.RestrictionFeature
import com.evvania.endpoint.appcontrol.DeviceOwnerAppInstaller
import kotlinx.coroutines.sync.withLock
import java.io.File

internal suspend fun ApkInstallerImpl.runInstallation(apk: File, info: AppDownloadInfo?) {
    // Allow application installation if device control supports it
    mutex.withLock {
        (deviceControlPlugin.get() as DeviceRestrictionController).getController(RestrictionFeature.InstallApps)?.stop()
        (deviceOwnerAppInstaller.get() as DeviceOwnerAppInstaller).installApk(apk, info?.packageName)
    }
}
