package app.clock;

import app.time.TimeProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Answers time questions of the license checks: the current time and whether a moment is before
 * it or has passed.
 */
public final class TimeHelperImpl implements SettingsProvider2, TimeProvider {
    /** Other clocks consulted first, in order; the system clock when none answers. */
    public final List<Object> sources;

    public TimeHelperImpl() {
        this.sources = new ArrayList<>();
    }

    public TimeHelperImpl(Collection<?> sources) {
        this.sources = new ArrayList<>(sources);
    }

    @Override
    public long currentTimeMillis() {
        for (Object source : sources) {
            if (source instanceof SettingsProvider2 && source != this) {
                return ((SettingsProvider2) source).currentTimeMillis();
            }
        }
        return System.currentTimeMillis();
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis();
    }

    public long now() {
        return currentTimeMillis();
    }

    @Override
    public long currentTime() {
        return currentTimeMillis();
    }

    /** Ready when the clock consulted first is; the system clock always is. */
    @Override
    public boolean isReady() {
        for (Object source : sources) {
            if (source instanceof SettingsProvider2 && source != this) {
                return !(source instanceof TimeProvider) || ((TimeProvider) source).isReady();
            }
        }
        return true;
    }

    /** True once the current time has reached the given time. */
    public boolean hasPassed(long timeMillis) {
        return currentTimeMillis() >= timeMillis;
    }

    /** True while the current time is still before the given time. */
    public boolean isBefore(long timeMillis) {
        return currentTimeMillis() < timeMillis;
    }
}
