/*
 * A deferred shield-view step that clears the view's pending action and then applies the stored
 * shield state.
 */
package unnamed;

import com.evvania.KisShieldView;
import com.evvania.kmsshared.KMSLog;

public final class ShieldStateAction implements ShieldAction
{
	private KisShieldView view;
	private KisShieldView.ShieldState state;

	@Override
	public final void execute()
	{
		KMSLog.log(KisShieldView.TAG, "Action cleared");
		// Cleared before setShieldState runs, so anything that call stores as pending is kept.
		this.view.pendingAction = null;
		this.view.setShieldState(state);
	}

	public ShieldStateAction(KisShieldView view, KisShieldView.ShieldState state)
	{
		this.view = view;
		this.state = state;
	}
}
