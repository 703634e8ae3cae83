/*
 * Lists the activity lifecycle stages and acts as the factory for their events. newEvent runs the
 * constant's checkData before building the event. OnActivityResult requires an IntPair payload,
 * and every other constant rejects any non-null payload with IllegalArgumentException.
 */
package com.evvania;

import android.app.Activity;

import unnamed.IntPair;

public enum ActivityLifecycleEventType {
	Created, Started, Resumed, OnRetainNonConfigurationInstance,
	/**
	 * This constant overrides the default null-only check, so its payload must be the
	 * request/result code pair.
	 */
	OnActivityResult {
		@Override
		protected final void checkData(Object payload) {
			if (!(payload instanceof IntPair))
				throw new IllegalArgumentException("Activity result must be provided for " + name());
		}
	}, 
	Paused, Stopped, Destroyed;
	
	public final ActivityLifecycleEvent newEvent(Activity activity) {
		return newEvent(activity, null);
	}
	
	public final ActivityLifecycleEvent newEvent(Activity activity, Object payload) {
		checkData(payload);
		return new ActivityLifecycleEvent(activity, this, payload);
	}

	protected void checkData(Object payload) {
		if (payload != null)
			throw new IllegalArgumentException("Activity lifecycle event data must be null for " + name());
	}

}
