package com.evvania.endpoint;

/**
 * The endpoint state as the license issues read it: whether the license is managed by the
 * administration server, whether synchronisation is possible, running or overdue.
 */
public interface EndpointLicenseState extends EndpointState {

    /** True when the administration server manages this device (an address is set and a sync succeeded). */
    boolean isLicensed();

    /** True when a managed device has not synchronised within the synchronisation period. */
    boolean isOffline();

    boolean isSyncing();

    /** True when no administration server address is set. */
    boolean isSettingsEmpty();

    /** True when this copy can't synchronise at all (it runs in a work profile). */
    boolean isUnavailable();

    /** True when synchronisation is set up: the wizard is completed and an address is set. */
    boolean isSyncEnabled();

    /** True when the last sync used the current server and the synchronisation period has not elapsed. */
    boolean isSyncActive();

    boolean isLicenseBlocked();

    /** True while results are being sent to the administration server. */
    boolean isSending();

    void setSending(boolean sending);
}
