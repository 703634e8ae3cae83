package app.bridge;

import android.view.View;

import app.label.AnchoredLabelDrawable;

/**
 * Follows the layout of the view a label is anchored to. Kind 1 records, for an
 * {@link AnchoredLabelDrawable}, the anchor's horizontal position on screen and the visible
 * window frame that the label must stay within.
 */
public final class ConnectionParamsProcessor implements View.OnLayoutChangeListener {
    public final Object target;
    public final int kind;

    public ConnectionParamsProcessor(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 1:
                AnchoredLabelDrawable label = (AnchoredLabelDrawable) target;
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                label.horizontalOffset = location[0];
                view.getWindowVisibleDisplayFrame(label.anchorRect);
                break;
            default:
                throw new IllegalStateException("Unknown listener kind " + kind);
        }
    }
}
