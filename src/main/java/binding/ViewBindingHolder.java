package binding;

import android.view.View;
import android.view.ViewGroup;

/**
 * The views of a small inflated layout: its root, and the one child view the screen works with.
 * The kind says which layout it is.
 */
public final class ViewBindingHolder {
    public final int kind;
    public final ViewGroup root;
    public final View childView;

    public ViewBindingHolder(int kind, ViewGroup root, View childView) {
        this.kind = kind;
        this.root = root;
        this.childView = childView;
    }

    public ViewGroup getRoot() {
        return root;
    }
}
