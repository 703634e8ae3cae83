package clock;

/**
 * The wall clock, as an object so that users of the time can be given another clock.
 */
public class ClockProvider {
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
