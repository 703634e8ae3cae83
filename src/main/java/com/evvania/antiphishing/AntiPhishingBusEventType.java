/*
 * Two anti-phishing event kinds that also act as factories: newEvent rejects any non-null payload
 * through checkData, then wraps the constant in an AntiPhishingBusEvent.
 */
package com.evvania.antiphishing;

public enum AntiPhishingBusEventType {
	AntiPhishingEnabled,
	AntiPhishingDisabled;


	public final AntiPhishingBusEvent newEvent() {
		return newEvent(null);
	}

	public final AntiPhishingBusEvent newEvent(final Object payload) {
		checkData(payload);
		return new AntiPhishingBusEvent(this, payload);
	}

	protected final void checkData(Object payload) {
		if (payload != null) {
			throw new IllegalArgumentException("AntiPhishing event data must be null for " + name());
		}
	}
}
