package app.executors

import com.google.firebase.components.ComponentContainer
import d3.d_2
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

class ExecutorComponent(
    val qualifier: Int,
) : d_2 {

    /**
     * The qualifier picks the executor to resolve: 0, 1 and 2 each have their own key, and any
     * other value, including negatives, falls through to the last key.
     */
    override fun c(componentHolder: ComponentContainer): Any? {
        return when (qualifier) {
            0 -> {
                (componentHolder.get(d3.n_2(c3.a_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            }
            1 -> {
                (componentHolder.get(d3.n_2(c3.c_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            }
            2 -> {
                (componentHolder.get(d3.n_2(c3.b_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            }
            else -> {
                (componentHolder.get(d3.n_2(c3.d_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            }
        }
    }

    /**
     * Each constant fixes one qualifier, so these four cover every branch of c.
     */
    companion object {
        @JvmField
        val BACKGROUND_EXECUTOR = ExecutorComponent(0)
        @JvmField
        val LITE_EXECUTOR = ExecutorComponent(1)
        @JvmField
        val BLOCKING_EXECUTOR = ExecutorComponent(2)
        @JvmField
        val LIGHTWEIGHT_EXECUTOR = ExecutorComponent(3)
    }
}
