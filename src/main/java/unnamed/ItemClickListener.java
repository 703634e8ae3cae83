/*
 * Handles taps on list rows. For a selectable adapter it moves the checked mark from the old
 * selected item to the tapped one and refreshes the list, then runs the item's click action if the
 * item has one.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    private ListView listView;

    private ItemListAdapter adapter;

    private Context context;

    ItemClickListener(ListView listView, ItemListAdapter adapter, Context context) {
        this.listView = listView;
        this.adapter = adapter;
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewItem item = (ViewItem) listView.getItemAtPosition(position);

        if (adapter instanceof SelectableListAdapter &&
                item instanceof Identifiable) {
            SelectableListAdapter primaryAdapter = (SelectableListAdapter) adapter;
            Identifiable identifiable = (Identifiable)item;
            // Only a real change of selection unchecks the previous item and redraws; tapping the
            // current item goes straight to its action.
            if (primaryAdapter.isSelectable() && primaryAdapter.selectedItem != identifiable) {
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
        // The action runs even when the adapter is not selectable or the item is not Identifiable.
        // Every row must be a ViewItem, or the cast above fails.
        ItemAction action = item.getClickAction();

        if (action != null) {
            action.execute(context, adapter);
        }
    }
}
