package com.evvania.endpoint.apkdownloader

import java.io.File

/**
 * Downloads APK files of the apps that app control wants installed, and keeps track of the
 * requested downloads.
 */
interface ApkDownloaderInterface {

    /** True when the APK behind the link is already downloaded. */
    fun hasApk(link: String): Boolean

    /** The downloaded APK of the package, or null. */
    fun getApkFile(packageName: String): File?

    /** Drops the download (and its file) of the package. */
    fun deleteApk(packageName: String)

    /** The location of the downloaded file of a download, or null when it is not known. */
    fun getStatusText(selfId: Long): String?

    /** Requests a download; false when it could not be started. */
    fun addDownloadInfo(info: AppDownloadInfo): Boolean

    /** The requested download of the package, or null. */
    fun getDownloadInfo(packageName: String): AppDownloadInfo?

    /** Cancels a download. */
    fun cancel(selfId: Long)

    /** Cancels and forgets all downloads. */
    fun clearAll()
}
