package app.textfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * The end icon of a dropdown field: points up while the list is open.
 */
public final class DropdownDelegate extends IconDelegate {
    public final AutoCompleteTextView autoCompleteView;
    public boolean wasPopupShowing;

    public DropdownDelegate(View iconView, AutoCompleteTextView autoCompleteView) {
        super(iconView);
        this.autoCompleteView = autoCompleteView;
    }

    public void updatePopupState(boolean showing) {
        updateIconState(showing);
    }
}
