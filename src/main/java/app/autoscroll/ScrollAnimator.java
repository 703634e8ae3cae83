package app.autoscroll;

/**
 * Speed ramp of an automatic scroll: the value rises from 0 to 0.5 over the ramp-up time after
 * start, and after a stop request goes on from the value reached to 1 over the ramp-down time.
 */
public final class ScrollAnimator {
    public long startTime = Long.MIN_VALUE;
    /** -1 while no stop was requested. */
    public long stopTime = -1L;
    /** Time of the last computed scroll step; 0 until started. */
    public long deltaTime;
    public float stopValue;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    /** Scroll speed in pixels per millisecond; its sign is the direction. */
    public float targetVelocity;

    public float getValueAt(long currentTime) {
        if (currentTime < startTime) {
            return 0.0f;
        }
        if (stopTime < 0L || currentTime < stopTime) {
            return 0.5f * clamp((currentTime - startTime) / (float) rampUpDuration);
        }
        long elapsedSinceStop = currentTime - stopTime;
        return (1.0f - stopValue) + stopValue * clamp(elapsedSinceStop / (float) rampDownDuration);
    }

    private static float clamp(float value) {
        return value < 0.0f ? 0.0f : Math.min(value, 1.0f);
    }
}
