/*
 * Holds a fixed, descending list of day counts, from fourteen down to one.
 */
package unnamed;

public final class ReminderSchedule {
    public static final int[] REMINDER_DAYS = {14, 10, 7, 6, 5, 4, 3, 2, 1};
}
