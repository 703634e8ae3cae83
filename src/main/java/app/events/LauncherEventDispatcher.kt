/*
 * Fans each launcher event out to every registered handler, in registration order.
 */
package app.events

import java.util.concurrent.CopyOnWriteArrayList

class LauncherEventDispatcher {
    val listeners = CopyOnWriteArrayList<EventHandler>()

    fun addListener(listener: EventHandler) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun notifyListeners(event: LauncherEvent) {
        // Iterates a snapshot, so handlers added during delivery miss this event.
        listeners.forEach { it.handle(event) }
    }
}
