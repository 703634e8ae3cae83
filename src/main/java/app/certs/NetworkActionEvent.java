package app.certs;

import java.util.concurrent.Callable;

/**
 * A step of the flow that needs the network; it fails with a NoInternetException when the device
 * is offline, and the screen then asks for a connection.
 */
public final class NetworkActionEvent extends FlowEvent {
    public final Callable<?> action;

    public NetworkActionEvent(Callable<?> action) {
        this.action = action;
    }

    public void perform() throws Exception {
        action.call();
    }
}
