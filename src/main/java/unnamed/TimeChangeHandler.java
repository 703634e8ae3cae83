package unnamed;

/**
 * Reloads the scheduler whenever the system reports a time update.
 */
public final class TimeChangeHandler implements TimeChangeListener {
   /** The scheduler to inform */
   private AlarmScheduler scheduler;

   /**
    * Construct a new handler that reloads the given scheduler
    */
   TimeChangeHandler(AlarmScheduler scheduler) {
      this.scheduler = scheduler;
   }

   //
   // TimeChangeListener
   //

   @Override
   public final void onTimeUpdated() {
      scheduler.reload();
   }
}
