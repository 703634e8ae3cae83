/*
 * Callback for the reset-browser dialog: once its action fires, it arranges for the
 * default-browser settings to open on the main activity's next resume.
 */
package unnamed;

import com.evvania.ActivityLifecycleEvent;

public final class BrowserResetCallback implements ClickCallback {
	private ResetBrowserDialog dialog;

	BrowserResetCallback(final ResetBrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onActionPerformed(final int id) {
		AppContext.getComponents().subscribeTo(ActivityLifecycleEvent.class,
				new OpenSettingsOnResume(this.dialog));
	}
}
