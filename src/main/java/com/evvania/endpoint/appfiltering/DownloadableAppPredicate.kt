/*
 * Accepts a missing app only when it is not installed, has a download URL and has no existing APK
 * file for its package; a null file from the downloader counts as not downloaded. The repository
 * must be a DownloadApkRepositoryImpl or the cast throws.
 */
package com.evvania.endpoint.appfiltering

import com.evvania.endpoint.apkdownloader.ApkDownloadCallback
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl

internal class DownloadableAppPredicate(private val downloadApkRepository: ApkDownloadCallback) :
    (MissingApp) -> Boolean {
    override operator fun invoke(app: MissingApp): Boolean {
        val packageName: String = app.getPackageName()
        val apkFile = (downloadApkRepository as DownloadApkRepositoryImpl).apkDownloader.getApkFile(packageName)
        val isAppDownloaded = apkFile?.exists() ?: false
        return !app.installed && app.appEntry.url != null && !isAppDownloaded
    }
}
