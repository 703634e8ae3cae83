/*
 * Keeps up to 18 alarm events in an `AlarmEventsStorage` and keeps one `AlarmManager` wake-up
 * alarm set for the first id that `getNextEventsIds` returns. After each change it saves the
 * storage to `alarm_events.dat`. `scheduleEvent` and `removeEvent` change a slot and then call
 * `updateAlarm`. `reload` either restores the storage and collects due events in the calling
 * thread, or holds a wake lock and sets the storage to null. In both cases it starts an
 * `AlarmTriggerTask`. While the storage is null, the synchronized public methods return early.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.evvania.kmsdaemon.TimeUpdatedReceiver;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.alarmscheduler.AlarmEventsStorage;
import com.evvania.kmsshared.alarmscheduler.KMSAlarmBroadcastReceiver;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

public final class AlarmScheduler {
   /** The context of this task */
   private final Context context;

   /** The factory to use for creating events */
   private final AlarmEventFactory eventFactory;

   /** The AlarmManager to use */
   private final AlarmManager alarmManager;

   /** Currently running wake lock */
   private PowerManager.WakeLock wakeLock = null;

   /** Storage for all existing events */
   AlarmEventsStorage eventsStorage;

   /** Its own file: the event scheduler keeps its events, in another form, in events.dat. */
   private static final String EVENTS_FILE = "alarm_events.dat";

   /**
    * The storage gets 18 slots, the same ids 0 to 17 that `getDueEvents` scans. This scheduler is
    * also registered as a time listener through a `TimeChangeHandler`.
    */
   public AlarmScheduler(KMSApplication context, AlarmEventFactory eventFactory) {
      this.eventFactory = eventFactory;
      this.context = context;
      this.eventsStorage = new AlarmEventsStorage(18);
      this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);

      TimeUpdatedReceiver.addTimeListener(new TimeChangeHandler(this));
   }

   /**
    * Reschedules alarmManager alarm
    */
   void updateAlarm(Vector<Integer> vector) {
      // The field is read once, so the whole method works on a single reference.
      AlarmEventsStorage events = eventsStorage;

      if (events == null) {
         return;
      }

      AlarmEvent currentEvent = null;
      boolean empty = true;

      Intent broadcast = new Intent(context, KMSAlarmBroadcastReceiver.class);

      if (vector != null && vector.size() > 0) {
         currentEvent = events.getEvent(vector.get(0).intValue());
         empty = false;
      }

      // Request code 0 and the same receiver intent give one alarm identity. `FLAG_CANCEL_CURRENT`
      // replaces any earlier `PendingIntent`, and `cancel` clears the alarm already set, so only
      // one alarm is ever pending.
      PendingIntent sender = PendingIntent.getBroadcast(context, 0, broadcast, PendingIntent.FLAG_CANCEL_CURRENT);
      try {
         alarmManager.cancel(sender);
      } catch (Exception e) {
         Log.e("KMS", "AlarmManager update was not canceled. " + e.toString());
      }

      // Only the first id counts. If its slot is empty, the old alarm stays cancelled and none is
      // set.
      if (!empty) {
         if (currentEvent != null) {
            // `RTC_WAKEUP` wakes the device at that wall-clock time in milliseconds.
            alarmManager.set(AlarmManager.RTC_WAKEUP, currentEvent.getNextUTCDate().getTime(), sender);
         }
      }
      // The file is written even when no id remains, so a removed event stays removed.
      File storage = context.getDir("", Context.MODE_PRIVATE);
      // Written to the app's private directory.
      events.storeEvents(new File(storage, EVENTS_FILE));
   }

   public final synchronized void removeEvent(int eid) {

      if (eventsStorage == null) {
         return;
      }

      // A null slot removes the event; the alarm then moves to the next remaining id.
      eventsStorage.setEvent(eid, null);
      updateAlarm(eventsStorage.getNextEventsIds());
   }

   public final synchronized void scheduleEvent(int eid) {

      if (eventsStorage == null) {
         return;
      }

      // The factory builds a new event that replaces whatever the slot held.
      eventsStorage.setEvent(eid, eventFactory.createEvent(eid));
      updateAlarm(eventsStorage.getNextEventsIds());
   }

   public final synchronized AlarmEvent getEvent(int eid) {

      if (eventsStorage == null) {
         return null;
      }

      return eventsStorage.getEvent(eid);
   }

   /**
    * An event is due when its next date is within 15 seconds of now, before or after. Example: 10
    * s ago or 10 s ahead means due. 20 s ahead means skipped. 20 s ago means due only if
    * `runIfMissed` is true. The result is sorted by earliest date, then by lower priority.
    */
   final synchronized Vector<AlarmEvent> getDueEvents() {
      AlarmEvent event;
      Vector<AlarmEvent> due = new Vector<AlarmEvent>();
      Date cDate, eDate;
      boolean add;

      for (int i = 0; i < 18; ++i) {
         event = eventsStorage.getEvent(i);
         if (event != null) {
            add = true;
            cDate = new Date();
            eDate = event.getNextUTCDate();
            if (eDate.before(cDate) && Math.abs(eDate.getTime() - cDate.getTime()) > 15000L) {
               add = false;
               if (event.runIfMissed()) {
                  due.add(event);
               }
            } else {
               // Takes the time and date again, so this check uses fresh values.
               cDate = new Date();
               eDate = event.getNextUTCDate();
               if (eDate.after(cDate) && Math.abs(eDate.getTime() - cDate.getTime()) > 15000L) {
                  add = false;
               }
            }
            if (add) {
               due.add(event);
            }
         }
      }

      Collections.sort(due, new EventTimeComparator(this));

      return due;
   }

   //
   // Restoration stuff
   //

   private boolean acquireWakeLock() {

      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      // A partial wake lock keeps the CPU running while the screen may be off.
      wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "KMSSchedulerWakeLock");

      // acquire the wake lock
      boolean acquired = true;
      try {
         wakeLock.acquire();
      } catch (Exception e) {
         e.printStackTrace();
         // Returning false sends `reload` down the path that restores in this thread.
         acquired = false;
      }

      return acquired;
   }

   /**
    * Returns true when no lock is held. The field is cleared in `finally` even when release
    * throws, so the next acquire starts clean.
    */
   boolean releaseWakeLock() {

      boolean released = true;

      if (wakeLock != null) {
         try {
            if (wakeLock.isHeld()) {
               wakeLock.release();
            }
         } catch (Exception e) {
            e.printStackTrace();
            released = false;
         } finally {
            wakeLock = null;
         }
      }

      return released;
   }

   synchronized void restoreStorage() {
      File storage = context.getDir("", Context.MODE_PRIVATE);
      eventsStorage = AlarmEventsStorage.restoreEvents(new File(storage, EVENTS_FILE));

      // If nothing can be restored, an empty 18-slot storage is used, so later calls still find
      // storage.
      if (eventsStorage == null) {
         Log.e("KMS", "Can't restore events storage");
         eventsStorage = new AlarmEventsStorage(18);
      }
   }

   public final void reload() {
      Vector<AlarmEvent> dueEvents = null;

      if (!acquireWakeLock()) {
         // No wake lock acquired: restore the storage and collect the due events in this thread
         synchronized (this) {
            restoreStorage();
            if (eventsStorage != null) {
               dueEvents = getDueEvents();
               updateAlarm(eventsStorage.getNextEventsIds());
            }
         }
      } else {
         // Wake lock acquired: leave restoring the storage to the worker thread
         synchronized (this) {
            // With null storage, `scheduleEvent`, `removeEvent` and `getEvent` return without
            // acting.
            eventsStorage = null;
         }
      }

      // The due events are always triggered in a separate thread
      new Thread(new AlarmTriggerTask(this, dueEvents)).start();
   }

}
