/*
 * Background thread that fetches the privacy text for AgreementsFromUrlStep and hands the result
 * to AgreementLoadResultRunnable on the UI thread. With fetchRemote set, the string returned by
 * AppUtils.fetchRedirectUrl picks the source: if it contains vendor.example the bundled privacy
 * raw resource is read, otherwise the text is downloaded and the list view is given that string as
 * its url. Any exception is caught and passed on in place of the text.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

import com.evvania.R;
import com.evvania.kmsshared.Utils;

/**
 * Thread used for agreements loading
 */
final class AgreementLoaderThread extends Thread {
	private AgreementsFromUrlStep step;
	private ProgressDialog dialog;
	private String url;
	private boolean fetchRemote;

	/**
	 * @param step
	 * @param url
	 * @param fetchRemote
	 * @param progress
	 */
	AgreementLoaderThread(AgreementsFromUrlStep step, String url, boolean fetchRemote, ProgressDialog progress) {
		super();
		this.step = step;
		this.url = url;
		this.fetchRemote = fetchRemote;
		this.dialog = progress;
	}

	/**
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		String html = null;

		// tmp starts as the given url and is replaced by the fetchRedirectUrl result when
		// fetchRemote is set.
		String tmp = url;
		Exception err = null;
		try {
			boolean fallbackToDefault = false;
			if (fetchRemote) {
				tmp = AppUtils.fetchRedirectUrl(url);
				if (tmp.contains("vendor.example")) {
					fallbackToDefault = true;
					int resourceId = R.raw.privacy;
					html = Utils.readRawResource(resourceId, step.context);
				}
			}

			if (!fallbackToDefault) {
				html = LicenseAgreementStep.downloadText(url);
				step.agreementsList.setUrl(tmp);
			}
		} catch (Exception e) {
			// The error travels to the UI thread instead of being thrown here, so the result
			// runnable can react to it.
			err = e;
		}

		AgreementsFromUrlStep step = this.step;
		Exception error = err;
		ProgressDialog progress = dialog;
		Activity activity = step.fragment.getActivity();
		// Without an activity there is no UI thread to post to, and the result is dropped.
		if (activity != null) {
			// Also reached after a failure, where html is null and becomes an empty string.
			html = LicenseAgreementStep.injectBodyStyle(html);
			activity.runOnUiThread(new AgreementLoadResultRunnable(step, error, html, progress));
		}
	}
}
