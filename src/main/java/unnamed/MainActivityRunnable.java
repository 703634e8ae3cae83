package unnamed;

import com.evvania.KisMainActivity;

/**
 * Reopens the statuses sidebar of the activity (toggling it from its closed state), so this can be
 * posted after the activity resumes.
 */
public final class MainActivityRunnable implements Runnable {
	private KisMainActivity activity;

	public MainActivityRunnable(final KisMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AppUtils.toggleStatusSidebar(this.activity);
	}
}
