package unnamed;

import com.evvania.licensing.LicenseEvent;
import com.evvania.licensing.LicenseEventType;

/**
 * Refreshes a settings detail screen when the licence state changes, so rows gated by the licence
 * are enabled or disabled to match it.
 */
final class LicenseStateListener implements EventListener<Event2> {
    private final SettingsDetailFragment owner;

    LicenseStateListener(SettingsDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Event2 event) {
        if (event instanceof LicenseEvent && ((LicenseEvent) event).eventType == LicenseEventType.StateChanged) {
            this.owner.refresh();
        }
    }
}
