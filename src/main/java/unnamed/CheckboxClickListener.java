/*
 * Toggles a checkbox setting when the checkbox itself is clicked.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

final class CheckboxClickListener implements View.OnClickListener {
    private CheckboxSettingItem item;
    private CheckBox box;

    CheckboxClickListener(CheckboxSettingItem item, CheckBox box) {
        this.item = item;
        this.box = box;
    }

    @Override
    public final void onClick(View view) {
        boolean checked = (Boolean) item.currentValue().value;
        // With a null adapter there is no list refresh, so the box is updated directly on the next
        // line; the ^ true negates the stored value.
        item.saveValue(null, checked ^ true);
        box.setChecked(checked ^ true);
    }
}
