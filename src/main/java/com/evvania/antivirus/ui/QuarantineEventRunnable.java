package com.evvania.antivirus.ui;

import app.antivirus.QuarantineAction;

/**
 * Maps a quarantine action result to the list update of a {@link QuarantineListFragment}; a
 * failed action reloads the whole list.
 */
public final class QuarantineEventRunnable implements Runnable {
    public final QuarantineListFragment fragment;
    public final QuarantineAction event;

    public QuarantineEventRunnable(QuarantineListFragment fragment, QuarantineAction event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public final void run() {
        boolean success = event.handled;
        switch (event.actionType) {
            case Restore:
            case Destroy:
                fragment.startUpdateTask(success ? QuarantineListFragment.UpdateTaskType.ItemRemoved
                        : QuarantineListFragment.UpdateTaskType.RefreshAll, event.item);
                break;
            case ClearAll:
                fragment.startUpdateTask(success ? QuarantineListFragment.UpdateTaskType.ListCleared
                        : QuarantineListFragment.UpdateTaskType.RefreshAll, null);
                break;
            case Push:
                fragment.startUpdateTask(success ? QuarantineListFragment.UpdateTaskType.ItemAdded
                        : QuarantineListFragment.UpdateTaskType.RefreshAll, null);
                break;
            default:
                throw new IllegalStateException("Unknown quarantine action: " + event.actionType);
        }
    }
}
