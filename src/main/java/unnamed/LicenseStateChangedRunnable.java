/*
 * Applies a license event to LicenseInfoActivity: the license info is refreshed only when the
 * activity is started and the event is StateChanged; any other event, or an activity not started,
 * leaves it untouched.
 */
package unnamed;

import com.evvania.activation.gui.LicenseInfoActivity;
import com.evvania.licensing.LicenseEvent;
import com.evvania.licensing.LicenseEventType;

/**
 * Runnable representing license state change
 */
public final class LicenseStateChangedRunnable implements Runnable {
	private LicenseInfoActivity activity;
	private LicenseEvent event;

	public LicenseStateChangedRunnable(LicenseInfoActivity activity, LicenseEvent event) {
		this.activity = activity;
		this.event = event;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		if (activity.started && event.eventType == LicenseEventType.StateChanged) {
			LicenseInfoActivity.refreshLicenseInfo(activity);
		}
	}
}
