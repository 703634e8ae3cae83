/*
 * Adds listeners keyed by event class on top of the base repository's flat listener list.
 * `postEvent` requires an `Event2`, runs the base delivery and then queues one more `TaskRunnable`
 * for keyed dispatch. `removeListener` and `addListenerForEvent` both lock on `this`, so changes
 * to the map and its lists do not interleave.
 */
package com.evvania.events

import com.evvania.endpoint.appfiltering.TaskRunnable
import java.util.concurrent.CopyOnWriteArrayList

class KeyedEventRepositoryImpl(private val eventExecutorProvider: EventBase) :
    BaseKesEventRepository(eventExecutorProvider) {

    val listenersByEventType: MutableMap<Class<out Event2>, CopyOnWriteArrayList<TypedEventListener<Event2>>> =
        LinkedHashMap<Class<out Event2>, CopyOnWriteArrayList<TypedEventListener<Event2>>>()

    override fun postEvent(event: Any) {
        // A non-`Event2` argument throws ClassCastException here, before the base flow or any
        // executor task sees it.
        event as Event2
        super.postEvent(event)
        eventExecutorProvider.getExecutor().execute(TaskRunnable(4, this, event))
    }

    override fun removeListener(listener: EventHandler) {
        super.removeListener(listener)
        synchronized(this) {
            // A listener is removed from every per-class list, whichever classes it was registered
            // under.
            for (list in listenersByEventType.values) {
                list.remove(listener)
            }
        }
    }

    @Synchronized
    fun addListenerForEvent(listener: TypedEventListener<Event2>, event: Event2) {
        // The key is the runtime class of the passed instance, so any instance of a class
        // registers the listener for all events of that exact class.
        if (!listenersByEventType.containsKey(event.javaClass)) {
            listenersByEventType[event.javaClass] = CopyOnWriteArrayList()
        }

        val listeners = listenersByEventType[event.javaClass]
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }
}
