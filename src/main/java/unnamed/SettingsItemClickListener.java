/*
 * Routes row clicks and checkbox changes from SettingsAdapter rows to the detail fragment, using
 * each view's position tag to find the item. A row click on a checkbox item flips its stored state
 * and the box. A direct box change updates the item only when the state really differs.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

public final class SettingsItemClickListener implements SettingsItemListener {
    private SettingsAdapter adapter;

    SettingsItemClickListener(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        CheckBoxBaseItem item;
        // The tag is the row position set by SettingsAdapter.getView.
        int idx = ((Integer) v.getTag()).intValue();
        IntValueHandler callback = this.adapter.callback;
        SettingsItem silentItem = this.adapter.items.get(idx);
        if (silentItem instanceof CheckBoxBaseItem) {
            item = (CheckBoxBaseItem) silentItem;
            boolean checked;
            if (v == null) {
                checked = item.checked;
            } else {
                // The stored state is first synced from the box view, then inverted. For example,
                // a box showing checked becomes unchecked in both the item and the view.
                item.checked = item.findCheckBox(v).isChecked();
                checked = item.checked;
            }
            checked = !checked;
            item.checked = checked;
            if (v != null) {
                item.findCheckBox(v).setChecked(checked);
            }
        }
        int id = ((Integer) v.getTag()).intValue();
        // The callback gets the row position for every row type, not only checkboxes.
        this.adapter.callback.onValueChanged(id);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int idx = ((Integer) buttonView.getTag()).intValue();
        CheckBoxBaseItem silentItem = (CheckBoxBaseItem) this.adapter.items.get(idx);
        // Ignores changes that match the stored state. onClick stores the new state before setting
        // the box, so the box's change event does not fire a second callback.
        if (silentItem.checked != isChecked) {
            IntValueHandler callback = this.adapter.callback;
            silentItem.checked = isChecked;
            this.adapter.callback.onValueChanged(idx);
            this.adapter.notifyDataSetChanged();
        }
    }
}
