/*
 * Item-click listener for single-choice dialog lists that reports the clicked position to
 * AlertParams.itemClickListener and then closes the dialog unless dismissOnItemClick is set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evvania.gui.dialog.AlertController;

final class SingleChoiceClickListener implements AdapterView.OnItemClickListener {
    private AlertParams owner;
    private AlertController dialogController;

    SingleChoiceClickListener(AlertParams params, AlertController dialogController) {
        this.owner = params;
        this.dialogController = dialogController;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // itemClickListener must be non-null; it runs before any dismiss.
        this.owner.itemClickListener.onClick(this.dialogController.dialogInterface, position);
        if (!this.owner.dismissOnItemClick)
            this.dialogController.dialogInterface.dismiss();
    }
}
