package com.fenvevel.filedownloader

import kotlinx.coroutines.delay
import okhttp3.internal.connection.h_2

// Checks every 50 ms whether nothing has been read for 10 seconds
suspend fun FileDownloadTimeoutMonitor.watchTimeout() {
        while (true) {
            // After 10000 ms with no read, call f once and stop.
            if (System.currentTimeMillis() - readTracker.lastReadMillis > 10000L) {
                (call as h_2).f(); return
            }
            delay(50)
        }
    }
