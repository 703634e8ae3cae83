/*
 * Lists application-wide event kinds and builds their events. newEvent calls checkData first, so a
 * non-null payload throws IllegalArgumentException. Every AndroidEvent made through newEvent
 * therefore has a null payload.
 */
package com.evvania;

public enum AndroidEventType {
	DeviceAdminDisabled,
	DeviceAdminEnabled,
	GpsEnabled,
	GpsDisabled,
	ApplicationCreated,
	KmsDaemonConnected,
	ApplicationInitialized;
	
	public final AndroidEvent newEvent() {
		return newEvent(null);
	}
	
	public final AndroidEvent newEvent(Object payload) {
		checkData(payload);
		return new AndroidEvent(this, payload);
	}

	protected final void checkData(Object payload) {
		if (payload != null)
			throw new IllegalArgumentException("AndroidEvent event data must be null for " + name());
	}

}
