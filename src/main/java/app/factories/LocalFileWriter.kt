/*
 * Opens, writes to and deletes one file behind the FileHandle interface, casting fileUtils to
 * FileStorage for deletion, free-space checks and the app context. isOpen creates the file and its
 * stream, and it must succeed before write does anything. Each failure is logged to every AppLog
 * sink of Logger2 and returned as false rather than thrown.
 */
package app.factories

import android.os.Build
import app.files.FileSystemUtils
import app.log.AppLog
import app.logging.Logger2
import com.evvania.files.FileHandle
import com.evvania.files.PolicyFileModel
import storage2.FileStorage
import storage2.FileStorageApi
import java.io.File
import java.io.FileOutputStream

class LocalFileWriter(
    val file: File,
    model: PolicyFileModel,
    val fileUtils: FileStorageApi
) : FileHandle {

    var stream: FileOutputStream? = null

    override fun getPath(): String = file.path

    /**
     * Despite its name, this method opens the file. A second call while a stream is set only logs
     * a warning and returns true. A stream is created only for an external path that does not
     * exist, or that FileSystemUtils.isSymlink flags, after any missing parent directories are
     * created. Any other path is logged as an error and returns false.
     */
    override fun isOpen(): Boolean {
        try {
            if (stream != null) {
                val message = "double open detected for ${file.absolutePath}"
                val tag = Logger2.tag("a")
                for (sink in Logger2.getInstance().sinks as Set<*>) {
                    (sink as AppLog).warn(tag, message, null)
                }
                return true
            }
            if (isExternalPath(file)) {
                if (!file.exists() || FileSystemUtils.isSymlink(file)) {
                    val parentDir = file.parentFile
                    var dirCreated = true
                    if (parentDir != null && !parentDir.exists()) {
                        dirCreated = parentDir.mkdirs()
                    }
                    val fileCreated = file.createNewFile()
                    if (dirCreated && fileCreated) {
                        stream = FileOutputStream(file)
                        return true
                    }
                }
            }
            val message = "failed to open file : ${file.absolutePath}"
            val tag = Logger2.tag("a")
            for (sink in Logger2.getInstance().sinks as Set<*>) {
                (sink as AppLog).error(tag, message, null)
            }
            return false
        } catch (e: Throwable) {
            val message = "failed to open file : ${file.absolutePath}"
            val tag = Logger2.tag("a")
            for (sink in Logger2.getInstance().sinks as Set<*>) {
                (sink as AppLog).error(tag, message, e)
            }
            return false
        }
    }

    /**
     * Deletes the file at getPath through FileStorage and leaves stream as it is.
     */
    override fun flush() {
        (fileUtils as FileStorage).deleteFile(path)
    }

    /**
     * Returns true when FileStorage reports at least length bytes available. Example: 4096 bytes
     * available and a length of 5000 gives false.
     */
    override fun seek(length: Long): Boolean {
        return (fileUtils as FileStorage).getAvailableBytes(file) >= length
    }

    override fun close() {
        stream?.close()
    }

    /**
     * Writes the first count bytes of data. A count larger than data.size throws inside the
     * stream, and that throw is caught, logged and returned as false.
     */
    override fun write(count: Int, data: ByteArray): Boolean {
        try {
            val currentStream = stream
            return if (currentStream == null) {
                val tag = Logger2.tag("a")
                for (sink in Logger2.getInstance().sinks as Set<*>) {
                    (sink as AppLog).error(tag, "trying write to not opened writer", null)
                }
                false
            } else {
                currentStream.write(data, 0, count)
                true
            }
        } catch (e: Throwable) {
            val message = "failed to write to file : ${file.absolutePath}"
            val tag = Logger2.tag("a")
            for (sink in Logger2.getInstance().sinks as Set<*>) {
                (sink as AppLog).error(tag, message, e)
            }
            return false
        }
    }

    /**
     * The data directory is Context.dataDir on API 24 and above, and the parent of filesDir before
     * that. A file is external when its absolute path does not contain that directory's path.
     * Example: with a data directory of /d/app, /d/app/files/x is internal and /sdcard/x is
     * external.
     */
    fun isExternalPath(file: File): Boolean {
        val context = (fileUtils as FileStorage).context
        val dataDir: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.dataDir
        } else {
            context.filesDir.parentFile!!
        }
        return !file.absolutePath.contains(dataDir.absolutePath)
    }

}
