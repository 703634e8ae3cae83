package events

/**
 * The notification listener service is connected to the system and receives notifications.
 */
object ListenerConnected : listenerstate.ServiceState
