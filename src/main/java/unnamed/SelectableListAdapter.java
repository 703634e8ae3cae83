/*
 * Tracks one selected item in a list, keyed by getKey, and carries that selection across a Bundle
 * save and restore. Selecting an item runs its click action, unchecks the old item and checks the
 * new one where they are Checkable, then refreshes the list. When nothing is restored and
 * auto-select is on, the first item is selected instead.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.List;

public class SelectableListAdapter<LI extends Identifiable> extends ItemListAdapter<LI> {
    /**
     * Defaults to true, so the FragmentActivity constructor always auto-selects the first item on
     * restore.
     */
    private boolean autoSelectFirst = true;
    Identifiable selectedItem = null;
    /** While false, a click runs the item's action without moving the selection. */
    private boolean selectable = true;

    public SelectableListAdapter(Context context, List<? extends LI> items, boolean autoSelectFirst) {
        super(context, items);
        this.autoSelectFirst = autoSelectFirst;
    }

    public SelectableListAdapter(FragmentActivity activity, ArrayList<LI> items) {
        super(activity, items);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Nothing is written when no item is selected, so restoreState then falls back to the first
     * item if auto-select is on.
     */
    public void saveState(Bundle outState) {
        if (selectedItem != null) {
            outState.putString("selected_item_id", selectedItem.getKey());
        }
    }

    public void restoreState(Bundle inState) {
        String selectedItemId;
        if (inState != null) {
            selectedItemId = inState.getString("selected_item_id");
            if (selectedItemId != null) {
                Identifiable item = findItemById(selectedItemId);
                if (item != null) {
                    ItemAction action = item.getClickAction();
                    if (action != null) {
                        // The click action runs even when the item is already selected; only the
                        // check-state swap and the refresh are skipped in that case.
                        action.execute(context, this);
                    }

                    if (selectedItem != item) {
                        if (selectedItem instanceof Checkable) {
                            ((Checkable) selectedItem).setChecked(false);
                        }
                        if (item instanceof Checkable) {
                            ((Checkable) item).setChecked(true);
                        }

                        selectedItem = item;
                        this.notifyDataSetChanged();
                    }
                }
            }
        }

        // Skipped when a saved key was restored to an item in the list; reached when inState is
        // null, holds no key, or its key matches no current item.
        if (selectedItem == null && autoSelectFirst) {
            Identifiable item = getFirstItem();
            if (item != null) {
                ItemAction action = item.getClickAction();
                if (action != null) {
                    action.execute(context, this);
                }

                if (selectedItem != item) {
                    if (selectedItem instanceof Checkable) {
                        ((Checkable) selectedItem).setChecked(false);
                    }
                    if (item instanceof Checkable) {
                        ((Checkable) item).setChecked(true);
                    }

                    selectedItem = item;
                    this.notifyDataSetChanged();
                }
            }
        }
    }

    private LI getFirstItem() {
        synchronized (this.lock) {
            List<LI> items = getItems();
            return !items.isEmpty() ? items.get(0) : null;
        }
    }

    /**
     * Compares keys under the shared lock and returns the first match, so with duplicate keys the
     * earliest item wins; returns null when none match.
     */
    private LI findItemById(String selectedItemId) {
        synchronized (this.lock) {
            for (LI item : getItems()) {
                if (selectedItemId.equals(item.getKey())) {
                    return item;
                }
            }
        }
        return null;
    }
}
