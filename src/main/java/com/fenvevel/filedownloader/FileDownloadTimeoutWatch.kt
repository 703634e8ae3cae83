package com.fenvevel.filedownloader

import kotlinx.coroutines.delay

// Checks every 50 ms whether nothing has been read for 10 seconds
suspend fun FileDownloadTimeoutMonitor.watchTimeout() {
        while (true) {
            // After 10000 ms with no read, call f once and stop.
            if (System.currentTimeMillis() - responseBody.lastReadMillis > 10000L) {
                call.cancel(); return
            }
            delay(50)
        }
    }
