/*
 * Holds callbacks collected for an EventRouter; notifyListeners unsubscribes each from it and then
 * empties the set, and every entry must be a ValueCallback for the cast to succeed.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

public final class CallbackRegistry {
	public final HashSet listeners = new HashSet();
	public final EventRouter owner;

	public CallbackRegistry(EventRouter owner) {
		this.owner = owner;
	}

	/**
	 * Unsubscribes all collected listeners from the owner and forgets them.
	 */
	public final void notifyListeners() {
		Iterator p = this.listeners.iterator();

		while (p.hasNext()) {
			ValueCallback callback = (ValueCallback)p.next();
			this.owner.unsubscribe(callback);
		}

		this.listeners.clear();
	}
}
