/*
 * View click listener that opens the issues screen from the shield fragment's hosting activity.
 * The activity is read at click time, not at construction.
 */
package unnamed;

import android.view.View;

import com.evvania.KisShieldFragment;

public final class ShieldFragmentClickListener implements View.OnClickListener {
	private KisShieldFragment fragment;

	public ShieldFragmentClickListener(final KisShieldFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		AppUtils.openIssues(fragment.getActivity());
	}
}
