/*
 * Dialog click listener that finishes the activity hosting the given ExternalMemoryDialogFragment,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
    private ExternalMemoryDialogFragment fragment;

    FinishActivityListener(ExternalMemoryDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override // OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.getActivity().finish();
    }
}
