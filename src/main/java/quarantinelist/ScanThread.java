package quarantinelist;

import com.evvania.antivirus.QuarantineEvent;
import com.evvania.antivirus.gui.QuarantineListFragment;

import app.antivirus.QuarantineStore;
import app.quarantine.QuarantineItem;

/**
 * Runs one action of the quarantine list off the main thread: restores or deletes the chosen
 * item, or empties the quarantine. The list is refreshed by the quarantine events the store posts.
 */
public final class ScanThread extends Thread {
    public final QuarantineListFragment fragment;
    public final QuarantineEvent.ActionType actionType;
    public final QuarantineItem item;

    public ScanThread(QuarantineListFragment fragment, QuarantineEvent.ActionType actionType, QuarantineItem item) {
        this.fragment = fragment;
        this.actionType = actionType;
        this.item = item;
    }

    @Override
    public void run() {
        QuarantineStore store = fragment.quarantineManager;
        switch (actionType) {
            case Restore:
                store.restore(item);
                break;
            case Destroy:
                store.remove(item);
                break;
            case ClearAll:
                store.clear();
                break;
            default:
                throw new IllegalArgumentException("Unhandled quarantine action: " + actionType);
        }
    }
}
