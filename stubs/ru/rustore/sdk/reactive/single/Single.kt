// Stand-in for the RuStore SDK's Single (ru.rustore.sdk.reactive, not served): a source of one value or one error.
package ru.rustore.sdk.reactive.single

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import ru.rustore.sdk.reactive.core.Dispatcher
import ru.rustore.sdk.reactive.core.Disposable

typealias d_2 = Single<*>

interface SingleObserver<T> {
    fun onSuccess(value: T)

    fun onError(e: Throwable)
}

abstract class Single<T> {
    abstract fun subscribe(observer: SingleObserver<T>)
}

/** Hands the value or the error of a Single's source to its observer, once. */
interface SingleEmitter<T> {
    fun onSuccess(value: T)

    fun onError(e: Throwable)
}

class SingleEmitterImpl<T>(val observer: SingleObserver<T>) : SingleEmitter<T> {

    val isCompleted = AtomicBoolean(false)

    /** Run when the emitter completes, to let go of what the source holds. */
    val onDispose = AtomicReference<(() -> Unit)?>(null)

    override fun onSuccess(value: T) {
        if (isCompleted.compareAndSet(false, true)) {
            onDispose.get()?.invoke()
            observer.onSuccess(value)
        }
    }

    override fun onError(e: Throwable) {
        if (isCompleted.compareAndSet(false, true)) {
            onDispose.get()?.invoke()
            observer.onError(e)
        }
    }

    /** Like [onError], for errors that may come after completion: those are dropped. */
    fun onErrorSafe(e: Throwable) = onError(e)
}

/** A Single whose source is run on each subscription. */
class SingleCreate<T>(private val source: (SingleEmitter<T>) -> Unit) : Single<T>() {
    override fun subscribe(observer: SingleObserver<T>) {
        val emitter = SingleEmitterImpl(observer)
        try {
            source(emitter)
        } catch (e: Throwable) {
            emitter.onErrorSafe(e)
        }
    }
}

/** Subscribes to the upstream Single on the dispatcher's thread. */
class SubscribeOnSingle<T>(private val upstream: Single<T>, private val dispatcher: Dispatcher) : Single<T>() {
    override fun subscribe(observer: SingleObserver<T>) {
        dispatcher.execute { upstream.subscribe(observer) }
    }
}

/** Passes the outcome to two callbacks, unless disposed first; [isCompleted] is for the emitter's side. */
class SingleCallbackObserver<T>(
    private val onErrorCallback: (Throwable) -> Unit,
    private val onSuccessCallback: (T) -> Unit,
) : SingleObserver<T>, Disposable {

    val isCompleted = AtomicBoolean(false)
    private val disposed = AtomicBoolean(false)

    override fun onSuccess(value: T) {
        if (!disposed.get()) onSuccessCallback(value)
    }

    override fun onError(e: Throwable) {
        if (!disposed.get()) onErrorCallback(e)
    }

    override fun dispose() {
        disposed.set(true)
    }

    override fun isDisposed(): Boolean = disposed.get()
}
