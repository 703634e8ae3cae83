/*
 * Immutable pair of a dropped-event count and the LogEventDropped.Reason for dropping those
 * events.
 */
package transport;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public final class DroppedEventCount {
    public final long count;
    public final LogEventDropped.Reason reason;

    public DroppedEventCount(long count, LogEventDropped.Reason reason) {
        this.count = count;
        this.reason = reason;
    }
}
