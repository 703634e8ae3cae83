/*
 * One-shot base listener: on the first Resumed lifecycle event from the main activity, it
 * unsubscribes itself from the shared router and then calls the subclass hook.
 */
package unnamed;

import com.evvania.ActivityLifecycleEvent;
import com.evvania.ActivityLifecycleEventType;
import com.evvania.kmsshared.KMSApplication;

public abstract class ResumedEventListener implements EventListener {

	protected abstract void onAppResumed();

	@Override
	public final void onEvent(final Event2 event) {
		// Expects to be subscribed to ActivityLifecycleEvent; any other event type would fail this
		// cast.
		final ActivityLifecycleEvent lifecycleEvent = (ActivityLifecycleEvent) event;

		if (lifecycleEvent.eventType == ActivityLifecycleEventType.Resumed &&
				KMSApplication.isMainActivity(lifecycleEvent.getActivity())) {
			AppContext.getComponents().unsubscribe(this);
			onAppResumed();
		}
	}
}
