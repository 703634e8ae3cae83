package com.evvania.endpoint;

/**
 * Marker interface with no methods to implement.
 */
public interface SyncListener {
}
