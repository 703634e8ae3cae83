/*
 * Writes a file in another profile by sending ProfileSyncCommands through AndroidForWorkManager's
 * command queue and blocking on its response queue for each reply. isOpen sends the model and
 * keeps the returned handle and size, which write and close then use to address the file. While
 * the manager is disconnected or a wait is interrupted, isOpen and write return false.
 */
package app.factories

import app.log.AppLog
import app.logging.Logger2
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.EmptyProfileReportItem
import com.evvania.endpoint.androidforwork.FileChunk
import com.evvania.endpoint.androidforwork.ProfileReportEntry
import com.evvania.endpoint.androidforwork.ProfileReportItem
import com.evvania.endpoint.androidforwork.ProfileSyncCommand
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType
import com.evvania.endpoint.androidforwork.ProfileSyncMarker
import com.evvania.files.FileHandle
import com.evvania.files.PolicyFileModel

class WorkProfileFileWriter(
    val model: PolicyFileModel,
    manager: AndroidForWorkManager
) : FileHandle {

    /**
     * Stored as ProfileSyncMarker and cast back to AndroidForWorkManager at each use; the
     * constructor accepts only that type, so these casts hold.
     */
    val connector: ProfileSyncMarker = manager
    var handle: String? = null
    var size: Long = 0

    /**
     * Throws until isOpen has stored a handle.
     */
    override fun getPath(): String =
        handle ?: throw IllegalArgumentException("Required value was null.")

    override fun isOpen(): Boolean {
        val manager = connector as AndroidForWorkManager
        val connected = manager.connected.get()
        var reply: ProfileReportItem? = null
        if (connected) {
            val command = ProfileSyncCommand(ProfileSyncCommandType.OpenFileForWrite, true)
            manager.commandQueue.sendWithData(command, model)
            try {
                reply = manager.responseQueue.awaitResponse(command, null) as ProfileReportItem?
            } catch (e: InterruptedException) {
                Logger2.error("P", e)
            }
        }
        // A null reply, whether from no connection, an interrupt or the wait itself, is replaced
        // by the shared empty item. Only a ProfileReportEntry opens the writer, giving handle from
        // its name and size from its timestamp.
        val status = reply ?: EmptyProfileReportItem.instance
        if (status is ProfileReportEntry) {
            handle = status.name
            size = status.timestamp
            return true
        }
        return false
    }

    override fun seek(length: Long): Boolean {
        // Example: a size of 4096 from the open reply gives true for length 4096 and false for
        // 5000.
        return size >= length
    }

    override fun write(count: Int, data: ByteArray): Boolean {
        val h = handle
        var written = false
        if (h == null) {
            val tag = Logger2.tag("d")
            for (sink in Logger2.getInstance().sinks as Set<*>) {
                (sink as AppLog).error(tag, "trying write to not opened writer", null)
            }
            return false
        }
        val chunk = FileChunk(count, h, data)
        val manager = connector as AndroidForWorkManager
        if (manager.connected.get()) {
            val command = ProfileSyncCommand(ProfileSyncCommandType.WriteToFile, true)
            manager.commandQueue.sendWithData(command, chunk)
            try {
                // Only a reply equal to true counts; null, false or any other object leaves
                // written false.
                written = true == manager.responseQueue.awaitResponse(command, false)
            } catch (e: InterruptedException) {
                Logger2.error("P", e)
            }
        }
        return written
    }

    /**
     * Deletes through the manager without checking the connection or the handle.
     */
    override fun flush() {
        (connector as AndroidForWorkManager).deleteFile(model)
    }

    override fun close() {
        val h = handle
        if (h != null) {
            val manager = connector as AndroidForWorkManager
            if (manager.connected.get()) {
                val command = ProfileSyncCommand(ProfileSyncCommandType.CloseFile, true)
                manager.commandQueue.sendWithData(command, h)
                try {
                    // The reply is not checked, and handle stays set after close.
                    manager.responseQueue.awaitResponse(command, false)
                } catch (e: InterruptedException) {
                    Logger2.error("P", e)
                }
            }
        }
    }
}
