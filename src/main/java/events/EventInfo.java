package events;

/**
 * An event handed to the alarm scheduler for it to act on.
 */
public interface EventInfo {
}
