/*
 * Holds lazy handles and settings; kesDownloaderEnabled is read from settings once, when the
 * object is built.
 */
package app.apkdownloader.impl

import com.evvania.kmsshared.settings.SettingsProvider

class ApkDownloaderState(
    val appDownloadInfoStorageRepository: dagger.Lazy<*>,
    val apkDownloader: dagger.Lazy<*>,
    val settingsProvider: SettingsProvider
) {
    var kesDownloaderEnabled: Boolean = settingsProvider.kesDownloaderSettings.isKesDownloaderEnabled
}
