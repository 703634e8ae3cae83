package com.evvania.kmsshared;

/**
 * Something that starts its action again when asked, for example after the state it depends on
 * changed, and that keeps the time of the last successful synchronization it depends on.
 */
public interface ActionRequester {
    void request();

    /** Records when the last synchronization with the administration server succeeded, in epoch ms. */
    void setLastSuccessfulSyncTime(long time);
}
