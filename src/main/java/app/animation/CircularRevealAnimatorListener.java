/*
 * Reacts to the start and end of an animation on a CircularReveal view, with behaviour picked by
 * mode. Mode 1 builds the view's reveal cache at start. Mode 0 ignores the start and, at end,
 * widens the reveal radius to Float.MAX_VALUE.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.reveal.RevealInfo;
import app.reveal.CircularReveal;

public final class CircularRevealAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final CircularReveal revealView;

    public CircularRevealAnimatorListener(CircularReveal revealView, int mode) {
        super();
        this.mode = mode;
        this.revealView = revealView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 0 -> {
                CircularReveal view = this.revealView;
                RevealInfo revealInfo = view.getRevealInfo();
                revealInfo.radius = Float.MAX_VALUE;
                // The changed RevealInfo only takes effect once it is passed back through
                // setRevealInfo.
                view.setRevealInfo(revealInfo);
            }
            // Every mode other than 0 destroys the cache here, including modes that built none at
            // start.
            default -> this.revealView.destroyCircularRevealCache();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.mode) {
            case 1 -> revealView.buildCircularRevealCache();
            default -> super.onAnimationStart(animation);
        }
    }
}
