package app.packages

import com.evvania.events.EventHandler

/** Receives the package events of [InstalledPackagesEventRepository]; other events are ignored. */
interface InstalledPackagesEventListener : EventHandler {
    fun onEvent(event: AppEvent?)

    override fun onEvent(event: Any?) {
        if (event is AppEvent) {
            onEvent(event)
        }
    }
}
