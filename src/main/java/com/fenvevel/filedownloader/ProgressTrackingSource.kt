/*
 * Forwards reads from the upstream body, and after each one, end of stream included, records the
 * time and tells the download listener progress changed.
 */
package com.fenvevel.filedownloader

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource

class ProgressTrackingSource(
  delegate: BufferedSource,
  private val responseBody: ProgressResponseBody):
  ForwardingSource(delegate) {

  override fun read(sink: Buffer, byteCount: Long): Long {
    val bytesRead = delegate.read(sink, 8 * 1024L)
    responseBody.lastReadMillis = System.currentTimeMillis()
    (responseBody.call.target as FileDownloaderWorker).fileDownloaderListener
      .notifyDownloadProgressChanged()
    return bytesRead
  }
}
