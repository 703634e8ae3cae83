package urlcheck;

/**
 * A host seen in a checked web request, and when, in ms since the epoch.
 */
public final class HostVisit {
    public final String host;
    public final long time;

    public HostVisit(String host, long time) {
        this.host = host;
        this.time = time;
    }
}
