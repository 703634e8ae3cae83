/*
 * Hands out report event headers one at a time from an assigned event iterator and returns null
 * once it is exhausted. Each header is marked synchronized when its 1-based position is at or
 * below the administration reports sync index.
 */
package com.evvania.kmsshared.reports;

import android.content.Context;

import com.evvania.kmsshared.settings.AdministrationSettingsSection;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.libadminkit.AKEvents;
import com.evvania.libadminkit.EventHeaderProvider;

import java.util.Iterator;

public final class EventHeaderIterator implements EventHeaderProvider {
    public final Context context;
    public int eventIndex;
    public int batchPosition;
    public Event currentEvent;
    public final AdministrationSettingsSection adminSettings;
    public Iterator eventIterator;

    public EventHeaderIterator(Context context, Settings settings) {
        this.context = context;
        adminSettings = settings.getAdministrationSettings();
    }

    @Override
    public final AKEvents.EventHeader nextHeader()
    {
        if (eventIterator.hasNext())
        {
            eventIndex += 1;
            batchPosition = 0;
            currentEvent = (Event) eventIterator.next();
            AKEvents.EventHeader aKEvents$EventHeader = currentEvent.getHeader(context);
            // eventIndex is raised before this check, so with a sync index of 2 the first two
            // headers are synced and the third is not.
            aKEvents$EventHeader.setSync(eventIndex <= adminSettings.getReportsSyncIndex());
            return aKEvents$EventHeader;
        }
        return null;
    }
}
