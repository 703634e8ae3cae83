/*
 * Asks MissingAppsMonitor to schedule a check for each EndpointStateChangedEvent and ignores every
 * other EndpointEvent.
 */
package com.evvania.endpoint.appfiltering

import com.evvania.endpoint.EndpointEvent
import com.evvania.endpoint.EndpointStateChangedEvent

class EndpointEventFunction(private val receiver: MissingAppsMonitor) : (EndpointEvent) -> Unit {
    override operator fun invoke(event: EndpointEvent) {
        if (event is EndpointStateChangedEvent) {
            receiver.scheduleCheck()
        }
    }
}
