/*
 * Animates the sliding view's offset from one value to another with deceleration, writing each
 * frame's value into SlidingViewOffsets and requesting a redraw.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public final class SlidingViewAnimation extends Animation {
    private SlidingViewOffsets offsets;
    private float fromOffset;
    private float toOffset;

    public SlidingViewAnimation(SlidingViewOffsets offsets, float from, float to) {
        this.offsets = offsets;
        this.fromOffset = from;
        this.toOffset = to;
        this.setInterpolator(new DecelerateInterpolator());
        // One millisecond per pixel: moving from 0 to 300 lasts 300 ms, and equal ends give zero
        // duration.
        this.setDuration((long) Math.abs(this.toOffset - this.fromOffset));
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        float newValue = this.toOffset - this.fromOffset;
        // Linear blend over the decelerated time: from 0 to 300 at time 0.5 gives 150, and the
        // result is truncated to an int.
        this.offsets.offset = (int) (newValue * interpolatedTime + this.fromOffset);
        this.offsets.view.postInvalidate();
    }
}
