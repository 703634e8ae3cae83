package com.fenvevel.filedownloader

/**
 * Holds the repository and adds no behaviour of its own.
 */
internal class FileDownloaderInfoHolder(internal val fileDownloaderInfoRepository: FileDownloaderInfoRepository)
