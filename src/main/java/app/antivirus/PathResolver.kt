/*
 * Turns a path into its canonical form, resolving relative segments and symbolic links; on an I/O
 * failure it sends a message with the exception to every sink of the current log and returns null.
 */
package app.antivirus

import android.content.Context
import app.log.AppLog
import app.log.LogSink
import java.io.File
import java.io.IOException

class PathResolver(@JvmField val context: Context) {

    init {
        requireNotNull(PathResolver::class.simpleName)
    }

    companion object {

        @JvmStatic
        fun canonicalize(path: String): String? {
            return try {
                File(path).canonicalPath
            } catch (e: IOException) {
                val tag = LogTag.TAG
                val message = "Can't generate the canonical path for $path"
                val formattedTag = AppLog.formatTag(tag)
                for (sink in AppLog.current().sinks as Set<*>) {
                    (sink as LogSink).log(formattedTag, message, e)
                }
                null
            }

        }
    }
}
