/*
 * Identifies a remote object by a number and a flag saying which side's table owns it; equality
 * and hash use both, so equal numbers with different flags are different keys.
 */
package app.remote;

import app.dispatchers.DispatchKey;

import com.dorrarex.components.utils.HashUtils;

public final class ObjectId implements DispatchKey {
    /**
     * Both fields are mutable; changing either after the id is used as a hash key would strand
     * that entry.
     */
    public boolean local;
    public int number;

    public ObjectId(int number, boolean local) {
        this.number = number;
        this.local = local;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !ObjectId.class.equals(obj.getClass())) {
            return false;
        }
        ObjectId objectId = (ObjectId) obj;
        if (objectId.number != this.number || objectId.local != this.local) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = HashUtils.hash(23, this.local ? 1 : 0);
        return HashUtils.hash(hash, this.number);
    }
}
