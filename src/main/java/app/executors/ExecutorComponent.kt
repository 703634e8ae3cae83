/*
 * Turns one of four qualified executors from the Firebase component container into a coroutine
 * dispatcher, chosen by an integer code. The companion keeps one shared factory for each code.
 */
package app.executors

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

class ExecutorComponent(
    val qualifier: Int,
) : ComponentFactory<Any?> {

    /**
     * Each call fetches the executor from the container again and wraps it in a new dispatcher.
     */
    override fun create(componentHolder: ComponentContainer): Any? {
        // Codes 0, 1 and 2 select Background, Lightweight and Blocking. Any other value, including
        // 3, falls through to UiThread.
        return when (qualifier) {
            0 -> {
                (componentHolder.get(Qualified.qualified(com.google.firebase.annotations.concurrent.Background::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            }
            1 -> {
                (componentHolder.get(Qualified.qualified(com.google.firebase.annotations.concurrent.Lightweight::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            }
            2 -> {
                (componentHolder.get(Qualified.qualified(com.google.firebase.annotations.concurrent.Blocking::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            }
            else -> {
                (componentHolder.get(Qualified.qualified(com.google.firebase.annotations.concurrent.UiThread::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            }
        }
    }

    companion object {
        @JvmField
        val BACKGROUND_EXECUTOR = ExecutorComponent(0)
        @JvmField
        val LITE_EXECUTOR = ExecutorComponent(1)
        @JvmField
        val BLOCKING_EXECUTOR = ExecutorComponent(2)
        /**
         * Code 3 reaches the else branch, so this constant yields the UiThread dispatcher, while
         * LITE_EXECUTOR with code 1 yields the Lightweight one.
         */
        @JvmField
        val LIGHTWEIGHT_EXECUTOR = ExecutorComponent(3)
    }
}
