package com.evvania.endpoint.androidforwork;

/**
 * Outcome of a lock or unlock command on the work profile, sent between the profiles by name.
 */
public enum WorkProfileCommandResult {
    Success,
    Failed,
    NotRequired
}
