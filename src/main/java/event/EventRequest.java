package event;

import com.google.android.datatransport.Priority;

import java.util.Arrays;
import java.util.Objects;

/**
 * Where events go: the backend's name, its extras and the priority they are sent with.
 */
public final class EventRequest {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public EventRequest(String backendName, byte[] extras, Priority priority) {
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    /** The same destination with another priority. */
    public EventRequest withPriority(Priority priority) {
        return new EventRequest(this.backendName, this.extras, priority);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EventRequest)) {
            return false;
        }
        EventRequest other = (EventRequest) obj;
        return this.backendName.equals(other.backendName) && Arrays.equals(this.extras, other.extras)
                && this.priority == other.priority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.backendName, Arrays.hashCode(this.extras), this.priority);
    }

    @Override
    public String toString() {
        return "TransportContext(" + this.backendName + ", " + this.priority + ")";
    }
}
