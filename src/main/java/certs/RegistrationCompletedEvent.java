package certs;

import app.certs.FlowEvent;

/**
 * The server took the device's push registration id: the id no longer needs to be reported.
 */
public final class RegistrationCompletedEvent extends FlowEvent {
}
