package unnamed;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;

import java.util.Comparator;

/**
 * Orders events by next date, then by priority, smallest first.
 */
final class EventTimeComparator implements Comparator {
   /** The scheduler to use */
   private AlarmScheduler scheduler;

   EventTimeComparator(AlarmScheduler scheduler) {
      this.scheduler = scheduler;
   }

   public final int compare(Object o1, Object o2) {

      AlarmEvent e1 = (AlarmEvent) o1;
      AlarmEvent e2 = (AlarmEvent) o2;

      // //////////////////
      // Date checking
      // 1. Earlier time = less
      // 2. Later time = more
      // /////////////////

      if (e1.getNextUTCDate().before(e2.getNextUTCDate())) {
         return -1;
      } else {
         if (e1.getNextUTCDate().after(e2.getNextUTCDate())) {
            return 1;
         }
      }

      /// ////////////////
      // For same dates, compare priorities
      // 1. Smaller priority = less
      // 2. Larger priority = more
      // /////////////////

      if (e1.getPriority() < e2.getPriority()) {
         return -1;
      } else {
         if (e1.getPriority() > e2.getPriority()) {
            return 1;
         }
      }

      // Returning zero for an equal date and priority lets a stable sort keep the storage slot
      // order.
      return 0;
   }
}
