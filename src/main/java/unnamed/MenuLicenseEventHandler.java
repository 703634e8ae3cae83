/*
 * Refreshes the owning menu fragment's shield label only when a license event reports a state
 * change. Every other license event type is ignored, and a non-license event fails the cast.
 */
package unnamed;

import com.evvania.licensing.LicenseEvent;
import com.evvania.licensing.LicenseEventType;

/**
 * License event handler.
 */
final class MenuLicenseEventHandler implements EventListener {
    private MenuFragment owner;

    MenuLicenseEventHandler(MenuFragment fragment) {
        owner = fragment;
    }

    /**
     * Handle event.
     */
    @Override
    public final void onEvent(Event2 e) {
        if (((LicenseEvent) e).eventType == LicenseEventType.StateChanged) {
            owner.refreshShieldLabel();
        }
    }
}
