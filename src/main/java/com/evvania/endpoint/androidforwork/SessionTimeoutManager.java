package com.evvania.endpoint.androidforwork;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the open sessions by path so that one left idle can be closed when its timeout fires.
 */
public final class SessionTimeoutManager {
    private final Map<String, Closeable> sessions = new ConcurrentHashMap<>();

    /** Registers the session open at this path, replacing any earlier one. */
    public void openSession(String path, Closeable session) {
        sessions.put(path, session);
    }

    /**
     * Closes and forgets the session at this path. An unknown path is a no-op; a failure to close
     * is thrown after the session has been forgotten.
     */
    public void closeSession(String path) throws IOException {
        Closeable session = sessions.remove(path);
        if (session != null) {
            session.close();
        }
    }
}
