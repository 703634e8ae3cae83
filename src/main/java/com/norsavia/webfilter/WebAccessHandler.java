package com.norsavia.webfilter;

/**
 * Decides about each web access the filter sees: lets it pass or blocks it through the event.
 */
public interface WebAccessHandler {
    void onWebAccess(WebAccessEvent event);
}
