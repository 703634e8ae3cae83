package app.apkdownloader.impl

import com.fenvevel.filedownloader.FileDownloaderEventRepository
import com.evvania.endpoint.apkdownloader.ApkUtils

/**
 * Holds downloader dependencies. ApkDownloaderImpl registers it with fileDownloaderEventRepository
 * at construction.
 */
class ApkDownloaderEventListener(
    val fileDownloaderEventRepository: FileDownloaderEventRepository,
    val apkDownloaderEventEmitter: Pb.a_2<*>,
    val appDownloadInfoStorageRepository: Pb.a_2<*>,
    val fileDownloadInfoProvider: Pb.a_2<*>,
    val downloadApkRepository: Pb.a_2<*>,
    val apkDownloaderController: Pb.a_2<*>,
    val apkUtils: ApkUtils
)
