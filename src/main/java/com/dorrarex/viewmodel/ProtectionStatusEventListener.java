/*
 * Bridges event delivery to two kinds of target, casting the stored target and the event to the
 * types its kind expects.
 */
package com.dorrarex.viewmodel;

import com.evvania.events.EventFilter;
import com.evvania.events.EventHandler;
import com.evvania.events.ProtectionModeChangedEvent;
import com.evvania.events.ProtectionStateChangedEvent;
import com.evvania.kmsshared.alarmscheduler.StatusCheckEvent;

// Kind 0 refreshes a protection status view model; any other kind forwards to a status check event.
public final class ProtectionStatusEventListener implements EventHandler {
    public final int kind;
    public final Object target;

    public ProtectionStatusEventListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onEvent(Object event) {
        switch (kind) {
            case 0:
                {
                    EventFilter filter = (EventFilter) event;
                    ProtectionStatusViewModel viewModel = (ProtectionStatusViewModel) this.target;
                    // Only protection state and mode changes trigger a recompute; other events are
                    // dropped.
                    if (filter instanceof ProtectionStateChangedEvent || filter instanceof ProtectionModeChangedEvent) {
                        viewModel.updateStatus();
                    }
                    return;
                }
            default:
                // Both the target and the event are passed on unfiltered.
                StatusCheckEvent.onSdkEvent((StatusCheckEvent) this.target, (EventFilter) event);
                return;
        }
    }
}
