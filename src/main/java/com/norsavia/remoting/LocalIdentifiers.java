package com.norsavia.remoting;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-way map between objects and their ids.
 */
public class LocalIdentifiers {
    private final Map<ObjectId, IObject> mObjects = new HashMap<ObjectId, IObject>();
    private final Map<IObject, ObjectId> mIds = new HashMap<IObject, ObjectId>();

    public synchronized void associateId(IObject object, ObjectId id) {
        mObjects.put(id, object);
        mIds.put(object, id);
    }

    public synchronized ObjectId findId(IObject object) {
        return mIds.get(object);
    }

    public synchronized IObject findObject(ObjectId id) {
        return mObjects.get(id);
    }

    public synchronized void removeItem(ObjectId id) {
        IObject object = mObjects.remove(id);
        if (object != null) {
            mIds.remove(object);
        }
    }
}
