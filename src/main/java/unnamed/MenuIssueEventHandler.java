/*
 * Refreshes the owning menu fragment's shield label whenever an issue is added, changed or
 * removed; any other issue event type is ignored.
 */
package unnamed;

import com.dorrarex.components.appevents.AbstractTypedAppEvent;
import com.evvania.issues.IssueEvent;
import com.evvania.issues.IssueEventType;

/**
 * Issue event handler.
 */
final class MenuIssueEventHandler implements EventListener {
    private MenuFragment owner;

    MenuIssueEventHandler(MenuFragment fragment) {
        owner = fragment;
    }

    /**
     * Handle event.
     */
    @Override
    public final void onEvent(Event2 e) {
        // Both casts throw ClassCastException if an event that is not an issue event is delivered
        // to this listener.
        AbstractTypedAppEvent event = (IssueEvent) e;
        switch ((IssueEventType) event.eventType) {
            case Changed:
            case Removed:
            case Added:
            	owner.refreshShieldLabel();
            	break;
            default:
                break;
        }
    }
}
