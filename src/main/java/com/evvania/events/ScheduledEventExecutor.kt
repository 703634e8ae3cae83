package com.evvania.events

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory

/**
 * Provides a single-thread scheduled executor together with a coroutine dispatcher built on that
 * same executor.
 */
class ScheduledEventExecutor(threadFactory: ThreadFactory) : EventBase {
    /**
     * With one thread, tasks submitted for immediate execution run one at a time in submission
     * order.
     */
    private val executor: ScheduledExecutorService = Executors.newScheduledThreadPool(1, threadFactory)
    /**
     * Because the dispatcher is built on the executor above, coroutines on it share the executor's
     * single thread with the plain tasks.
     */
    val dispatcher: ExecutorCoroutineDispatcher = this.executor.asCoroutineDispatcher()

    override fun getExecutor(): ScheduledExecutorService {
        return this.executor
    }
}
