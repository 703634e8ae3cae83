package com.evvania.endpoint.androidforwork

import com.evvania.files.FileHandle
import app.factories.PolicyFileWriterFactory
import java.util.HashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

class PolicyFileWriterCache(val executor: ScheduledExecutorService, val policyFileWriterProvider: PolicyFileWriterFactory) {
    val writers = HashMap<String, Pair<FileHandle, ScheduledFuture<out Any?>>>(0)

    /**
     * Synchronized because the HashMap is not thread-safe. The pending task is cancelled without
     * interrupting a running one, then the handle is closed. An unknown path is a no-op.
     */
    @Synchronized
    fun closeWriter(path: String) {
        val pair = writers[path]
        if (pair != null) {
            pair.second.cancel(false)
            pair.first.close()
        }

        writers.remove(path)
    }
}
