/*
 * Runnable that QuarantineListFragment.onEvent posts to the primary executor; it turns the outcome
 * of one QuarantineAction into a list update task on the fragment.
 */
package com.evvania.antivirus.gui;

import app.antivirus.QuarantineAction;

public final class QuarantineEventRunnable implements Runnable {
    public final QuarantineListFragment fragment;
    public final QuarantineAction event;

    public QuarantineEventRunnable(QuarantineListFragment fragment, QuarantineAction event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public final void run() {
        QuarantineListFragment fragment = this.fragment;
        QuarantineAction event = this.event;
        boolean success = event.handled;
        // A failed action falls back to reloading the whole list
        switch (event.actionType) {
            case Restore:
            case Destroy:
                // Only Restore and Destroy pass the item, which QuarantineUpdateTask.removeItem
                // then looks for in the list.
                fragment.startUpdateTask(success ? QuarantineListFragment.UpdateTaskType.ItemRemoved
                        : QuarantineListFragment.UpdateTaskType.RefreshAll, event.item);
                break;
            case ClearAll:
                // ClearAll needs no item because the whole list is emptied.
                fragment.startUpdateTask(success ? QuarantineListFragment.UpdateTaskType.ListCleared
                        : QuarantineListFragment.UpdateTaskType.RefreshAll, null);
                break;
            case Push:
                // A successful Push maps to ItemAdded, which the update task reloads in full, like
                // RefreshAll.
                fragment.startUpdateTask(success ? QuarantineListFragment.UpdateTaskType.ItemAdded
                        : QuarantineListFragment.UpdateTaskType.RefreshAll, null);
                break;
            default:
                // Any action type other than these four throws.
                throw new IllegalStateException("Unknown IQuarantine.ActionType: " + event.actionType);
        }
    }
}
