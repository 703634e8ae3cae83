// Stand-in for a piece of androidx.core (core, served, but this piece is internal there): the soft keyboard controller of API 30 and up, which works through the view or the window's insets controller.
package androidx.core.view;

import android.view.View;
import android.view.WindowInsetsController;

public final class B_2 {
    public final int kind;
    public View d;
    public WindowInsetsController e;

    public B_2(View view, int kind) {
        this.d = view;
        this.kind = kind;
    }
}
