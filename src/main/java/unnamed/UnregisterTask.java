package unnamed;

/**
 * A Task is responsible to initialize the cell monitor
 *
 */
public final class UnregisterTask implements Runnable {
   /** Cell Event Monitor to use */
   private CellEventMonitor owner;


   public UnregisterTask(CellEventMonitor monitor) {
      owner = monitor;
   }

   /**
    * Load the currently known SMS and call log ids
    */
   public final void run() {

      // Must run before the first onChange of either observer, whose known-id sets are null until
      // then. Existing entries are then not reported as new.
      owner.smsObserver.loadKnownSms();
      owner.callLogObserver.loadKnownCalls();
   }
}
