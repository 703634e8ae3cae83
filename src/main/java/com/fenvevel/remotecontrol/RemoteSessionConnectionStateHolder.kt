package com.fenvevel.remotecontrol

import com.fenvevel.remotecontrol.events.RemoteSessionConnectionState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The connection state of the remote session, for the service and the screens that follow it.
 */
class RemoteSessionConnectionStateHolder {
    private val state = MutableStateFlow(RemoteSessionConnectionState.Disconnected)

    val states: StateFlow<RemoteSessionConnectionState> = state.asStateFlow()

    val remoteSessionState: RemoteSessionConnectionState
        get() = state.value

    fun updateState(newState: RemoteSessionConnectionState) {
        state.value = newState
    }

    fun setState(newState: RemoteSessionConnectionState) = updateState(newState)
}
