package unnamed;

import android.view.animation.Animation;

/**
 * Follows the opening animation of a sliding view: the view is in transition while it runs, and
 * once it ends the view rests at the open end, reported open, and closes next.
 */
final class OpenAnimationListener implements Animation.AnimationListener {
    private final SlidingViewOffsets offsets;

    OpenAnimationListener(final SlidingViewOffsets offsets) {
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
        offsets.offset = offsets.openedOffset;
        offsets.opening = false;
        if (offsets.listener != null) {
            offsets.listener.onOpenChanged(true);
            offsets.listener.onTransitionChanged(false);
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
}
