package app.log

import android.util.Log

object AppLog {

    /**
     * Message should be split on several chunks,
     * in case its length is greater than 4K
     */
    fun log(priority: Int, tag: String, message: String?, exception: Throwable?) {
        message?.let { msg ->
            if (msg.length > MAX_LOG_LENGTH) {
                // For example, 10000 characters print as chunks of 4096, 4096 and 1808.
                for (i in 0..msg.length step MAX_LOG_LENGTH) {
                    val upperLimit = (i + MAX_LOG_LENGTH).coerceAtMost(msg.length)
                    Log.println(priority, tag, msg.substring(i, upperLimit))
                }
            } else
                Log.println(priority, tag, msg)
        }
        // The exception is logged at ERROR even when called through warn, and even when message is
        // null.
        exception?.let {
            Log.e(tag, "Exception = ${it.message}", it)
        }
    }

    private const val MAX_LOG_LENGTH = 4096

    fun error(tag: String, message: String?, exception: Throwable?) {
        log(priority = Log.ERROR, tag, message, exception)
    }

    fun warn(tag: String, message: String?, exception: Throwable?) {
        log(priority = Log.WARN, tag, message, exception)
    }
}
