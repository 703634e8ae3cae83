/*
 * Bridges a PackageInstaller result broadcast to a suspended coroutine. It ignores other actions,
 * resumes the continuation with true on success and false otherwise, and unregisters itself after
 * a handled broadcast. On failure, an install posts a report and a BlockedAppControl event, while
 * an uninstall is passed to reportPackageLabel.
 */
package com.evvania.endpoint.appcontrol

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import java.io.Serializable
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ApkInstallerResultReceiver(
    private val installer: DeviceOwnerAppInstaller,
    private val expectedAction: String,
    private val packageName: String?,
    private val continuation: CancellableContinuation<Boolean>,
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != expectedAction) return
        val bundle = intent.extras
        // With no extras the result counts as success without posting an event, and the early
        // return keeps unregister from running twice.
        if (bundle == null) {
            context.unregisterReceiver(this)
            continuation.resume(true)
            return
        }
        // getInt returns 0 for a missing key, which equals STATUS_SUCCESS, so a bundle lacking
        // EXTRA_STATUS counts as success.
        if (bundle.getInt(PackageInstaller.EXTRA_STATUS) == PackageInstaller.STATUS_SUCCESS) {
            installer.installerEvents.postEvent(AllowedAppControl(packageName.orEmpty()))
            continuation.resume(true)
        } else {
            val statusMassage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
            when (expectedAction) {
                "KES_APP_ACTION_INSTALL" -> {
                    installer.reports.addWithParams(
                        123,
                        arrayOf<Serializable?>(packageName, packageName, statusMassage),
                    )
                    installer.installerEvents.postEvent(BlockedAppControl(packageName.orEmpty()))
                }
                "KES_APP_ACTION_UNINSTALL" -> installer.reportPackageLabel(
                    packageName,
                    statusMassage,
                )
            }
            continuation.resume(false)
        }
        context.unregisterReceiver(this)
    }
}
