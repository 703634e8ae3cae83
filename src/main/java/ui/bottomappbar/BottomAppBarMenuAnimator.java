/*
 * Animator listener that finishes a bottom app bar menu change when its animation ends, but not if
 * the animation was cancelled.
 */
package ui.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarMenuAnimator extends AnimatorListenerAdapter {

    public final BottomAppBar bar;
    /**
     * Set by onAnimationCancel. Android calls onAnimationEnd after a cancel too, so this flag
     * stops that end call from applying the menu.
     */
    public boolean canceled;
    public final ActionMenuView menuView;
    public final int targetMode;
    public final boolean animate;

    public BottomAppBarMenuAnimator(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int i, boolean z) {
        this.bar = bottomAppBar;
        this.menuView = actionMenuView;
        this.targetMode = i;
        this.animate = z;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        canceled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!canceled) {
            BottomAppBar bottomAppBar = bar;
            // Captured before P0 is reset, so that L still learns whether a nonzero P0 was
            // applied.
            boolean hasPendingMenuResId = bottomAppBar.P0 != 0;
            int i = bottomAppBar.P0;
            // A nonzero P0 is cleared first so it is used only once. The menu is then emptied and
            // m is called with the old value.
            if (i != 0) {
                bottomAppBar.P0 = 0;
                bottomAppBar.getMenu().clear();
                bottomAppBar.m(i);
            }
            bottomAppBar.L(this.menuView, this.targetMode, this.animate, hasPendingMenuResId);
        }
    }
}
