/*
 * Base for trackers that hold the latest value of a device constraint. setState stores each new
 * value and delivers it to the listeners on the disk IO executor.
 */
package constraints

import android.content.Context
import androidx.work.impl.constraints.ConstraintListener
import taskexecutor.DefaultTaskExecutor
import taskexecutor.TaskExecutor

abstract class ConstraintTracker<T>(context: Context, private val taskExecutor: TaskExecutor) {
    val appContext: Context = context.applicationContext
    private val lock = Any()
    private val listeners = LinkedHashSet<ConstraintListener<T>>()
    private var currentState: T? = null

    fun setState(state: T) {
       synchronized(lock) {
            // A repeat of the current non-null state is dropped, so setting true twice notifies
            // only once.
            if (currentState != null && currentState == state) return
            currentState = state
            // Listeners and the state are copied under the lock. Delivery runs on the disk IO
            // executor with the copied state.
            val listenerList = listeners.toList()
            val newState = currentState
            (taskExecutor as DefaultTaskExecutor).diskIO.execute { listenerList.forEach { it.onConstraintChanged(newState ?: return@execute) } }
        }
    }

    abstract fun readState(): T
    abstract fun startTracking()
    abstract fun stopTracking()
}
