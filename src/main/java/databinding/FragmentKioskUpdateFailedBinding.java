package databinding;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of the kiosk screen shown when an update failed.
 */
public final class FragmentKioskUpdateFailedBinding {
    public final ConstraintLayout root;
    public final Button backToKiosk;
    /** Whether the root was attached to a parent when it was inflated. */
    public final boolean attachedToParent;

    public FragmentKioskUpdateFailedBinding(ConstraintLayout root, Button backToKiosk, boolean attachedToParent) {
        this.root = root;
        this.backToKiosk = backToKiosk;
        this.attachedToParent = attachedToParent;
    }
}
