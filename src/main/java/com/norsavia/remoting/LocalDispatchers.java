package com.norsavia.remoting;

import java.util.HashMap;
import java.util.Map;

/**
 * Dispatchers of one side, by object id.
 */
public class LocalDispatchers {
    private final Map<ObjectId, IDispatcher> mDispatchers = new HashMap<ObjectId, IDispatcher>();

    public synchronized void addDispatcher(ObjectId id, IDispatcher dispatcher) {
        mDispatchers.put(id, dispatcher);
    }

    public synchronized IDispatcher findDispatcher(ObjectId id) {
        return mDispatchers.get(id);
    }

    public synchronized IDispatcher removeDispatcher(ObjectId id) {
        return mDispatchers.remove(id);
    }
}
