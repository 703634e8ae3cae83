package com.fenvevel.remotecontrol.events

/**
 * State of the connection of a remote screen-sharing session.
 */
enum class RemoteSessionConnectionState {
    Disconnected,
    Connecting,
    Connected,
    TimeoutError,
    EndedByUser,
    EndedByAdministrator,
}
