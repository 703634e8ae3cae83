/*
 * Long-press handler set on each contact row; for non-button views it reads the row's position
 * tag, and it always returns false so the long press is not consumed.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

final class ContactLongClickListener implements View.OnLongClickListener {
    private ContactsAdapter adapter;

    ContactLongClickListener(ContactsAdapter contactsAdapter) {
        this.adapter = contactsAdapter;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (!(v instanceof Button)) {
            int tag = (Integer) v.getTag();
        }
        return false;
    }
}
