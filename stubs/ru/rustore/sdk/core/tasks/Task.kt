// Stand-in for the RuStore SDK's Task (ru.rustore.sdk.core, not served): the result of an asynchronous call and its listeners.
package ru.rustore.sdk.core.tasks

/** Told of the task's result. */
interface e_2 {
    fun a(result: Any?)
}

/** Told of the task's error. */
interface c_2 {
    fun e(throwable: Throwable)
}

/** Told when the task ends: null on success, the error otherwise. */
interface d_2 {
    fun g(error: Throwable?)
}

/**
 * A task completes once, through its [TaskResultProvider]. A listener added after completion is
 * called at once.
 */
class Task<T> {

    private var completed = false
    private var result: T? = null
    private var error: Throwable? = null
    private val successListeners = ArrayList<e_2>()
    private val failureListeners = ArrayList<c_2>()
    private val completeListeners = ArrayList<d_2>()

    fun addOnSuccessListener(listener: e_2): Task<T> {
        val call = synchronized(this) {
            if (!completed) successListeners.add(listener)
            completed && error == null
        }
        if (call) listener.a(result)
        return this
    }

    fun addOnFailureListener(listener: c_2): Task<T> {
        val failed = synchronized(this) {
            if (!completed) failureListeners.add(listener)
            if (completed) error else null
        }
        if (failed != null) listener.e(failed)
        return this
    }

    fun addOnCompleteListener(listener: d_2): Task<T> {
        val call = synchronized(this) {
            if (!completed) completeListeners.add(listener)
            completed
        }
        if (call) listener.g(error)
        return this
    }

    fun isSuccessful(): Boolean = synchronized(this) { completed && error == null }

    internal fun complete(value: T?, failure: Throwable?) {
        synchronized(this) {
            if (completed) return
            completed = true
            result = value
            error = failure
        }
        if (failure == null) {
            successListeners.forEach { it.a(value) }
        } else {
            failureListeners.forEach { it.e(failure) }
        }
        completeListeners.forEach { it.g(failure) }
        synchronized(this) {
            successListeners.clear()
            failureListeners.clear()
            completeListeners.clear()
        }
    }
}

/** Completes its task with a result or an error; only the first answer counts. */
class TaskResultProvider<T>(private val task: Task<T>) {

    fun setSuccess(result: T) = task.complete(result, null)

    fun setError(error: Throwable) = task.complete(null, error)
}
