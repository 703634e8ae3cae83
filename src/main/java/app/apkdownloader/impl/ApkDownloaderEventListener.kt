/*
 * Holds the file downloader event source and the apk downloader's collaborators, mostly as lazily
 * resolved dagger handles; ApkDownloaderImpl registers it with that event source when built.
 */
package app.apkdownloader.impl

import com.fenvevel.filedownloader.FileDownloaderEvent as FileDownloaderEventRepository
import com.evvania.endpoint.apkdownloader.ApkDownloaderContextHolder

class ApkDownloaderEventListener(
    val fileDownloaderEventRepository: FileDownloaderEventRepository,
    val apkDownloaderEventEmitter: dagger.Lazy<*>,
    val appDownloadInfoStorageRepository: dagger.Lazy<*>,
    val fileDownloadInfoProvider: dagger.Lazy<*>,
    val downloadApkRepository: dagger.Lazy<*>,
    val apkDownloaderController: dagger.Lazy<*>,
    val apkUtils: ApkDownloaderContextHolder
)
