package app.certs;

/**
 * Data the server sent during a flow, for example the certificates of its web server.
 */
public final class ServerEvent extends FlowEvent {
    public final Object payload;

    public ServerEvent(Object payload) {
        this.payload = payload;
    }
}
