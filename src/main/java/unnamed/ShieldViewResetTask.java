/*
 * A Runnable that finishes a shield-view fade. While the fade is still running it only invalidates
 * the bounds. Once the fade is over, it swaps in the next bitmap, clears the fade and transition
 * state, and then applies the pending action.
 */
package unnamed;

import android.graphics.Paint;
import android.os.Handler;

import com.evvania.KisShieldView;

public final class ShieldViewResetTask implements Runnable
{
	private KisShieldView view = null;

	public ShieldViewResetTask(KisShieldView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		if(KisShieldView.isFading(this.view))
		{
			this.view.invalidate(KisShieldView.getBounds(this.view));

		} else
		{
			// The next bitmap replaces the current one only if it exists, differs from it and is
			// not recycled. The current bitmap is recycled first, and the identity check stops the
			// bitmap being adopted from getting recycled.
			if(KisShieldView.getNextBitmap(this.view) != null && KisShieldView.getCurrentBitmap(this.view) != KisShieldView.getNextBitmap(this.view) && !KisShieldView.getNextBitmap(this.view).isRecycled())
			{
				KisShieldView.getCurrentBitmap(this.view).recycle();
				KisShieldView.setCurrentBitmap(this.view, KisShieldView.getNextBitmap(this.view));
			}

			KisShieldView.clearNextBitmap(this.view, null);
			KisShieldView.clearFadeHandler(this.view, (Handler)null);
			KisShieldView.clearFadePaint(this.view, (Paint)null);
			KisShieldView.clearFadeRunnable(this.view, (Runnable)null);
			KisShieldView.resetFadeAlpha(this.view, 0);
			if(KisShieldView.isTransitioning(this.view))
			{
				KisShieldView.clearFillBitmap(this.view, null);
				KisShieldView.clearTransitioning(this.view, false);
				// Progress and target progress return to -1, the value ProgressAction treats as no
				// progress.
				KisShieldView.clearProgress(this.view, -1.0F);
				KisShieldView.resetTargetProgress(this.view, -1.0F);
			}

			if(KisShieldView.getPreviousBitmap(this.view) != null)
			{
				KisShieldView.getPreviousBitmap(this.view).recycle();
				KisShieldView.clearPreviousBitmap(this.view, null);
			}

			// This runs last, so the pending action acts on the fully settled view.
			KisShieldView.applyPendingAction(this.view);
		}
	}
}
