package components;

import com.google.firebase.components.DependencyException;
import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;

import java.util.Collections;
import java.util.Set;

/**
 * Publisher handed to a component that may publish only the event types it declared; any other
 * event is refused before it reaches the delegate.
 */
public final class GuardedPublisher implements Publisher {
    private final Set<Class<?>> allowedEvents;
    private final Publisher delegate;

    /** A publisher for a component that declared no events: every publish is refused. */
    public GuardedPublisher() {
        this(Collections.<Class<?>>emptySet(), null);
    }

    public GuardedPublisher(Set<Class<?>> allowedEvents, Publisher delegate) {
        this.allowedEvents = allowedEvents;
        this.delegate = delegate;
    }

    @Override
    public void publish(Event<?> event) {
        if (delegate == null || !allowedEvents.contains(event.getType())) {
            throw new DependencyException("Attempting to publish an undeclared event " + event + ".");
        }
        delegate.publish(event);
    }
}
