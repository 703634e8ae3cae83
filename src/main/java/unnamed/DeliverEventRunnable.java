/*
 * Delivers an event to a fragment's handler as a deferred task. The event is dropped when the
 * fragment has no activity or its activity is finishing.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

final class DeliverEventRunnable implements Runnable {
	private FragmentEventDispatcher fragment;
	private Event2 event;

	DeliverEventRunnable(FragmentEventDispatcher fragment,
						 Event2 event) {
		this.fragment = fragment;
		this.event = event;
	}

	@Override
	public final void run() {
		FragmentActivity activity = this.fragment.fragment.getActivity();
		// getActivity returns null once the fragment is detached, so late runs are skipped too.
		if (activity != null && !activity.isFinishing()) {
			this.fragment.handler.onEvent(this.event);
		}
	}
}
