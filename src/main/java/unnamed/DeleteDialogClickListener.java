/*
 * Handles the Yes and No buttons of both delete confirmation dialogs. On Yes it removes the
 * matching row, or all rows, from the cached list under itemsLock. It then refreshes the total
 * count and shows the progress dialog, whose task performs the actual delete in step(). On No, or
 * when no row matched, it releases actionRunning so a new action can start.
 */
package unnamed;

import android.content.DialogInterface;

import com.norsavia.antivirus.QuarantineItemInfo;

final class DeleteDialogClickListener implements DialogInterface.OnClickListener {
	private QuarantineFragment owner;

	DeleteDialogClickListener(QuarantineFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		boolean itemsChanged = false;
		int operation = owner.getOperation();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			owner.deleting = false;
			switch (operation) {
				case QuarantineFragment.QUARANTINE_OPERATION_DELETE:
					PendingAction action = owner.getPendingAction();
					synchronized (owner.itemsLock) {
						for (int x = 0; x < owner.items8.size(); x++) {
							// Rows are matched by quarantine name rather than the stored position,
							// so the right row is removed even if the list shifted after the menu
							// opened.
							if (owner.items8.get(x).mQuarantineName.compareTo(action.quarantineName) == 0) {
								owner.items8.remove(x);
								itemsChanged = true;
								break;
							}
						}
					}
					break;
				case QuarantineFragment.QUARANTINE_OPERATION_DELETE_ALL:
					synchronized (owner.itemsLock) {
						owner.items8.clear();
						itemsChanged = true;
					}
					break;
			}
			if (itemsChanged) {
				owner.totalCount.set((int) owner.quarantineApi.getQuarantineCount());
				owner.progressDialog.show();
			} else {
				owner.actionRunning.getAndSet(false);
			}
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			owner.deleting = false;
			owner.actionRunning.getAndSet(false);
		}
	}

}
