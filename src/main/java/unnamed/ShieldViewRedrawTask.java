/*
 * A Runnable that, while the shield view animates, redraws only the view's bounds; otherwise it
 * applies the view's pending action.
 */
package unnamed;

import com.evvania.KisShieldView;

public final class ShieldViewRedrawTask implements Runnable
{
	private KisShieldView view = null;

	public ShieldViewRedrawTask(KisShieldView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		if(KisShieldView.isAnimating(this.view))
		{
			this.view.invalidate(KisShieldView.getBounds(this.view));

		} else
		{
			KisShieldView.applyPendingAction(this.view);
		}
	}
}
