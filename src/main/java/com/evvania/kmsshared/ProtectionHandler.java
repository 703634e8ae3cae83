package com.evvania.kmsshared;

/**
 * Guards the app against being disabled or removed while its protection is on. The handler reads
 * the protection settings when it is built; refresh makes it read them again, for example after
 * the protection was switched on.
 */
public interface ProtectionHandler {
    void refresh();
}
