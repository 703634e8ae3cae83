/*
 * One-shot listener that opens the default-browser settings from the reset dialog's activity when
 * the main activity next resumes.
 */
package unnamed;

import android.app.Activity;

final class OpenSettingsOnResume extends ResumedEventListener {
	private ResetBrowserDialog dialog;

	OpenSettingsOnResume(final ResetBrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final void onAppResumed() {
		final Activity activity = this.dialog.getActivity();
		AppUtils.openDefaultBrowserSettings(activity);
	}
}
