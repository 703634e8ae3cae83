/*
 * Antispam event kinds that also build their events: newEvent validates the payload with
 * checkData, then constructs an AntispamEvent. ModeChanged, BlackListChanged and WhiteListChanged
 * override checkData to require an Integer, which AntispamEvent's getters cast back. PolicyChanged
 * keeps the default check, which throws for any non-null payload.
 */
package com.evvania.antispam;

public enum AntispamEventType {
	ModeChanged {
		@Override
		protected final void checkData(Object payload) {
			if (!(payload instanceof Integer)) {
				throw new IllegalArgumentException("New AntiSpam mode should be provided for " + this.name());
			}
		}
	},
	BlackListChanged {
		@Override
		protected final void checkData(Object payload) {
			if (!(payload instanceof Integer)) {
				throw new IllegalArgumentException("Black list items count should be provided for " + this.name());
			}
		}
	},
	WhiteListChanged {
		@Override
		protected final void checkData(Object payload) {
			if (!(payload instanceof Integer)) {
				throw new IllegalArgumentException("White list items count should be provided for " + this.name());
			}
		}
	},
	PolicyChanged;


	public AntispamEvent newEvent() {
		return newEvent(null);
	}

	public AntispamEvent newEvent(final Object payload) {
		checkData(payload);
		return new AntispamEvent(this, payload);
	}

	protected void checkData(final Object payload) {
		if (payload != null) {
			throw new IllegalArgumentException("Antispam event data must be null for " + name());
		}
	}
}
