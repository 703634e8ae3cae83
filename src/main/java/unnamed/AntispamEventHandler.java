/*
 * Forwards antispam events to a menu fragment. A PolicyChanged event makes the fragment refresh
 * its shield label, and every other antispam event type is ignored.
 */
package unnamed;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;
import com.evvania.antispam.AntispamEvent;
import com.evvania.antispam.AntispamEventType;

/**
 * Antispam event handler.
 */
final class AntispamEventHandler implements EventListener {
    private MenuFragment owner;

    AntispamEventHandler(MenuFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Handle event.
     */
    @Override
    public final void onEvent(Event2 e) {
        // The cast throws ClassCastException if this listener is handed an event that is not an
        // AntispamEvent.
        AbstractTypedAppEvent event = (AntispamEvent) e;
        switch ((AntispamEventType) event.eventType) {
            case PolicyChanged:
                this.owner.refreshShieldLabel();
                break;
            default:
                break;
        }
    }
}
