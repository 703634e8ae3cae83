/*
 * Publishes one event through the AsyncEventBus's delegate when run. Any Exception from publishing
 * is logged with the event's class name under the bus tag, instead of escaping run.
 */
package unnamed;

import android.util.Log;

final class EventFiringTask implements Runnable {
    private AsyncEventBus dispatcher;
    private Event2 event;

    EventFiringTask(AsyncEventBus dispatcher, Event2 event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    @Override
    public final void run() {
        try {
            this.dispatcher.delegate.publish(this.event);
        } catch (Exception e) {
            Log.e(AsyncEventBus.TAG, "Exception during event " + this.event.getClass().getSimpleName() + " firing", e);
        }
    }
}
