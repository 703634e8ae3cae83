/*
 * Keeps one server session for reading admin-loaded files. connect opens it, openFile reads
 * through it and close ends it, and all three lock on the instance. openFile throws unless connect
 * has set a session. File info is fetched once per name and cached, while each open returns a new
 * stream.
 */
package app.certs

import app.commands.SessionBeginRequest
import app.logging.Logger2
import app.util2.SharedState
import app.tls.ConnectionHolder
import app.util4.AppUtils
import com.evvania.libadminkit.file.KscFileData.Category
import commands.file.BufferedRemoteStream
import commands.file.FileInfo
import java.io.Closeable
import java.util.concurrent.TimeUnit

internal class FileConnection(private val client: SharedState) : Closeable {
    var connection: SessionBeginRequest? = null
    val openFiles = mutableMapOf<String, FileInfo>()

    fun openFile(fileName: String): BufferedRemoteStream = synchronized(this) {
        val stream = connection!!
        val file = openFiles.getOrPut(fileName) {
            AppUtils.fetchFileInfo(fileName, Category.AdminLoadedFile, connection!!)
        }
        BufferedRemoteStream(stream, file)
    }

    /**
     * Keep-alive is cleared before the session closes, and connection ends up null even when none
     * was open.
     */
    override fun close() = synchronized(this) {
        connection?.run {
            (client.first as ConnectionHolder).isKeepAlive = false
            close()
        }
        connection = null
    }

    fun connect(): Boolean = synchronized(this) {
        val supported = runCatching {
            connection = client.connectWithTimeout(10, TimeUnit.MINUTES)
            // The result is true only when the protocol version is at least 0x11009. Any exception
            // is logged to every logger and gives false, and an unsupported session stays
            // assigned.
            connection!!.protocolVersion.version >= 0x11009
        }
        val error = supported.exceptionOrNull()
        if (error != null) {
            val tag = Logger2.tag("f")
            for (logger in Logger2.instance().loggers) {
                logger.log(tag, "failed open connection", error)
            }
        }
        supported.getOrDefault(false)
    }

}
