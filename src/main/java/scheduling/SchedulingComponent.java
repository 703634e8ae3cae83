package scheduling;

/**
 * The scheduling part of the app's components. The switching provider hands out a new one on each
 * request; it holds no state of its own.
 */
public final class SchedulingComponent {
}
