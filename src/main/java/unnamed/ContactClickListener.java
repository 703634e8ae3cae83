/*
 * Forwards a tap on a contact row to the activity as a selection change, using the row position
 * that ContactsAdapter stored in the view's tag.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.evvania.gui.KMSCommonContactsActivity;

public final class ContactClickListener implements View.OnClickListener {
    private KMSCommonContactsActivity activity;

    public ContactClickListener(KMSCommonContactsActivity commonContactsActivity) {
        this.activity = commonContactsActivity;
    }

    @Override
    public final void onClick(View v) {
        // Buttons are ignored, and any other view must carry an Integer tag, as rows bound in
        // ContactsAdapter.getView do.
        if (!(v instanceof Button)) {
            int position = (Integer) v.getTag();
            activity.onSelectionChanged(position);
        }
    }
}
