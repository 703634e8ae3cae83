package com.evvania.events;

/**
 * Declares no members. ProtectionEvent and ScanEvent are built from one.
 */
public interface EventBase {}
