package app.apkdownloader.impl

import com.evvania.kmsshared.settings.SettingsProvider

class ApkDownloaderState(
    val appDownloadInfoStorageRepository: Pb.a_2<*>,
    val apkDownloader: Pb.a_2<*>,
    val settingsProvider: SettingsProvider
) {
    /**
     * The initial value is read from the setting when this object is built.
     */
    var kesDownloaderEnabled: Boolean = settingsProvider.kesDownloaderSettings.isKesDownloaderEnabled
}
