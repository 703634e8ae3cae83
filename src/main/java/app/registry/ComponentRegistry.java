/*
 * Holds a static ConcurrentHashMap cache and a lock object. Nothing in this class uses either one.
 */
package app.registry;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ComponentRegistry {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap(16);
    public static final Object lock = new Object();
}
