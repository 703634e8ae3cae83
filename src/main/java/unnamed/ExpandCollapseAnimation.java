/*
 * Animates a view's layout height between zero and its measured height, growing it when expanding
 * and shrinking it otherwise. The constructor captures that height and installs an
 * AnimationListenerWrapper that switches visibility; any other listener set later becomes that
 * wrapper's delegate.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ExpandCollapseAnimation extends Animation {
	final View target;
	private final int targetHeight;
	final boolean expanding;
	private final AnimationListenerWrapper listenerWrapper;

	public ExpandCollapseAnimation(View target, boolean expanding, int width) {
		this.target = target;
		if (expanding) {
			// Integer.MIN_VALUE is the AT_MOST mode, so a nonzero width caps the measure; width 0
			// and the height spec 0 measure unconstrained.
			target.measure(width == 0 ? 0 : View.MeasureSpec.makeMeasureSpec(width, Integer.MIN_VALUE), 0);
			target.getLayoutParams().height = 0;
			target.setVisibility(View.INVISIBLE);
		}
		this.targetHeight = target.getMeasuredHeight();
		this.expanding = expanding;
		AnimationListenerWrapper animationListenerWrapper = new AnimationListenerWrapper(this);
		this.listenerWrapper = animationListenerWrapper;
		super.setAnimationListener(animationListenerWrapper);
	}

	@Override
	protected final void applyTransformation(float interpolatedTime,
											 Transformation t) {
		// Example: with targetHeight 200 at interpolatedTime 0.25, the height is 50 when expanding
		// and 150 when collapsing.
		int height = this.expanding ? (int) (((float) this.targetHeight) * interpolatedTime) : (int) (((float) this.targetHeight) * (1.0f - interpolatedTime));
		ViewGroup.LayoutParams params = this.target.getLayoutParams();
		params.height = height;
		this.target.requestLayout();
	}

	@Override
	public final boolean willChangeBounds() {
		return true;
	}

	@Override
	public final void setAnimationListener(AnimationListener listener) {
		if (listener instanceof AnimationListenerWrapper) {
			super.setAnimationListener(listener);
		} else {
			this.listenerWrapper.delegate = listener;
		}
	}
}
