/*
 * Acts as the real listener of an ExpandCollapseAnimation. When an expand starts it makes the
 * target VISIBLE, and when a collapse ends it sets it GONE. It then passes each callback on to an
 * optional delegate.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.View;

final class AnimationListenerWrapper implements Animation.AnimationListener {
	/**
	 * Set through ExpandCollapseAnimation.setAnimationListener and stays null until then, so each
	 * callback checks it before forwarding.
	 */
	Animation.AnimationListener delegate;
	private ExpandCollapseAnimation animation;

	AnimationListenerWrapper(ExpandCollapseAnimation animation) {
		this.animation = animation;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (this.animation.expanding) {
			this.animation.target.setVisibility(View.VISIBLE);
		}
		if (this.delegate != null) {
			this.delegate.onAnimationStart(animation);
		}
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (!this.animation.expanding) {
			this.animation.target.setVisibility(View.GONE);
		}
		if (this.delegate != null) {
			this.delegate.onAnimationEnd(animation);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		if (this.delegate != null) {
			this.delegate.onAnimationRepeat(animation);
		}
	}
}
