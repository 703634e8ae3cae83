package events;

import event.EventBatch;
import event.EventRequest;

/**
 * An event read back from the event database: its row id, where it goes and the event itself.
 */
public final class StoredEvent {
    public final long id;
    public final EventRequest transportTarget;
    public final EventBatch event;

    public StoredEvent(long id, EventRequest transportTarget, EventBatch event) {
        this.id = id;
        this.transportTarget = transportTarget;
        this.event = event;
    }

    @Override
    public String toString() {
        return "PersistedEvent{id=" + this.id + ", transportContext=" + this.transportTarget + ", event=" + this.event + "}";
    }
}
