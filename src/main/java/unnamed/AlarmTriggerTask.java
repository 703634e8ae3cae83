package unnamed;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.alarmscheduler.AlarmEvent;

import java.util.Vector;

/**
 * Restores the storage if reload left that to it, fires each due event in order, and always
 * releases the wake lock.
 */
final class AlarmTriggerTask implements Runnable {
   /** The scheduler to inform */
   private AlarmScheduler scheduler;

   /** The events to trigger */
   private Vector events;

   /**
    * Construct a new task for the given scheduler and
    * the events that are already due
    */
   AlarmTriggerTask(AlarmScheduler scheduler, Vector dueEvents) {
      this.scheduler = scheduler;
      this.events = dueEvents;
   }

   /**
    * Do all work of reloading the scheduler
    */
   public final void run() {
      Vector dueEvents = events;

      try {

         // Only the restore step holds the scheduler lock. Events fire outside it, so other
         // scheduler calls are not blocked meanwhile.
         synchronized (scheduler) {
            if (scheduler.eventsStorage == null) {
               // The calling context didn't restore the storage
               // so do it ourselves and collect the due events

               scheduler.restoreStorage();
               if (scheduler.eventsStorage == null) {
                  scheduler.releaseWakeLock();
                  return;
               }

               // getDueEvents is called while holding the lock, as that method requires.
               dueEvents = scheduler.getDueEvents();
               scheduler.updateAlarm(scheduler.eventsStorage.getNextEventsIds());
            }
         }

         if (dueEvents == null || dueEvents.size() == 0) {
            // No due events found. release wakelock and die
            scheduler.releaseWakeLock();
            return;
         }

         AlarmEvent currentEvent;

         KMSApplication context = KMSApplication.getInstance();
         // Events may run before the application has initialized, for example after a wake-up
         // alarm.
         if (!context.initSuccessful)
            context.initApplication();

         for (int i = 0; i < dueEvents.size(); i++) {
            currentEvent = (AlarmEvent) dueEvents.get(i);
            if (null != currentEvent) {
               KMSLog.info("KMS", "AlarmScheduler - alarm triggered for event " + currentEvent.getClass().toString());
               try {
                  currentEvent.onStartEvent();
               } catch (Exception e) {
                  KMSLog.info("KMS", "AlarmScheduler - event failed to start: " + e);
                  e.printStackTrace();
               }
            } else {
               KMSLog.debug("KMS", "AlarmScheduler - current event is null");
            }
         }

      } catch (Exception e) {
         // The catch falls through to the release below, so a failing event never leaves the
         // device held awake.
         e.printStackTrace();
      }

      scheduler.releaseWakeLock();
   }
}
