/*
 * Item-click listener for multi-choice dialog lists that copies the list view's new checked state
 * into AlertParams.checkedItems and then reports it to multiChoiceListener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evvania.gui.dialog.AlertController;

final class MultiChoiceClickListener implements AdapterView.OnItemClickListener {
    private AlertParams owner;
    private AlertController.RecycleListView listView;
    private AlertController dialogController;

    MultiChoiceClickListener(AlertParams owner, AlertController.RecycleListView listView, AlertController dialogController) {
        this.owner = owner;
        this.listView = listView;
        this.dialogController = dialogController;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The array is updated before the callback so the listener already sees the new value;
        // multiChoiceListener itself must be non-null.
        if (this.owner.checkedItems != null) {
            this.owner.checkedItems[position] = listView.isItemChecked(position);
        }
        this.owner.multiChoiceListener.onClick(this.dialogController.dialogInterface, position, this.listView.isItemChecked(position));
    }
}
