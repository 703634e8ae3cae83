package app.accessibility;

import accessibility.AccessibilityEventSource;
import accessibility.config.AccessibilityConfig;
import accessibilityservice.AccessibilityListener;
import accessibilityservice.AccessibilityStateStorage;

import app.concurrency.adapters.ExecutorAdapter;

import com.dorrarex.components.accessibility.AccessibilityState;
import com.evvania.events.BaseKesEventRepository;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tracks the connection to the app's accessibility service. The connection future completes with
 * the first state the service reports; each change of state goes out on the accessibility event
 * source.
 */
public final class AccessibilityController {
    public final AccessibilityEventSource eventSource;
    public final AccessibilityStateStorage stateStorage;
    public final ExecutorAdapter executor;
    public final AccessibilityConfig config;
    public final AccessibilityListener listener;
    public final BaseKesEventRepository publisher;
    public final CompletableFuture<AccessibilityState> connection = new CompletableFuture<>();
    private final AtomicReference<AccessibilityState> state = new AtomicReference<>();

    public AccessibilityController(AccessibilityEventSource eventSource, AccessibilityStateStorage stateStorage,
                                   ExecutorAdapter executor, AccessibilityConfig config,
                                   AccessibilityListener listener, BaseKesEventRepository publisher) {
        this.eventSource = eventSource;
        this.stateStorage = stateStorage;
        this.executor = executor;
        this.config = config;
        this.listener = listener;
        this.publisher = publisher;
    }

    public AccessibilityState getState() {
        return state.get();
    }

    public void setState(AccessibilityState newState) {
        AccessibilityState previous = state.getAndSet(newState);
        connection.complete(newState);
        if (previous != newState) {
            eventSource.postEvent(newState);
        }
    }
}
