package factories;

import event.EventBatch;

/**
 * A transport backend that adds its own metadata to an event before the event is stored.
 */
public interface TransportFactory {
    EventBatch decorate(EventBatch event);
}
