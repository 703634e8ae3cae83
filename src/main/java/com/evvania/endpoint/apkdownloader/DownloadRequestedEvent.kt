/*
 * Event posted after a download request is accepted, carrying the package, link and self id.
 */
package com.evvania.endpoint.apkdownloader

class DownloadRequestedEvent(packageName: String, link: String, selfId: Long) :
    ApkDownloaderEvent(packageName, link, selfId)
