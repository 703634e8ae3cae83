/*
 * Keeps open file writers keyed by path and closes each one after a minute without writes. All
 * entry points lock the cache, and the scheduled close runs on the executor thread through the
 * same lock.
 */
package com.evvania.endpoint.androidforwork

import com.evvania.files.FileHandle
import com.evvania.files.PolicyFileModel
import app.factories.PolicyFileWriterFactory
import java.io.File
import java.util.HashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class PolicyFileWriterCache(val executor: ScheduledExecutorService, val policyFileWriterProvider: PolicyFileWriterFactory) {
    val writers = HashMap<String, Pair<FileHandle, ScheduledFuture<out Any?>>>(0)

    /**
     * Opens the file for the other profile: its path and the bytes free for it, or the empty item
     * when it cannot be opened. A writer left without writes is closed after a minute.
     */
    @Synchronized
    fun openWriter(model: PolicyFileModel): ProfileReportItem {
        val writer = policyFileWriterProvider.createWriter(model)
        if (writer == null || !writer.isOpen()) {
            return EmptyProfileReportItem.instance
        }
        // Any writer already registered under this path is closed first, so reopening a path never
        // leaves the older handle open.
        closeWriter(writer.path)
        writers[writer.path] = Pair(writer, scheduleClose(writer.path))
        return ProfileReportEntry(writer.path, policyFileWriterProvider.fileUtils.getAvailableBytes(File(writer.path)))
    }

    @Synchronized
    fun write(chunk: FileChunk): Boolean {
        val pair = writers[chunk.path] ?: return false
        // Each write restarts the idle timer. A writer opened at 0:00 and written at 0:30 and 0:50
        // closes at 1:50 unless another chunk arrives. A result of false means no writer is open
        // for the path.
        pair.second.cancel(false)
        writers[chunk.path] = Pair(pair.first, scheduleClose(chunk.path))
        return pair.first.write(chunk.index, chunk.buffer)
    }

    private fun scheduleClose(path: String): ScheduledFuture<*> =
        executor.schedule({ closeWriter(path) }, 1, TimeUnit.MINUTES)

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
