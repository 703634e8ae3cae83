package events

/**
 * The notification listener service lost its connection to the system.
 */
object ListenerDisconnected : listenerstate.ServiceState
