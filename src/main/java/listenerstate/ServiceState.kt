package listenerstate

/** Whether the notification listener service is bound to the system: [events.ListenerConnected] or [events.ListenerDisconnected]. */
interface ServiceState
