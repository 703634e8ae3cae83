/*
 * Starts uninstalling a package. As device owner it goes through the
 * DeviceOwnerAppControlUninstaller store via CompatUtils; otherwise it opens the system uninstall
 * screen with an intent. removalTask is passed only on the device owner path, and requestCode only
 * matters on the intent path.
 */
package com.evvania.endpoint.appcontrol

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.os.UserManager
import antivirus.dialogs.AppRemovalTask
import app.camerablock.CompatUtils
import app.devicepolicy.DevicePolicyWrapper
import app.intents.IntentHelper
import com.evvania.kmsshared.DeviceAdminChecker

class AppUninstallLauncher(
    private val deviceAdminRepository: DevicePolicyWrapper,
    appUninstaller: DeviceOwnerAppControlUninstaller,
    private val getContext: () -> Context,
) {
    private val appControlStore: AppControlStore = appUninstaller

    fun launchUninstall(packageName: String, removalTask: AppRemovalTask?, requestCode: Int?) {
        if (DeviceAdminChecker.isDeviceOwner(deviceAdminRepository.context))
            CompatUtils.uninstallAppFromStore(
                appControlStore,
                packageName,
                removalTask
            )
        else {
            // Only the system user uninstalls the app for all users
            val context = getContext()
            // On M and later isSystemUser decides. Before that, the user with serial number 0
            // counts as system, and a missing UserManager is treated as the system user.
            val isSystemUser = (getContext().getSystemService(
                Context.USER_SERVICE
            ) as UserManager?)?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    return@let it.isSystemUser
                return@let it.getSerialNumberForUser(Process.myUserHandle()) == 0L
            } ?: true
            val intent =
                if (isSystemUser) IntentHelper.createUninstallIntent(
                    deviceAdminRepository,
                    packageName
                )
                    .putExtra(Intent.EXTRA_UNINSTALL_ALL_USERS, true) else IntentHelper.createUninstallIntent(
                    deviceAdminRepository,
                    packageName
                )
            IntentHelper.ensureNewTask(context, intent)
            if (requestCode != null) {
                // A non-null requestCode requires getContext to return an Activity, since the cast
                // throws otherwise; without one the intent starts from the plain context.
                val activity = context as Activity
                activity.startActivityForResult(
                    intent,
                    requestCode
                )
            } else context.startActivity(intent)
        }
    }
}
