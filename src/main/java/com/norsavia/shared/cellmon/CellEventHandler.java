package com.norsavia.shared.cellmon;

/**
 * Receives the events of the cell monitor. Handlers are called from the highest priority down
 * until one returns true.
 */
public interface CellEventHandler {
    /** Returns true to consume the event, so that handlers of lower priority don't see it. */
    boolean handleCellEvent(CellPhoneEvent event);

    /** A higher value is called earlier. */
    int getPriority();
}
