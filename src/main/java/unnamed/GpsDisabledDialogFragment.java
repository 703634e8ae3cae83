/*
 * Builds a cancelable alert dialog that tells the user the location setting is off. Its OK button
 * opens the system location settings through GpsSettingsClickListener, and show creates a new
 * instance and displays it under the tag "gps-disabled-dialog".
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.evvania.R;

@SuppressWarnings("deprecation")
public final class GpsDisabledDialogFragment extends DialogFragment {
  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
    builder.params.cancelable = true;
    builder.params.title = builder.params.context.getText(R.string.str_sms_find_settings_disabled_hdr);
    builder.params.message = builder.params.context.getText(R.string.str_sms_find_settings_disabled);
    // The listener holds this fragment so that it can start the settings screen from it.
    GpsSettingsClickListener listener = new GpsSettingsClickListener(this);
    builder.params.positiveButtonText = builder.params.context.getText(R.string.str_info_activity_button_ok);
    builder.params.positiveButtonListener = listener;
    return builder.create();
  }

  public static void show(android.support.v4.app.FragmentManager fragmentMgr) {
    GpsDisabledDialogFragment dialogFragment = new GpsDisabledDialogFragment();
    AppUtils.showFragment(dialogFragment, "gps-disabled-dialog", fragmentMgr);
  }
}
