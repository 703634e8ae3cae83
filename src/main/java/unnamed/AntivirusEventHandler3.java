package unnamed;

import com.evvania.antivirus.AntivirusEvent;

/**
 * Antivirus event handler.
 */
final class AntivirusEventHandler3 implements ValueCallback {
    private MenuFragment owner;

    AntivirusEventHandler3(MenuFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Handle event.
     */
    @Override
    public final void handleEvent(Event2 e) {
        AntivirusEvent event = (AntivirusEvent) e;
        // Bases update state and service state go to separate owner accessors. Other event types
        // are ignored.
        switch (event.eventType) {
            case BasesUpdateStateChanged:
                MenuFragment.access$5100(this.owner, event.getBasesUpdateState());
                break;
            case ServiceStateChanged:
                MenuFragment.access$3400(this.owner, event.getServiceState());
                break;
            default:
                break;
        }
    }
}
