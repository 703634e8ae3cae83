package update;

import com.evvania.events.Event2;

/**
 * A step of an update of the antivirus bases, posted to the listeners that show the bases state.
 */
public interface UpdateEvent extends Event2 {
}
