/*
 * Builds a cancelable alert dialog that tells the user the account is not validated, with a title,
 * a body and one OK button, and shows it through a shared helper under a fixed tag.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.evvania.R;

public final class AccountNotValidatedDialogFragment extends DialogFragment {
  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
    builder.params.cancelable = true;
    builder.params.title = builder.params.context.getText(R.string.kis_dialogs_account_not_validated_title);
    builder.params.message = builder.params.context.getText(R.string.kis_dialogs_account_not_validated_body);
    builder.params.positiveButtonText = builder.params.context.getText(R.string.kis_dialogs_account_not_validated_ok_button);
    // No listener is attached, so the OK button runs no code of its own.
    builder.params.positiveButtonListener = null;
    return builder.create();
  }

  /**
   * Creates a new fragment on each call and hands it to AppUtils.showFragment under the tag
   * "account-not-validated-dialog", which can be used to find it in the manager.
   */
  public static void show(FragmentManager fragmentMgr) {
    AccountNotValidatedDialogFragment dialogFragment = new AccountNotValidatedDialogFragment();
    AppUtils.showFragment(dialogFragment, "account-not-validated-dialog", fragmentMgr);
  }
}
