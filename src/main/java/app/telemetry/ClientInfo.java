package app.telemetry;

/**
 * One connected API client of an {@link ApiManager}, with the number of method calls sampled for
 * telemetry so far.
 */
public final class ClientInfo {
    public final Object client;
    public int sampleCount;

    public ClientInfo(Object client) {
        this.client = client;
    }
}
