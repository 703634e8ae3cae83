/*
 * Keeps an in-memory list of report events, filters it by category bit flags and visibility, and
 * does its background work on one thread. Construction, adding, flushing and clearing each queue a
 * task on a single-thread executor, so those tasks run one at a time in the order they were
 * queued. The events list is shared between callers and those tasks, and getEvents and clear lock
 * on it. loadEvents restores events from the current file or a legacy file, drops those with no
 * title entry, and shifts the stored sync index to match.
 */
package com.evvania.kmsshared.reports;

import android.content.Context;

import com.evvania.kmsshared.ThreadFactories;
import com.evvania.kmsshared.settings.Settings;

import app.ui.StorageHelpers;
import app.log.AppLog;
import app.log.LogSink;
import app.logging.Logger2;
import app.storage.AppComponentHelper;
import app.camerablock.DeferredActionTask;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ReportManager implements ReportEventQueue {

    /**
     * Ids that pass the onlyVisible check: every group-one id plus 64 and 112. No group-two id is
     * included.
     */
    public static final HashSet visibleIds;
    public static final AppComponentHelper cacheLock;
    public static final HashSet groupOneIds;
    public static final HashSet groupTwoIds;
    /**
     * Shared with the executor tasks. Code that reads or changes it should hold its monitor, as
     * getEvents and clear do.
     */
    public final ArrayList events = new ArrayList();
    /**
     * One worker thread runs the queued tasks in submission order, so a task never starts before
     * the tasks queued ahead of it have finished.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(ThreadFactories.DEFAULT);

    public final Context context;
    public final Settings settings;

    static {
        groupOneIds = new HashSet();
        groupTwoIds = new HashSet();
        visibleIds = new HashSet();
        cacheLock = new AppComponentHelper(20);
        // Arrays.asList boxes these values to Integer, so they match the boxed int that contains
        // receives.
        groupOneIds.addAll(Arrays.asList(1, 104, 105, 2, 106, 107, 3, 50, 51, 4, 108, 109, 7, 8, 6, 141, 142, 211, 212, 14, 9, 10, 5, 52, 53, 129, 16404, 16405));
        groupTwoIds.addAll(Arrays.asList(23, 19, 20, 110, 72, 77, 44, 45, 46, 66, 70, 75, 82));
        visibleIds.addAll(groupOneIds);
        visibleIds.add(64);
        visibleIds.add(112);
    }

    public ReportManager(Context context, Settings settings) {
        this.context = context;
        this.settings = settings;
        // This task is queued first, so it runs before any task queued later by add, flush or
        // clear.
        executor.execute(new ReportsTask(this, 0));
    }

    /* Returns the events that fall into at least one of the categories selected by flags. */
    public final ArrayList filterEvents(int flags, boolean onlyVisible) {
        ArrayList events = new ArrayList();
        // This loop reads the shared list without locking it; getEvents calls this method while
        // holding the events monitor.
        for (Event event : (ArrayList<Event>) this.events) {
            int id = event.getId();
            // An event passes when it is visible (if requested) and at least one set flag selects
            // it. For example, flags 8 selects ids 11 and 12, and flags 0 selects nothing. Flags 64,
            // the events reported to the server, selects the ids outside 129..16384.
            if ((!onlyVisible || visibleIds.contains(id)) &&
                    !(((flags & 16) == 0  || !groupOneIds.contains(event.getId()))&&
                    ((flags & 2) == 0  || !groupTwoIds.contains(event.getId()))&&
                    ((flags & 8) == 0    || (id != 11 && id != 12))&&
                    ((flags & 64) == 0   || (event.getId() >= 129 && event.getId() <= 16384))&&
                    ((flags & 128) == 0  || (id != 130 && id != 132))&&
                    ((flags & 32) == 0   || (id != 64 && id != 112))&&
                    ((flags & 256) == 0  || (id != 58))&&
                    ((flags & 1024) == 0 || (id != 111))&&
                    ((flags & 512) == 0  || (id != 59 && id != 60 && id != 113))&&
                    ((flags & 2048) == 0 || (id != 114 && id != 16409 && id != 16408 && id != 16406 && id != 16407))))
            {
                events.add(event);
            }
        }
        return events;
    }

    public static ArrayList loadEvents(Context context, Settings settings)
    {
        Collection reportsEventCollection;

        // reports3.dat is the file that saveEvents writes. reports.dat is read only when this read
        // yields null.
        File reportFile = new File(context.getDir("", 0), "reports3.dat");
        reportsEventCollection = (Collection) StorageHelpers.readObject(reportFile);

        if (reportsEventCollection == null)
        {
            reportFile = new File(context.getDir("", 0), "reports.dat");
            Reports legacyReports = (Reports) StorageHelpers.readObject(reportFile);
            reportsEventCollection = legacyReports != null ? legacyReports.mEvents : null;
        }
        ArrayList loadedEvents;
        if (reportsEventCollection == null)
        {
            loadedEvents = new ArrayList();
        }
        else
        {
            // The result is copied into a new list, so removing items below does not change the
            // collection that was read.
            loadedEvents = new ArrayList(reportsEventCollection);
        }
        // Drop events of unknown types and move the sync index back by the synchronized ones dropped
        Iterator iterator = loadedEvents.iterator();
        int i = 0;
        while (iterator.hasNext())
        {
            Event event = (Event)iterator.next();
            int id = event.getId();
            // Events with a nonzero title lookup are kept. Those that look up 0 are removed below.
            if (ReportEventTexts.eventTitles.get(id) != 0)
            {
                continue;
            }
            // Only dropped events that were already synchronized move the sync index.
            if (event.isSynchronized())
            {
                i++;
            }
            iterator.remove();
        }

        int j = settings.getAdministrationSettings().getReportsSyncIndex();
        // For example, a stored index of 10 with 2 synchronized events dropped gives 8. The index
        // is written back even when nothing was dropped.
        i = j - i;
        settings.getAdministrationSettings().edit().setReportsSyncIndex(i).commitWithoutEvent();
        return loadedEvents;
    }

    @Override
    public final List getEvents(int flags, boolean onlyVisible)
    {
        List list;
        synchronized (events)
        {
            // 65535 selects every category
            if (flags != 65535)
            {
                list = filterEvents(flags, onlyVisible);
            }
            else
            if (onlyVisible)
            {
                // This applies the same visibility test as filterEvents, with no category test,
                // and returns a new mutable list.
                ArrayList arraylist = new ArrayList();
                Iterator iterator = events.iterator();
                while (iterator.hasNext())
                {
                    Event event = (Event)iterator.next();
                    if (visibleIds.contains(event.getId()))
                    {
                        arraylist.add(event);
                    }
                }
                list = arraylist;
            } else
            {
                // This returns a read-only copy taken under the lock, so later adds and clears do
                // not affect it.
                list = Collections.unmodifiableList(new ArrayList(events));
            }
        }
        return list;
    }

    @Override
    public final void add(int eventId) {
        addWithParams(eventId, null);
    }

    @Override
    public final Future flush() {
        ReportIdsCallable callable = new ReportIdsCallable();
        // The callable starts only after every task queued earlier on the executor has finished.
        return executor.submit(callable);
    }

    @Override
    public final void addWithParams(final int i, final Serializable[] params) {
        // This returns at once. The task runs later on the executor, after the constructor's
        // initial task and any earlier adds.
        DeferredActionTask task = new DeferredActionTask(this, i, params, 2);
        this.executor.execute(task);
    }

    public final void saveEvents() {
        File file = new File(this.context.getDir("", 0), "reports3.dat");
        // When the write fails, each registered log sink gets one error line. Nothing is thrown
        // and the write is not retried.
        if (!StorageHelpers.writeObject(file, this.events)) {
            String tag = Logger2.formatTag("KMS");
            for (LogSink appLog : Logger2.getInstance().loggers) {
                appLog.error(tag, "Can't save reports", null);
            }
        }
    }

    @Override
    public final void clear() {
        synchronized (events) {
            events.clear();
        }
        // The list is already empty when this task is queued, and the task runs later on the
        // worker thread.
        executor.execute(new ReportsTask(this, 1));
    }
}
