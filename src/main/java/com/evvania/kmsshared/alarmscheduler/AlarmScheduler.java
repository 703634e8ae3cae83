/*
 * Maintains alarm events in an AlarmEventsStorage whose map holds one event per EventType and
 * whose priority queue orders them by next date. Changes go through updateEvent, which edits the
 * store under its lock, re-arms the AlarmManager broadcast and rewrites the events file; schedule
 * and cancelEvent both lead into it. rescheduleAll collects due events, runs each outside the
 * store lock, moves it to its next time and re-arms. The storage monitor guards map and queue,
 * rescheduleAll also holds the scheduler's own monitor, and events that stop being stale during
 * updateEvent are passed to the task dispatcher.
 */
package com.evvania.kmsshared.alarmscheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import android.app.Application;
import callbacks.InfoCallback;
import config.ConfigProvider;
import dispatch.TaskDispatcher;
import events.EventInfo;
import app.antivirus2.PendingIntentFlags;
import app.log.AppLog;
import app.log.LogSink;
import app.alarm.SystemServiceHelper;
import app.license2.SignedTicket;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.evvania.endpoint.appfiltering.TaskRunnable;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Keeps alarm events in AlarmEventsStorage, persists them to events.dat and arms one AlarmManager
 * broadcast for the head of the queue. Activation2Refresh events use a separate receiver.
 */
public final class AlarmScheduler implements EventScheduler {
    /**
     * Fifteen seconds; the staleness and due checks compare against twice this, 30 000 ms.
     */
    public static final long OVERDUE_MARGIN_MS = TimeUnit.SECONDS.toMillis(15);
    public static final String TAG = AlarmScheduler.class.getSimpleName();
    public final AlarmManager mAlarmManager;
    public final Application mApplicationHolder;
    public final Context mContext;
    public final TaskDispatcher mEventDispatcher;
    /**
     * Captured once from toString() in the constructor and used to build the log tag when arming
     * hits a security exception.
     */
    public final String mLogName;
    public final PendingIntentFlags mPendingIntentFlagProvider;
    public final AlarmEventsStorage mStorage;
    public final SyncPreferencesHolder mSyncPreferences;

    public AlarmScheduler(KMSApplication kMSApplication, TaskDispatcher eventDispatcher, PendingIntentFlags pendingIntentFlags, ConfigProvider configProvider, Application applicationHolder, SyncPreferencesHolder syncPreferences) {
        this.mContext = kMSApplication;
        this.mEventDispatcher = eventDispatcher;
        this.mApplicationHolder = applicationHolder;
        // persistEvents rebuilds this same file path on every call instead of reading it from the
        // storage, so the two paths must stay in step.
        this.mStorage = new AlarmEventsStorage(new File(kMSApplication.getDir("", 0), "events.dat"));
        this.mLogName = toString();
        this.mAlarmManager = (AlarmManager) kMSApplication.getSystemService("alarm");
        this.mPendingIntentFlagProvider = pendingIntentFlags;
        this.mSyncPreferences = syncPreferences;
    }

