/*
 * Cancels a download's OkHttp call once 30 seconds pass without a body read, polling once a second
 * on its own coroutine; the cancelled call makes the worker's read throw into its error path.
 */
package com.fenvevel.filedownloader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Call

class FileDownloadTimeoutMonitor(
  val call: Call,
  val responseBody: ProgressResponseBody) {

  val scope = CoroutineScope(Dispatchers.Default)

  fun startMonitoring() {
    scope.launch {
      // Cancel the call when no data has been read for a while.
      while (isActive) {
        delay(1000L)
        if (System.currentTimeMillis() - responseBody.lastReadMillis > 30_000L) {
          call.cancel()
          break
        }
      }
    }
  }
}
