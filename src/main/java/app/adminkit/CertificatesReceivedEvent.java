package app.adminkit;

/**
 * The server's certificates arrived; payload holds them.
 */
public final class CertificatesReceivedEvent extends app.certs.FlowEvent {
    public final Object payload;

    public CertificatesReceivedEvent(Object payload) {
        this.payload = payload;
    }
}
