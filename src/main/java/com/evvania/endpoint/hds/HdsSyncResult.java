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
    SECURITY_CENTER_IN_MAINTENANCE
}
