package unnamed;

import com.evvania.KisMainActivity;

/**
 * Runs AppUtils.checkStartup for the activity, so the check can be posted or delayed.
 */
public final class MainActivityRunnable implements Runnable {
	private KisMainActivity activity;

	public MainActivityRunnable(final KisMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AppUtils.checkStartup(this.activity);
	}
}
