/*
 * A deferred shield-view step that, when executed, first clears the view's pending action and then
 * applies the stored progress value.
 */
package unnamed;

import com.evvania.KisShieldView;
import com.evvania.kmsshared.KMSLog;

public final class ProgressAction implements ShieldAction
{
	private KisShieldView view;
	private float targetProgress;
	private boolean animated;

	@Override
	public final void execute()
	{
		KMSLog.log(KisShieldView.TAG, "Action cleared");
		this.view.pendingAction = null;
		// -1 serves as the no-progress value. With no current progress the animation is reset.
		// With a target of -1, isShieldTransitionStarted is called instead of setProgress. For
		// example, progress 0.4 with target 0.8 calls setProgress(0.8, animated).
		if(this.view.progress != -1.0F)
		{
			if(this.targetProgress != -1.0F)
			{
				this.view.setProgress(this.targetProgress, this.animated);

			} else
			{
				KisShieldView.isShieldTransitionStarted(this.view);
			}

		} else
		{
			this.view.resetProgressAnimation();
		}

	}

	public ProgressAction(KisShieldView view, float progress, boolean animate)
	{
		this.view = view;
		this.targetProgress = progress;
		this.animated = animate;
	}
}
