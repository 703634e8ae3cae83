/*
 * Base drawable that shares a ShapeAppearanceState until mutate copies its arrays. After a theme
 * is applied, it re-runs state handling for the current state set.
 */
package drawable.material;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public abstract class StatefulDrawable extends Drawable {
    public ShapeAppearanceState state;
    public boolean mutated;

    @Override
    public final void applyTheme(Resources.Theme theme) {
        super.applyTheme(theme);
        // Recomputes the appearance for the current state set so that theme-dependent values take
        // effect.
        onStateChange(getState());
    }

    @Override
    public Drawable mutate() {
        // The copy happens once, and later calls just return this. Array clone is shallow, so the
        // elements themselves stay shared.
        if (!mutated) {
            super.mutate();
            ShapeAppearanceState state = this.state;
            state.stateEntries = state.stateEntries.clone();
            state.stateMappings = state.stateMappings.clone();
            mutated = true;
        }
        return this;
    }

    @Override
    public abstract boolean onStateChange(int[] stateSet);

}
