/*
 * Holds the dependencies needed to install APKs, together with a mutex and an IO coroutine scope
 * that callers share. The scope uses a SupervisorJob, so one failed install job does not cancel
 * its sibling jobs.
 */
package com.evvania.endpoint.apkdownloader

import app.device.DeviceInfo as DeviceInfoProvider
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import lazyinject.LazyDependency

class ApkInstallerImpl(
    val adminRepository: LazyDependency,
    val deviceOwnerAppInstaller: LazyDependency,
    val deviceControlPlugin: LazyDependency,
    val deviceInfoProvider: DeviceInfoProvider,
    val apkDownloader: ApkDownloaderInterface,
    val activityStartHelper: LazyDependency,
    ioDispatcher: CoroutineDispatcher
) {

    val mutex = Mutex()
    val coroutineScope = ioDispatcher.plus(SupervisorJob()).let { CoroutineScope(it) }

}
