/*
 * Formats a download log line only when invoke is called; logType 0 gives the failure layout, and
 * any other value gives the URI layout, both with downloadId and params.
 */
package com.fenvevel.filedownloader

import com.evvania.kmsshared.LogMessageProvider

class DownloadLogMessage(
    private val downloadId: Long,
    private val logType: Int,
    private val params: String,
) : LogMessageProvider {
    override fun invoke(): String {
        return when (logType) {
            0 -> {
                "onFileDownloadFailed: $downloadId, $params"
            }

            else -> {
                "getUriStringForDownloadedFile: $downloadId = " + params
            }
        }
    }
}
