package app.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view by id under a root view, as view bindings do.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /**
     * The view with the id among the root's descendants (the root itself not included), or null.
     */
    public static View findChildViewById(int id, View root) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view with the id in the root's tree, the root included, or null. */
    public static View findView(int id, View root) {
        return root == null ? null : root.findViewById(id);
    }

    /** Same as {@link #findView(int, View)}. */
    public static View find(int id, View root) {
        return findView(id, root);
    }

    /** Same as {@link #findView(int, View)}. */
    public static View findById(int id, View root) {
        return findView(id, root);
    }
}
