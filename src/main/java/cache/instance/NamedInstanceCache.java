/*
 * Keeps one cached instance per name for the whole process and creates a DefaultInstance on the
 * first request.
 */
package cache.instance;

import android.content.Context;

import impl.DefaultInstance;

import javax.inject.Provider;

import java.util.HashMap;

public abstract class NamedInstanceCache implements Provider {

    public static final HashMap instances = new HashMap();
    public static final Object lock = new Object();

    public static NamedInstanceCache getInstance(Context context, String name) {
        NamedInstanceCache instance;
        // Lookup and insert share one lock, so concurrent callers asking for the same name get the
        // same object. The context from the first call for a name is the one kept.
        synchronized (lock) {
            HashMap instances = NamedInstanceCache.instances;
            instance = (NamedInstanceCache) instances.get(name);
            if (instance == null) {
                instance = new DefaultInstance(context, name);
                instances.put(name, instance);
            }
        }
        return instance;
    }
}
