/*
 * Runs a row's long-click action, if it has one, with the stored context and adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private ListView listView;

    private Context context;

    private ItemListAdapter adapter;

    ItemLongClickListener(ListView listView, Context context, ItemListAdapter adapter) {

        this.listView = listView;
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ViewItem item = (ViewItem)listView.getItemAtPosition(position);
        ItemAction action = item.getLongClickAction();

        // Returns true to consume the long press only when an action ran; false leaves the press
        // unhandled, so the default handling can take it.
        if (action != null) {
            action.execute(context, adapter);
            return true;
        }

        return false;
    }
}
