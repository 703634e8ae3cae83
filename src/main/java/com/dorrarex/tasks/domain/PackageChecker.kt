package com.dorrarex.tasks.domain

import android.content.Context
import android.content.pm.PackageManager

/** Tells whether a package is installed on the device. */
class PackageChecker(private val context: Context) {

    fun isInstalled(packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
