/*
 * Wraps a list row's root view with a key and caches child lookups by resource id. Two holders are
 * equal when their keys are equal.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public final class ViewHolder {
    public final View root;
    String key;
    private final HashMap<Integer, View> views = new HashMap<>();

    public ViewHolder(String key, ViewGroup root) {
        this.key = key;
        this.root = root;
    }

    public final <V extends View> V findView(int resId) {
        // The cast is unchecked, so asking for the wrong view type fails only where the result is
        // used.
        V v = (V) this.views.get(Integer.valueOf(resId));
        if (v == null) {
            v = (V) this.root.findViewById(resId);
            // Only hits are cached, so looking up an absent id searches the tree every time.
            if (v != null) {
                this.views.put(Integer.valueOf(resId), v);
            }
        }

        return (V) v;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            // Comparison uses only the key, and a null key throws here and in hashCode.
            return !(other instanceof ViewHolder) ? false : this.key.equals(((ViewHolder) other).key);
        }
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
