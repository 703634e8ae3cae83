/*
 * Handles the continue button of AgreementsFromUrlStep: it disables the button against repeated
 * taps, calls markConfirmed on the app registry and then moves the wizard to its next step.
 */
package unnamed;

import android.view.View;

import com.evvania.R;

/**
 * Continue button listener
 */
final class ContinueClickListener implements View.OnClickListener {
	private AgreementsFromUrlStep step;

	/**
	 * @param step
	 */
	ContinueClickListener(AgreementsFromUrlStep step) {
		this.step = step;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			// Clicks from any other view are ignored.
			case R.id.continueBtn:
				v.setEnabled(false);
				AgreementsFromUrlStep dialog = step;
				AppContext.getRegistry().markConfirmed();
				dialog.proceedToNextStep();
				break;
		}
	}
}
