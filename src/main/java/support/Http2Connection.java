package support;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.Event;

/**
 * The transport crash reports are sent through: an event is queued and the callback hears when
 * it was sent or failed.
 */
public interface Http2Connection {
    void schedule(Event<?> event, TransportScheduleCallback callback);
}
