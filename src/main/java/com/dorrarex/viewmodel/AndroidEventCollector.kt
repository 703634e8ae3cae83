package com.dorrarex.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each Android state event (GPS and location, notification policy, device admin, app
 * resume, ...) to the main screen as its device-state event, once per event.
 */
class AndroidEventCollector(private val viewModel: MainViewModel) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        viewModel.fourthEventView.k(value)
    }
}
