/*
 * Typed app event carrying nothing: all three superclass constructor arguments are null.
 */
package com.evvania.gui.dialog;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;

final class DialogEvent extends AbstractTypedAppEvent {
    protected DialogEvent() {
        super(null, null, null);
    }
}
