package unnamed;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * When the expand or collapse animation ends, passes the direction flag and icon to
 * IssueListRow.finishToggle. Start and repeat callbacks do nothing.
 */
final class CollapseAnimationListener implements Animation.AnimationListener {
	private IssueListRow owner;
	private boolean expanding;
	private ImageView view;

	CollapseAnimationListener(IssueListRow owner, boolean expanding, ImageView view) {
		this.owner = owner;
		this.expanding = expanding;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		IssueListRow.updateToggleIcon(this.owner, this.expanding, this.view);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
