package event;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One event queued for a transport: the transport's name, an optional code, the payload, when it
 * happened (wall clock and uptime) and its metadata.
 */
public final class EventBatch {
    public final String transportName;
    public final Integer code;
    public final EncodedData payload;
    public final long eventMillis;
    public final long uptimeMillis;
    public final Map<String, String> metadata;

    public EventBatch(String transportName, Integer code, EncodedData payload, long eventMillis,
                      long uptimeMillis, Map<String, String> metadata) {
        if (transportName == null) {
            throw new NullPointerException("Null transportName");
        }
        if (payload == null) {
            throw new NullPointerException("Null encodedPayload");
        }
        if (metadata == null) {
            throw new NullPointerException("Null autoMetadata");
        }
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.metadata = Collections.unmodifiableMap(new HashMap<>(metadata));
    }

    /** A builder holding this event's values, to make a changed copy. */
    public Builder toBuilder() {
        return new Builder(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EventBatch)) {
            return false;
        }
        EventBatch other = (EventBatch) obj;
        return this.transportName.equals(other.transportName) && Objects.equals(this.code, other.code)
                && this.payload.equals(other.payload) && this.eventMillis == other.eventMillis
                && this.uptimeMillis == other.uptimeMillis && this.metadata.equals(other.metadata);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.transportName, this.code, this.payload, this.eventMillis, this.uptimeMillis, this.metadata);
    }

    @Override
    public String toString() {
        return "EventInternal{transportName=" + this.transportName + ", code=" + this.code + ", encodedPayload="
                + this.payload + ", eventMillis=" + this.eventMillis + ", uptimeMillis=" + this.uptimeMillis
                + ", autoMetadata=" + this.metadata + "}";
    }

    /**
     * Makes a copy of an event with more metadata.
     */
    public static final class Builder {
        private final EventBatch source;
        private final Map<String, String> metadata;

        Builder(EventBatch source) {
            this.source = source;
            this.metadata = new HashMap<>(source.metadata);
        }

        public Builder addMetadata(String name, String value) {
            this.metadata.put(name, value);
            return this;
        }

        public EventBatch build() {
            return new EventBatch(this.source.transportName, this.source.code, this.source.payload,
                    this.source.eventMillis, this.source.uptimeMillis, this.metadata);
        }
    }
}
