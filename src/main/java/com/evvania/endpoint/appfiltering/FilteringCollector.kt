/*
 * Passes only AppControlChangedEvent values on to the wrapped collector and drops every other
 * value, null included.
 */
package com.evvania.endpoint.appfiltering

import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector(
    private val upstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is AppControlChangedEvent) {
            upstream.emit(value)
        }
    }
}
