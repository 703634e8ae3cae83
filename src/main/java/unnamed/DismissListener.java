package unnamed;

import android.content.DialogInterface;

/**
 * Closing the password policy dialog rechecks the compliance policies, so a password changed from
 * it clears the violation.
 */
final class DismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        ComplianceState state = AppContext.getSessionManager();
        if (state instanceof ComplianceManager) {
            ((ComplianceManager) state).recheck(false);
        }
    }
}
