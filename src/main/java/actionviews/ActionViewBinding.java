package actionviews;

import android.view.View;
import android.widget.TextSwitcher;

/**
 * The action view of the issues menu item: its root and the switcher showing the issue count.
 */
public final class ActionViewBinding {
    public final int kind;
    public final View root;
    public final TextSwitcher counterView;

    public ActionViewBinding(int kind, View root, TextSwitcher counterView) {
        this.kind = kind;
        this.root = root;
        this.counterView = counterView;
    }
}
