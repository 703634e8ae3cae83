package com.evvania.endpoint.hds;

/**
 * Outcome of a synchronization with the hosted discovery service, which tells the device its
 * administration server.
 */
public enum HdsSyncResult {
    SYNC_SUCCESS,
    HDS_NOT_INITIALIZED,
    HDS_TEMPORARILY_UNAVAILABLE,
    INVALID_URL,
    HTTP_ERROR,
    SSL_ERROR,
    TIMEOUT,
    INTERRUPTED,
    UNEXPECTED_RESPONSE,
    SECURITY_CENTER_NOT_FOUND,
    SECURITY_CENTER_DELETED,
    SECURITY_CENTER_IN_MAINTENANCE;

    /**
     * True for failures a later attempt may overcome: network, TLS, HTTP and response errors, a
     * temporarily unavailable HDS and a Security Center in maintenance.
     */
    public boolean isNeedRetry() {
        switch (this) {
            case SYNC_SUCCESS:
            case HDS_NOT_INITIALIZED:
            case INVALID_URL:
            case SECURITY_CENTER_NOT_FOUND:
            case SECURITY_CENTER_DELETED:
                return false;
            default:
                return true;
        }
    }
}
