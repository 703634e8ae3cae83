package com.evvania.kmsshared;

/**
 * Keeps listeners and tells them about changes of the state it watches.
 */
public interface ListenerRegistry {
    void addListener(Object listener);
}
