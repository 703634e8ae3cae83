package unnamed;

/**
 * Marks a class as an event that the event routers ({@link EventRouter}) deliver to listeners.
 * It is an event of the application-wide event types as well.
 */
public interface Event2 extends com.evvania.events.Event2 {
}
