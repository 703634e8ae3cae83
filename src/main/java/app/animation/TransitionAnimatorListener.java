/*
 * Keeps visibility state in step with an animator, in one of two modes fixed by the constructor
 * used. Mode 0 swaps visibility between two views. In mode 1 it marks a FabAnimationController as
 * busy at start, clears it at end and then reports onShown. The shared source and target fields
 * hold Views or controller objects depending on mode.
 */
package app.animation;

import app.core.ActivationPair;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import visibility.FabVisibilityCallback;

import fab.FabAnimationController;

public final class TransitionAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Object source;
    public final Object target;
    public final boolean visible;

    /**
     * Mode 0: visible true does its work at start, false does it at end.
     */
    public TransitionAnimatorListener(boolean visible, View source, View target) {
        super();
        mode = 0;
        this.visible = visible;
        this.source = source;
        this.target = target;
    }

    /**
     * Mode 1: source may be null, in which case no onShown callback is made.
     */
    public TransitionAnimatorListener(FabAnimationController target, boolean visible, ActivationPair source) {
        super();
        mode = 1;
        this.target = target;
        this.visible = visible;
        this.source = source;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0 -> {
                if (!this.visible) {
                    ((View) this.source).setVisibility(4);
                    View view = (View) this.target;
                    view.setAlpha(1.0f);
                    view.setVisibility(0);
                }
            }
            default -> {
                FabAnimationController controller = (FabAnimationController) target;
                // Clearing currentAnimator here pairs with the assignment made at start, so the
                // controller holds no finished animator.
                controller.animState = 0;
                controller.currentAnimator = null;
                ActivationPair activationPair = (ActivationPair) source;
                if (activationPair != null) {
                    ((FabVisibilityCallback) activationPair.second).onShown();
                }
            }
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (mode) {
            case 0 -> {
                if (this.visible) {
                    ((View) this.source).setVisibility(0);
                    View view = (View) this.target;
                    view.setAlpha(0.0f);
                    view.setVisibility(4);
                }
            }
            default -> {
                FabAnimationController controller = (FabAnimationController) target;
                // The animator is recorded on the controller so it can be found while running.
                controller.view.internalSetVisibility(0, this.visible);
                controller.animState = 2;
                controller.currentAnimator = animation;
            }
        }
    }
}
