package unnamed;

/**
 * Receives the events of type {@code E} that an {@link EventRouter} routes to it.
 */
public interface EventListener<E extends Event2> extends ValueCallback<E> {

    void onEvent(E event);

    /** The dispatcher hands events over through {@link ValueCallback#add}. */
    @Override
    default void add(final E value) {
        onEvent(value);
    }
}
