/*
 * Writes log records to Android's Log at a chosen priority and cuts messages longer than 4096
 * characters into chunks. The instance error and warn methods set the priority and go through log.
 * The companion passes static calls to Logger2 and event reports to Reports. Its many tag helpers
 * all return Logger2.tag(name), and its many instance helpers all return Logger2.getInstance(), so
 * each group is interchangeable.
 */
package app.log

import android.util.Log
import app.logging.Logger2
import com.evvania.kmsshared.reports.Reports
import java.io.Serializable

open class AppLog : LogSink {

    /**
     * Message should be split on several chunks,
     * in case its length is greater than 4K
     */
    override fun log(priority: Int, tag: String, message: String?, exception: Throwable?) {
        // A null message writes no text, but a non-null exception is still logged below.
        message?.let { msg ->
            if (msg.length > MAX_LOG_LENGTH) {
                // For example, a 9000-character message is written as three records starting at 0,
                // 4096 and 8192, and the last one stops at 9000 because of coerceAtMost.
                for (i in 0 until msg.length step MAX_LOG_LENGTH) {
                    val upperLimit = (i + MAX_LOG_LENGTH).coerceAtMost(msg.length)
                    Log.println(priority, tag, msg.substring(i, upperLimit))
                }
            } else
                Log.println(priority, tag, msg)
        }
        // The exception is written at error level, whatever the priority argument was, and after
        // all message chunks.
        exception?.let {
            Log.e(tag, "Exception = ${it.message}", it)
        }
    }


    override fun error(tag: String, message: String?, exception: Throwable?) {
        log(priority = Log.ERROR, tag, message, exception)
    }

    override fun warn(tag: String, message: String?, exception: Throwable?) {
        log(priority = Log.WARN, tag, message, exception)
    }

    /**
     * The class-level calls go to every sink registered with [Logger2].
     */
    companion object {
        private const val MAX_LOG_LENGTH = 4096

        @JvmStatic
        fun tag(name: String): String = Logger2.tag(name)

        @JvmStatic
        fun makeTag(name: String): String = Logger2.tag(name)

        @JvmStatic
        fun formatTag(name: String): String = Logger2.tag(name)

        @JvmStatic
        fun createTag(name: String): String = Logger2.tag(name)

        @JvmStatic
        fun getInstance(): Logger2 = Logger2.getInstance()

        @JvmStatic
        fun instance(): Logger2 = Logger2.getInstance()

        @JvmStatic
        fun registry(): Logger2 = Logger2.getInstance()

        @JvmStatic
        fun current(): Logger2 = Logger2.getInstance()

        fun log(priority: Int, tag: String, message: String?, exception: Throwable?) {
            Logger2.write(priority, tag, message, exception)
        }

        @JvmStatic
        fun error(tag: String, exception: Throwable?) {
            Logger2.error(tag, exception)
        }

        @JvmStatic
        fun debug(tag: String, exception: Throwable?) {
            // The tag goes through Logger2.tag and the exception's message becomes the text, so a
            // null exception gives a null message.
            Logger2.write(Log.DEBUG, Logger2.tag(tag), exception?.message, exception)
        }

        @JvmStatic
        fun logException(tag: String, exception: Throwable?) {
            Logger2.logException(tag, exception)
        }

        @JvmStatic
        fun v(tag: String, message: Any?) {
            // Logger2.messageOf turns the Any? message into the text, and no exception is
            // attached.
            Logger2.write(Log.VERBOSE, Logger2.tag(tag), Logger2.messageOf(message), null)
        }

        @JvmStatic
        fun w(message: String?) {
            // Every call uses the fixed tag built from "AppLog".
            Logger2.write(Log.WARN, Logger2.tag("AppLog"), message, null)
        }

        fun logLazy(tag: String, message: () -> String) {
            // The lambda is called right away, before Logger2.write, so its text is built on every
            // call.
            Logger2.write(Log.INFO, Logger2.tag(tag), message(), null)
        }

        fun errorLazy(tag: String, message: () -> String) {
            Logger2.write(Log.ERROR, Logger2.tag(tag), message(), null)
        }

        @JvmStatic
        fun tagFor(name: String): String = Logger2.tag(name)

        @JvmStatic
        fun get(): Logger2 = Logger2.getInstance()

        @JvmStatic
        fun debug(tag: String, message: String?) {
            // Unlike debug(tag, exception), this overload passes the tag through unchanged.
            Logger2.write(Log.DEBUG, tag, message, null)
        }

        fun error(tag: String, message: String?, exception: Throwable?) {
            Logger2.write(Log.ERROR, tag, message, exception)
        }

        @JvmStatic
        fun logError(tag: String, exception: Throwable?) {
            Logger2.logError(tag, exception)
        }

        @JvmStatic
        fun logThrowable(tag: String, exception: Throwable?) {
            Logger2.logThrowable(tag, exception)
        }

        /** A debug record whose text is built only when it is written. */
        fun logLazily(tag: String, message: () -> String) {
            // message() is evaluated in the argument list, before Logger2.write is entered.
            Logger2.write(Log.DEBUG, Logger2.tag(tag), message(), null)
        }

        fun debugLazy(tag: String, message: () -> String) {
            Logger2.write(Log.DEBUG, Logger2.tag(tag), message(), null)
        }

        /**
         * Adds an event with one detail text to the event journal sent to the server.
         */
        @JvmStatic
        fun reportEvent(type: Int, details: String?) {
            // Passes the event type and a single detail string to Reports.add.
            Reports.add(type, details)
        }

        @JvmStatic
        fun reportEventArgs(type: Int, details: Array<Serializable>) {
            // This overload passes an array of Serializable details to Reports.add in place of one
            // string.
            Reports.add(type, details)
        }
    }
}
