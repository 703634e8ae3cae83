package app.store;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

// Holds a key, a concurrent map and a list of entries
public final class NameCache {
    /**
     * Only cache is final; key and entries can be reassigned.
     */
    public final ConcurrentHashMap cache = new ConcurrentHashMap<>(16);
    public String key;
    public List entries = new ArrayList<>(16);
}
