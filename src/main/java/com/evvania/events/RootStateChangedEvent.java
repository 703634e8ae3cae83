/*
 * Event that carries the device root state passed in, held in a final field set once by the
 * constructor.
 */
package com.evvania.events;

import com.evvania.rootdetector.state.DeviceRootState;

public final class RootStateChangedEvent implements Event2 {
    public final DeviceRootState rootState;

    public RootStateChangedEvent(DeviceRootState deviceRootState) {
        this.rootState = deviceRootState;
    }
}
