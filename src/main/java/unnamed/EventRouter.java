package unnamed;

/**
 * Routes Event2 subtypes to listeners. subscribeTo limits a subscription to one event class, and
 * post2 publishes an event.
 */
public interface EventRouter {

	/**
	 * Subscribes a listener.
	 * @param eventListener listener
	 * @param <E> event type
	 */
	<E extends Event2> void subscribe(ValueCallback<E> eventListener);

	/**
	 * Subscribes listener to events of given type.
	 * @param eventType event type
	 * @param eventListener listener
	 * @param <E> event type
	 */
	<E extends Event2> void subscribeTo(Class<? extends E> eventType, ValueCallback<E> eventListener);

	/**
	 * Removes listener.
	 *
	 * @param eventListener listener
	 * @param <E> event type
	 */
	<E extends Event2> void unsubscribe(ValueCallback<E> eventListener);

	/**
	 * Publishes an event. Implementations override this or {@link #publish(Event2)}.
	 * @param event event
	 * @param <E> event type
	 */
	default <E extends Event2> void post2(E event) {
		publish(event);
	}

	/**
	 * Publishes an event. Implementations override this or {@link #post2(Event2)}.
	 * @param event event
	 */
	default void publish(Event2 event) {
		post2(event);
	}

}
