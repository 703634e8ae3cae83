package app.safebrowser;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.savedstate.AlertBuilder;

import com.evvania.R;

/**
 * Tells the user that the safe browser is not available. Information only: OK and Back both just
 * close it.
 */
public final class SafeBrowserDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertBuilder builder = new AlertBuilder(requireActivity());
        builder.params.cancelable = true;
        builder.setTitle(R.string.kis_dialogs_safe_browser_not_available_title);
        builder.params.message = builder.params.context.getText(R.string.kis_dialogs_safe_browser_not_available_body);
        builder.setPositiveButton(R.string.kis_dialogs_safe_browser_not_available_ok_button, null);
        return builder.create();
    }
}
