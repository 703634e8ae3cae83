/*
 * An OkHttp interceptor that replaces each response body with a ProgressResponseBody holding a
 * CallbackHolder for the worker and download id. It fails the call with IOException when the body
 * is null.
 */
package com.fenvevel.filedownloader

import app.actions.CallbackHolder
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor(
    private val worker: FileDownloaderWorker,
    private val downloadId: Long
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        if (originalResponse.body != null) {
            val updateCallback = CallbackHolder(worker, downloadId)
            val progressResponseBody =
                ProgressResponseBody(originalResponse, updateCallback)
            return originalResponse.newBuilder().body(progressResponseBody).build()
        } else {
            throw IOException("Got empty response body")
        }
    }
}
