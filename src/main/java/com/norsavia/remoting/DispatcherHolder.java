package com.norsavia.remoting;

import java.util.HashMap;
import java.util.Map;

/**
 * Reference-counted dispatchers by object id. A holder made over a parent falls back to the
 * parent for ids it does not hold itself, so a connection sees the dispatchers of its host.
 */
public class DispatcherHolder {
    private final DispatcherHolder mParent;
    private final LocalDispatchers mDispatchers = new LocalDispatchers();
    private final Map<ObjectId, Integer> mRefs = new HashMap<ObjectId, Integer>();

    public DispatcherHolder(DispatcherHolder parent) {
        mParent = parent;
    }

    /**
     * Adds the dispatcher with one reference.
     */
    public synchronized void add(ObjectId id, IDispatcher dispatcher) {
        mDispatchers.addDispatcher(id, dispatcher);
        mRefs.put(id, 1);
    }

    public IDispatcher findDispatcher(ObjectId id) {
        IDispatcher dispatcher = mDispatchers.findDispatcher(id);
        if (dispatcher == null && mParent != null) {
            dispatcher = mParent.findDispatcher(id);
        }
        return dispatcher;
    }

    /**
     * Drops one reference; the dispatcher is removed when none is left.
     *
     * @return true when the dispatcher was removed
     */
    public boolean releaseDispatcher(ObjectId id) {
        synchronized (this) {
            Integer refs = mRefs.get(id);
            if (refs != null) {
                if (refs <= 1) {
                    mRefs.remove(id);
                    mDispatchers.removeDispatcher(id);
                    return true;
                }
                mRefs.put(id, refs - 1);
                return false;
            }
        }
        return mParent != null && mParent.releaseDispatcher(id);
    }

    /**
     * Adds one reference, e.g. when the object is handed to the other side.
     */
    public void retainObject(ObjectId id) {
        synchronized (this) {
            Integer refs = mRefs.get(id);
            if (refs != null) {
                mRefs.put(id, refs + 1);
                return;
            }
        }
        if (mParent != null) {
            mParent.retainObject(id);
        }
    }
}
