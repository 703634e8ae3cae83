package accessibilitystate;

import com.evvania.accessibility.AccessibilityEventUpdater;
import com.evvania.events.EventHandler;

/**
 * Kind 0 listens to accessibility events, kind 1 to scan events. Either way the updater is handed
 * the live service state, so a change that happened while nothing listened is still reported.
 */
public final class AccessibilityUpdateCallback implements EventHandler {
    public final AccessibilityEventUpdater updater;
    public final int kind;

    public AccessibilityUpdateCallback(AccessibilityEventUpdater updater, int kind) {
        this.updater = updater;
        this.kind = kind;
    }

    @Override
    public void onEvent(Object event) {
        updater.updateState(updater.checker.isServiceEnabled());
    }
}
