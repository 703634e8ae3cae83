/*
 * Antispam event that carries an Integer payload. Each getter calls checkType with its own event
 * type before casting the payload, so callers must read the getter that matches the event's kind.
 */
package com.evvania.antispam;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;

public final class AntispamEvent extends AbstractTypedAppEvent<Integer, AntispamEventType> {
	protected AntispamEvent(AntispamEventType eventType, Object payload) {
		super(0, eventType, payload);
	}

	public final int getMode() {
		checkType(AntispamEventType.ModeChanged);
		return (Integer) payload;
	}

	public final int getWhiteListCount() {
		checkType(AntispamEventType.WhiteListChanged);
		return (Integer) payload;
	}

	public final int getBlackListCount() {
		checkType(AntispamEventType.BlackListChanged);
		return (Integer) payload;
	}
}
