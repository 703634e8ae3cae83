package app.textfield;

import android.view.View;

/**
 * The end icon of a text field whose state follows what the field shows, such as a visible
 * password or an open dropdown.
 */
public class IconDelegate {
    public final View iconView;

    public IconDelegate(View iconView) {
        this.iconView = iconView;
    }

    public void updateIconState(boolean active) {
        if (this.iconView != null) {
            this.iconView.setActivated(active);
        }
    }
}
