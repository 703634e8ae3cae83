/*
 * Supplies Firebase components that turn a qualifier-tagged Executor from the component container
 * into a Kotlin coroutine dispatcher. The integer variant chosen at construction decides which
 * qualifier is looked up each time create runs. The companion holds one prebuilt factory for each
 * variant that has its own branch.
 */
package app.executor

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import kotlinx.coroutines.asCoroutineDispatcher
import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import java.util.concurrent.Executor

public class ExecutorProvider(public val variant: Int) : ComponentFactory<Any> {
    override fun create(container: ComponentContainer): Any {
        // Variant 0 reads the Blocking executor, 1 the Lightweight one and 2 the Background one;
        // each branch wraps the resolved executor with asCoroutineDispatcher.
        return when (variant) {
            0 -> {
                val executor = container.get(Qualified(Blocking::class.java, Executor::class.java)) as Executor
                executor.asCoroutineDispatcher()
            }
            1 -> {
                val executor = container.get(Qualified(Lightweight::class.java, Executor::class.java)) as Executor
                executor.asCoroutineDispatcher()
            }
            2 -> {
                val executor = container.get(Qualified(Background::class.java, Executor::class.java)) as Executor
                executor.asCoroutineDispatcher()
            }
            else -> {
                // Any other value, such as 3 or -1, falls here and resolves the UiThread executor.
                val executor = container.get(Qualified(UiThread::class.java, Executor::class.java)) as Executor
                executor.asCoroutineDispatcher()
            }
        }
    }

    /**
     * ioExecutor uses variant 0 (Blocking), computationExecutor 1 (Lightweight), blockingExecutor
     * 2 (Background) and defaultExecutor 3 (UiThread), following the when in create.
     */
    public companion object {
        /**
         * JvmField lets Java code read these as static fields, with no getter.
         */
        @JvmField
        public val ioExecutor: ExecutorProvider = ExecutorProvider(0)

        @JvmField
        public val computationExecutor: ExecutorProvider = ExecutorProvider(1)

        @JvmField
        public val blockingExecutor: ExecutorProvider = ExecutorProvider(2)

        @JvmField
        public val defaultExecutor: ExecutorProvider = ExecutorProvider(3)
    }
}
