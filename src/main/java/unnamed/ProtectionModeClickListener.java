package unnamed;

import android.content.DialogInterface;

/**
 * Applies the protection mode clicked in the dialog (which closes itself on a click).
 */
public final class ProtectionModeClickListener implements OnChoiceClickListener {
    private final ProtectionModeSelector selector;
    private final Runnable onSelected;

    /** onSelected, when not null, runs after the mode has been applied. */
    public ProtectionModeClickListener(ProtectionModeSelector selector, Runnable onSelected) {
        this.selector = selector;
        this.onSelected = onSelected;
    }

    @Override
    public void onChoiceClicked(DialogInterface dialog, int which) {
        selector.select(which);
        if (onSelected != null) {
            onSelected.run();
        }
    }
}
