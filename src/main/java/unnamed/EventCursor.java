/*
 * Walks filtered report events one at a time, and each event's parameters in turn. It marks events
 * up to a saved index as already synced and stores the position back in EnterpriseSettings.
 * startEvents must run before nextHeader or nextParam.
 */
package unnamed;

import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.Reports;
import com.evvania.libadminkit.AKEvents;

import java.util.Enumeration;

public class EventCursor {
    public Event currentEvent;
    public Enumeration<Event> events;
    public int eventIndex;
    public int paramIndex;
    public EnterpriseSettings storage;

    public EventCursor() {
        this.paramIndex = 0;
        this.currentEvent = null;
        this.storage = (EnterpriseSettings)Settings2.instance.getSection(11);
    }

    public AKEvents.EventHeader startEvents() {
        this.events = Reports.getFilteredEvents(64);
        // Starting at -1 makes the first nextHeader move to index 0.
        this.eventIndex = -1;
        return this.nextHeader();
    }

    public String nextParam() {
        Event event = this.currentEvent;
        // Reads at the current index, then advances; nextHeader resets it to 0 for each event.
        int i = this.paramIndex;
        this.paramIndex = i + 1;
        return event.param(i);
    }

    public AKEvents.EventHeader nextHeader() {
        if (events.hasMoreElements()) {
            // For example, with a stored value of 2, events 0, 1 and 2 are marked synced, and
            // events from 3 onward are not.
            ++eventIndex;
            this.paramIndex = 0;
            this.currentEvent = this.events.nextElement();
            AKEvents.EventHeader header = currentEvent.getHeader();
            // Events up to the stored index were already synchronized
            header.setSync(eventIndex <= (Integer)storage.getValue(8));
            return header;
        }
        return null;
    }

    public void saveIndex() {
        EnterpriseSettings storage = this.storage;
        int eventIndex = this.eventIndex;
        // A stored -1 marks no event as synced on the next pass.
        if (eventIndex < -1) {
            eventIndex = -1;
        }
        storage.setValue(8, eventIndex);
        this.storage.save();
    }
}
