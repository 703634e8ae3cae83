package app.certs;

/**
 * The flow finished its work, whatever the outcome; waiters on the flow may go on.
 */
public final class DoneEvent extends FlowEvent {
}
