/*
 * Delivers each posted event along two paths: it emits the event into a shared flow inside a
 * coroutine scope, and it submits a `TaskRunnable` to the provider's executor. The scope uses the
 * dispatcher of the same `ScheduledEventExecutor`, so both paths run on that executor.
 */
package com.evvania.events

import com.evvania.endpoint.appfiltering.TaskRunnable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

abstract class BaseKesEventRepositoryImpl(
    private val eventExecutorProvider: EventBase
) {
    /**
     * No replay is kept. When subscribers lag, up to five events are buffered, and further `emit`
     * calls suspend instead of dropping events.
     */
    protected val _eventFlow: MutableSharedFlow<Any> = MutableSharedFlow(
        extraBufferCapacity = 5,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    protected val coroutineScope = CoroutineScope((eventExecutorProvider as ScheduledEventExecutor).dispatcher)

    val listeners = CopyOnWriteArrayList<EventHandler>()

    val readOnlyEventFlow = _eventFlow.asSharedFlow()

    open fun postEvent(event: Any) {
        coroutineScope.launch {
            _eventFlow.emit(event)
        }
        eventExecutorProvider.getExecutor().execute(TaskRunnable(5, this, event))
    }

    open fun removeListener(listener: EventHandler) {
        listeners.remove(listener)
    }

    /**
     * Duplicate registrations are skipped, so each listener appears in the list at most once.
     */
    fun addListener(listener: EventHandler) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }
}
