/*
 * Extends AlarmEventScheduler with operations that add, cancel and re-arm alarm events keyed by
 * EventType, plus event and info callbacks.
 */
package com.evvania.kmsshared.alarmscheduler;

import app.license2.SignedTicket;

import events.EventInfo;
import callbacks.InfoCallback;

public interface EventScheduler extends AlarmEventScheduler {
    void cancelAll();

    void cancelEvent(EventType eventType);

    boolean cancelRetryIfReady(EventType eventType);

    SignedTicket createInfo(InfoCallback infoCallback);

    void onEvent(EventInfo eventInfo);

    void rescheduleAll();

    void schedule(AlarmEvent alarmEvent);
}
