/*
 * Holds two executors and hands each runnable, unwrapped, to whichever of the two the caller
 * names.
 */
package app.concurrency

import java.util.concurrent.Executor

class ExecutorPair(
    @JvmField val primaryExecutor: Executor,
    val secondaryExecutor: Executor,
) {
    fun executeOnPrimary(runnable: Runnable) {
        primaryExecutor.execute(runnable)
    }

    fun executeOnSecondary(run: Runnable) {
        secondaryExecutor.execute(run)
    }
}
