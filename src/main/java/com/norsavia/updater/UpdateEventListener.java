package com.norsavia.updater;

/**
 * Follows a bases update: the updater reports each step as an event with a result code.
 */
public interface UpdateEventListener {
    /**
     * @param event the step of the update the updater reached
     * @param code  the result or progress of that step
     * @return the answer handed back to the updater for this event; true asks it to stop the
     *         update
     */
    boolean onUpdateEvent(int event, int code);
}
