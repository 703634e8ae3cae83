package app.adminkit;

/**
 * The server's reserve certificate arrived; payload holds it.
 */
public final class ReserveCertificateReceivedEvent {
    public final Object payload;

    public ReserveCertificateReceivedEvent(Object payload) {
        this.payload = payload;
    }
}
