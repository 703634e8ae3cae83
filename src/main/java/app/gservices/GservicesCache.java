package app.gservices;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Values read from the Google services settings provider, cached by type. A content observer
 * sets {@link #invalidated} when the settings change; the next lookup then clears every cache and
 * takes a new {@link #versionToken}, so a query that started before the change cannot store its
 * stale result. Guarded by the instance's monitor.
 */
public final class GservicesCache {
    /** Null until the first lookup creates it and registers the observer. */
    public HashMap<String, String> stringCache;
    public final HashMap<String, Boolean> booleanCache = new HashMap<>();
    public final HashMap<String, Integer> intCache = new HashMap<>();
    public final HashMap<String, Long> longCache = new HashMap<>();
    public final HashMap<String, Float> floatCache = new HashMap<>();
    public final AtomicBoolean invalidated = new AtomicBoolean();
    public Object versionToken;
    /** Key prefixes whose values are loaded in one bulk query. */
    public String[] prefixes = new String[0];
    public boolean prefixesLoaded;
}
