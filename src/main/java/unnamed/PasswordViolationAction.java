/*
 * Handles a click on the password link of ComplianceIssue. With device administration active, it
 * shows a dialog saying the password violates the security policies, with the minimum length
 * filled in. Otherwise it asks for device administration first.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.evvania.R;

final class PasswordViolationAction implements StringListener {
    private ComplianceIssue isuue;
    private Context context;

    PasswordViolationAction(ComplianceIssue issue, Context context) {
        this.isuue = issue;
        this.context = context;
    }

    @Override
    public final void onLinkClicked(String value) {
        if (ActivationUtils.isDeviceAdminActive(this.context)) {
            Context context = this.context;
            String messageString;
            String message = context.getResources().getString(R.string.str_enter_code_code_violates_security_policies_dialog_text);
            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            builder.params.title = builder.params.context.getText(R.string.str_enter_code_code_violates_security_policies_dialog_title);
            Object[] formatArgs = new Object[1];
            // The minimum length comes from DevicePolicyManager for this app's admin component and
            // fills the message's single format argument.
            formatArgs[0] = ((DevicePolicyManager) context.getSystemService("device_policy")).getPasswordMinimumLength(ActivationUtils.getDeviceAdminComponent(context));
            messageString = String.format(message, formatArgs);
            builder.params.message = messageString;
            PasswordQualityClickListener positiveListener = new PasswordQualityClickListener(context);
            builder.params.positiveButtonText = builder.params.context.getText(R.string.str_enter_code_code_violates_security_policies_dialog_ok);
            builder.params.positiveButtonListener = positiveListener;
            builder.params.dismissListener = new DismissListener();
            builder.create().show();
            return;
        }
        // This path casts the stored context to FragmentActivity, so the link must be created with
        // an activity context.
        DeviceAdminRequestDialog.show(((FragmentActivity) context).getSupportFragmentManager());
    }
}
