/*
 * An adapter whose rows draw themselves: getView asks each ViewItem to create a new view or update
 * a recycled one. Two static helpers wire it up. createAdapter attaches it to an
 * AlertDialogBuilder with an ItemDialogClickListener, and setupListView attaches it to a
 * ListFragment with click and long-click listeners.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter<LI extends ViewItem> extends SortedListAdapter<LI> {

    @SuppressWarnings("unchecked")
    protected ItemListAdapter(Context context, List<? extends LI> objects) {
        // The resource ids are 0 because the getView here never inflates a resource.
        super(context, 0, 0, (List<LI>) objects);
    }

    /**
     * Create new adapter and attach it to the dialog builder.
     *
     * @param dialogBuilder contains instance of dialog builder to complete.
     *
     * @param objects objects to display in list view.
     *
     * @param checkable not used; list items are always made checkable
     * @return the created ItemListAdapter.
     */
    public static ItemListAdapter createAdapter(
            AlertDialogBuilder dialogBuilder,
            ArrayList objects,
            boolean checkable) {
        // Item views are built with the dialog's themed context.
        ContextThemeWrapper context = dialogBuilder.params.context;
        ItemListAdapter adapter = new ItemListAdapter(context, objects);
        ItemDialogClickListener clickListener = new ItemDialogClickListener(adapter);

        dialogBuilder.params.adapter = adapter;
        dialogBuilder.params.itemClickListener = clickListener;
        // checkedItem -1 means no row starts checked, and the dialog closes after a pick.
        dialogBuilder.params.checkedItem = -1;
        dialogBuilder.params.dismissOnItemClick = true;

        return adapter;
    }

    public static void setupListView(ListFragment listFragment,
                                     SelectableListAdapter adapter) {
        listFragment.setListAdapter(adapter);
        ListView listView = listFragment.getListView();

        FragmentActivity activity = listFragment.getActivity();
        // Both listeners share the list view, use the activity as their context, and act on the
        // same adapter.
        listView.setOnItemClickListener(new ItemClickListener(listView, adapter, activity));
        listView.setOnItemLongClickListener(new ItemLongClickListener(listView, activity, adapter));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItem item = getItem(position);

        // With no recycled view, the item builds a new one; otherwise it updates convertView and
        // returns whatever view it chooses.
        if (convertView == null) {
            return item.createView(context);
        }

        return item.updateView(context, convertView);
    }
}
