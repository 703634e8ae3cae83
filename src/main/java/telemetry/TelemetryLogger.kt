package telemetry

import notificationlistener.NotificationLogger

/**
 * The telemetry-side logger that a component's records go to; [source] names the component
 * (12 is the notification listener).
 */
class TelemetryLogger(val source: Int) : NotificationLogger
