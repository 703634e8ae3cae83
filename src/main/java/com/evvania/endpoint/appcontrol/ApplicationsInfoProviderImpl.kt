/*
 * Answers package questions for application control: whether a package resolves a main activity of
 * a given category, whether it counts as a system package given its hidden state, and which
 * packages provide input methods.
 */
package com.evvania.endpoint.appcontrol

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.inputmethod.InputMethodManager
import app.devicepolicy.DevicePolicyWrapper
import app.inventory.AppListProvider
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.kmsshared.DeviceAdminChecker

class ApplicationsInfoProviderImpl(
    val context: Context,
    private val workProfileInfoProvider: WorkProfileInfoProvider,
    private val deviceAdminRepository: DevicePolicyWrapper,
    val installedAppsInfoProvider: AppListProvider
) : AppControlRepository {
    /**
     * Computed once on first access from the input methods installed at that time; later changes
     * are not picked up.
     */
    val keyboardPackages: Lazy<Set<String>> = lazy {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.inputMethodList.map { it.packageName }.toSet()
    }

    /**
     * Resolves ACTION_MAIN with the category inside this package only. On TIRAMISU and later the
     * ResolveInfoFlags overload is used, both paths pass no flags, and any match gives true.
     */
    fun hasActivityForCategory(packageName: String, category: String): Boolean {
        val intent =
            Intent(Intent.ACTION_MAIN, null as Uri?)
        intent.addCategory(category)
        intent.setPackage(packageName)
        val packageManager = context.packageManager
        val resolveInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                packageManager.resolveActivity(
                    intent,
                    PackageManager.ResolveInfoFlags.of(0L)
                )
            else
                packageManager.resolveActivity(intent, 0)
        return resolveInfo != null
    }

    /**
     * Returns the system-package answer, not the hidden state. The app counts as hidden when, as
     * profile owner, it is hidden in the profile, or when, as device owner, the policy reports it
     * hidden.
     */
    fun isHiddenForProfile(packageName: String, isHiddenInProfile: Boolean): Boolean {
        val forProfile = workProfileInfoProvider.isProfileOwner && isHiddenInProfile
        val forNonProfile =
            DeviceAdminChecker.isDeviceOwner(deviceAdminRepository.context) && deviceAdminRepository.isAppHidden(packageName)
        return installedAppsInfoProvider.isSystemPackage(packageName, forProfile || forNonProfile)
    }

    companion object {
        val TAG: String = AppControlPolicy::class.java.simpleName
    }
}
