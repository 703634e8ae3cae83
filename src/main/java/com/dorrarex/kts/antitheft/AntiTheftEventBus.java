package com.dorrarex.kts.antitheft;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

/**
 * The anti-theft event repository: state changes and the results of anti-theft work (e.g. a
 * mugshot taken or failed) reach its listeners on the event executor.
 */
public class AntiTheftEventBus extends BaseKesEventRepository {

    public AntiTheftEventBus(EventBase eventExecutorProvider) {
        super(eventExecutorProvider);
    }

    public void post(Object event) {
        postEvent(event);
    }
}
