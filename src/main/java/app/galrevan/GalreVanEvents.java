/*
 * An event repository with no behavior of its own beyond its base, built from an EventBase.
 */
package app.galrevan;

import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventBase;

public final class GalreVanEvents extends BaseKesEventRepository {
  public GalreVanEvents(EventBase eventBase) {
    super(eventBase);
  }
}
