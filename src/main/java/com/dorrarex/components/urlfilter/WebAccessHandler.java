package com.dorrarex.components.urlfilter;

/**
 * Decides about each web access the filter sees: lets it pass, blocks it or redirects it through
 * the event.
 */
public interface WebAccessHandler {
    void onWebAccess(WebAccessEvent event);
}
