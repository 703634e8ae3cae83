/*
 * Forwards antivirus events to the owning menu fragment. A bases-update state change goes to its
 * update-state callback, and a service state change goes to its scan-state callback; other event
 * types are ignored.
 */
package unnamed;

import com.evvania.antivirus.AntivirusEvent;

/**
 * Antivirus event handler.
 */
final class MenuAntivirusEventHandler implements EventListener {
    private MenuFragment owner;

    MenuAntivirusEventHandler(MenuFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Handle event.
     */
    @Override
    public final void onEvent(Event2 e) {
        // The cast throws ClassCastException if an event of another class is delivered here.
        AntivirusEvent event = (AntivirusEvent) e;
        switch (event.eventType) {
            case BasesUpdateStateChanged:
                this.owner.onUpdateStateChanged(event.getBasesUpdateState());
                break;
            case ServiceStateChanged:
                this.owner.onScanStateChanged(event.getServiceState());
                break;
            default:
                break;
        }
    }
}
