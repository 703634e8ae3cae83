// Stand-in for a piece of androidx.core (core, served, but this piece is internal there): ViewCompat's map of the property animators made for each view.
package androidx.core.view;

import android.view.View;

import java.util.WeakHashMap;

public final class Z {
    public static final WeakHashMap<View, Object> a = new WeakHashMap<>();

    private Z() {
    }
}
