/*
 * Shared state for an activity helper: its activity, layout and theme ids, the app event router
 * and a subscription registry. On resume it runs every pending ScreenCallbacks entry and then
 * posts a Resumed lifecycle event through the router, which one-shot ResumedEventListener
 * subclasses react to.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.evvania.ActivityLifecycleEventType;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class BaseActivityDelegate {
	public final EventRouter eventBus;
	public final Activity activity;
	public final int layoutResId;
	public final int themeResId;
	public final CallbackRegistry subscriptions;
	/**
	 * Raw set whose elements onResume casts to ScreenCallbacks, so nothing else may be added.
	 */
	public HashSet pendingResumables;

	public BaseActivityDelegate(final Activity activity, final int layoutResId, final int themeResId) {
		this.eventBus = AppContext.getComponents();
		this.pendingResumables = new HashSet();
		this.subscriptions = new CallbackRegistry(AppContext.getComponents());
		this.activity = activity;
		this.layoutResId = layoutResId;
		this.themeResId = themeResId;
	}

	public BaseActivityDelegate(final FragmentActivity activity, final int layoutResId) {
		// The theme id is read from the app theme once, at construction.
		this(activity, layoutResId, AppContext.getTheme().getThemeResId());
	}

	protected Activity getActivity() {
		return this.activity;
	}

	public void onResume() {
		// Iterating a copy lets a callback add to or remove from the set without breaking the
		// loop.
		final Set pendingCopy = new HashSet(pendingResumables);
		final Iterator iterator = pendingCopy.iterator();
		while (iterator.hasNext()) {
			((ScreenCallbacks) iterator.next()).onResume();
		}
		// The event is posted only after all callbacks have run.
		final ActivityLifecycleEventType eventType = ActivityLifecycleEventType.Resumed;
		this.eventBus.post2(eventType.newEvent(this.activity));
	}
}
