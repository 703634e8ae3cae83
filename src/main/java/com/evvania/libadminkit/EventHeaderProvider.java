package com.evvania.libadminkit;

/** Hands out the headers of the events to report, one at a time; null when none is left. */
public interface EventHeaderProvider {
    AKEvents.EventHeader nextHeader();
}
