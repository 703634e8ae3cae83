package unnamed;

import android.view.animation.Animation;

/**
 * Follows the closing animation of a sliding view: the view is in transition while it runs, and
 * once it ends the view rests at the closed end, reported closed, and opens next.
 */
final class CloseAnimationListener implements Animation.AnimationListener {
    private final SlidingViewOffsets offsets;

    CloseAnimationListener(final SlidingViewOffsets offsets) {
        this.offsets = offsets;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        if (offsets.listener != null) {
            offsets.listener.onTransitionChanged(true);
        }
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        offsets.offset = offsets.closedOffset;
        offsets.opening = true;
        if (offsets.listener != null) {
            offsets.listener.onOpenChanged(false);
            offsets.listener.onTransitionChanged(false);
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
