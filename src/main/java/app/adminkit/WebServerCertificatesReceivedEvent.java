package app.adminkit;

/**
 * The certificates of the server's web server arrived; payload holds them.
 */
public final class WebServerCertificatesReceivedEvent {
    public final Object payload;

    public WebServerCertificatesReceivedEvent(Object payload) {
        this.payload = payload;
    }
}
