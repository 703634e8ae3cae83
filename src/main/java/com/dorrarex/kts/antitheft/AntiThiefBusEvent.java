/*
 * Typed anti-theft app event whose two accessors return the command type carried by a
 * CommandEnabled or CommandDisabled event.
 */
package com.dorrarex.kts.antitheft;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;

public final class AntiThiefBusEvent extends AbstractTypedAppEvent<Integer, AntiThiefBusEventType> {
    AntiThiefBusEvent(AntiThiefBusEventType type, Object data) {
        super(0, type, data);
    }

    public final KisAtCommandType enableCommand() {
        checkType(AntiThiefBusEventType.CommandEnabled);
        // The cast holds because newEvent rejects CommandEnabled data that is not a
        // KisAtCommandType.
        return (KisAtCommandType)payload;
    }

    public final KisAtCommandType disableCommand() {
        checkType(AntiThiefBusEventType.CommandDisabled);
        return (KisAtCommandType)payload;
    }
}
