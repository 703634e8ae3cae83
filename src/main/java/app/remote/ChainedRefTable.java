/*
 * Per-session object table chained over a parent table: id lookups fall back to the parent on a
 * miss, and object lookups for ids flagged local go to the parent only.
 */
package app.remote;

import app.bridge.CompositeCallback;

public final class ChainedRefTable extends CompositeCallback {
    public final CompositeCallback parent;

    public ChainedRefTable(CompositeCallback parent) {
        super(20);
        this.parent = parent;
    }

    @Override
    public final ObjectId getEntry(RemoteObject obj) {
        ObjectId id = super.getEntry(obj);
        return id != null ? id : this.parent.getEntry(obj);
    }

    @Override
    public final RemoteObject findKey(ObjectId objectId) {
        return objectId.local
                ? this.parent.findKey(objectId) : super.findKey(objectId);
    }
}
