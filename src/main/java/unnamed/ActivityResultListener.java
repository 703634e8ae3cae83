/*
 * One-shot base listener for lifecycle events. It waits for the first activity-result event that
 * comes from the main activity, removes itself from the shared router, and then hands the result
 * pair to the subclass hook.
 */
package unnamed;

import com.evvania.ActivityLifecycleEvent;
import com.evvania.ActivityLifecycleEventType;
import com.evvania.kmsshared.KMSApplication;

public abstract class ActivityResultListener implements EventListener {
	protected abstract void onActivityResult(IntPair activityResult);

	@Override
	public final void onEvent(final Event2 event) {
		// Every incoming event is cast without a check, so this must be subscribed only to
		// ActivityLifecycleEvent.
		final ActivityLifecycleEvent lifecycleEvent = (ActivityLifecycleEvent) event;
				
		if ((lifecycleEvent.eventType == ActivityLifecycleEventType.OnActivityResult) &&
				KMSApplication.isMainActivity(lifecycleEvent.getActivity())) {
			// Unsubscribing before the hook makes the listener fire at most once per subscription.
			AppContext.getComponents().unsubscribe(this);
			onActivityResult(lifecycleEvent.getActivityResult());
		}
	}
}
