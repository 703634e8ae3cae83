package webfilter;

import com.evvania.events.Event2;

/**
 * A change of the web filter's state, posted on the protection event repository.
 */
public interface WebFilterEvent extends Event2 {
}
