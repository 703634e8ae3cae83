package com.dorrarex.components.urlfilter;

/**
 * Told when the browser shows the filter's block page.
 */
public interface WebSourceBlockedListener {
    void notifyWebSourceBlocked();
}
