/*
 * Final event repository that only passes its EventBase to the BaseKesEventRepository constructor.
 */
package com.evvania.endpoint.appcontrol;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

public final class AppControlEvent extends BaseKesEventRepository {
    public AppControlEvent(EventBase eventBase) {
        super(eventBase);
    }
}
