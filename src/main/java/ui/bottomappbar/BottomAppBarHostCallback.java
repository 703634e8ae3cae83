/*
 * Completion callback created by BottomAppBarFabCallback. onComplete only reads the host's bar and
 * BottomAppBar.Y0 and calls getClass on the bar, which throws if the bar is null; it changes no
 * state.
 */
package ui.bottomappbar;

import com.google.android.material.bottomappbar.BottomAppBar;

import common.FabVisibilityCallback;

public final class BottomAppBarHostCallback extends FabVisibilityCallback {
    public final BottomAppBarFabCallback host;

    public BottomAppBarHostCallback(BottomAppBarFabCallback bottomAppBarFabCallback) {
        host = bottomAppBarFabCallback;
    }

    @Override
    public final void onComplete() {
        BottomAppBar bar = host.bar;
        int i = BottomAppBar.Y0;
        bar.getClass();
    }
}
