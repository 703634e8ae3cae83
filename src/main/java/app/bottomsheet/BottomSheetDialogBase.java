package app.bottomsheet;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom-sheet dialog in the given theme whose sheet behavior subclasses reach through
 * {@link #behavior} once {@link #ensureBehavior()} has run.
 */
public class BottomSheetDialogBase extends BottomSheetDialog {
    public BottomSheetBehavior<FrameLayout> behavior;

    public BottomSheetDialogBase(int theme, Context context) {
        super(context, theme);
    }

    /**
     * Creates the sheet container and its behavior when they don't exist yet.
     */
    public void ensureBehavior() {
        behavior = getBehavior();
    }
}
