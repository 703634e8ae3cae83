/*
 * The dialog counterpart of ItemClickListener. The chosen position is looked up in the adapter,
 * selection moves to that item when the adapter is a SelectableListAdapter, and then the item's
 * click action runs with the adapter's context.
 */
package unnamed;

import android.content.DialogInterface;

public final class ItemDialogClickListener implements DialogInterface.OnClickListener {

    private ItemListAdapter adapter;

    ItemDialogClickListener(ItemListAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ViewItem item = (ViewItem) adapter.getItem(which);

        if (adapter instanceof SelectableListAdapter &&
                item instanceof Identifiable) {
            SelectableListAdapter primaryAdapter = (SelectableListAdapter) adapter;
            Identifiable identifiable = (Identifiable)item;
            // Unlike the list listener, this does not check isSelectable, so any
            // SelectableListAdapter updates its selection on a dialog pick.
            if (primaryAdapter.selectedItem != identifiable) {
                if (primaryAdapter.selectedItem instanceof android.widget.Checkable) {
                    ((android.widget.Checkable)primaryAdapter.selectedItem).setChecked(false);
                }
                if (identifiable instanceof android.widget.Checkable) {
                    ((android.widget.Checkable)identifiable).setChecked(true);
                }

                primaryAdapter.selectedItem = identifiable;
                primaryAdapter.notifyDataSetChanged();
            }
        }
        ItemAction action = item.getClickAction();

        if (action != null) {
            // Uses the adapter's own context, because this listener is given no separate one.
            action.execute(adapter.context, adapter);
        }
    }
}
