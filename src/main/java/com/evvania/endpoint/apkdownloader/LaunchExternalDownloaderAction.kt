/*
 * Shows a silent notification through CompatUtils using the problem_with_link_to_app string
 * resource, then passes the link to BrowserSettings.report.
 */
package com.evvania.endpoint.apkdownloader

import browser.BrowserSettings
import app.camerablock.CompatUtils
import com.dorrarex.view.StringResourceIds

private class LaunchExternalDownloaderAction(
    private val owner: DownloadApkRepositoryImpl,
    private val link: String
) : () -> Unit {
    override fun invoke() {
        CompatUtils.showSilentNotification(
            owner.context,
            owner.silentModeInteractor,
            StringResourceIds.problem_with_link_to_app,
            1
        )
        BrowserSettings.report(114, link)
    }
}
