package textfield;

import android.view.View;
import android.widget.EditText;

/**
 * The dropdown icon at the end of a text field: the field's edit text (null until the field is
 * attached) and the icon view, whose accessibility importance follows touch exploration when the
 * field is not typed into.
 */
public final class DropdownIconDelegate {
    public EditText editText;
    public final View iconView;

    public DropdownIconDelegate(EditText editText, View iconView) {
        this.editText = editText;
        this.iconView = iconView;
    }
}
