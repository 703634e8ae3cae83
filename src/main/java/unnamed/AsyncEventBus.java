/*
 * Wraps another event router so that publishing happens off the caller's thread, while subscribe
 * and unsubscribe calls pass straight through. Each published event becomes an EventFiringTask on
 * one of two single-thread executors, chosen by whether the event is a UiEvent. Events of the same
 * kind therefore run one at a time, in publish order.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncEventBus implements EventRouter {
    static String TAG = AsyncEventBus.class.getSimpleName();

    /**
     * Each executor has a single thread, so a slow task delays every later event of its kind.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService uiExecutor = Executors.newSingleThreadExecutor();


    final EventRouter delegate;


    public AsyncEventBus(EventDispatcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public final <E extends Event2> void subscribeTo(Class<? extends E> eventClass, ValueCallback<E> listener) {
        this.delegate.subscribeTo(eventClass, listener);
    }

    @Override
    public final <E extends Event2> void subscribe(ValueCallback<E> listener) {
        this.delegate.subscribe(listener);
    }

    @Override
    public final <E extends Event2> void unsubscribe(ValueCallback<E> listener) {
        this.delegate.unsubscribe(listener);
    }

    @Override
    public final void publish(Event2 event) {
        EventFiringTask eventFiringTask = new EventFiringTask(this, event);
        // UI events get their own thread so they are not queued behind background events
        if (Reflector.isInstanceOf(event, "com.evvania.UiEvent")) {
            this.uiExecutor.execute(eventFiringTask);
        } else {
            this.backgroundExecutor.execute(eventFiringTask);
        }
    }
}
