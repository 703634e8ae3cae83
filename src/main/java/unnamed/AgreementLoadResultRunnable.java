/*
 * Applies the outcome of the agreement download on the UI thread. On success it appends a
 * collapsed privacy statement entry, pushes the whole list to the list view and enables continue.
 * On failure it sets the wizard's details state to 0 and leaves continue disabled. The progress
 * dialog is closed in both cases.
 */
package unnamed;

import android.app.ProgressDialog;

import com.dorrarex.kts.gui.wizard.WizardFragment;
import com.evvania.R;

/**
 * Runnable representing result of downloading of agreement data
 */
final class AgreementLoadResultRunnable implements Runnable {
	private AgreementsFromUrlStep step;
	private Exception error;
	private String html;
	private ProgressDialog dialog;

	AgreementLoadResultRunnable(AgreementsFromUrlStep step, Exception error, String html, ProgressDialog dialog) {
		this.step = step;
		this.error = error;
		this.html = html;
		this.dialog = dialog;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		if (error == null) {
			step.agreements.add(new AgreementData(step.context.getString(R.string.str_agreements_privacy_statement), html, false));
			step.agreementsList.setAgreements(step.agreements);
			// Continue stays disabled until this point, so the user cannot go on before the text
			// is in the list.
			step.continueButton.setEnabled(true);
		} else {
			final WizardFragment wizardFragment = step.getWizardFragment();
			if (wizardFragment != null) {
				wizardFragment.setDetailsState(0);
			}
		}

		dialog.dismiss();
	}
}
