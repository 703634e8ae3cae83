package com.norsavia.antispam;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * The application's part in call and SMS filtering: told which list an event matched and what
 * was blocked, and asked what to do with an event that matched neither list.
 */
@PublicAPI
public interface CustomFilter {

    /**
     * The event is from a number on the black list.
     *
     * @param item the matching entry, null when the event matched by another rule
     */
    void onBlackList(CallFilterItem item, CallFilterEvent event, CallFilterEventOrigin origin);

    /**
     * The event is from a number on the white list.
     *
     * @param item the matching entry, null when the event matched by another rule
     */
    void onWhiteList(CallFilterItem item, CallFilterEvent event, CallFilterEventOrigin origin);

    void onEventBlocked(CallFilterEvent event, CallFilterEventOrigin origin);

    /**
     * Asks for a decision on an event that is on neither list.
     *
     * @param incoming true for an incoming event, false for one reported afterwards
     * @return {@link BothListsResult#IGNORE} or {@link BothListsResult#REJECT}
     */
    int onBothLists(CallFilterEvent event, boolean incoming, CallFilterEventOrigin origin);
}
