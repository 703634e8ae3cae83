/*
 * Typed app event for application-wide notifications, whose event object is always the constant 0,
 * with the type and payload carried alongside.
 */
package com.evvania;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;

public final class AndroidEvent extends AbstractTypedAppEvent<Integer, AndroidEventType> {
	AndroidEvent(AndroidEventType type, Object payload) {
		super(0, type, payload);
	}
}
