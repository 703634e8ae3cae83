/*
 * Presents an ExecutorPair as one Executor that sends every submitted command to the pair's
 * secondary executor.
 */
package app.concurrency.adapters

import app.concurrency.ExecutorPair
import java.util.concurrent.Executor

class ExecutorAdapter(val executorPair: ExecutorPair) : Executor {
    override fun execute(command: Runnable) {
        executorPair.executeOnSecondary(command)
    }
}
