/*
 * Serializable record of one app download: its link, package name, install options, three id slots
 * and a creation time. The secondary constructors fill the unset id slots with NO_ID (-1) and
 * stamp the current time in milliseconds. Only the primary constructor can set systemId, customId
 * or timestamp.
 */
package com.evvania.endpoint.apkdownloader

import java.io.Serializable

class AppDownloadInfo(
    val link: String,
    val packageName: String,
    var isAutoInstall: Boolean = false,
    var isExternalDownloaderEnabled: Boolean = false,
    var selfId: Long,
    var systemId: Long,
    var customId: Long,
    var timestamp: Long
) : Serializable {

    constructor(link: String, packageName: String) :
        this(link, packageName, false, false, NO_ID, NO_ID, NO_ID, System.currentTimeMillis())

    constructor(
        link: String,
        packageName: String,
        isAutoInstall: Boolean,
        isExternalDownloaderEnabled: Boolean,
        selfId: Long = NO_ID
    ) : this(link, packageName, isAutoInstall, isExternalDownloaderEnabled, selfId, NO_ID, NO_ID, System.currentTimeMillis())

    companion object {
        const val NO_ID = -1L
        const val TAG = "AppDownloadInfo"
    }
}
