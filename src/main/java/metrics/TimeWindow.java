package metrics;

/**
 * The span the client metrics of one upload cover: from the last metrics upload to now, in
 * milliseconds since the epoch.
 */
public final class TimeWindow {
    public final long startMs;
    public final long endMs;

    public TimeWindow(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public String toString() {
        return "TimeWindow{startMs=" + this.startMs + ", endMs=" + this.endMs + "}";
    }
}
