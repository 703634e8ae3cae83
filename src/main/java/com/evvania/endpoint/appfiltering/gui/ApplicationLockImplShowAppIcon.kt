/*
 * Looks up an app's icon path by package name with inexact matching, builds a drawable from it and
 * shows it in the binding's appIcon view.
 */
package com.evvania.endpoint.appfiltering.gui

import icons.TelemetryIconEventBuilder

private suspend fun ApplicationLockImpl.showAppIcon(packageName: String) {
    val appIconPath = threatAppInfoManager.getAppIconPath(
        packageName,
        exactlyCorrectAppMatching = false
    )
    // The drawable is sized to iconSize using the root view's resources.
    val drawable = TelemetryIconEventBuilder.createAppIconDrawable(
        appIconPath,
        binding.root.resources,
        iconSize
    )
    binding.appIcon.setImageDrawable(drawable)
}
