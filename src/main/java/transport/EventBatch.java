/*
 * Groups an event list with a TimeWindow, GlobalMetrics and a source string into one record with
 * final fields.
 */
package transport;

import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics;
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventBatch {
    public static final int ZERO = 0;
    public final TimeWindow context;
    public final List events;
    public final GlobalMetrics policy;
    public final String source;

    static {
        Collections.unmodifiableList(new ArrayList());
    }

    /**
     * Only the references are stored, so the events list remains shared with the caller and any
     * later change to it shows here.
     */
    public EventBatch(TimeWindow context, List events, GlobalMetrics policy, String source) {
        this.context = context;
        this.events = events;
        this.policy = policy;
        this.source = source;
    }
}
