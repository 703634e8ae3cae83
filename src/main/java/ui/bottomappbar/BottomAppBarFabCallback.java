/*
 * When the FAB is shown, sets its translationX to the value bar.F returns for the stored mode. It
 * then passes a new BottomAppBarHostCallback, linked back to this object, to the FAB's l method.
 */
package ui.bottomappbar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import common.FabVisibilityCallback;

public final class BottomAppBarFabCallback extends FabVisibilityCallback {

    public final BottomAppBar bar;
    public final int mode;

    public BottomAppBarFabCallback(BottomAppBar bottomAppBar, int i) {
        bar = bottomAppBar;
        mode = i;
    }

    @Override
    public final void onShown(FloatingActionButton floatingActionButton) {
        int i = BottomAppBar.Y0;
        floatingActionButton.setTranslationX(bar.F(mode));
        floatingActionButton.l(new BottomAppBarHostCallback(this), true);
    }
}
