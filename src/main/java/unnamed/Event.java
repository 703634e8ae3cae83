package unnamed;

/**
 * An event posted on the application event bus; listeners receive it through
 * {@link EventListener#onEvent(Event2)}.
 */
public interface Event extends Event2 {
}
