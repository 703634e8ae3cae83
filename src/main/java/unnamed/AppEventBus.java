/*
 * Event bus that feeds two subscriber lists: the inherited Guava bus and a dispatcher holding
 * typed ValueCallback listeners. Posts reach both, while the subscribe and unsubscribe methods
 * only touch the dispatcher.
 */
package unnamed;

import com.google.common.eventbus.EventBus;

public final class AppEventBus extends EventBus implements EventRouter {
	private final AsyncEventBus dispatcher = new AsyncEventBus(new EventDispatcher());

	@Override
	public final void post(final Object event) {
		// Any object reaches the Guava subscribers, but only Event2 instances also reach the
		// dispatcher.
		super.post(event);
		if (event instanceof Event2)
			this.dispatcher.publish((Event2) event);
	}

	@Override
	public final <E extends Event2> void subscribeTo(
			final Class<? extends E> eventClass, final ValueCallback<E> listener) {
		this.dispatcher.subscribeTo(eventClass, listener);
	}

	@Override
	public final <E extends Event2> void subscribe(final ValueCallback<E> listener) {
		this.dispatcher.subscribe(listener);
	}

	@Override
	public final <E extends Event2> void unsubscribe(final ValueCallback<E> listener) {
		this.dispatcher.unsubscribe(listener);
	}

	@Override
	public final <E extends Event2> void post2(final E event) {
		// Same double delivery as post, without the type check, since E is already an Event2.
		super.post(event);
		this.dispatcher.publish(event);
	}
}
