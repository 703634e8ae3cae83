package app.time;

/**
 * Source of the current date, as milliseconds since the epoch.
 */
public interface DateProvider {
    long now();
}
