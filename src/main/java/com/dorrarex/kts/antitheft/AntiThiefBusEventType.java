/*
 * Kinds of anti-theft event, each of which builds its own AntiThiefBusEvent after checking the
 * attached data against its rule.
 */
package com.dorrarex.kts.antitheft;

public enum AntiThiefBusEventType {
    AntiThiefEnabled,
    AccountValidated,
    AccountExpired,
    AccountNotValidated,
    /**
     * Overrides the null rule: the data must be a KisAtCommandType, so CommandEnabled.newEvent()
     * with no data throws.
     */
    CommandEnabled {
        @Override
        protected final void checkData(Object data) {
            if (!(data instanceof KisAtCommandType)) {
                throw new IllegalArgumentException("Command type should be provided for " + name());
            }
        }
    },
    AtCommandStatusesChanged,
    CommandDisabled {
        @Override
        protected final void checkData(Object data) {
            if (!(data instanceof KisAtCommandType)) {
                throw new IllegalArgumentException("Command type should be provided for " + name());
            }
        }
    };

    public AntiThiefBusEvent newEvent() {
        return newEvent(null);
    }

    public AntiThiefBusEvent newEvent(Object data) {
        checkData(data);
        return new AntiThiefBusEvent(this, data);
    }

    /**
     * Default rule for every constant without an override: no data is allowed, so
     * AccountExpired.newEvent(x) throws for any non-null x.
     */
    protected void checkData(Object data) {
        if (data != null) {
            throw new IllegalArgumentException("AntiThief event data must be null for " + name());
        }
    }
}
