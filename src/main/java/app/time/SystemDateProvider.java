package app.time;

/**
 * The device clock.
 */
public final class SystemDateProvider implements DateProvider {
    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
