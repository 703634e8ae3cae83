package app.io

import java.io.Closeable

/**
 * Closes the receiver, if any, ignoring a failure to close.
 */
fun Closeable?.closeSafely() {
    StreamUtils.closeQuietly(this)
}
