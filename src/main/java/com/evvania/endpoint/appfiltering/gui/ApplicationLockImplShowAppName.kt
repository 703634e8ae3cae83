/*
 * Looks up an app's display name by package name with inexact matching, then makes the appName
 * view visible with that text.
 */
package com.evvania.endpoint.appfiltering.gui

import android.view.View

private suspend fun ApplicationLockImpl.showAppName(packageName: String) {
    val appName = threatAppInfoManager.getAppName(packageName, exactlyCorrectAppMatching = false)
    binding.appName.run { visibility = View.VISIBLE; text = appName }
}
