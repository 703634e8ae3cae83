/*
 * Wraps an activity lifecycle notification as a typed app event. The activity is held only through
 * a weak reference, so a queued event does not keep it alive. Result events also carry the request
 * and result codes.
 */
package com.evvania;

import android.app.Activity;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;

import java.lang.ref.WeakReference;

import unnamed.IntPair;

public class ActivityLifecycleEvent  extends AbstractTypedAppEvent<WeakReference<Activity>, ActivityLifecycleEventType> {
	ActivityLifecycleEvent(Activity activity, ActivityLifecycleEventType type, Object payload) {
		super(new WeakReference<Activity>(activity), type, payload);
	}
	
	public final Activity getActivity() {
		// Returns null once the activity has been garbage collected, so callers must check before
		// using it.
		return eventObject.get();
	}
	
	public final IntPair getActivityResult() {
		checkType(ActivityLifecycleEventType.OnActivityResult);
		return (IntPair) payload;
	}
}
