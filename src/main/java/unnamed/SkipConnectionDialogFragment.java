/*
 * Dialog asking whether to connect. show stores the callback and adds the fragment under a fixed
 * tag, and findDialog looks it up by that same tag, so both must use one string. The negative do
 * not connect button is routed to SkipConnectionClickListener, which calls the callback.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.evvania.R;

/**
 * Dialog presented when user tries to skip connection
 */
public final class SkipConnectionDialogFragment extends DialogFragment {
	/**
	 * One listener per fragment, created with it and reused for each dialog it builds.
	 */
	private final SkipConnectionClickListener clickListener = new SkipConnectionClickListener(this);

	/**
	 * Notified when the "do not connect" button is clicked
	 */
	public SkipConnectionCallback callback;

	public static void show(FragmentManager fragmentManager, SkipConnectionCallback callback) {
		SkipConnectionDialogFragment fragment = new SkipConnectionDialogFragment();
		// Set before the fragment is shown so the listener finds it on the first click.
		fragment.callback = callback;
		AppUtils.showFragment(fragment, "wizard_skip_connection_dialog", fragmentManager);
	}

	public static SkipConnectionDialogFragment findDialog(FragmentManager fragmentManager) {
		// Returns null when no fragment with that tag is present.
		return (SkipConnectionDialogFragment)fragmentManager.findFragmentByTag("wizard_skip_connection_dialog");
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
		builder.params.title = builder.params.context.getText(R.string.wizard_dialog_skip_connection_header);
		builder.params.message = builder.params.context.getText(R.string.wizard_dialog_skip_connection_message);
		builder.params.positiveButtonText = builder.params.context.getText(R.string.connect_button);
		// No listener of this class reacts to the connect button.
		builder.params.positiveButtonListener = null;
		SkipConnectionClickListener listener = this.clickListener;
		builder.params.negativeButtonText = builder.params.context.getText(R.string.do_not_connect_button);
		builder.params.negativeButtonListener = listener;

		return builder.create();
	}
}
