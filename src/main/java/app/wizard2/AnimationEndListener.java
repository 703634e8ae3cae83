/*
 * Advances the logo page once its fade-out animation ends. The other animator callbacks do
 * nothing.
 */
package app.wizard2;

import android.animation.Animator;

public final class AnimationEndListener implements Animator.AnimatorListener {
    public final LogoPage page;

    public AnimationEndListener(LogoPage logoPage) {
        this.page = logoPage;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // LogoPage.inflateView sets a 2500 ms start delay and a 250 ms fade, so this runs about
        // 2.75 s after start().
        this.page.goNext();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
