/*
 * Array adapter for multi-choice dialog rows that reapplies the saved checked flags from
 * AlertParams to the list view as rows are drawn.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evvania.R;
import com.evvania.gui.dialog.AlertController;

final class MultiChoiceAdapter extends ArrayAdapter<CharSequence> {
    private AlertParams owner;
    private AlertController.RecycleListView listView;

    MultiChoiceAdapter(AlertParams params, Context context, int resource, int textViewResourceId, CharSequence[] items, AlertController.RecycleListView recycleListView) {
        // The resource and textViewResourceId arguments are ignored; the fixed multi-choice row
        // layout and title view are always used.
        super(context, R.layout.alert_dialog_select_li_multichoice, R.id.dialog_li_title_textview, items);
        this.owner = params;
        this.listView = recycleListView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View conv = super.getView(position, convertView, parent);
        // Only sets rows checked, never clears them; checkedItems must have an entry for each item
        // position.
        if ((this.owner.checkedItems != null) && this.owner.checkedItems[position]){
            this.listView.setItemChecked(position, true);
        }
        return conv;
    }
}
