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
	<E extends Event2> void subscribe(EventListener<E> eventListener);

	/**
	 * Subscribes listener to events of given type.
	 * @param eventType event type
	 * @param eventListener listener
	 * @param <E> event type
	 */
	<E extends Event2> void subscribeTo(Class<? extends E> eventType, EventListener<E> eventListener);

	/**
	 * Removes listener.
	 *
	 * @param eventListener listener
	 * @param <E> event type
	 */
	<E extends Event2> void unsubscribe(EventListener<E> eventListener);

	<E extends Event2> void post2(E event);

}
