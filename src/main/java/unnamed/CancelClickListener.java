/*
 * Clears the fragment's deleting flag when a delete confirmation dialog is cancelled instead of
 * answered with a button.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * OnCancelListener для диалогов
 */
final class CancelClickListener implements DialogInterface.OnCancelListener {
	private QuarantineFragment owner;

	CancelClickListener(QuarantineFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		owner.deleting = false;
	}

}
