// Stand-in for the RuStore SDK's reactive core (ru.rustore.sdk.reactive, not served): dispatchers and disposables.
package ru.rustore.sdk.reactive.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs blocks of work. */
interface Dispatcher {
    fun execute(block: () -> Unit)
}

/** Something that can be cancelled. */
interface Disposable {
    fun dispose()

    fun isDisposed(): Boolean
}

object ReactiveCore {

    /** Runs work on a pool of daemon threads, for blocking calls. */
    val ioDispatcher: Lazy<Dispatcher> = lazy {
        val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "RuStoreIO").apply { isDaemon = true }
        }
        object : Dispatcher {
            override fun execute(block: () -> Unit) {
                executor.execute(block)
            }
        }
    }
}
