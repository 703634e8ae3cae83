/*
 * Runs once, just before the view's next draw. If the ExpandableBehavior's field a still equals
 * the expandedState captured at construction, it calls the behavior's w.
 */
package app.animation;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

import com.google.android.material.expandable.ExpandableWidget;

public final class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final ExpandableWidget fab;
    public final int expandedState;
    public final View view;

    public ExpandPreDrawListener(ExpandableBehavior behavior, View view, int expandedState, ExpandableWidget fab) {
        this.behavior = behavior;
        this.view = view;
        this.expandedState = expandedState;
        this.fab = fab;
    }

    @Override
    public final boolean onPreDraw() {
        View view = this.view;
        // The listener removes itself first, so it acts on only one pre-draw pass, whichever
        // branch follows.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        ExpandableBehavior expandableBehavior = this.behavior;
        if (expandableBehavior.a == this.expandedState) {
            ExpandableWidget widget = this.fab;
            // fab must really be a FloatingActionButton, and so a View, or these casts throw
            // ClassCastException.
            expandableBehavior.w((View) widget, view, ((FloatingActionButton) widget).o.b, false);
            // Both branches return false, which under the OnPreDrawListener contract cancels the
            // current drawing pass.
            return false;
        }
        return false;
    }
}
