/*
 * Download task for a failed request, carrying the reason as text.
 */
package com.evvania.endpoint.apkdownloader

class ErrorDownloadInfo(selfId: Long, packageName: String, link: String, @JvmField val reason: String) :
    AbstractDownloadTask(packageName, link, selfId)
