/*
 * Anti-phishing bus event, built by AntiPhishingBusEventType.newEvent through its package-private
 * constructor.
 */
package com.evvania.antiphishing;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;

public final class AntiPhishingBusEvent extends AbstractTypedAppEvent<Integer, AntiPhishingBusEventType> {
	AntiPhishingBusEvent(AntiPhishingBusEventType eventType, Object payload) {
		super(0, eventType, payload);
	}
}
