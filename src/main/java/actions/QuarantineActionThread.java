package actions;

import com.evvania.antivirus.QuarantineEvent;
import com.evvania.antivirus.ui.QuarantineListFragment;

import app.quarantine.QuarantineItem;
import app.antivirus.QuarantineStore;

/**
 * Runs one quarantine action off the main thread. The list refreshes from the quarantine events
 * the store posts.
 */
public final class QuarantineActionThread extends Thread {
    public final QuarantineListFragment fragment;
    public final QuarantineEvent.ActionType actionType;
    public final QuarantineItem item;

    public QuarantineActionThread(QuarantineListFragment fragment, QuarantineEvent.ActionType actionType, QuarantineItem item) {
        this.fragment = fragment;
        this.actionType = actionType;
        this.item = item;
    }

    @Override
    public void run() {
        QuarantineStore store = fragment.quarantineStore;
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
