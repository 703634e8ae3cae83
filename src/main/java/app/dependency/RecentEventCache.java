package app.dependency;

import java.util.LinkedHashMap;

/**
 * The most recent events by key with the time each was first seen, oldest first; the users
 * synchronize on it and trim it.
 */
public final class RecentEventCache {
    public final LinkedHashMap<Object, Long> entries = new LinkedHashMap<>();
}
