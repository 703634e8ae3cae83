package duration;

import java.util.concurrent.TimeUnit;

/**
 * A duration held in Kotlin's raw duration encoding: the value shifted left by one, the low bit
 * clear for nanoseconds and set for milliseconds.
 */
public final class DurationUtils {
    public final long rawValue;

    public DurationUtils(long rawValue) {
        this.rawValue = rawValue;
    }

    private boolean isInMillis() {
        return (this.rawValue & 1L) == 1L;
    }

    private long value() {
        return this.rawValue >> 1;
    }

    public long getInWholeMilliseconds() {
        return isInMillis() ? value() : TimeUnit.NANOSECONDS.toMillis(value());
    }

    public long getInWholeSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(getInWholeMilliseconds());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DurationUtils && ((DurationUtils) obj).getInWholeMilliseconds() == getInWholeMilliseconds()
                && (isInMillis() || ((DurationUtils) obj).isInMillis() || ((DurationUtils) obj).value() == value());
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getInWholeMilliseconds());
    }

    @Override
    public String toString() {
        return getInWholeMilliseconds() + "ms";
    }
}
