package telemetrybackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import telemetrysender.TelemetryEventSender;

/**
 * Stand-in for the telemetry backend the events are sent to: it keeps the events it received on
 * this machine, in the order they came.
 */
public final class TelemetryBackend implements TelemetryEventSender {
    private static final List<Object> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void sendEvents(List<?> events) {
        RECEIVED.addAll(events);
    }

    /** The events received so far. */
    public static List<Object> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }
}
