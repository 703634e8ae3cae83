package app.subscription;

/**
 * The subscription a licence ticket carries: its state (0 active, 1 paused, 2 soft cancelled,
 * 3 hard cancelled) and when its current period ends, in milliseconds since the epoch.
 */
public final class SubscriptionInfo {
    public final int state;
    public final long endDate;

    public SubscriptionInfo(int state, long endDate) {
        this.state = state;
        this.endDate = endDate;
    }
}
