/*
 * Wraps a response body so every read passes through ProgressTrackingSource, which stamps
 * lastReadMillis for the timeout monitor and triggers progress notices.
 */
package com.fenvevel.filedownloader

import app.actions.CallbackHolder
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer

class ProgressResponseBody(
  private val response: Response,
  val call: CallbackHolder): ResponseBody() {

  private var bufferedSource: BufferedSource? = null
  /**
   * Starts at construction, so the 30-second stall window counts from wrapping, before the first
   * read.
   */
  var lastReadMillis = System.currentTimeMillis()

  /**
   * Falls back to 0 when the wrapped response has no body.
   */
  override fun contentLength(): Long = response.body?.contentLength() ?: 0L

  override fun contentType(): MediaType? = response.body?.contentType()

  override fun source(): BufferedSource {
    // Built once, so repeated calls share one buffered stream.
    if (bufferedSource == null) {
      val source = response.body!!.source()
      val progressTrackingSource = ProgressTrackingSource(source, this)
      bufferedSource = progressTrackingSource.buffer()
    }
    return bufferedSource as BufferedSource
  }
}
