/*
 * Runs on the UI thread after a quarantine progress task ends and shows the outcome of the current
 * operation in the list. A list load only refreshes the empty-state view. Restore, delete and
 * delete-all either clear the cached items (delete-all success) or show a failure toast. In those
 * cases it then refreshes the adapter, releases actionRunning and updates the empty view.
 */
package unnamed;

import android.widget.Toast;

import com.evvania.R;

final class ActionResultRunnable implements Runnable {
	private QuarantineFragment owner;

	ActionResultRunnable(QuarantineFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		int operation = owner.getOperation();
		switch (operation) {
			case QuarantineFragment.QUARANTINE_OPERATION_LIST:
				owner.updateEmptyView(false);
				break;

			case QuarantineFragment.QUARANTINE_OPERATION_RESTORE:
			case QuarantineFragment.QUARANTINE_OPERATION_DELETE:
			case QuarantineFragment.QUARANTINE_OPERATION_DELETE_ALL:
				// On success only delete-all needs extra work here, since restore removed its row
				// in step() and delete removed its row in DeleteDialogClickListener.
				if (owner.isOperationOk()) {
					if (operation == QuarantineFragment.QUARANTINE_OPERATION_DELETE_ALL) {
						synchronized (owner.itemsLock) {
							owner.items8.clear();
						}
					}
				} else {
					switch (operation) {
						case QuarantineFragment.QUARANTINE_OPERATION_RESTORE:
							Toast.makeText(owner.fragment.getActivity(),
									R.string.str_av_additional_quarantine_restore_failed,
									Toast.LENGTH_LONG).show();
							break;

						case QuarantineFragment.QUARANTINE_OPERATION_DELETE:
							Toast.makeText(owner.fragment.getActivity(),
									R.string.str_av_additional_quarantine_delete_failed,
									Toast.LENGTH_LONG).show();
							break;

						case QuarantineFragment.QUARANTINE_OPERATION_DELETE_ALL:
							Toast.makeText(owner.fragment.getActivity(),
									R.string.str_av_additional_quarantine_deleteall_failed,
									Toast.LENGTH_LONG).show();
							break;
					}
				}

				owner.adapter2.notifyDataSetChanged();
				// Releasing actionRunning here is what lets handleContextAction accept the next
				// context-menu action.
				owner.actionRunning.getAndSet(false);
				owner.updateEmptyView(true);
				break;
		}
	}

}
