/*
 * Creates threads that all share one fixed name and the daemon setting given at construction.
 */
package app.threads

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(name: String, daemon: Boolean) : ThreadFactory {
    val name: String = name
    val daemon: Boolean = daemon

    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread(runnable, name)
        thread.setDaemon(daemon)
        return thread
    }
}
