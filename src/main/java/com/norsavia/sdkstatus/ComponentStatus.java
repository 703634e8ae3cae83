package com.norsavia.sdkstatus;

/**
 * Working state of an SDK component.
 */
public enum ComponentStatus {
    OK,
    Off,
    /** The anti-virus bases failed their integrity check. */
    AvBasesCorrupted,
    /** The local web-filter proxy could not listen on its socket. */
    SocketListeningError
}