    /**
     * Re-arms one broadcast slot per receiver class: it always cancels the pending broadcast
     * first, so a null event or one without a next date only disarms it. The request code is fixed
     * at 0, so a new call replaces the previous alarm, and an Activation2Refresh call touches only
     * the license receiver's slot.
     */
    public void armAlarm(AlarmEvent alarmEvent) {
        Intent intent;
        Context context = this.mContext;
        if (alarmEvent != null && alarmEvent.getType() == EventType.Activation2Refresh) {
            intent = new Intent(context, LicenseBroadcastReceiver.class);
        } else {
            intent = new Intent(context, AlarmBroadcastReceiver.class);
        }
        // Dereferences the flag provider so a null one fails here; withImmutableFlag itself is
        // called statically.
        this.mPendingIntentFlagProvider.getClass();
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntentFlags.withImmutableFlag(134217728));
        AlarmManager alarmManager = this.mAlarmManager;
        alarmManager.cancel(broadcast);
        if (alarmEvent != null && alarmEvent.getNextUtcDate() != null) {
            // Synchronization events record their next date in the sync preferences before the
            // alarm is set; the holder must be a SynchronizationDatePreferences or the cast throws
            // ClassCastException.
            if (alarmEvent.getType() == EventType.Synchronization) {
                Date nextUtcDate = alarmEvent.getNextUtcDate();
                ((SynchronizationDatePreferences) this.mSyncPreferences).saveNextSyncDate(nextUtcDate);
            }
            int sdkInt = Build.VERSION.SDK_INT;
            // Above SDK 30 every event uses the inexact set; from 23 through 30 events needing a
            // doze wake-up go through SystemServiceHelper, and every other case uses setExact. For
            // example, SDK 29 with needWakeUpInDoze false reaches setExact, while SDK 31 never
            // does.
            if (sdkInt > 30) {
                alarmManager.set(0, alarmEvent.getNextUtcDate().getTime(), broadcast);
            } else if (sdkInt >= 23 && alarmEvent.needWakeUpInDoze()) {
                SystemServiceHelper.scheduleExactAlarm(alarmManager, alarmEvent.getNextUtcDate().getTime(), broadcast);
            } else {
                try {
                    alarmManager.setExact(0, alarmEvent.getNextUtcDate().getTime(), broadcast);
                } catch (SecurityException e) {
                    // Only the two known messages are absorbed, and any other SecurityException
                    // propagates. When one is absorbed, the earlier cancel has already run, so
                    // this receiver has no alarm until the next arm call, and the exception is
                    // sent to every log sink.
                    String message = e.getMessage();
                    if (!message.contains("Too many alarms") && !message.contains("nor current process has android.permission.INTERACT_ACROSS_USERS")) {
                        throw e;
                    }
                    String tag = AppLog.makeTag(this.mLogName);
                    Iterator iterator = ((Set) AppLog.getInstance().sinks).iterator();
                    while (iterator.hasNext()) {
                        ((LogSink) iterator.next()).log(tag, "Got a security exception when tried to schedule an alarm broadcast", e);
                    }
                }
            }
        }
    }

    // An event is stale when it is overdue by more than twice the margin.
    public static boolean isStale(AlarmEvent alarmEvent) {
        Date date = new Date();
        Date nextUtcDate = alarmEvent.getNextUtcDate();
        if (nextUtcDate == null || !nextUtcDate.before(date)) {
            return false;
        }
        long abs = Math.abs(nextUtcDate.getTime() - date.getTime());
        // Example: at 12:00:00 a date of 11:59:40 is 20 000 ms overdue and not stale, while
        // 11:59:20 is 40 000 ms overdue and stale; future and null dates have already returned
        // false.
        return abs > OVERDUE_MARGIN_MS * 2;
    }

    /**
     * Takes the store lock, then the class lock; other code taking both must use the same order.
     * The file is replaced with the whole event map; a write failure is logged, not thrown, and
     * leaves it as it was.
     */
    public void persistEvents() {
        // The path is recomputed here and matches the one the storage was built with.
        File dir = this.mContext.getDir("", 0);
        File file = new File(dir, "events.dat");
        AlarmEventsStorage storage = this.mStorage;
        synchronized (storage) {
            synchronized (AlarmEventsStorage.class) {
                ObjectOutputStream objectOutputStream = null;
                File tmp = new File(file.getPath() + ".tmp");
                try {
                    objectOutputStream = new ObjectOutputStream(new FileOutputStream(tmp));
                    // Only the events map is serialized; the queue is not written.
                    objectOutputStream.writeObject(storage.events);
                    objectOutputStream.close();
                    if (!tmp.renameTo(file)) {
                        throw new IOException("rename failed: " + tmp);
                    }
                } catch (IOException | IllegalStateException e) {
                    AppLog.logException("a", e);
                } finally {
                    AlarmEventsStorage.closeQuietly(objectOutputStream);
                    // Deleting in finally clears a partial temp file after a failure; after a
                    // successful rename the temp name no longer exists.
                    tmp.delete();
                }
            }
        }
    }

    /**
     * Re-sorts events whose next time moved and arms the queue head; an empty queue peeks null,
     * which armAlarm turns into a plain cancel of the AlarmBroadcastReceiver alarm.
     */
    public void scheduleNextAlarm() {
        AlarmEvent alarmEvent;
        AlarmEventsStorage storage = this.mStorage;
        synchronized (storage) {
            if (!storage.eventQueue.isEmpty()) {
                PriorityQueue priorityQueue = new PriorityQueue(storage.eventQueue.size(), new AlarmEventsStorage.AlarmEventComparator());
                Iterator<AlarmEvent> it = storage.eventQueue.iterator();
                while (it.hasNext()) {
                    AlarmEvent next = it.next();
                    // Events for which updateNextTime(false) returns true are taken out through
                    // the iterator, which permits removal during the walk, and added back after
                    // the loop so the heap places them afresh; events returning false keep their
                    // position.
                    if (next.updateNextTime(false)) {
                        it.remove();
                        priorityQueue.add(next);
                    }
                }
                storage.eventQueue.addAll(priorityQueue);
            }
            // The head is read under the lock, but arming happens after the lock is released.
            alarmEvent = (AlarmEvent) storage.eventQueue.peek();
        }
        armAlarm(alarmEvent);
    }

    /**
     * The stale set is sampled before and after the change. A null event with a stored one removes
     * it, and a non-null event that differs by equalsWithNextDate replaces it; a null event with
     * nothing stored, an equal event, or EventType.Empty changes nothing and skips arming and
     * persisting.
     */
    public void updateEvent(AlarmEvent alarmEvent, EventType eventType) {
        HashSet staleEvents = getStaleEvents();
        if (eventType != EventType.Empty) {
            AlarmEvent event = this.mStorage.getEvent(eventType);
            boolean isChanged = true;
            boolean isRemoved = alarmEvent == null && event != null;
            if (alarmEvent == null || alarmEvent.equalsWithNextDate(event)) {
                isChanged = false;
            }
            if (isRemoved || isChanged) {
                if (isRemoved) {
                    this.mStorage.cancel(eventType);
                } else {
                    AlarmEventsStorage storage = this.mStorage;
                    synchronized (storage) {
                        // removeEvent is called for the type before the new event is put and
                        // queued, all under one lock; the key is the event's own getType() rather
                        // than the eventType argument.
                        storage.removeEvent(alarmEvent.getType(), false);
                        storage.events.put(alarmEvent.getType(), alarmEvent);
                        storage.eventQueue.add(alarmEvent);
                    }
                }
                // Activation2Refresh is armed directly on its own receiver and skips the
                // queue-wide re-sort; every other change, including any removal, goes through
                // scheduleNextAlarm.
                if (alarmEvent != null && EventType.Activation2Refresh == alarmEvent.getType()) {
                    armAlarm(alarmEvent);
                } else {
                    scheduleNextAlarm();
                }
                persistEvents();
            }
        }
        HashSet staleEvents2 = getStaleEvents();
        // The difference holds events stale before the update but not after it, such as one just
        // cancelled or moved to a later date; when it is empty nothing is dispatched.
        Sets.SetView changedEvents = Sets.difference(staleEvents, staleEvents2);
        if (!changedEvents.isEmpty()) {
            TaskRunnable taskRunnable = new TaskRunnable(9, this, changedEvents);
            this.mEventDispatcher.dispatch(taskRunnable);
        }
    }

    /**
     * onCancelled runs for listener events while the storage lock is held and before map and queue
     * are emptied; afterwards the AlarmBroadcastReceiver alarm is disarmed and an empty map is
     * written.
     */
    @Override
    public void cancelAll() {
        AlarmEventsStorage storage = this.mStorage;
        synchronized (storage) {
            for (AlarmEvent alarmEvent : (Collection<AlarmEvent>) storage.events.values()) {
                if (alarmEvent instanceof AlarmCancelListener) {
                    ((AlarmCancelListener) alarmEvent).onCancelled();
                }
            }
            storage.events.clear();
            storage.eventQueue.clear();
        }
        scheduleNextAlarm();
        persistEvents();
    }

    /**
     * Passing a null event with the type makes updateEvent take its removal path.
     */
    @Override
    public void cancelEvent(EventType eventType) {
        updateEvent(null, eventType);
    }

    /**
     * Returns true when no event is stored for the type or when a ready ConnectionRetryEvent was
     * just removed; any other stored event stays scheduled and yields false.
     */
    @Override
    public boolean cancelRetryIfReady(EventType eventType) {
        AlarmEvent event = this.mStorage.getEvent(eventType);
        if (event != null) {
            if (!(event instanceof ConnectionRetryEvent) || !((ConnectionRetryEvent) event).isReadyToBeCanceled()) {
                return false;
            }
            updateEvent(null, eventType);
            return true;
        }
        return true;
    }

    @Override
    public SignedTicket createInfo(InfoCallback infoCallback) {
        return null;
    }

    /**
     * Snapshots the queue under the lock and filters outside it. Example at 12:00:00: dates of
     * 12:00:20, 11:59:50 or null are due, 12:00:45 is skipped, and anything stale is due.
     */
    public ArrayList getDueEvents() {
        ArrayList arrayList = new ArrayList();
        AlarmEventsStorage storage = this.mStorage;
        Collection events;
        synchronized (storage) {
            events = ImmutableList.copyOf(storage.eventQueue);
        }
        for (AlarmEvent alarmEvent : (Collection<AlarmEvent>) events) {
            if (!isStale(alarmEvent)) {
                Date date = new Date();
                Date nextUtcDate = alarmEvent.getNextUtcDate();
                // Events that are still well ahead in time are not due yet.
                if (nextUtcDate != null && nextUtcDate.after(date) && Math.abs(nextUtcDate.getTime() - date.getTime()) > OVERDUE_MARGIN_MS * 2) {
                    continue;
                }
            }
            arrayList.add(alarmEvent);
        }
        return arrayList;
    }

    /**
     * Uses the same snapshot approach as getDueEvents and returns a HashSet, so updateEvent can
     * compare two samples with Sets.difference.
     */
    public HashSet getStaleEvents() {
        HashSet hashSet = new HashSet();
        ImmutableList immutableListCopyOf;
        AlarmEventsStorage storage = this.mStorage;
        synchronized (storage) {
            immutableListCopyOf = ImmutableList.copyOf(storage.eventQueue);
        }
        Iterator it = immutableListCopyOf.iterator();
        while (it.hasNext()) {
            AlarmEvent alarmEvent = (AlarmEvent) it.next();
            if (isStale(alarmEvent)) {
                hashSet.add(alarmEvent);
            }
        }
        return hashSet;
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
    }

    /**
     * The scheduler monitor serializes whole passes and takes the storage lock inside it, so code
     * holding the storage lock must not wait on this one. Due events are collected, the alarm
     * re-armed and the file rewritten first; only if any are due does it call awaitInitialization
     * and run them.
     */
    @Override
    public void rescheduleAll() {
        synchronized (this) {
            try {
                ArrayList dueEvents = getDueEvents();
                scheduleNextAlarm();
                persistEvents();
                if (!dueEvents.isEmpty()) {
                    ((KMSApplication) this.mApplicationHolder).awaitInitialization();
                    Iterator it = dueEvents.iterator();
                    while (it.hasNext()) {
                        AlarmEvent alarmEvent = (AlarmEvent) it.next();
                        // run() is called outside the storage lock; an exception from any event
                        // ends the loop, skips the final re-arm and persist, and is logged to
                        // every sink.
                        alarmEvent.run();
                        // An event whose updateNextTime(true) returns false is removed from the
                        // store. Another leaves the queue while its date changes and goes back in,
                        // because a PriorityQueue orders elements only on insertion.
                        synchronized (this.mStorage) {
                            boolean queued = this.mStorage.eventQueue.remove(alarmEvent);
                            if (!alarmEvent.updateNextTime(true)) {
                                this.mStorage.cancel(alarmEvent.getType());
                            } else if (queued) {
                                this.mStorage.eventQueue.add(alarmEvent);
                            }
                        }
                    }
                    scheduleNextAlarm();
                    persistEvents();
                }
            } catch (Exception e) {
                String tag = AppLog.makeTag(TAG);
                Iterator iterator = ((Set) AppLog.getInstance().sinks).iterator();
                while (iterator.hasNext()) {
                    ((LogSink) iterator.next()).log(tag, "Failed to run AlarmEvents", e);
                }
            }
        }
    }

    /**
     * Uses the event's own type as the key; a null argument throws NullPointerException at
     * getType().
     */
    @Override
    public void schedule(AlarmEvent alarmEvent) {
        updateEvent(alarmEvent, alarmEvent.getType());
    }
}
