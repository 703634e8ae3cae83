package com.dorrarex.kts.antitheft;

import java.io.Serializable;

/**
 * An entry of a persisted anti-theft queue. Items are stored by serialization; two items with
 * the same id are the same entry.
 */
public abstract class QueueItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Where an item is in its processing. */
    public enum ItemStatus {
        NEW,
        RUNNING,
        FINISHED
    }

    private ItemStatus status = ItemStatus.NEW;

    public ItemStatus getStatus() {
        return status;
    }

    public void setStatus(ItemStatus status) {
        this.status = status;
    }

    /** The item can only be processed while the device is online. */
    public abstract boolean isNetworkDependant();

    /** Identifies the entry across restarts. */
    protected abstract String getId();

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass()
                && String.valueOf(getId()).equals(String.valueOf(((QueueItem) other).getId()));
    }

    @Override
    public int hashCode() {
        return String.valueOf(getId()).hashCode();
    }
}
