/*
 * Holds one FileDownloaderInfoRepository for other code in this module.
 */
package com.fenvevel.filedownloader

class FileDownloaderInfoHolder(internal val fileDownloaderInfoRepository: FileDownloaderInfoRepository)
