package app.logging

import android.util.Log

/**
 * Logs a recoverable failure at WARN level to every sink.
 */
fun LOGW(tag: String, throwable: Throwable) {
    Logger2.write(Log.WARN, Logger2.tag(tag), throwable.message, throwable)
}
