// Stand-in for a piece of androidx.core (core, served, but this piece is internal there): the dispatch of a starting window insets animation to a view tree, which asks the views to apply their insets again.
package androidx.core.view;

import android.view.View;
import android.view.ViewGroup;

public final class m0_2 {
    private m0_2() {
    }

    public static void h(View view, Object animation) {
        view.requestApplyInsets();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                h(group.getChildAt(i), animation);
            }
        }
    }
}
