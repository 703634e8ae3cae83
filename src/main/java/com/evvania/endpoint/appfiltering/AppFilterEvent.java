/*
 * Final event repository that only passes its EventBase to the BaseKesEventRepository constructor.
 */
package com.evvania.endpoint.appfiltering;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

public final class AppFilterEvent extends BaseKesEventRepository {
    public AppFilterEvent(EventBase eventBase) {
        super(eventBase);
    }
}
