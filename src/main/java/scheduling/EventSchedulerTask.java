package scheduling;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import event.EventRequest;

/**
 * What the scheduling of one transport event needs: the executor it runs on, the registry that
 * names the backend to send to, the event store (also the guard that runs work inside one
 * transaction) and the work scheduler that uploads stored events later.
 */
public final class EventSchedulerTask {
    public static final Logger LOGGER = Logger.getLogger(EventSchedulerTask.class.getName());

    /** Plans the upload of what is stored for a destination. */
    public interface WorkScheduler {
        void schedule(EventRequest request, int attempt, boolean force);
    }

    public final Executor executor;
    public final BackendRegistry backendRegistry;
    public final WorkScheduler scheduler;
    public final Object eventStore;
    public final Object guard;

    public EventSchedulerTask(Executor executor, BackendRegistry backendRegistry, WorkScheduler scheduler,
                              Object eventStore, Object guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.scheduler = scheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }
}
