// Stand-in for AppCompat's SupportActionModeWrapper (served, but its wrapped mode is package-private
// there): the framework action mode around a support action mode, exposing the mode it wraps.
package k;

import android.content.Context;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportActionModeWrapper;

public class e_2 extends SupportActionModeWrapper {
    /** The support action mode that this wrapper stands for. */
    public final ActionMode b;

    public e_2(Context context, ActionMode mode) {
        super(context, mode);
        this.b = mode;
    }
}
