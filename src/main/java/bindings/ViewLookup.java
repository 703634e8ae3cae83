package bindings;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds the views of an inflated layout for its binding.
 */
public final class ViewLookup {
    private ViewLookup() {
    }

    /**
     * The view with the id among the descendants of the root's direct children, the root itself
     * excluded; null when there is none or the root is not a group.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(int id, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
