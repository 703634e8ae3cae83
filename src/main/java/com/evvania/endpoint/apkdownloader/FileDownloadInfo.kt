/*
 * Download task for a package that also carries its APK file, which may be null.
 */
package com.evvania.endpoint.apkdownloader

import java.io.File

class FileDownloadInfo(
    packageName: String,
    link: String,
    selfId: Long,
    @JvmField val apkFile: File?
) : AbstractDownloadTask(packageName, link, selfId)
