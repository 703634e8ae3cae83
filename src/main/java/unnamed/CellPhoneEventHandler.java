package unnamed;

import com.norsavia.shared.cellmon.CellPhoneEvent;

/**
 * The event handler should return true to consume a Cell Phone Event and false to pass it on
 * Event Monitor uses priority to decide who should be called first
 *
 */
public interface CellPhoneEventHandler {
   /**
    * Returns true to consume the event so that lower-priority handlers never see it.
    */
   boolean handleEvent(CellPhoneEvent event);
   /**
    * A higher value is called earlier.
    */
   int getPriority();
}
