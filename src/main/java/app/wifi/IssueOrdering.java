package app.wifi;

/**
 * How urgently a listener of the Wi-Fi state is told of changes; the higher, the earlier.
 */
public final class IssueOrdering {
    public final int level;

    public IssueOrdering(int level) {
        this.level = level;
    }
}
