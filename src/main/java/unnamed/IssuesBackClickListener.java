/*
 * Back button handler for the issues screen. In tablet mode it toggles the status sidebar;
 * otherwise it closes the hosting activity with a slide animation.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evvania.issues.KisIssuesFragment;

public final class IssuesBackClickListener implements View.OnClickListener {
	private KisIssuesFragment fragment;

	public IssuesBackClickListener(KisIssuesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		FragmentActivity parentActivity = this.fragment.getActivity();

		if (DeviceUtils.isTabletMode(parentActivity)) {
			AppUtils.toggleStatusSidebar(parentActivity);
		} else {
			parentActivity.finish();
			// Called right after finish so that this exit uses these two animations instead of the
			// default transition.
			parentActivity.overridePendingTransition(com.evvania.R.anim.slide_in_from_left, com.evvania.R.anim.slide_out_to_right);
		}
		// Runs on both branches, resetting the shared ClickGuard flag after every click.
		ClickGuard.getInstance().enabled = false;
	}
}
