/*
 * Turns a missing app into an AppDownloadInfo from its entry URL and package name, throwing
 * IllegalArgumentException when the URL is null; DownloadableAppPredicate filters such apps out
 * first.
 */
package com.evvania.endpoint.appfiltering

import com.evvania.endpoint.apkdownloader.AppDownloadInfo

internal object AppDownloadMapper : (MissingApp) -> AppDownloadInfo {
    override operator fun invoke(missingApp: MissingApp): AppDownloadInfo {
        val url: String = missingApp.appEntry.url
            ?: throw IllegalArgumentException("Required value was null.")
        return AppDownloadInfo(
            url,
            missingApp.getPackageName(),
            true,
            false
        )
    }
}
