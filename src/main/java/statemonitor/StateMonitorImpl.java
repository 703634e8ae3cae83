package statemonitor;

import app.events.EventDispatcher;

import com.evvania.events.BaseKesEventRepositoryImpl;
import com.evvania.events.EventHandler;
import com.evvania.kmsshared.settings.CompositeSettingSubscription;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

/**
 * Keeps the last event of each type that reaches it: from the event source it is registered on,
 * from the event repository through {@link #stateListener} and from the change notifier through
 * {@link #changeListener}. A change notice replaces the state of its type like any other event.
 * Watchers and jobs that feed the monitor are handed to it, so that stopping the monitor closes
 * and cancels them. Stopping is the owner's work: unregister from the three senders, unsubscribe
 * the settings, then {@link #stopWatchers()}, {@link #cancelJobs()} and {@link #clearState()}.
 */
public final class StateMonitorImpl implements StateMonitor, EventHandler {
    public final EventDispatcher eventSource;
    public final BaseKesEventRepositoryImpl eventRepository;
    public final EventDispatcher changeNotifier;
    public final CompositeSettingSubscription subscriptions = new CompositeSettingSubscription();
    public final EventHandler stateListener = this::record;
    public final EventHandler changeListener = this::record;

    private final Map<Class<?>, Object> lastStates = new ConcurrentHashMap<>();
    private final List<Closeable> watchers = new CopyOnWriteArrayList<>();
    private final List<Future<?>> jobs = new CopyOnWriteArrayList<>();

    public StateMonitorImpl(EventDispatcher eventSource, BaseKesEventRepositoryImpl eventRepository, EventDispatcher changeNotifier) {
        this.eventSource = eventSource;
        this.eventRepository = eventRepository;
        this.changeNotifier = changeNotifier;
        eventSource.register(this);
        eventRepository.addListener(stateListener);
        changeNotifier.register(changeListener);
    }

    @Override
    public void onEvent(Object event) {
        record(event);
    }

    @Override
    public <T> T getLastState(Class<T> type) {
        return type.cast(lastStates.get(type));
    }

    /** A watcher that feeds the monitor; closed by {@link #stopWatchers()}. */
    public void addWatcher(Closeable watcher) {
        watchers.add(watcher);
    }

    /** A running job of the monitor; cancelled by {@link #cancelJobs()}. */
    public void addJob(Future<?> job) {
        jobs.add(job);
    }

    /** Closes every watcher; one that fails to close is dropped all the same. */
    public void stopWatchers() {
        for (Closeable watcher : watchers) {
            try {
                watcher.close();
            } catch (IOException ignored) {
                // A watcher that cannot close has nothing left to report to the monitor.
            }
        }
        watchers.clear();
    }

    /** Cancels the jobs still running, interrupting them. */
    public void cancelJobs() {
        for (Future<?> job : jobs) {
            job.cancel(true);
        }
        jobs.clear();
    }

    /** Forgets every state seen so far. */
    public void clearState() {
        lastStates.clear();
    }

    private void record(Object event) {
        if (event != null) {
            lastStates.put(event.getClass(), event);
        }
    }
}
