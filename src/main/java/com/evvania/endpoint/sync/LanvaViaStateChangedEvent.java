/*
 * Event object that carries a FlowState in a public final field, which is set once when the event
 * is constructed.
 */
package com.evvania.endpoint.sync;

import unnamed.Event2;
import unnamed.FlowState;

public final class LanvaViaStateChangedEvent implements Event2 {
    public final FlowState state;

    public LanvaViaStateChangedEvent(FlowState flowState) {
        state = flowState;
    }
}
