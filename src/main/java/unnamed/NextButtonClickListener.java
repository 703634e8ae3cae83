package unnamed;

import android.view.View;

/**
 * Click listener of “next” button
 */
final class NextButtonClickListener implements View.OnClickListener {
	private AdministratorInfoStep step;
	private View nextButton;

	/**
	 * @param step
	 * @param nextButton
	 */
	NextButtonClickListener(AdministratorInfoStep step, View nextButton) {
		this.step = step;
		this.nextButton = nextButton;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Disabling first keeps a second tap from calling proceedToNextStep again.
		nextButton.setEnabled(false);
		step.proceedToNextStep();
	}
}
